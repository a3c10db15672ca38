/*
 * Runs a silent update check with no success report and no no-update dialog.
 */
package app.update

suspend fun silentCheckSuspend(manager: UpdateChecker) {
    manager.performCheck(
        reportSuccess = false,
        showNoUpdateDialog = false,
        isSilent = true
    )
}
