/*
 * Shows the location and travel-distance text for one temple and opens a map with directions to
 * it. onCreateView reads every temple from a raw JSON resource into parallel lists, picks the
 * index passed in the arguments under "valuf2", copies that entry into the single-value fields,
 * and writes two of them into text views. The map icon then builds a directions URL from the
 * selected latitude, longitude and name. The order matters: loading the lists comes before
 * selecting an index, and selecting comes before filling the views or launching the map.
 */
package com.lornebex.indiantemples.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.lornebex.indiantemples.MandirDetails
import com.lornebex.indiantemples.R
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import org.json.JSONArray
import org.json.JSONException

class FragmentTempleDetailTwo : Fragment() {
    var templeName: String? = null
    var templeAbout: String? = null
    var templeImg: String? = null
    var templeLocation: String? = null
    /**
     * Set in onCreateView before assignViewsValue writes into them.
     */
    var templeLocationText: TextView? = null
    var templeLongitude: String? = null
    var templeLatitude: String? = null
    var templeReach: String? = null
    var templeReachText: TextView? = null
    /**
     * Index of the selected temple; it stays 0 when the fragment has no arguments.
     */
    var valuefInt = 0
    /**
     * These seven lists run in parallel: entry i of each comes from the i-th JSON object, so one
     * index selects a whole temple.
     */
    var templeNameArray = ArrayList<String?>()
    var templeAboutArray = ArrayList<String?>()
    var templeImgArray = ArrayList<String?>()
    var templeLocationArray = ArrayList<String?>()
    var templeLatitudeArray = ArrayList<String?>()
    var templeLongitudeArray = ArrayList<String?>()
    var templeReachArray = ArrayList<String?>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val rootView: View =
            inflater.inflate(R.layout.fragment_temple_detail_two, container, false)
        val mapClick = rootView.findViewById<ImageView>(R.id.mapclick)
        templeLocationText = rootView.findViewById<TextView>(R.id.templelocText)
        templeReachText = rootView.findViewById<TextView>(R.id.templerchText)
        // The lists must be filled before selectTemple indexes into them.
        templeItemsFromJson()
        val argument = arguments
        if (argument != null) {
            // getInt returns 0 when the key is absent, which selects the first temple.
            valuefInt = argument.getInt("valuf2")
        }
        selectTemple(valuefInt)
        assignViewsValue() // Textview assigning
        // The listener reads the fields at click time, so it sees the values selectTemple already
        // stored.
        mapClick.setOnClickListener { launchMap() }
        return rootView
    }

    private fun launchMap() {
        // Latitude and longitude go through toFloat, so a non-numeric string throws
        // NumberFormatException; with "12.5", "77.25" and name "Temple A" the result is
        // "12.5,77.25 (Temple A)".
        val latlng = templeLatitude!!.toFloat()
            .toString() + "," + templeLongitude!!.toFloat() + " " + "(" + templeName + ")"
        val locUri = "http://maps.google.com/maps?daddr=$latlng"
        // setPackage limits the first attempt to the Google Maps app; when that app is missing,
        // startActivity throws ActivityNotFoundException and the catch retries without the
        // restriction.
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(locUri)).setPackage("com.google.android.apps.maps")
        try {
            startActivity(i)
        } catch (ex: ActivityNotFoundException) {
            try {
                val unrestrictedIntent = Intent(Intent.ACTION_VIEW, Uri.parse(locUri))
                startActivity(unrestrictedIntent)
            } catch (innerEx: ActivityNotFoundException) {
                // Reached only when no installed app can handle the view intent at all.
                Toast.makeText(activity, "Please install Maps Application", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Copies one entry from each list into the matching field; the index must be below the lists'
     * size or get throws IndexOutOfBoundsException.
     */
    private fun selectTemple(valueintget: Int) {
        templeName = templeNameArray.get(valueintget)
        templeAbout = templeAboutArray.get(valueintget)
        templeImg = templeImgArray.get(valueintget)
        templeLocation = templeLocationArray.get(valueintget)
        templeLatitude = templeLatitudeArray.get(valueintget)
        templeLongitude = templeLongitudeArray.get(valueintget)
        templeReach = templeReachArray.get(valueintget)
    }

    private fun assignViewsValue() {
        templeLocationText!!.text = templeLocation
        templeReachText!!.text = templeReach
    }

    private fun templeItemsFromJson() {
        try {
            val jsondata = readJsonDataFromFile()
            // The resource must hold a top-level JSON array of objects.
            val itemslist = JSONArray(jsondata)
            var i = 0
            val size = itemslist.length()
            // The guard keeps the do-while from calling getJSONObject(0) on an empty array, so an
            // empty file leaves every list empty.
            if (size > 0) {
                do {
                    val obj_tmplItems = itemslist.getJSONObject(i)
                    templeNameArray.add(obj_tmplItems.getString("tmplname"))
                    templeAboutArray.add(obj_tmplItems.getString("tmplabout"))
                    templeImgArray.add(obj_tmplItems.getString("tmplimg"))
                    templeLocationArray.add(obj_tmplItems.getString("tmpllocation"))
                    templeLatitudeArray.add(obj_tmplItems.getString("tmpllat"))
                    templeLongitudeArray.add(obj_tmplItems.getString("tmpllong"))
                    // The reach text is taken from the "tmpldldist" key.
                    templeReachArray.add(obj_tmplItems.getString("tmpldldist"))
                } while (++i < size)
            }
        } catch (e: IOException) {
            Log.e(
                MandirDetails::class.java.name,
                "Unable to parse JSON file.",
                e
            )
        } catch (e: JSONException) {
            Log.e(
                MandirDetails::class.java.name,
                "Unable to parse JSON file.",
                e
            )
        }
    }

    /**
     * Any IOException propagates to templeItemsFromJson; the finally block closes the stream
     * either way.
     */
    private fun readJsonDataFromFile(): String {
        var inputStream: InputStream? = null
        val builder = StringBuilder()
        try {
            var line: String?
            inputStream = this.resources.openRawResource(R.raw.dummy_data)
            val bufferedReader =
                BufferedReader(InputStreamReader(inputStream, "UTF-8"))
            // readLine strips line terminators, so lines are joined with no newline between them;
            // JSON whitespace outside strings is insignificant, so parsing is unaffected.
            while (bufferedReader.readLine().also { line = it } != null) {
                builder.append(line)
            }
        } finally {
            if (inputStream != null) {
                inputStream.close()
            }
        }
        return builder.toString()
    }
}
