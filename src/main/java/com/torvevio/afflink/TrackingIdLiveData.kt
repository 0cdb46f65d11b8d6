/*
 * Keeps a string LiveData in step with one shared-preferences key, loading it at construction and
 * writing each set value back.
 */
package com.torvevio.afflink

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData

class TrackingIdLiveData(
    private val sharedPreferences: SharedPreferences
) : MutableLiveData<String?>() {

    object Keys {
        const val TRACKING_ID = "tracking_id"
    }

    init {
        value = sharedPreferences.getString(Keys.TRACKING_ID, null)
    }

    override fun setValue(value: String?) {
        super.setValue(value)
        // A null value removes the key.
        sharedPreferences.edit().putString(Keys.TRACKING_ID, value).apply()
    }
}
