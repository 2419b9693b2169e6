/*
 * Shows one temple's details on a collapsing-toolbar screen with two swiped tabs. onCreate parses
 * the bundled raw JSON into seven parallel lists and picks the entry at the index passed as
 * "chapval". It then sets the title, backdrop image and share button from that entry. The toolbar
 * scrim and tab background are coloured from a palette of the backdrop image. The two tab
 * fragments receive only the index, not the temple data, and a banner ad loads last.
 */
package com.lornebex.indiantemples

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.palette.graphics.Palette
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.applovin.mediation.ads.MaxAdView
import com.lornebex.indiantemples.fragments.FragmentTempleDetailOne
import com.lornebex.indiantemples.fragments.FragmentTempleDetailTwo
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import org.json.JSONArray
import org.json.JSONException

class MandirDetails : AppCompatActivity() {
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager2? = null
    private var floatingActionButton: FloatingActionButton? = null
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    /**
     * Index into the parallel lists; it is 0 when the launching intent carries no "chapval" extra.
     */
    private var templeIndex:Int=0
    /**
     * These fields hold the selected temple, copied from the lists by selectTemple; all are null
     * until then.
     */
    var templeName:String? = null
    var templeAbout:String? = null
    var templeLocation:String? = null
    var templeLatitude:String? = null
    var templeLongitude:String? = null
    var templeReach:String? = null
    var templeImg: String? = null
    /**
     * Parallel lists: position i in every list describes the same JSON entry, so all seven must
     * stay in the same order.
     */
    var templeNameArray:ArrayList<String> = ArrayList()
    var templeAboutArray:ArrayList<String> = ArrayList()
    var templeImgArray:ArrayList<String> = ArrayList()
    var templeLocationArray:ArrayList<String> = ArrayList()
    var templeLatitudeArray:ArrayList<String> = ArrayList()
    var templeLongitudeArray:ArrayList<String> = ArrayList()
    var templeReachArray:ArrayList<String> = ArrayList()
    private var imageView: ImageView? = null
    /**
     * Drawable id looked up from templeImg; getIdentifier yields 0 when no drawable has that name.
     */
    private var imageResID: Int = 0
    private var bannerAdViewMandirDetails: MaxAdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mandir_details)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_detail)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tabLayout = findViewById(R.id.tabs)
        viewPager = findViewById(R.id.viewpager)
        // The adapter is set before the mediator attaches, because TabLayoutMediator needs the
        // ViewPager2 to have an adapter already.
        viewPager!!.adapter = MyAdapter(supportFragmentManager, lifecycle)
        floatingActionButton = findViewById(R.id.floatbtn)
        collapsingToolbar = findViewById(R.id.collapsing_toolbar)
        imageView = findViewById(R.id.backdrop)
        // Labels tabs 0 and 1 to match the adapter's two pages; any other position would get no
        // text.
        TabLayoutMediator(tabLayout!!, viewPager!!) { tab, position ->
            when (position) {
                0 -> {
                    tab.text = "जानकारी"
                }
                1 -> {
                    tab.text = "स्थान"
                }
            }
        }.attach()
        // Order matters: the lists must be filled before selectTemple indexes them. That sets
        // templeImg, which assignViewsValue turns into imageResID before the bitmap is decoded
        // below.
        templeItemsFromJson()
        // Example: an extra of 3 makes selectTemple read element 3, the fourth JSON entry, from
        // each list.
        templeIndex = intent.getIntExtra("chapval", 0)
        selectTemple(templeIndex)
        assignViewsValue()

        // Generate palette synchronously
        val imageBitmap = BitmapFactory.decodeResource(resources, imageResID)
        // The bitmap decode and generate() both run on the main thread inside onCreate.
        val palette: Palette = Palette.from(imageBitmap).generate()
        // Get the dominant color of the bitmap
        val dominantColor: Int = palette.getDominantColor(Color.TRANSPARENT)
        // The two branches differ only in which colour feeds the scrim and the tab background.
        val vibrantSwatch: Palette.Swatch? = palette.vibrantSwatch
        if (vibrantSwatch != null) {
            val vibrantColor: Int = vibrantSwatch.rgb
            collapsingToolbar!!.setContentScrimColor(vibrantColor)
            val tabBg = findViewById<ImageView>(R.id.tabBg)
            tabBg.setBackgroundColor(vibrantColor)
        } else {
            // No vibrant swatch in the palette, fall back to the dominant color
            collapsingToolbar!!.setContentScrimColor(dominantColor)
            val tabBg = findViewById<ImageView>(R.id.tabBg)
            tabBg.setBackgroundColor(dominantColor)
        }
        bannerAdViewMandirDetails = findViewById(R.id.bannerMaxMandirDetails)
        bannerAdViewMandirDetails?.loadAd()

    }

    private fun assignViewsValue(){
        // Must run after selectTemple, since the title, image name and share text all read the
        // selected fields.
        collapsingToolbar!!.title = templeName
        // Looks up the JSON image name as a drawable in this package at run time, so the name must
        // match a drawable file name without its extension.
        imageResID = applicationContext.resources.getIdentifier(templeImg, "drawable", applicationContext.packageName)
        imageView?.setImageResource(imageResID)
        // The listener reads templeName when tapped, so it shares whichever temple is selected at
        // that moment.
        floatingActionButton!!.setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, "अनोखे मंदिर")
            val shareMessage: String = "\nजाने अद्भुत और अनोखे $templeName के बारे में\n" +
                    "https://play.google.com/store/apps/details?id=com.lornebex.indiantemples \n"
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            startActivity(Intent.createChooser(intent, "choose one"))
        }
    }
    /**
     * Copies entry i of every list into the single-temple fields; i must lie in 0 until the list
     * size, or the indexing throws IndexOutOfBoundsException.
     */
    private fun selectTemple(i:Int){
        templeName = templeNameArray[i]
        templeAbout = templeAboutArray[i]
        templeImg = templeImgArray[i]
        templeLocation = templeLocationArray[i]
        templeLatitude = templeLatitudeArray[i]
        templeLongitude = templeLongitudeArray[i]
        templeReach = templeReachArray[i]
    }
    /**
     * Fills the lists in file order from a JSON array of objects, each needing all seven string
     * keys; an IO or JSON error is logged and stops further loading.
     */
    private fun templeItemsFromJson() {
        try {
            val jsonDataString = readJsonDataFromFile()
            val templesJsonArray = JSONArray(jsonDataString)

            for (i in 0 until templesJsonArray.length()) {
                val templeJsonObject = templesJsonArray.getJSONObject(i)
                templeNameArray.add(templeJsonObject.getString("tmplname"))
                templeAboutArray.add(templeJsonObject.getString("tmplabout"))
                templeImgArray.add(templeJsonObject.getString("tmplimg"))
                templeLocationArray.add(templeJsonObject.getString("tmpllocation"))
                templeLatitudeArray.add(templeJsonObject.getString("tmpllat"))
                templeLongitudeArray.add(templeJsonObject.getString("tmpllong"))
                templeReachArray.add(templeJsonObject.getString("tmpldldist"))
            }
        } catch (e: IOException) {
            Log.e(MandirDetails::class.java.name, "Unable to parse JSON file.", e)
        } catch (e: JSONException) {
            Log.e(MandirDetails::class.java.name, "Unable to parse JSON file.", e)
        }

    }

    @Throws(IOException::class)
    private fun readJsonDataFromFile(): String {
        var inputStream: InputStream? = null
        val builder = StringBuilder()
        try {
            var jsonString: String?
            inputStream = resources.openRawResource(R.raw.dummy_data)
            val bufferedReader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
            // Assigns the line inside the condition; the loop ends when readLine returns null at
            // end of stream.
            while (bufferedReader.readLine().also { jsonString = it } != null) {
                builder.append(jsonString)
            }
        } finally {
            // Closes the stream in finally even when reading throws; the IOException still
            // propagates to templeItemsFromJson.
            inputStream?.close()
        }
        return String(builder)
    }

    // This determines the fragments to display
    private inner class MyAdapter(fm: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fm, lifecycle) {
        /**
         * Page count; must match the two tab labels set in onCreate.
         */
        private val int_items = 2
        override fun getItemCount(): Int {
            return int_items
        }

        /**
         * Each page gets templeIndex in its arguments, under key "valuf1" for page 0 and "valuf2"
         * for page 1.
         */
        override fun createFragment(position: Int): Fragment {
            lateinit var fragment: Fragment
            when (position) {
                0 -> {
                    fragment = FragmentTempleDetailOne()
                    val bundle = Bundle()
                    // Fragments may be created after onCreate, so templeIndex already holds the
                    // chosen index.
                    bundle.putInt("valuf1", templeIndex)
                    fragment.arguments = bundle
                }
                1 -> {
                    fragment = FragmentTempleDetailTwo()
                    val bundle = Bundle()
                    bundle.putInt("valuf2", templeIndex)
                    fragment.arguments = bundle
                }
                else -> {
                    // Not reached while getItemCount returns 2; this fragment gets no arguments.
                    fragment = FragmentTempleDetailOne()
                }
            }
            return fragment
        }

    }
}
