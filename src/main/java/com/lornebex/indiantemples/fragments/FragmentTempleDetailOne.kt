/*
 * Shows the about text of one temple, chosen by index, from a bundled raw JSON resource.
 * onCreateView first parses every entry into seven parallel lists through templeItemsFromJson and
 * readJsonDataFromFile. It then reads the index from the arguments and lets selectTemple copy that
 * entry's fields into the single-value properties. Only templeAbout reaches the screen, in the
 * TextView, and a separate card opens an external URI.
 */
package com.lornebex.indiantemples.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.lornebex.indiantemples.MandirDetails
import com.lornebex.indiantemples.R
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import org.json.JSONArray
import org.json.JSONException

class FragmentTempleDetailOne : Fragment() {
    /**
     * Index of the temple to show, read from argument valuf1; it stays 0 when no arguments are
     * given.
     */
    var valuefInt: Int = 0
    /**
     * The seven lists are parallel: position i in each one holds one field of JSON object i.
     */
    var templeNameArray: ArrayList<String> = ArrayList()
    var templeAboutArray: ArrayList<String> = ArrayList()
    var templeImgArray: ArrayList<String> = ArrayList()
    var templeLocationArray: ArrayList<String> = ArrayList()
    var templeLatitudeArray: ArrayList<String> = ArrayList()
    var templeLongitudeArray: ArrayList<String> = ArrayList()
    var templeReachArray: ArrayList<String> = ArrayList()
    var templeName: String? = null
    var templeAbout: String? = null
    var templeImg: String? = null
    var templeLocation: String? = null
    var templeLatitude: String? = null
    var templeLongitude: String? = null
    var templeReach: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_temple_detail_one, container, false)
        val aboutTemple : TextView = v.findViewById(R.id.textaboutTemple)
        val tarotbtnTapLayer: CardView = v.findViewById(R.id.launchHindiRatotTempleDetail)
        // This must run before selectTemple, because the lists stay empty until it fills them.
        templeItemsFromJson()
        tarotbtnTapLayer.setOnClickListener(){
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =  Uri.parse("https://play.google.com/store/apps/details?id=com.tarot.card.hindi")
            startActivity(intent)
        }
       if (arguments != null) {
           // getInt returns 0 when the bundle has no valuf1 entry.
           valuefInt = requireArguments().getInt("valuf1")
       }
       selectTemple(valuefInt)
        aboutTemple.text = templeAbout
        return v
    }

    private fun selectTemple(valuefInt: Int) {
                // get throws IndexOutOfBoundsException unless valuefInt is below the list size;
                // when the file is unreadable every list is empty, so even index 0 fails.
                templeName = templeNameArray.get(valuefInt)
                templeAbout = templeAboutArray.get(valuefInt)
                templeImg = templeImgArray.get(valuefInt)
                templeLocation = templeLocationArray.get(valuefInt)
                templeLatitude = templeLatitudeArray.get(valuefInt)
                templeLongitude = templeLongitudeArray.get(valuefInt)
                templeReach = templeReachArray.get(valuefInt)
            }

    /**
     * The lists are appended to and never cleared, so a second call adds copies after the first
     * set; earlier indexes still point to the same temples.
     */
    private fun templeItemsFromJson() {
        try {
            val jsonDataString = readJsonDataFromFile()
            val itemsJsonArray = JSONArray(jsonDataString)
            var i = 0
            val itemsJsonArrayLength = itemsJsonArray.length()
            if (itemsJsonArrayLength > 0) {
                do {
                    // All seven keys are read per object in this order. If object 3 lacks tmpllat,
                    // the name, about, image and location lists end with four entries and the
                    // other three with three, and the loop stops there.
                    val itemObj = itemsJsonArray.getJSONObject(i)
                    templeNameArray.add(itemObj.getString("tmplname"))
                    templeAboutArray.add(itemObj.getString("tmplabout"))
                    templeImgArray.add(itemObj.getString("tmplimg"))
                    templeLocationArray.add(itemObj.getString("tmpllocation"))
                    templeLatitudeArray.add(itemObj.getString("tmpllat"))
                    templeLongitudeArray.add(itemObj.getString("tmpllong"))
                    templeReachArray.add(itemObj.getString("tmpldldist"))
                    i++
                } while (i < itemsJsonArrayLength)
            }
        } catch (ioException: IOException) {
            Log.e(
                MandirDetails::class.java.name,
                "Unable to parse JSON file.", ioException
            )
        } catch (exception: JSONException) {
            Log.e(
                MandirDetails::class.java.name,
                "Unable to parse JSON file.", exception
            )
        }
    }

    @Throws(IOException::class)
    private fun readJsonDataFromFile(): String {
        // Kept outside try so that finally can close it whether or not reading succeeds.
        var inputStream: InputStream? = null
        val builder = StringBuilder()

        try {
            var jsonDataString: String? = null

            inputStream = resources.openRawResource(R.raw.dummy_data)
            val bufferedReader = BufferedReader(
                InputStreamReader(inputStream, "UTF-8")
            )

            // Lines are concatenated with no separator because readLine strips terminators; any
            // IOException goes on to templeItemsFromJson after the stream is closed.
            while (bufferedReader.readLine().also { jsonDataString = it } != null) {
                builder.append(jsonDataString)
            }
        } finally {
            inputStream?.close()
        }

        return String(builder)
    }
}
