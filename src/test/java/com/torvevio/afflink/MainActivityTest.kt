/*
 * Robolectric tests that start MainActivity the way a launcher or a text share would, then check
 * the screen, the clipboard and the snackbar. start builds a fresh activity each time, so the
 * tests that call it twice rely on the tracking id being stored between activities.
 */
package com.torvevio.afflink

import android.content.*
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * A null text gives a plain ACTION_MAIN launch, and any text gives an ACTION_SEND share.
     */
    private fun start(text: String? = null) = Robolectric.buildActivity(MainActivity::class.java,
        Intent(if (text == null) Intent.ACTION_MAIN else Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text).apply { migrateExtraStreamToClipData() }).setup().get()

    private fun MainActivity.view(id: Int) = findViewById<TextView>(id)!!

    /**
     * Returns the link view text, the clipboard's first item and the snackbar text, in that order,
     * with null wherever there is no clipboard or snackbar.
     */
    private fun MainActivity.linkClipAndSnackbar() = listOf(view(R.id.link).text, getSystemService(ClipboardManager::class.java)!!
        .primaryClip?.getItemAt(0)?.text, findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text)
        .map { it?.toString() }

    @Test
    fun findIdAndRegisterOpenTheirPagesWhenABrowserResolves() = start().run {
        val browser = ComponentName("browser", "Browser")
        // Registering an activity that handles https VIEW intents lets the clicks resolve, so each
        // opened page is recorded as a started activity.
        val packages = shadowOf(packageManager).apply { addActivityIfNotPresent(browser) }
        packages.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        view(R.id.find_id).performClick()
        assertEquals("https://affiliate-program.amazon.com/home/account/tag/manage",
            shadowOf(this).nextStartedActivity.dataString)
        view(R.id.register).performClick()
        assertEquals("https://affiliate-program.amazon.com/", shadowOf(this).nextStartedActivity.dataString)
    }

    @Test
    fun trackingIdTypedIsShownOnTheNextStart() {
        start().view(R.id.tracking_id).text = "tracking-21"
        assertEquals("tracking-21", start().view(R.id.tracking_id).text.toString())
    }

    @Test
    fun sharedLinkNeedsATrackingIdAndIsShownCopiedAndCopiedAgainOnTap() {
        val page = "https://shop.example/dp/B01/"
        // A blank id must count as missing: the expected result is an empty link, nothing copied
        // and the warning.
        start().view(R.id.tracking_id).text = " "
        start(page + "ref=sr").run {
            assertEquals(listOf("", null, getString(R.string.warning_tracking_id_required)), linkClipAndSnackbar())
            view(R.id.tracking_id).text = "mytag-20"
        }
        start("ref=me ${page}ref=sr_1_1?keywords=x").run {
            val link = "${page}ref=as_li_tl?tag=mytag-20"
            assertEquals(listOf(link, link, getString(R.string.link_copied)), linkClipAndSnackbar())
            // Clearing the clipboard first proves that the tap copies the link again.
            getSystemService(ClipboardManager::class.java)!!.clearPrimaryClip()
            view(R.id.link).performClick()
            assertEquals(link, linkClipAndSnackbar()[1])
        }
    }
}
