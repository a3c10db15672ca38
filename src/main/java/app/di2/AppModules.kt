package app.di2

import org.koin.core.module.Module
import org.koin.dsl.module

object AppModules {
    /**
     * Koin runs the module declaration when this property is initialised.
     */
    val appModule: Module = module {
    }
}
