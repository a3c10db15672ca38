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
import app.auth2.AccountRepositoryImpl
import app.repository.UserRepository
import app.auth.GoogleAuthManager
import app.auth.GoogleSignInFlow
import auth.AuthViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import ru.zalsarel.dragonvpn.data.auth.AuthRepositoryImpl
import app.billing.PaymentRepository
import app.billing.PlansRepository
import app.subscription.SubscriptionRepository
import billing.BillingGateway
import billing.GooglePlayBillingRepository
import billing.PaymentGateway
import billing.PaymentStateSource
import billing.StorePaymentStateSource
import billing.SubscriptionManager
import org.koin.core.module.dsl.viewModel
import payment.PaymentHistoryViewModel
import payment.PaymentViewModel
import plans.PlansViewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.dsl.bind
import ru.zalsarel.dragonvpn.core.network.ApiClientFactory
import app.onboarding.ui.OnboardingViewModel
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
    single<UserRepository> { AccountRepositoryImpl(get(), get()) }
    single<PlansRepository> { SubscriptionRepository(get()) }
    single<PaymentRepository> { PaymentGateway(get()) }
    single { GooglePlayBillingRepository(androidContext(), get()) }
    single<BillingGateway> { get<GooglePlayBillingRepository>() }
    single<PaymentStateSource> { StorePaymentStateSource() }
    single { SubscriptionManager(get()) }
    viewModel { PlansViewModel(get(), get(), get(), get()) }
    viewModel { PaymentViewModel(get(), get()) }
    viewModel { PaymentHistoryViewModel(get()) }
    single { ApiClientFactory.createApiService(get(), get()) }
    single<app.domain.ServerRepository> { app.remote.ServerRepository(get()) }
    single<domain.VpnRepository> { app.remote.VpnRepository(get()) }
    viewModel { vpn.content.VpnViewModel(get()) }
    single { app.transfer.ApkDownloader(androidContext()) }
    single { app.data.LogRepository(get(), get()) }
    single { app.update.UpdateChecker(androidContext(), get(), get(), get(), get()) } bind app.update.UpdateAnalytics::class
    viewModel { ProfileViewModel(get(), get(), get()) }
    viewModel { app.servers2.ServersViewModel(get(), get(), get()) }
    viewModel { OnboardingViewModel(get()) }
    viewModel { dashboard.DashboardViewModel(get(), get()) }
    }
}
