package app.update

suspend fun logValueSuspend(
    manager: UpdateChecker,
    value: Long?
) {
    // Any exception from the repository is swallowed; logging never fails the caller.
    runCatching {
        manager.repository.syncVersions(value)
    }
}
