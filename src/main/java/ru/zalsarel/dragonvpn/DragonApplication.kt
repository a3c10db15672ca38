package ru.zalsarel.dragonvpn

import android.app.Application
import app.di2.AppModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/** The app's process entry: starts Koin with the app's module before any screen or service runs. */
class DragonApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@DragonApplication)
            modules(AppModules.appModule)
        }
    }
}
