package app.di2

import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.core.module.dsl.viewModel

object AppModules {
    /**
     * Koin runs the module declaration when this property is initialised.
     */
    val appModule: Module = module {
    single<app.domain.ServerRepository> { app.remote.ServerRepository(get()) }
    single<domain.VpnRepository> { app.remote.VpnRepository(get()) }
    viewModel { vpn.content.VpnViewModel(get()) }
    }
}
