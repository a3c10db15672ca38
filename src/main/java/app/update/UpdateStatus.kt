package app.update

/** The update flow's phase; UpdateDialogContent reads it by ordinal, so the order is fixed. */
enum class UpdateStatus { Idle, Checking, Available, Downloading, ReadyToInstall, Installing, UpToDate, Error }
