/*
 * Packs a deferred action, picked by kind, into a no-argument function. Kind 0 returns the
 * settings file, kind 1 removes a back-stack entry, and any other value saves an entry.
 */
package app.settings2

import android.content.Context
import app.navigation.NavBackStackEntry
import app.navigation.NavStack
import app.navigation.state.NavStateHolder
import java.io.File

class SettingsTask(
    val kind: Int,
    val owner: Any?,
    val payload: Any?
) : () -> Any? {
    /**
     * This constructor always builds kind 1, and z is ignored.
     */
    constructor(
        owner: NavStack,
        payload: NavBackStackEntry,
        z: Boolean,
    ) : this(1, owner, payload)

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Preferences DataStore file of the settings store
                val context = owner as Context
                // The result is unused, but a payload of any other type throws ClassCastException
                // here.
                payload as SettingsFileConfig
                val fileName = "dragon_vpn_settings" + ".preferences_pb"
                File(context.applicationContext.filesDir, "datastore/$fileName")
            }
            1 -> {
                (owner as NavStack).remove(payload as NavBackStackEntry)
                Unit
            }
            else -> {
                (owner as NavStateHolder).save(payload as NavBackStackEntry, false)
                Unit
            }
        }
    }
}
