/*
 * Turns text shared from another app into a tagged affiliate link and copies it to the clipboard.
 * onCreate binds the layout to MainActivityViewModel, wires the clickable views and ads, and
 * passes any ACTION_SEND intent to processIntent. processIntent reads the saved tracking tag and
 * stores the built link in affiliateLink for the layout to show, then copies it. Without a tag, it
 * shows a warning instead.
 */
package com.torvevio.afflink

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.snackbar.Snackbar
import com.torvevio.afflink.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {

    /**
     * Built on first access, this is the same instance across configuration changes, so the tag
     * and the built link survive rotation.
     */
    private val viewModel: MainActivityViewModel by lazy {
        ViewModelProviders.of(this).get(MainActivityViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val binding: ActivityMainBinding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // With a lifecycle owner set, the layout observes the model's LiveData and refreshes when
        // it changes.
        binding.lifecycleOwner = this
        binding.model = viewModel

        findViewById<TextView?>(R.id.find_id)?.setOnClickListener {
            openWebPage("https://affiliate-program.amazon.com/home/account/tag/manage")
        }
        findViewById<TextView?>(R.id.register)?.setOnClickListener {
            openWebPage("https://affiliate-program.amazon.com/")
        }
        findViewById<TextView?>(R.id.link)?.setOnClickListener {
            viewModel.affiliateLink.value?.let { copyUrl(it) }
        }

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")
        findViewById<AdView?>(R.id.adView)?.loadAd(AdRequest.Builder().build())

        // Only shared text is processed; a plain launch skips it.
        intent?.takeIf { it.action == Intent.ACTION_SEND }?.let(::processIntent)
    }

    // Rebuilds the shared link up to "ref=" and appends the user's tracking tag.
    private fun processIntent(intent: Intent) {
        // The container anchors every Snackbar here; if any piece below is missing, the method
        // ends silently.
        val container = findViewById<View?>(R.id.container) ?: return
        val text = intent.clipData!!.getItemAt(0)?.text ?: return
        val fromHttpIndex = text.indexOf("http").takeIf { it >= 0 } ?: return
        val refIndex = text.indexOf("ref=", fromHttpIndex).takeIf { it >= 0 } ?: return
        // If "http" starts at index 4 and "ref=" at 30, characters 4 to 29 are kept. Leading text
        // and the old referral suffix are dropped, and the fixed suffix plus the tag is appended.
        val affiliateLink = StringBuilder(text.subSequence(fromHttpIndex, refIndex).toString())
            .append("ref=as_li_tl?tag=")
            .append(viewModel.trackingId.value?.takeIf { it.isNotBlank() }
                ?: return Snackbar.make(container, getString(R.string.warning_tracking_id_required), Snackbar.LENGTH_INDEFINITE).show())
        viewModel.affiliateLink.value = affiliateLink.toString()
        copyUrl(affiliateLink.toString())
    }

    private fun copyUrl(urlToCopy: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager?
        val clip = ClipData.newPlainText("link", urlToCopy)
        clipboard?.setPrimaryClip(clip)
        findViewById<View?>(R.id.container)?.let {
            Snackbar.make(it, getString(R.string.link_copied), Snackbar.LENGTH_LONG).show()
        }
    }

    private fun openWebPage(url: String) {
        val webpage = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        // Without a handling app, startActivity would throw, so the click does nothing.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }
}
