/*
 * Holds a fixed placeholder string and exposes it as read-only LiveData, keeping the mutable
 * source private.
 */
package com.lornebex.indiantemples.mainfragments.darshan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DarshanViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is darshan Fragment"
    }
    val text: LiveData<String> = _text
}
