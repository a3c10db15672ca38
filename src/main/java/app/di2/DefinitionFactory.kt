/*
 * Builds one dependency chosen by an integer kind, matching the shape of a Koin definition
 * function that takes a Scope and a ParametersHolder. A single class can then stand in for many
 * separate definition lambdas. Each branch pulls its constructor arguments from the scope by type,
 * so those types must already be resolvable there. The parameters argument is never read.
 */
package app.di2

import app.auth.GoogleAuthManager
import app.auth.GoogleSignInFlow
import app.auth2.AccountRepositoryImpl
import app.remote.ServerRepository
import app.servers2.ServersViewModel
import app.settings.DeviceInfo
import app.settings.PolicyConsentStore
import app.settings.SettingsRepository
import app.state.EngineHolder
import app.state.RepositoryHolder
import app.subscription.SubscriptionRepository
import app.transfer.ApkDownloader
import billing.GooglePlayBillingRepository
import billing.PaymentGateway
import billing.StorePaymentStateSource
import domain.AccountRepository
import domain.ConnectionRepository
import domain.ProfileRepository
import domain.SessionRepository
import domain.TokenStore
import domain.VpnRepository
import functions.ComposeFunction2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.zalsarel.dragonvpn.core.network.ApiClientFactory
import ru.zalsarel.dragonvpn.core.network.ApiService
import ru.zalsarel.dragonvpn.data.auth.AuthRepositoryImpl
import ru.zalsarel.dragonvpn.feature.profile.ProfileViewModel
import vpn.content.VpnViewModel

// Creates the dependency selected by [kind].
class DefinitionFactory(val kind: Int) : ComposeFunction2<Scope, ParametersHolder, Any> {

    /**
     * Any kind outside 0 to 16, for example 42, falls to the else branch and builds a
     * ServerRepository rather than failing.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        when (kind) {
            0 -> ServersViewModel(
                scope.get<VpnRepository>(),
                scope.get<EngineHolder>(),
                scope.get<RepositoryHolder>(),
            )
            1 -> ProfileViewModel(
                scope.get<ProfileRepository>(),
                scope.get<AccountRepository>(),
                scope.get<SettingsRepository>(),
            )
            2 -> VpnViewModel(
                scope.get<ConnectionRepository>(),
                scope.get<PolicyConsentStore>(),
                scope.get<VpnRepository>(),
            )
            // Kinds 3 and 5 construct nothing and return the SettingsRepository already held by
            // the scope, so it can be exposed under another registered type.
            3 -> scope.get<SettingsRepository>()
            4 -> AuthRepositoryImpl(
                scope.get<ApiService>(),
                scope.get<TokenStore>(),
                scope.get<SessionRepository>(),
                scope.get<SettingsRepository>(),
            )
            5 -> scope.get<SettingsRepository>()
            // Kinds 6, 8, 10 and 14 call scope.androidContext(), which needs the Koin application
            // to have been started with an Android context.
            6 -> DeviceInfo(scope.androidContext())
            7 -> GoogleSignInFlow()
            8 -> GoogleAuthManager(scope.androidContext())
            // Kinds 4, 11 to 16 and the else branch all request ApiService, so this kind must also
            // be registered for them to resolve.
            9 -> ApiClientFactory.createApiService(scope.get<TokenStore>(), scope.get<DeviceInfo>())
            10 -> ApkDownloader(scope.androidContext())
            11 -> AccountRepositoryImpl(scope.get<ApiService>(), scope.get<TokenStore>())
            12 -> SubscriptionRepository(scope.get<ApiService>())
            13 -> PaymentGateway(scope.get<ApiService>())
            14 -> GooglePlayBillingRepository(scope.androidContext(), scope.get<ApiService>())
            15 -> StorePaymentStateSource()
            // Fully qualified because the imported VpnRepository name already refers to the domain
            // interface.
            16 -> app.remote.VpnRepository(scope.get<ApiService>())
            else -> ServerRepository(scope.get<ApiService>())
        }
}
