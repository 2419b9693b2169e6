// Stand-in for the ad service's banner view: the ad service is not rebuilt here. It is a plain,
// empty view, so the screens that place a banner run; loadAd() fetches and shows nothing.
package com.applovin.mediation.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class MaxAdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun loadAd() {}
}
