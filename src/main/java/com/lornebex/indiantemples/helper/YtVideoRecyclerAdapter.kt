/*
 * Binds a list of TempleListModel entries into rows inflated from list_temple, one row per entry.
 * Each row shows the temple's name and about text, and a thumbnail drawable found by looking up
 * the entry's image string as a resource name through App.context.
 */
package com.lornebex.indiantemples.helper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lornebex.indiantemples.App
import com.lornebex.indiantemples.R
import com.lornebex.indiantemples.model.TempleListModel

class YtVideoRecyclerAdapter(private val templeList: List<TempleListModel>) :
    RecyclerView.Adapter<YtVideoRecyclerAdapter.MyViewHolder>() {
    inner class MyViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var tmplname: TextView = view.findViewById(R.id.textViewUsername)
        var tmplabout: TextView = view.findViewById<TextView>(R.id.textViewAddress)
        var thumbnailYt: ImageView = view.findViewById<ImageView>(R.id.image_thumb_yt)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_temple, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return templeList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val temple = templeList[position]
        holder.tmplname.text = temple.tmplname
        holder.tmplabout.text = temple.tmplabout
        val thumb = temple.tmplimg

        // App.context must already be set when rows bind, or the !! throws; getIdentifier returns
        // 0 when no drawable in this package has the name in thumb.
        val resID = App.context!!.resources.getIdentifier(
            thumb,
            "drawable", App.context!!.packageName
        )
        holder.thumbnailYt.setImageResource(resID)
    }
}
