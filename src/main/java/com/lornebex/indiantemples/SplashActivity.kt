/*
 * Immediately forwards to MainActivity and finishes itself, so it sets no layout.
 */
package com.lornebex.indiantemples

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

@SuppressLint("Registered")
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = Intent(this@SplashActivity, MainActivity::class.java)
        // Replaces this activity's intent, so getIntent below returns the MainActivity intent.
        setIntent(intent)
        startActivity(getIntent())
        finish()
    }
}
