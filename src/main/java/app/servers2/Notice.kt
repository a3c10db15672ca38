package app.servers2

/** A one-shot notice of the servers screen, shown in the snackbar. */
interface Notice
