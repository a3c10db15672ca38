package app.settings

import android.content.Context
import app.flow2.FileStorageDefaults
import app.flow2.MigrationsBlock
import app.flow2.ReplaceHandler
import app.settings2.DataStoreHolder
import app.settings2.EmptyListProvider
import app.settings2.SettingsTask
import app.state.DispatchHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

private val dataStoreHolder: DataStoreHolder = DataStoreHolder(
    produceMigrations = EmptyListProvider.EMPTY_LIST_PROVIDER,
    scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
)

fun getDragonDataStore(context: Context): DispatchHolder {
    val holder = dataStoreHolder
    // Fast path: once the store exists it is returned without taking the lock.
    holder.store?.let { return it }

    // The store is created once under the holder's lock and reused afterwards.
    return synchronized(holder.lock) {
        // Checked again under the lock, since another thread may have created the store after the
        // unlocked read.
        if (holder.store == null) {
            // Only the application context reaches the store, so it never keeps the caller's
            // activity or service alive.
            val applicationContext = context.applicationContext
            val migrations = holder.produceMigrations(applicationContext)
            val storeConnector = i0.g_2(
                FileStorageDefaults.DEFAULT,
                ReplaceHandler(SettingsTask(0, applicationContext, holder), 6)
            )
            val created = app.flow2.P_2(
                storeConnector,
                listOf(MigrationsBlock(migrations, null)),
                com.android.billingclient.api.G_2(12),
                holder.scope
            )
            holder.store = DispatchHolder(DispatchHolder(created, 28), 28)
        }
        holder.store!!
    }
}
