package app.servers

/** Where the smart server's ping comes from: measured, or which fallback server stands in while none is known. */
enum class PingState { Known, NotReady, Placeholder, WillLoad, Unavailable }
