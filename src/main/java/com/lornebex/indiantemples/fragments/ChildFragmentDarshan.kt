/*
 * Shows a list of temple entries parsed from a bundled raw JSON resource, four cards that each
 * open WebViewDarshan with a different livetemp value, and a card that opens an external URI.
 * onCreateView reads the tab position from the arguments and builds the RecyclerView around
 * ytList. It then fills ytList through addMenuItemsFromJson, which gets its text from
 * readJsonDataFromFile. A tap on a row opens MandirDetails with that row's index. When position is
 * 1, showHide takes the list and two of the cards out of view.
 */
package com.lornebex.indiantemples.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lornebex.indiantemples.MandirDetails
import com.lornebex.indiantemples.R
import com.lornebex.indiantemples.WebViewDarshan
import com.lornebex.indiantemples.helper.RecyclerViewClickListener
import com.lornebex.indiantemples.helper.RecyclerViewTouchListener
import com.lornebex.indiantemples.helper.YtVideoRecyclerAdapter
import com.lornebex.indiantemples.model.TempleListModel
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import org.json.JSONArray
import org.json.JSONException

class ChildFragmentDarshan : Fragment() {
    val arrayListImage: ArrayList<Int> = arrayListOf()
    /**
     * Backing list handed to mAdapter; addMenuItemsFromJson clears it and fills it again.
     */
    private var ytList: ArrayList<TempleListModel> = ArrayList()
    private var mAdapter: YtVideoRecyclerAdapter? = null
    /**
     * Tab index taken from the arguments under POSITION_KEY; only the value 1 changes the layout.
     */
    private var position: Int = 0

    /**
     * Fills ytList anew with one TempleListModel per JSON object, using only the keys tmplname,
     * tmplabout and tmplimg. On a read or parse error, the error is logged and the entries added
     * so far stay in the list.
     */
    private fun addMenuItemsFromJson() {
        ytList.clear()
        try {
            // An IOException from reading, or a JSONException from a malformed document, jumps
            // straight to the matching catch below.
            val jsonDataString = readJsonDataFromFile()
            val itemsJsonArray = JSONArray(jsonDataString)
            var i = 0
            val itemsJsonArrayLength = itemsJsonArray.length()
            // The guard keeps the do-while from reading index 0 of an empty array; with three
            // objects the loop runs for i = 0, 1 and 2.
            if (itemsJsonArrayLength > 0) {
                do {
                    // getJSONObject and getString throw JSONException when an element is not an
                    // object or a key is missing, so one bad entry ends the loop at that point.
                    val itemObj = itemsJsonArray.getJSONObject(i)
                    val temple_Name = itemObj.getString("tmplname")
                    val temple_about = itemObj.getString("tmplabout")
                    val temple_img = itemObj.getString("tmplimg")
                    val model = TempleListModel(temple_Name,temple_about,temple_img)
                    ytList.add(model)
                    i++
                } while (i < itemsJsonArrayLength)
            }
        } catch (ioException: IOException) {
            Log.e(
                ChildFragmentDarshan::class.java.name,
                "Unable to parse JSON file.", ioException
            )
        } catch (exception: JSONException) {
            Log.e(
                ChildFragmentDarshan::class.java.name,
                "Unable to parse JSON file.", exception
            )
        }
    }

    @Throws(IOException::class)
    private fun readJsonDataFromFile(): String {
        // Declared outside try so that finally can close it even when reading fails.
        var inputStream: InputStream? = null
        val builder = StringBuilder()
        try {
            var jsonDataString: String? = null
            inputStream = resources.openRawResource(R.raw.dummy_data)
            val bufferedReader = BufferedReader(
                InputStreamReader(inputStream, "UTF-8")
            )
            // readLine drops line terminators, so the lines are joined with no separator; a file
            // made of the lines "[" and "]" yields "[]".
            while (bufferedReader.readLine().also { jsonDataString = it } != null) {
                builder.append(jsonDataString)
            }
        } finally {
            // The stream is closed on success and on error alike; an IOException still propagates
            // to addMenuItemsFromJson.
            inputStream?.close()
        }
        return String(builder)
    }
    companion object {
        /**
         * Factory that attaches args, which should carry POSITION_KEY for onCreateView.
         */
        fun newInstance(args: Bundle): ChildFragmentDarshan {
            return ChildFragmentDarshan().apply {
                arguments = args
            }
        }
        const val POSITION_KEY = "FragmentPositionKey"
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Missing arguments and a missing key both give 0, the first tab.
        position = arguments?.getInt(POSITION_KEY) ?: 0
        val v = inflater.inflate(R.layout.fragment_child_darshan, container, false)

        val recyclerView: RecyclerView = v.findViewById(R.id.recyclerView_darshan_video)
        val cardViewTempleImageA: CardView = v.findViewById(R.id.livetemplecard1)
        val cardViewTempleImageB: CardView = v.findViewById(R.id.livetemplecard2)
        val cardViewTempleImageC: CardView = v.findViewById(R.id.livetemplecard3)
        val cardViewTempleImageD: CardView = v.findViewById(R.id.livetemplecard4)
        val tarotbtnDarshan: CardView = v.findViewById(R.id.launchHindiRatotChildTarot)
        // The adapter receives ytList while it is still empty; addMenuItemsFromJson fills it
        // further down in this method, before the view is returned, and no notify call is made.
        mAdapter = YtVideoRecyclerAdapter(ytList)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = mAdapter
        recyclerView.addOnItemTouchListener(
            RecyclerViewTouchListener(
                activity,
                recyclerView,
                object : RecyclerViewClickListener {
                    // This position is the tapped row index from the touch listener. It shadows
                    // the fragment's position field and is passed as chapval.
                    override fun onClick(view: View?, position: Int) {
                        val mandirDetail = Intent(
                            activity,
                            MandirDetails::class.java
                        )
                        mandirDetail.putExtra("chapval", position)
                        startActivity(mandirDetail)
                    }
                })
        )
        // Opens a fixed URI with ACTION_VIEW; startActivity throws ActivityNotFoundException if
        // nothing on the device can handle it.
        tarotbtnDarshan.setOnClickListener(){
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =  Uri.parse("https://play.google.com/store/apps/details?id=com.tarot.card.hindi")
            startActivity(intent)
        }
        addMenuItemsFromJson()

        // The second tab hides the video list and the last two live darshan cards
        if (position==1){
            showHide(recyclerView)
            showHide(cardViewTempleImageC)
            showHide(cardViewTempleImageD)
        }
        cardViewTempleImageA.setOnClickListener() {
            val liveDarshan = Intent(
                activity,
                WebViewDarshan::class.java
            )
            // The four card listeners differ only in this value: 1 to 4 for cards A to D.
            liveDarshan.putExtra("livetemp", 1)
            startActivity(liveDarshan)
        }

        cardViewTempleImageB.setOnClickListener() {
            val liveDarshan = Intent(
                activity,
                WebViewDarshan::class.java
            )
            liveDarshan.putExtra("livetemp", 2)
            startActivity(liveDarshan)
        }

        cardViewTempleImageC.setOnClickListener() {
            val liveDarshan = Intent(
                activity,
                WebViewDarshan::class.java
            )
            liveDarshan.putExtra("livetemp", 3)
            startActivity(liveDarshan)
        }

        cardViewTempleImageD.setOnClickListener() {
            val liveDarshan = Intent(
                activity,
                WebViewDarshan::class.java
            )
            liveDarshan.putExtra("livetemp", 4)
            startActivity(liveDarshan)
        }

        return v
    }
    /**
     * Toggles visibility: VISIBLE becomes GONE, while GONE or INVISIBLE becomes VISIBLE, so two
     * calls on a visible view restore it.
     */
    fun showHide(view: View) {
        view.visibility = if (view.visibility == View.VISIBLE){
            View.GONE
        }else{
            View.VISIBLE
        }
    }
}
