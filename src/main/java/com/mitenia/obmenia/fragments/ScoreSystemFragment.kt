/*
 * Shows a fixed score-system screen with a back button and an ad banner. onViewCreated pads the
 * root view from the host activity's tab indexes and binds the button and banner container.
 * setAdSize and bannerContainer then rely on that binding.
 */
package com.mitenia.obmenia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import ads.BannerHost
import ads.NavTabHost
import ads.NavigationHostOwner
import com.mitenia.obmenia.R
import app.util.AdHelper
import com.google.android.gms.ads.AdSize
import app.ui.ScoreSystemClickListener

class ScoreSystemFragment : Fragment(), NavigationHostOwner, BannerHost {
    companion object {
        internal const val INITIAL_INDEX = 0
    }

    internal lateinit var backButton: ImageButton
    internal lateinit var adContainer: FrameLayout

    /**
     * The banner callback is empty, so adding a banner starts no further work here.
     */
    override fun setAdSize(adSize: AdSize) = AdHelper.addBanner(adContainer, activity, adSize) { }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_score_system, container, false)
    }

    override fun onResume() {
        super.onResume()
        activity?.let { updateVisibility(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with (view) {
            // Padding is set only when the activity is a NavTabHost: the top is currentIndex plus
            // this margin and the bottom is lastIndex; with currentIndex 0 the top padding equals
            // the margin alone.
            val adYOffset = this@ScoreSystemFragment.resources.getDimensionPixelSize(R.dimen.ad_banner_top_margin)
            (activity as? NavTabHost)?.let { host ->
                setPadding(0, host.currentIndex + adYOffset, 0, host.lastIndex)
            }
            backButton = findViewById(R.id.back_button)
            // The listener gets this fragment and the value 1, and adContainer must be bound
            // before setAdSize or bannerContainer reads it.
            backButton.setOnClickListener(ScoreSystemClickListener(this@ScoreSystemFragment, 1))
            adContainer = findViewById(R.id.ad_banner_container)
        }
    }

    override val bannerContainer: ViewGroup?
        get() = adContainer
}
