/*
 * Holds the screen's bound state: a persisted tracking tag and the last built affiliate link.
 */
package com.torvevio.afflink

import android.app.Application
import android.preference.PreferenceManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class MainActivityViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Backed by default shared preferences.
     */
    val trackingId: TrackingIdLiveData = TrackingIdLiveData(PreferenceManager.getDefaultSharedPreferences(application))

    val affiliateLink: MutableLiveData<String> = MutableLiveData()
}
