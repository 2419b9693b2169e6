/*
 * Shows one top-level screen at a time in nav_host_fragment: Darshan on a fresh start, then
 * whichever screen the bottom bar picks. Each switch builds a new fragment and replaces the
 * current one, so a screen's state is not kept across switches.
 */
package com.lornebex.indiantemples

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lornebex.indiantemples.mainfragments.darshan.DarshanFragment
import com.lornebex.indiantemples.mainfragments.lornebex.BhaktFragment

/**
 * Hosts the Darshan screen (shown first) and the Bhakt screen, switched by the bottom bar.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val navView = findViewById<BottomNavigationView>(R.id.nav_view)
        // Any item other than navigation_bhakt falls back to Darshan, and returning true marks the
        // tapped item as selected.
        navView.setOnNavigationItemSelectedListener { item ->
            show(if (item.itemId == R.id.navigation_bhakt) BhaktFragment() else DarshanFragment())
            true
        }
        // On recreation the fragment manager restores the shown fragment itself, so showing
        // Darshan here as well would replace a restored Bhakt screen.
        if (savedInstanceState == null) {
            show(DarshanFragment())
        }
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragment).commit()
    }
}
