/*
 * Shows one shop bundle's title and price and picks what the exchange button does by comparing the
 * coins owned with the price. The bundle lookup runs once, when the view is made, against the shop
 * view model's state value at that moment. Later state changes go to LiveDataObserver and do not
 * redo the lookup. All buttons share PurchaseConfirmationClickListener, told apart by a number.
 */
package com.mitenia.obmenia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.CoinCountView
import ads.NavigationHostOwner
import app.observers.LiveDataObserver
import app.ui.ActionClickListener
import app.ui.PurchaseConfirmationArgs
import app.ui.PurchaseConfirmationClickListener
import app.viewmodels.ShopViewModel

/**
 * Confirms the exchange of coins for one item bundle of the shop (argument bundleSku). With too
 * few coins the exchange button turns to the "cannot exchange" slide, which leads to the coin packs.
 */
class PurchaseConfirmationFragment : Fragment(), NavigationHostOwner {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var viewModel: ShopViewModel

    lateinit var coinScore: TextView
    lateinit var slideMain: ViewGroup
    lateinit var slideCannotExchange: ViewGroup
    lateinit var itemTitle: TextView
    lateinit var overlayCoinCost: CoinCountView
    lateinit var overlayExchangeButton: ImageButton
    lateinit var overlayCancelButton: ImageButton
    lateinit var overlayConfirmIcon: LottieAnimationView
    lateinit var cannotExchangeGotoShopButton: ImageButton
    lateinit var cannotExchangeBackButton: ImageButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // viewModel is lateinit and is assigned here only when an activity is present.
        activity?.let { activity ->
            viewModel = ShopViewModel.Factory(activity).obtainViewModel()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_purchase_confirmation, container, false)
    }

    fun navigateBack() = clearResultId()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        coinScore = view.findViewById(R.id.coin_score)
        slideMain = view.findViewById(R.id.slide_main)
        slideCannotExchange = view.findViewById(R.id.slide_cannot_exchange)
        itemTitle = view.findViewById(R.id.item_title)
        overlayCoinCost = view.findViewById(R.id.overlay_coin_cost)
        overlayExchangeButton = view.findViewById(R.id.overlay_exchange_button)
        overlayCancelButton = view.findViewById(R.id.overlay_cancel_button)
        overlayConfirmIcon = view.findViewById(R.id.overlay_confirm_icon)
        cannotExchangeGotoShopButton = view.findViewById(R.id.cannot_exchange_goto_shop_button)
        cannotExchangeBackButton = view.findViewById(R.id.cannot_exchange_back_button)

        // Numbers for the shared listener: 0 cancel, 1 cannot exchange (set below), 2 go to shop,
        // 3 back.
        overlayCancelButton.setOnClickListener(PurchaseConfirmationClickListener(this, 0))
        cannotExchangeGotoShopButton.setOnClickListener(PurchaseConfirmationClickListener(this, 2))
        cannotExchangeBackButton.setOnClickListener(PurchaseConfirmationClickListener(this, 3))

        val bundleSku = PurchaseConfirmationArgs.fromBundle(requireArguments()).bundleSku

        // The bundle is looked up in the catalogue the shop has loaded; an unknown SKU leaves the
        // exchange button without a listener.
        viewModel.stateLiveData.value?.allItems?.gameplayItems?.forEach { item ->
            item.bundles?.firstOrNull { it.sku == bundleSku }?.let { bundle ->
                val price = bundle.salePrice ?: bundle.price ?: 0
                // The title is the bundle's quantity followed by the item's name; a null quantity
                // shows as the text null.
                itemTitle.text = "${bundle.quantity} ${item.name}"
                // The cost view gets the list price and the sale price, null when there is none.
                // The coins check prefers the sale price: a list price of 100 with a sale price of
                // 80 compares owned coins with 80. With neither set it compares with 0, so any
                // coin count passes.
                overlayCoinCost.setPriceAndSale("${bundle.price}", bundle.salePrice?.toString())

                // Enough coins exchange them on the server; too few show the "cannot exchange"
                // slide.
                overlayExchangeButton.setOnClickListener(
                    if (viewModel.getOwnedCount() >= price) ActionClickListener(this, bundle)
                    else PurchaseConfirmationClickListener(this, 1))
            }
        }

        // Observation starts after the lookup, which used the state value as it stood then. If the
        // catalogue had not loaded, the title and cost stay as the layout has them.
        viewModel.stateLiveData.observe(viewLifecycleOwner, LiveDataObserver(this))
    }
}
