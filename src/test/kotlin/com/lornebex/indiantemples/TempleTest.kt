/*
 * Checks the temple list on the Darshan pages and the MandirDetails screen that a row opens. It
 * covers row content, the index passed in chapval, the two detail tabs, sharing and map
 * directions. openTemple taps a row with real touch events and launches the recorded intent as a
 * new activity. showTab moves the pager and returns the view of the resumed tab fragment. Rows 1
 * and 2 are fixed temples, so the assertions tie data order to index.
 */
package com.lornebex.indiantemples

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TempleTest {
    private val konark = "कोणार्क सूर्य मंदिर"

    private fun openTemple(index: Int): MandirDetails {
        val main = launchMain()
        // tapRow sends a down and up pair, so the list's touch listener, not a view click,
        // produces the start.
        tapRow(darshanPage(main, 0).findViewById(R.id.recyclerView_darshan_video), index)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(MandirDetails::class.java.name, started.component!!.className)
        // The recorded intent is launched as is, so extras such as chapval arrive as MandirDetails
        // would receive them.
        return launch(MandirDetails::class.java, started)
    }

    private fun MandirDetails.showTab(position: Int): View {
        // smoothScroll false moves the page at once. ViewPager2 resumes only the fragment on
        // screen, so after idle() the single { isResumed } lookup finds it.
        findViewById<ViewPager2>(R.id.viewpager).setCurrentItem(position, false)
        idle()
        return supportFragmentManager.fragments.single { it.isResumed }.requireView()
    }

    @Test
    fun firstPageShowsTemplesAndCardsSecondPageHidesListAndLastTwoCards() {
        val main = launchMain()
        val ids = listOf(R.id.recyclerView_darshan_video, R.id.livetemplecard1, R.id.livetemplecard2,
            R.id.livetemplecard3, R.id.livetemplecard4, R.id.launchHindiRatotChildTarot)
        val first = darshanPage(main, 0)
        // On page 0 the list, all four cards and the tarot card are visible.
        assertEquals(List(6) { View.VISIBLE }, ids.map { first.findViewById<View>(it).visibility })
        val rows = first.findViewById<RecyclerView>(ids[0])
        // Three rows are laid out. Row 2 is konark, and its description begins with the same text
        // its about tab shows later.
        assertEquals(3, rows.childCount)
        val row = rows.getChildAt(2)
        assertEquals(konark, row.findViewById<TextView>(R.id.textViewUsername).text.toString())
        assertEquals(true, row.findViewById<TextView>(R.id.textViewAddress).text.startsWith("तेरहवीं शताब्दी"))
        assertEquals(R.drawable.temple_konark, shadowOf(row.findViewById<android.widget.ImageView>(R.id.image_thumb_yt).drawable).createdFromResId)
        // Rebuilding the page's view must leave an adapter with the same three items.
        rebuildFragmentView(first)
        assertEquals(3, darshanPage(main, 0).findViewById<RecyclerView>(ids[0]).adapter!!.itemCount)

        val second = darshanPage(main, 1)
        // Page 1 hides the list and cards 3 and 4, while cards 1 and 2 and the tarot card stay
        // visible.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE),
            ids.map { second.findViewById<View>(it).visibility })
    }

    @Test
    fun tappedRowOpensThatTempleWithItsTitleImageAndBothTabs() {
        val details = openTemple(2)
        // The tapped row's index reaches MandirDetails unchanged as chapval.
        assertEquals(2, details.intent.getIntExtra("chapval", -1))
        assertEquals(konark, details.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title.toString())
        assertEquals(R.drawable.temple_konark,
            shadowOf(details.findViewById<android.widget.ImageView>(R.id.backdrop).drawable).createdFromResId)
        val tabs = details.findViewById<TabLayout>(R.id.tabs)
        // The details screen has exactly two tabs, about first and location second.
        assertEquals(listOf("जानकारी", "स्थान"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val about = details.showTab(0).findViewById<TextView>(R.id.textaboutTemple).text.toString()
        assertEquals(true, about.startsWith("तेरहवीं शताब्दी"))
        // Tab 1 shows the address and how to reach the temple.
        val place = details.showTab(1)
        assertEquals("कोणार्क, पुरी ज़िला, ओडिशा", place.findViewById<TextView>(R.id.templelocText).text.toString())
        assertEquals(true, place.findViewById<TextView>(R.id.templerchText).text.startsWith("भुवनेश्वर हवाई अड्डा"))
    }

    @Test
    fun shareButtonSendsTextNamingTheTemple() {
        val details = openTemple(1)
        details.findViewById<View>(R.id.floatbtn).performClick()
        val chooser = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "text/plain", send.action to send.type)
        // Row 1 opens a different temple than row 2, so the shared text must name row 1's temple.
        assertEquals(true, send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("मीनाक्षी अम्मन मंदिर"))
    }

    @Test
    fun mapOpensDirectionsInMapsElseAnyViewerElseToast() {
        val details = openTemple(2)
        val map = details.showTab(1).findViewById<View>(R.id.mapclick)
        // The destination is the temple's coordinates with its name in parentheses, all in one
        // http maps URI.
        val uri = Uri.parse("http://maps.google.com/maps?daddr=19.8876,86.0945 ($konark)")

        // With activity checking off, the first try is recorded as targeting the Maps app package.
        map.performClick()
        val maps = shadowOf(details).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, uri, "com.google.android.apps.maps"), listOf(maps.action, maps.data, maps.`package`))

        // With checks on and nothing that handles http, neither Maps nor a general viewer
        // resolves, so only the toast is left.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        map.performClick()
        assertEquals("Please install Maps Application", ShadowToast.getTextOfLatestToast())

        // An http viewer lets the unpinned fallback resolve, so its intent carries the same URI
        // but no package.
        installViewer("http")
        map.performClick()
        val any = shadowOf(details).nextStartedActivity
        assertEquals(listOf(uri, null), listOf(any.data, any.`package`))
    }
}
