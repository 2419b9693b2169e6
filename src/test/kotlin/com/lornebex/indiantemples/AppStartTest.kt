/*
 * Checks the app's start-up under Robolectric. SplashActivity must finish after starting
 * MainActivity, and the application must be exposed as App.context. Darshan must be the only
 * top-level fragment, with its two tabs and its temple list. Picking the Bhakt item in the bottom
 * bar must swap in BhaktFragment.
 */
package com.lornebex.indiantemples

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.lornebex.indiantemples.mainfragments.darshan.DarshanFragment
import com.lornebex.indiantemples.mainfragments.lornebex.BhaktFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun splashStartsMainWithDarshanFirstAndBottomBarSwitchesToBhakt() {
        // setup() drives the splash through create, start and resume, so isFinishing being true
        // means the splash calls finish during start-up.
        assertTrue(Robolectric.buildActivity(SplashActivity::class.java).setup().get().isFinishing)
        val main = launchMain()
        assertSame(RuntimeEnvironment.getApplication(), App.context)
        assertTrue(main.supportFragmentManager.fragments.single() is DarshanFragment)

        val tabs = main.findViewById<TabLayout>(R.id.pagerTabStripDarshan)
        assertEquals(listOf(main.getString(R.string.title_home), main.getString(R.string.title_darshan)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val temples = darshanPage(main, 0).findViewById<RecyclerView>(R.id.recyclerView_darshan_video)
        // The row exists only because idle() let the RecyclerView lay out, and its title is the
        // first temple in the list.
        assertEquals("केदारनाथ मंदिर", temples.getChildAt(0).findViewById<TextView>(R.id.textViewUsername).text.toString())

        // Setting selectedItemId fires the same listener a user's tap does. idle() then lets the
        // committed transaction run before the fragment list is read.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_bhakt
        idle()
        assertTrue(main.supportFragmentManager.fragments.single() is BhaktFragment)
    }
}
