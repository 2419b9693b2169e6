/*
 * Checks the live darshan path. Each of the four cards on the first Darshan page starts
 * WebViewDarshan with its card number in the livetemp extra, and WebViewDarshan loads the page for
 * that number. It also checks that the up button finishes WebViewDarshan. Finally, the tarot card
 * on the Darshan page and the one on the temple's about tab must open the same store URL.
 */
package com.lornebex.indiantemples

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveDarshanTest {
    private val tarotUrl = Uri.parse("https://play.google.com/store/apps/details?id=com.tarot.card.hindi")

    @Test
    fun cardsOpenWebViewDarshanWhichLoadsTheCardsPage() {
        val main = launchMain()
        val page = darshanPage(main, 0)
        val cards = listOf(R.id.livetemplecard1, R.id.livetemplecard2, R.id.livetemplecard3, R.id.livetemplecard4)
        val started = cards.map {
            page.findViewById<View>(it).performClick()
            shadowOf(main).nextStartedActivity
        }
        // Cards 1 to 4 pass 1 to 4, and started holds the recorded intents in card order.
        assertEquals(listOf(1, 2, 3, 4), started.map { it.getIntExtra("livetemp", 0) })
        assertEquals(WebViewDarshan::class.java.name, started[0].component!!.className)

        // An intent with no livetemp extra still loads a page, while 5 matches none, so
        // lastLoadedUrl stays null for the last entry.
        val urls = listOf(started[1], started[3], Intent(), Intent().putExtra("livetemp", 5)).map {
            val web = launch(WebViewDarshan::class.java, it)
            shadowOf(web.findViewById<WebView>(R.id.webviewdarshan)).lastLoadedUrl
        }
        assertEquals(listOf("https://www.sai.org.in/en/sai-video-popup", "http://www.vcm.org.in/live-darshan",
            "http://www.issola.com/?p=livedarshan", null), urls)
    }

    @Test
    fun upFromWebViewDarshanGoesBack() {
        val web = launch(WebViewDarshan::class.java, Intent().putExtra("livetemp", 3))
        // The home-as-up display flag must be set for the up arrow to show at all.
        assertTrue(web.supportActionBar!!.displayOptions and androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP != 0)
        web.onSupportNavigateUp()
        assertTrue(web.isFinishing)
    }

    @Test
    fun tarotCardsOnDarshanPageAndAboutTabOpenTheStoreUrl() {
        val main = launchMain()
        darshanPage(main, 0).findViewById<View>(R.id.launchHindiRatotChildTarot).performClick()
        val fromDarshan = shadowOf(main).nextStartedActivity

        // chapval 0 opens the first temple. Which temple it is does not matter for the tarot card.
        val details = launch(MandirDetails::class.java, Intent().putExtra("chapval", 0))
        details.findViewById<View>(R.id.launchHindiRatotTempleDetail).performClick()
        val fromAbout = shadowOf(details).nextStartedActivity
        for (intent in listOf(fromDarshan, fromAbout)) {
            assertEquals(Intent.ACTION_VIEW to tarotUrl, intent.action to intent.data)
        }
    }
}
