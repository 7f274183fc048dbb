package com.garrolix.baseapplication.ui.sightings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates view models by running the supplied lambda, ignoring the requested class and casting the
 * result unchecked.
 */
class SightingAddViewModelFactory(private val creator: () -> ViewModel) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return creator() as T
    }

}
