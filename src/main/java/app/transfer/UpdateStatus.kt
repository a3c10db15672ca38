package app.transfer

/** One step of an APK download: [Progress], then exactly one [UpdateDone] or [UpdateFailure]. */
interface UpdateStatus
