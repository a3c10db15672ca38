package app.settings

import kotlinx.coroutines.flow.Flow

/**
 * The server picks kept in the settings: favourite server ids and the recently used ones, newest
 * first.
 */
interface PolicyConsentStore {
    fun favoriteIdsFlow(): Flow<Set<Long>>
    fun recentIdsFlow(): Flow<List<Long>>
    suspend fun toggleFavorite(serverId: Long)
    suspend fun addRecentServer(serverId: Long)
}
