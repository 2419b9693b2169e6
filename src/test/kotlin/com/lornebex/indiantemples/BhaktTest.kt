/*
 * Drives the Bhakt screen through its buttons and app list and checks the intents each one starts,
 * as Robolectric records them. launchBhakt reaches the screen through the bottom bar, as a user
 * does. tap clicks a view and returns the next recorded intent, or null when nothing was started.
 * Some steps switch activity checking on, so intents with no known handler fail to resolve and the
 * screen's fallbacks run.
 */
package com.lornebex.indiantemples

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BhaktTest {
    /**
     * The app's own store page. The shared text and both rate buttons must carry exactly this URL.
     */
    private val listing = "https://play.google.com/store/apps/details?id=com.lornebex.indiantemples"

    private fun launchBhakt(): MainActivity {
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_bhakt
        idle()
        return main
    }

    /**
     * Reading nextStartedActivity also removes it, so each call returns only what this click
     * started.
     */
    private fun MainActivity.tap(id: Int): Intent? {
        findViewById<View>(id).performClick()
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun appListShowsTheJsonAppsAndRowOpensItsMarketLinkElseHttps() {
        val main = launchBhakt()
        val list = main.findViewById<RecyclerView>(R.id.recycler_view_my_apps)
        val row = list.getChildAt(1)
        // Exactly two rows are laid out, so row 1 is the second and last app.
        assertEquals(2, list.childCount)
        assertEquals("Hindi Tarot Card", row.findViewById<TextView>(R.id.appname).text.toString())
        assertEquals("हिंदी में टैरो कार्ड", row.findViewById<TextView>(R.id.appdescription).text.toString())
        assertEquals(R.drawable.app_tarot, shadowOf(row.findViewById<android.widget.ImageView>(R.id.appiconimage).drawable).createdFromResId)

        // With activity checking still off, every intent is recorded, so the first tap shows the
        // preferred market: link.
        tapRow(list, 1)
        assertEquals(Uri.parse("market://details?id=com.tarot.card.hindi"), shadowOf(main).nextStartedActivity.data)

        // Once checks are on, market: has no handler but the added https viewer does, so the row
        // must fall back to the web listing.
        installViewer("https")
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        tapRow(list, 1)
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.tarot.card.hindi"),
            shadowOf(main).nextStartedActivity.data)
        // After the view is rebuilt, the list must hold an adapter with the same two items, not an
        // empty or doubled one.
        rebuildFragmentView(list)
        assertEquals(2, main.findViewById<RecyclerView>(R.id.recycler_view_my_apps).adapter!!.itemCount)
    }

    @Test
    fun whatsAppShareToastsWhenAbsentAndIsRestrictedToItWhenInstalled() {
        val main = launchBhakt()
        // No com.whatsapp package is installed yet, so the click starts nothing and only shows a
        // toast.
        assertEquals(null, main.tap(R.id.whatsappLinear))
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast())

        // Installing a package with that name is enough for the screen to treat WhatsApp as
        // present.
        shadowOf(main.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        val chooser = main.tap(R.id.whatsappLinear)!!
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The send intent is pinned to the WhatsApp package and wrapped in a chooser.
        assertEquals(listOf(Intent.ACTION_CHOOSER, Intent.ACTION_SEND, "com.whatsapp"), listOf(chooser.action, send.action, send.`package`))
        assertEquals(true, send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(listing))
    }

    @Test
    fun shareRateAndMoreAppsOpenWhatTheyName() {
        val main = launchBhakt()
        val share = main.tap(R.id.otherLinear)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The general share names no package, so any app that accepts plain text can take it.
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain", null), listOf(share.action, share.type, share.`package`))
        assertEquals(true, share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(listing))

        // Facebook is not installed here, so this button also falls back to a toast.
        assertEquals(null, main.tap(R.id.facebookLinear))
        assertEquals("Facebook not Installed", ShadowToast.getTextOfLatestToast())

        // Two views open the app's store page for rating, and the third opens the developer page.
        // All three are plain ACTION_VIEW intents.
        val views = listOf(R.id.playstoreLinearRate, R.id.playstore_rate, R.id.playstore_bhaktapp).map { main.tap(it)!! }
        assertEquals(listOf(listing, listing, "https://play.google.com/store/apps/developer?id=Bhakt+Apps"), views.map { it.dataString })
        assertEquals(setOf(Intent.ACTION_VIEW), views.map { it.action }.toSet())
    }
}
