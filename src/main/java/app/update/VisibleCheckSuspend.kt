/*
 * Runs a visible update check that reports success and shows the no-update dialog.
 */
package app.update

suspend fun visibleCheckSuspend(manager: UpdateChecker) {
    manager.performCheck(
        reportSuccess = true,
        showNoUpdateDialog = true,
        isSilent = false
    )
}
