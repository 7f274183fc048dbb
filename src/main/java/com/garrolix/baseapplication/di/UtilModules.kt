/*
 * Registers three Koin singletons, each built from the application context, so every class that
 * injects a manager shares one instance created on first request.
 */
package com.garrolix.baseapplication.di

import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.ParametersManager
import com.garrolix.baseapplication.util.PrefsManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

var utilModules = module {
    single {
        PrefsManager(androidContext())
    }
    single {
        ParametersManager(androidContext())
    }
    single {
        LocalizationManager(androidContext())
    }
}
