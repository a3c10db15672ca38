package app.di2

import app.repository.ServiceRepository
import app.repository.TokenStore
import app.settings.AuthSessionSource
import app.settings.DeviceInfo
import app.settings.PolicyConsentStore
import app.settings.SecureTokenStore
import app.settings.SettingsRepository
import app.settings.VpnRuntimeStore
import app.auth.AuthRepository
import app.auth.GoogleAuthManager
import app.auth.GoogleSignInFlow
import auth.AuthViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import ru.zalsarel.dragonvpn.data.auth.AuthRepositoryImpl
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.core.module.dsl.viewModel
import ru.zalsarel.dragonvpn.feature.profile.ProfileViewModel

object AppModules {
    /**
     * Koin runs the module declaration when this property is initialised.
     */
    val appModule: Module = module {
    single { SettingsRepository(androidContext()) }
    single<PolicyConsentStore> { get<SettingsRepository>() }
    single<AuthSessionSource> { get<SettingsRepository>() }
    single { DeviceInfo(androidContext()) }
    single<TokenStore> { SecureTokenStore(androidContext()) }
    single { VpnRuntimeStore(androidContext()) }
    single<ServiceRepository> { get<VpnRuntimeStore>() }
    single<AuthRepository> { AuthRepositoryImpl(get(), get(), get()) }
    viewModel { AuthViewModel(get(), get()) }
    single { GoogleSignInFlow() }
    single { GoogleAuthManager(androidContext()) }
    single<app.domain.ServerRepository> { app.remote.ServerRepository(get()) }
    single<domain.VpnRepository> { app.remote.VpnRepository(get()) }
    viewModel { vpn.content.VpnViewModel(get()) }
    viewModel { ProfileViewModel(get(), get(), get()) }
    }
}
