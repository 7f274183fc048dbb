/*
 * Parses a JSON string into a trial period item and publishes it through read-only LiveData for
 * observers, keeping the mutable backing field private.
 */
package com.garrolix.baseapplication.viewmodel.trial

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrolix.baseapplication.data.model.TrialPeriodItem

class TrialsViewModel: ViewModel() {

    private val _trialPeriodItem = MutableLiveData<TrialPeriodItem>()
    val trialPeriodItem: LiveData<TrialPeriodItem>
        get() = _trialPeriodItem

    fun getTrialPeriod(jsonString: String) {
        val gson = Gson()
        val dataType = object : TypeToken<TrialPeriodItem>() {}.type
        val periodItem: TrialPeriodItem = gson.fromJson(jsonString, dataType)

        // Setting value must happen on the main thread, and a Gson parse failure throws before
        // anything is published.
        _trialPeriodItem.value = periodItem
    }
}
