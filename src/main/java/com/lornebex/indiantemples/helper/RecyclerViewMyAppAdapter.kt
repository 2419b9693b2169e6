/*
 * Binds a list of AppsListCustom items into rows inflated from my_app_download_list, one row per
 * item. Each row shows the item's name and description, plus an icon found by looking up the
 * item's icon string as a drawable name in the app's own package at bind time. The view holder
 * finds the three views once, when the row is created.
 */
package com.lornebex.indiantemples.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lornebex.indiantemples.R
import com.lornebex.indiantemples.model.AppsListCustom

class RecyclerViewMyAppAdapter(
    private val mContext: Context?,
    private val mRecyclerViewItems: List<AppsListCustom>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.my_app_download_list, viewGroup, false)
        return MyAppItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates MyAppItemViewHolder.
        val appListItems = holder as MyAppItemViewHolder
        val refListItems = mRecyclerViewItems[position]
        val appIconName = refListItems.appicon
        // resID stays null when either the context or its resources are missing, and then no image
        // is set on the row.
        val resID: Int?
        if (mContext != null) {
            val packageName = mContext.packageName
            val resources = mContext.resources
            if (resources != null) {
                // getIdentifier resolves a resource by name, type and package and returns 0 when
                // no drawable has that name.
                resID = resources.getIdentifier(
                    appIconName,"drawable",packageName
                )
            } else {
                resID = null
            }
        } else {
            resID = null
        }
        if (resID != null) {
            appListItems.appIconImage.setImageResource(resID)
        }
        appListItems.appNameText.setText(refListItems.appName)
        appListItems.appDescriptionText.setText(refListItems.appdesc)
    }

    override fun getItemCount(): Int {
        return mRecyclerViewItems.size
    }

    /**
     * Inner, so it also holds a reference to the adapter instance.
     */
    inner class MyAppItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val appIconImage: ImageView = itemView.findViewById(R.id.appiconimage)
        val appNameText: TextView = itemView.findViewById(R.id.appname)
        val appDescriptionText: TextView = itemView.findViewById(R.id.appdescription)

    }

    companion object {
        private const val MENU_ITEM_VIEW_TYPE = 0
    }
}
