/*
 * Turns each transfer step into a copy of UpdateChecker's mutable updateState and writes it back,
 * so readers of that state follow the download.
 */
package app.update

import app.transfer.Progress
import app.transfer.UpdateDone
import app.transfer.UpdateFailure
import app.transfer.UpdateStatus as TransferStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/** Applies each download step to the checker's state: progress, ready to install, or the error. */
internal class UpdateDownloadCollector(
    private val kind: Int,
    private val manager: UpdateChecker,
    private val scope: CoroutineScope,
) : FlowCollector<TransferStatus> {
    override suspend fun emit(value: TransferStatus) {
        val state = manager.updateState
        // Progress updates only the byte counts and leaves the phase alone; completion and failure
        // also request the dialog; any other status keeps the state as it is.
        state.value = when (value) {
            is Progress -> state.value.copy(downloadedBytes = value.downloaded, totalBytes = value.total)
            is UpdateDone -> state.value.copy(phase = UpdateStatus.ReadyToInstall, dialogRequested = true)
            is UpdateFailure -> state.value.copy(phase = UpdateStatus.Error, errorText = value.reason, dialogRequested = true)
            else -> state.value
        }
    }
}
