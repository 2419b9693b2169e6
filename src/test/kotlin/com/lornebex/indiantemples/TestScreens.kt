package com.lornebex.indiantemples

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.lornebex.indiantemples.fragments.ChildFragmentDarshan
import com.lornebex.indiantemples.mainfragments.darshan.DarshanFragment
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until posted work and layout passes are done. */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

/** Starts the app the way the launcher does: SplashActivity, then the MainActivity it starts. */
fun launchMain(): MainActivity {
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    idle()
    return main
}

fun <T : AppCompatActivity> launch(type: Class<T>, intent: Intent): T {
    val activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get()
    idle()
    return activity
}

/** The view of the Darshan screen's page at [position]. */
fun darshanPage(main: MainActivity, position: Int): View =
    (main.supportFragmentManager.fragments.single() as DarshanFragment).childFragmentManager.fragments
        .single { it.requireArguments().getInt(ChildFragmentDarshan.POSITION_KEY) == position }.requireView()

/** Destroys and rebuilds the view of the fragment that holds [view], the instance kept, as a detach and attach do. */
fun rebuildFragmentView(view: View) {
    val fragment = FragmentManager.findFragment<Fragment>(view)
    fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
    fragment.parentFragmentManager.beginTransaction().attach(fragment).commitNow()
    idle()
}

/** A finger's tap on the row at [index], as the user makes it. */
fun tapRow(list: RecyclerView, index: Int) {
    val row = list.getChildAt(index)
    val x = row.left + row.width / 2f
    val y = row.top + row.height / 2f
    val time = SystemClock.uptimeMillis()
    list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
}

/** Makes an app known that views [scheme] URIs, so intents for it resolve when activities are checked. */
fun installViewer(scheme: String) {
    val viewer = ComponentName("org.example.browser", "org.example.browser.View")
    val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    packageManager.addActivityIfNotPresent(viewer)
    packageManager.addIntentFilterForActivity(viewer,
        IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme(scheme) })
}
