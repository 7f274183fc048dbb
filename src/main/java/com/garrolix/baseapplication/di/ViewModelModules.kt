/*
 * Declares Koin view model factories; SplashViewModel's four constructor arguments are resolved by
 * type from definitions registered in other modules.
 */
package com.garrolix.baseapplication.di

import com.garrolix.baseapplication.viewmodel.SplashViewModel
import com.garrolix.baseapplication.viewmodel.trial.TrialsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelModules = module {
    viewModel { SplashViewModel(get(), get(), get(), get()) }
    viewModel { TrialsViewModel() }
}
