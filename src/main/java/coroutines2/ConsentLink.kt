package coroutines2

/**
 * Meta-marker carried by the annotations of app/marker; it has no members.
 */
annotation class ConsentLink
