/*
 * Callback for a click on a list row, given its view and position.
 */
package com.lornebex.indiantemples.helper

import android.view.View

interface RecyclerViewClickListener {
    fun onClick(view: View?, position: Int)
}
