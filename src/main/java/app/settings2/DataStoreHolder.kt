package app.settings2

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope

/** Holds the settings DataStore, created once under [lock] by getSettingsDataStore. */
class DataStoreHolder(
    val produceMigrations: (Context) -> List<Any?>,
    val scope: CoroutineScope,
) {
    val lock = Any()

    @Volatile
    var store: DataStore<Preferences>? = null
}
