/*
 * Lazily resolves one dependency from Koin, choosing both the type and the scope by an integer
 * kind. Kinds 0 to 2 treat the wrapped context as the main activity and read from its scope; every
 * other kind treats it as the tile service. Kind and context type are not checked against each
 * other, so a mismatch fails with ClassCastException when invoked.
 */
package app.ui

import android.content.ContextWrapper
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent
import ru.zalsarel.dragonvpn.MainActivity
import ru.zalsarel.dragonvpn.core.vpn.DragonVpnTileService
import app.repository.ServiceRepository
import app.settings.SettingsRepository
import app.update.UpdateAnalytics
import app.update.UpdateChecker

class KoinLocator(
    val context: ContextWrapper,
    val kind: Int
) : () -> Any? {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val activity = context as MainActivity
                activity.getKoinScope().get<UpdateChecker>()
            }
            1 -> {
                val activity = context as MainActivity
                activity.getKoinScope().get<SettingsRepository>()
            }
            2 -> {
                val activity = context as MainActivity
                activity.getKoinScope().get<ServiceRepository>()
            }
            else -> {
                val activity = context as DragonVpnTileService
                // Falls back to the global root scope when the service has no scope of its own.
                val koinScopeComponent = if (activity is KoinScopeComponent)
                    activity.scope
                else
                    activity.getKoin().scopeRegistry.rootScope
                koinScopeComponent.get<UpdateAnalytics>()
            }
        }
    }
}
