/*
 * Reports single taps on recyclerView rows to a listener without consuming any touch.
 * onInterceptTouchEvent sees each event first and finds the row under it. It then feeds the event
 * to a gesture detector, which confirms a tap on the up event. The row view and its adapter
 * position then go to clickListener.
 */
package com.lornebex.indiantemples.helper

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Turns a single tap on a row of recyclerView into clickListener.onClick(rowView, adapterPosition).
 */
class RecyclerViewTouchListener(
    context: Context?,
    private val recyclerView: RecyclerView,
    private val clickListener: RecyclerViewClickListener
) : RecyclerView.OnItemTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true makes the detector's onTouchEvent return true for the up event that ends
        // a tap, and that is the signal onInterceptTouchEvent checks.
        override fun onSingleTapUp(e: MotionEvent): Boolean = true
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = recyclerView.findChildViewUnder(e.x, e.y)
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION when the row's adapter position is not
            // known, for example during a pending layout change.
            clickListener.onClick(child, recyclerView.getChildAdapterPosition(child))
        }
        // Always false, so the list still scrolls and its children still receive every touch.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
