/*
 * Favourite ids as an unordered set and recent ids as an ordered list.
 */
package app.servers

data class ServerSelectionPrefs(
    val favoriteIds: Set<Long> = emptySet(),
    val recentIds: List<Long> = emptyList()
)
