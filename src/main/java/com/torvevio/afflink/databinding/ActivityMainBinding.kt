/*
 * Keeps two views of the activity layout in step with a MainActivityViewModel, both ways. Typing
 * in the tracking id field is written into the model's trackingId, and the model's trackingId and
 * affiliateLink values are shown in the views. lifecycleOwner must be set before model, because
 * the model setter registers no observers while no owner is set.
 */
package com.torvevio.afflink.databinding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.torvevio.afflink.MainActivityViewModel
import com.torvevio.afflink.R

/** activity_main's binding, as data binding would make it. */
class ActivityMainBinding(root: View) : TextWatcher {

    private val trackingId = root.findViewById<TextView>(R.id.tracking_id)!!.also { it.addTextChangedListener(this) }
    private val link = root.findViewById<TextView>(R.id.link)!!

    var lifecycleOwner: LifecycleOwner? = null

    var model: MainActivityViewModel? = null
        set(value) {
            field = value
            // With no lifecycleOwner, the setter returns here, so neither observer is registered.
            value?.trackingId?.observe(lifecycleOwner ?: return) {
                // Skipping equal text keeps a value that came from afterTextChanged from being
                // written back into the field, which would fire the watcher again.
                if (it.orEmpty() != trackingId.text.toString()) trackingId.text = it
            }
            value?.affiliateLink?.observe(lifecycleOwner ?: return) { link.text = it }
        }

    override fun afterTextChanged(s: Editable) {
        model?.trackingId?.value = s.toString()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
