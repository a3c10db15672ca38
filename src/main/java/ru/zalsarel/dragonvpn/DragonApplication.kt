package ru.zalsarel.dragonvpn

import android.app.Application
import androidx.work.Configuration
import app.di2.AppModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import ru.zalsarel.dragonvpn.sync.SubscriptionSyncWorker
import ru.zalsarel.dragonvpn.sync.UpdateCheckWorker

/** The app's process entry: starts Koin with the app's module before any screen or service runs. */
class DragonApplication : Application(), Configuration.Provider {
    /** WorkManager starts on first use with this configuration where no start-up provider ran it. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@DragonApplication)
            modules(AppModules.appModule)
        }
        SubscriptionSyncWorker.schedule(this)
        UpdateCheckWorker.schedule(this)
    }
}
