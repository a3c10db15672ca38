// Stands in for the device's credential service (android.credentials.CredentialManager, Android 14+), which
// Robolectric serves with a binder that never answers: clearCredentialState answers as a device with no
// credential stored does, by calling the callback's onResult. Registered for every test and the start
// command in src/test/resources/robolectric.properties.
package stubs.credentials

import android.credentials.ClearCredentialStateException
import android.credentials.ClearCredentialStateRequest
import android.credentials.CredentialManager
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = CredentialManager::class, minSdk = 34)
class ShadowCredentialManager {
    @Implementation
    fun clearCredentialState(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: OutcomeReceiver<Void?, ClearCredentialStateException>,
    ) {
        executor.execute { callback.onResult(null) }
    }
}
