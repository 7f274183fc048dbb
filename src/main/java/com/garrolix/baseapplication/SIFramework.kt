package com.garrolix.baseapplication

import android.app.Application
import com.garrolix.baseapplication.di.dataModules
import com.garrolix.baseapplication.di.utilModules
import com.garrolix.baseapplication.di.viewModelModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * Application entry point; starts Koin with the app's modules.
 */
class SIFramework : Application() {

    override fun onCreate() {
        super.onCreate()
        // Koin starts once per process here, before any component asks for a dependency;
        // androidContext lets module definitions get the application context.
        startKoin {
            // declare used Android context
            androidContext(this@SIFramework)

            // declare modules
            modules(dataModules, utilModules, viewModelModules)
        }
    }

}
