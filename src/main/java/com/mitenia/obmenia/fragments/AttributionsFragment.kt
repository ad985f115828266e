/*
 * Shows the attributions page. onViewCreated reads the raw attributions resource, renders it as
 * HTML in contentView with tappable links, and pads the root view using the NavTabHost indices
 * plus the banner top margin. As in the settings screen, a back-press callback is registered in
 * onCreate, and leaving plays a close sound and calls NavigationHost.navigate(). The fragment also
 * serves as a BannerHost whose container is adContainer, which exists only after onViewCreated.
 */
package com.mitenia.obmenia.fragments

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import ads.BannerHost
import ads.BannerHost.BannerLayoutHelper
import ads.NavTabHost
import ads.NavigationHost
import ads.NavigationHostOwner
import ads.SoundPlayer
import com.google.android.gms.ads.AdSize
import app.util.AdHelper
import app.viewmodels.MainViewModel
import app.viewmodels.MainViewModel.MainViewModelFactory
import app.ui.FragmentClickListener
import com.mitenia.obmenia.R
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class AttributionsFragment : Fragment(), NavigationHostOwner, BannerHost {
    companion object {
        const val DEFAULT_FLAGS = 0
    }

    lateinit var viewModel: MainViewModel
    lateinit var backButton: ImageButton
    private lateinit var adContainer: FrameLayout
    lateinit var contentView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? = inflater.inflate(R.layout.fragment_attributions, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an activity at this point, viewModel stays unset, and closeScreen, setAdSize and
        // onViewCreated would throw on reading it.
        activity?.let { viewModel = MainViewModelFactory(it).obtainViewModel() }
        // Tied to this fragment's lifecycle, so Back is intercepted only while the fragment is at
        // least STARTED.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
        backPressCallback.isEnabled = true
    }

    val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = closeScreen()
    }

    fun closeScreen() {
        (activity as? SoundPlayer)?.playWithRetry(viewModel.isSoundEnabled(), R.raw.close_item_popup_resampled)
        (activity as? NavigationHost)?.navigate()
    }

    override fun attachToActivity(activity: Activity) {
        BannerLayoutHelper.applyTopMargin(this, activity)
    }

    /**
     * Add ad banner to the view with [adSize]
     */
    override fun setAdSize(adSize: AdSize) {
        AdHelper.addBanner(adContainer, activity, adSize) { viewModel.syncDeviceToken() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val topPadding = resources.getDimensionPixelSize(R.dimen.ad_banner_top_margin)
        (activity as? NavTabHost)?.let {
            // Top padding adds the banner margin to currentIndex, and bottom padding is lastIndex.
            // For example, currentIndex 0 with a 50 px margin gives 50 px of top padding.
            view.setPadding(0, it.currentIndex + topPadding, 0, it.lastIndex)
        }

        (activity as? SoundPlayer)?.playWithRetry(viewModel.isSoundEnabled(), R.raw.profile_settings)

        backButton = view.findViewById(R.id.back_button)
        adContainer = view.findViewById(R.id.updatey_ad_banner_container)
        contentView = view.findViewById(R.id.content_view)

        backButton.setOnClickListener(FragmentClickListener(this))

        val inputStream = resources.openRawResource(R.raw.attributions)
        var content: String? = null
        val outputString = java.lang.StringBuilder()
        // Lines are appended with no separator, so line breaks in the resource vanish. HTML
        // rendering collapses whitespace anyway, but words split across lines need a trailing
        // space.
        val reader = BufferedReader(InputStreamReader(inputStream))
        try {
            var line = reader.readLine()
            while (line != null) {
                outputString.append(line)
                line = reader.readLine()
            }
            content = outputString.toString()
        } catch (e: IOException) {
            // Error Reading File : nothing to do
        } finally {
            // Closing the underlying stream runs whether or not reading failed.
            inputStream.close()
        }

        // A read failure leaves content null, so the text view keeps its layout text and links
        // stay inactive.
        if (content == null) {
            return
        }

        // using deprecated but supported fromHtml() for older OS versions
        contentView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
            content, Html.FROM_HTML_MODE_LEGACY
        ) else Html.fromHtml(content)
        // Without a LinkMovementMethod, the URL spans from fromHtml would display but not respond
        // to taps.
        contentView.movementMethod = LinkMovementMethod()
    }

    override val bannerContainer: ViewGroup? get() = adContainer

    override fun onResume() {
        super.onResume()
        activity?.let { BannerLayoutHelper.updateVisibility(this, it) }
    }
}
