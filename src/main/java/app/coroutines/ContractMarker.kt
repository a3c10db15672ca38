package app.coroutines

/**
 * Marks the contract interfaces of app/common (Lifecycle, Marker); it has no members.
 */
annotation class ContractMarker
