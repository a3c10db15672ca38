package app.update

/** What requestUpdate found: a forced update holds back connecting. */
enum class UpdateDecision { ForceUpdate, UpToDate, Unavailable }
