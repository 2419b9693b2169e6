/*
 * Builds a screen that shares and rates this app and lists other apps from a bundled JSON
 * resource, each row opening that app's store page. onCreateView inflates the layout, wires click
 * listeners for share, rate and developer links, then fills appItemList from the JSON before
 * handing the same list to the RecyclerView adapter. A row tap reads the entry at the tapped
 * position, so the list and the adapter must stay in step. The two targeted share methods only
 * send if getPackageInfo finds the target package, and otherwise show a toast.
 */
package com.lornebex.indiantemples.mainfragments.lornebex

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lornebex.indiantemples.R
import com.lornebex.indiantemples.helper.RecyclerViewClickListener
import com.lornebex.indiantemples.helper.RecyclerViewMyAppAdapter
import com.lornebex.indiantemples.helper.RecyclerViewTouchListener
import com.lornebex.indiantemples.model.AppsListCustom
import com.lornebex.shiv.strotam.mainfragments.lornebex.BhaktViewModel

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

import org.json.JSONArray
import org.json.JSONException

/**
 * A simple [Fragment] subclass.
 *
 */
class BhaktFragment : Fragment() {

    private lateinit var bhaktViewModel: BhaktViewModel

    /**
     * Backing list for the adapter and the row-tap handler. It lives as long as the fragment
     * instance, so it can outlive a destroyed view and is refilled on each onCreateView.
     */
    private val appItemList = ArrayList<AppsListCustom>()
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // comes back across configuration changes.
        bhaktViewModel =
                ViewModelProviders.of(this).get(BhaktViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_bhakt, container, false)

        val recyclerView = root.findViewById<RecyclerView>(R.id.recycler_view_my_apps)

        // The default LinearLayoutManager orientation is vertical, so rows stack top to bottom.
        val mLayoutManager = LinearLayoutManager(activity)
        val shareSendLinear = root.findViewById<LinearLayout>(R.id.otherLinear)
        val facebookSendLinear = root.findViewById<LinearLayout>(R.id.facebookLinear)
        val whatsappLinear = root.findViewById<LinearLayout>(R.id.whatsappLinear)
        val playStoreRateLinear = root.findViewById<LinearLayout>(R.id.playstoreLinearRate)
        val rateAppButton = root.findViewById<Button>(R.id.playstore_rate)
        val bhaktAppsButton = root.findViewById<Button>(R.id.playstore_bhaktapp)

        val adView = root.findViewById<FrameLayout>(R.id.ad_view_container_bhakt)


        // ACTION_SEND wrapped in a chooser lets any app that accepts text/plain receive the
        // subject and text.
        shareSendLinear.setOnClickListener {
            val text = "\n\u092d\u093e\u0930\u0924 \u0915\u0947 \u0930\u0939\u0938\u094d\u092f\u094d\u092e\u092f \u092e\u0902\u0926\u093f\u0930\n" + "https://play.google.com/store/apps/details?id=com.lornebex.indiantemples \n"
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Bhakt App")
            shareIntent.putExtra(Intent.EXTRA_TEXT, text)
            requireActivity().startActivity(Intent.createChooser(shareIntent, "choose one"))
        }

        facebookSendLinear.setOnClickListener {
            onClickFacebook()
        }

        whatsappLinear.setOnClickListener {
            onClickWhatsApp()
        }

        // ACTION_VIEW with an https URI opens whichever browser or store app handles that link.
        playStoreRateLinear.setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse("https://play.google.com/store/apps/details?id=com.lornebex.indiantemples")
            startActivity(i)
        }

        rateAppButton.setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse("https://play.google.com/store/apps/details?id=com.lornebex.indiantemples")
            startActivity(i)
        }

        bhaktAppsButton.setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse("https://play.google.com/store/apps/developer?id=Bhakt+Apps")
            startActivity(i)
        }



        // This must run before the adapter is built below, so the adapter is constructed over an
        // already filled appItemList.
        addMenuItemsFromJson()

        recyclerView.layoutManager = mLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()

        val appListAdapter = RecyclerViewMyAppAdapter(context, appItemList)
        recyclerView.adapter = appListAdapter

        //setting on click listener
        recyclerView.addOnItemTouchListener(RecyclerViewTouchListener(activity, recyclerView, object : RecyclerViewClickListener {
            override fun onClick(view: View?, position: Int) {

                // The position reported by the touch listener indexes appItemList directly, and
                // applink is used as the id query value of the store URI.
                val appAccessLink = appItemList[position].applink
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appAccessLink")))
                } catch (e: ActivityNotFoundException) {

                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appAccessLink")))
                }
            }
        }))

        return root
    }

    /**
     * Clearing first stops a second onCreateView on the same instance from adding duplicate rows.
     * Each element must have the string keys appName, appImage, appDescription and appLink. A
     * missing key throws JSONException, which ends the loop and keeps the entries added so far. If
     * the third element lacks appLink, the list holds two items. An IO or parse failure is only
     * logged, which leaves a partial or empty list.
     */
    private fun addMenuItemsFromJson(){
        appItemList.clear()
        try {
            val jsonDataString = readJsonDataFromFile()
            val appListItems = JSONArray(jsonDataString)

            for(i in 0 until appListItems.length()){
                val appItem = appListItems.getJSONObject(i)
                val name = appItem.getString("appName")
                val image = appItem.getString("appImage")
                val description = appItem.getString("appDescription")
                val appLink = appItem.getString("appLink")

                val appItemObj = AppsListCustom(name,image,description,appLink)

                appItemList.add(appItemObj)

            }
        }catch (e: IOException){
            Log.e(BhaktFragment::class.java.name, "Unable to parse JSON file.", e)
        }catch (exception: JSONException){
            Log.e(BhaktFragment::class.java.name, "Unable to parse JSON file.", exception)
        }
    }

    /**
     * Reads the raw JSON resource as UTF-8 and joins its lines with no separator. This is harmless
     * for JSON, because line breaks only appear as whitespace between tokens. The finally block
     * closes the stream whether reading succeeds or throws.
     */
    @Throws(IOException::class)
    private fun readJsonDataFromFile(): String {
        var inputStream: InputStream? = null
        val builder = StringBuilder()

        try {
            var jsonString: String?
            inputStream =  resources.openRawResource(R.raw.my_app_list)
            val bufferReader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))

            // readLine returns null at end of stream, which ends the loop. An empty resource
            // yields an empty string, and JSONArray then rejects it with JSONException.
            jsonString = bufferReader.readLine()
            while (jsonString != null){
                builder.append(jsonString)
                jsonString = bufferReader.readLine()
            }

        }finally {
            inputStream?.close()
        }
        return String(builder)

    }

    /**
     * Sends the share text only to the package com.whatsapp. getPackageInfo serves as an installed
     * check, because it throws NameNotFoundException when the package is absent, and the catch
     * then shows a toast instead.
     */
    fun onClickWhatsApp(){
        val pm = requireActivity().packageManager
        try {
            val waIntent = Intent(Intent.ACTION_SEND)
            waIntent.type = "text/plain"
            val text = "\n\u092d\u093e\u0930\u0924 \u0915\u0947 \u0930\u0939\u0938\u094d\u092f\u094d\u092e\u092f \u092e\u0902\u0926\u093f\u0930\n" + "https://play.google.com/store/apps/details?id=com.lornebex.indiantemples \n"
            // throws NameNotFoundException when WhatsApp is not installed
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA)
            // setPackage limits the chooser to that single package, so no other app is offered.
            waIntent.setPackage("com.whatsapp")
            waIntent.putExtra(Intent.EXTRA_TEXT, text)
            startActivity(Intent.createChooser(waIntent, "Share with"))
        } catch (e: PackageManager.NameNotFoundException) {
            Toast.makeText(activity, "WhatsApp not Installed", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same flow as onClickWhatsApp but aimed at com.facebook.katana. requireActivity throws if the
     * fragment is not attached, which holds when it is called from this fragment's own click
     * listeners.
     */
    fun onClickFacebook() {
        val pm = requireActivity().packageManager
        try {
            val waIntent = Intent(Intent.ACTION_SEND)
            waIntent.type = "text/plain"
            val text = "\n\u092d\u093e\u0930\u0924 \u0915\u0947 \u0930\u0939\u0938\u094d\u092f\u094d\u092e\u092f \u092e\u0902\u0926\u093f\u0930\n" + "https://play.google.com/store/apps/details?id=com.lornebex.indiantemples \n"
            // throws NameNotFoundException when Facebook is not installed
            pm.getPackageInfo("com.facebook.katana", PackageManager.GET_META_DATA)
            waIntent.setPackage("com.facebook.katana")
            waIntent.putExtra(Intent.EXTRA_TEXT, text)
            startActivity(Intent.createChooser(waIntent, "Share with"))
        } catch (e: PackageManager.NameNotFoundException) {
            Toast.makeText(activity, "Facebook not Installed", Toast.LENGTH_SHORT).show()
        }

    }

}
