/*
 * Exposes a fixed placeholder string as read-only LiveData, keeping the mutable backing value
 * private to this ViewModel.
 */
package com.lornebex.shiv.strotam.mainfragments.lornebex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BhaktViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is home Fragment"
    }
    val text: LiveData<String> = _text
}
