/*
 * A dialog that shows a promotion's name decoded from the promoJson navigation argument. Both
 * buttons share NewPromoClickListener, told apart by a number. The promotion is stored as seen
 * through the shop view model's token store.
 */
package com.mitenia.obmenia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.quiz.data.SavePromoUuidAction
import app.ui.NewPromoClickListener
import app.ui.NewPromoDialogArgs
import app.viewmodels.ShopViewModel
import com.mitenia.obmenia.R
import org.openapitools.client.JSON
import org.openapitools.client.model.Promotion

/**
 * Shows a promotion the user has not seen yet, and remembers it as seen, so it is shown once.
 * "Go to the shop" sets the shop's open flag; the quiz list then opens the shop.
 */
class NewPromoDialog : DialogFragment() {

    lateinit var viewModel: ShopViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken in onCreate from the activity; requireActivity throws if the dialog is not
        // attached.
        viewModel = ShopViewModel.ShopViewModelFactory(requireActivity()).obtainViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_new_promo_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val promotion = JSON().deserialize<Promotion>(
            NewPromoDialogArgs.fromBundle(requireArguments()).promoJson,
            Promotion::class.java
        )
        view.findViewById<TextView>(R.id.new_promo_name).text = promotion.name
        // The uuid is saved as soon as the view is made, before any button is pressed, so showing
        // the dialog alone marks the promotion seen. A promotion without a uuid saves nothing.
        promotion.uuid?.let { viewModel.tokenStore.edit(SavePromoUuidAction(it)) }

        // 0 is the close button and 1 the go-to-shop button.
        view.findViewById<View>(R.id.new_promo_close_button).setOnClickListener(NewPromoClickListener(this, 0))
        view.findViewById<View>(R.id.new_promo_go_to_shop_button).setOnClickListener(NewPromoClickListener(this, 1))
    }
}
