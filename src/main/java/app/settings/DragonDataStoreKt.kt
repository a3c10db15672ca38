/*
 * Provides the one settings DataStore for the process, created lazily through a shared holder that
 * keeps the instance, its lock, the migration provider and the coroutine scope.
 */
package app.settings

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import app.settings2.DataStoreHolder
import app.settings2.EmptyListProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * SupervisorJob keeps one failed child coroutine from cancelling the whole scope the store runs
 * in.
 */
private val dataStoreHolder: DataStoreHolder = DataStoreHolder(
    produceMigrations = EmptyListProvider.EMPTY_LIST_PROVIDER,
    scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
)

fun getSettingsDataStore(context: Context): DataStore<Preferences> {
    val holder = dataStoreHolder
    // Fast path without locking; the null check is repeated inside the lock, so two callers racing
    // here create only one store.
    holder.store?.let { return it }

    // The store is created once under the holder's lock and reused afterwards.
    return synchronized(holder.lock) {
        if (holder.store == null) {
            // The application context keeps the store from holding on to a caller's Activity.
            val applicationContext = context.applicationContext
            val migrations = holder.produceMigrations(applicationContext)
            @Suppress("UNCHECKED_CAST")
            holder.store = PreferenceDataStoreFactory.create(
                migrations = migrations as List<DataMigration<Preferences>>,
                scope = holder.scope,
            ) { applicationContext.preferencesDataStoreFile("dragon_vpn_settings") }
        }
        holder.store!!
    }
}
