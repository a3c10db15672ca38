package app.servers

/** The servers screen's list state: the built rows and the smart server. */
typealias ServerListState = ServerSelectionResult
