package app.update

suspend fun syncVersionsSuspend(
    manager: UpdateChecker,
    lastServerId: Long?
) {
    // Any exception from the repository is swallowed; the heartbeat never fails the caller.
    runCatching {
        manager.repository.syncVersions(lastServerId)
    }
}
