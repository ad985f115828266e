/*
 * Shows a small dialog with gallery, capture and back buttons, each wired to one click listener
 * type with index 0, 1 or 2. onCreate fetches the sign-in view model and exposes it through the
 * public viewModel field.
 */
package com.mitenia.obmenia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import app.ui.ImageTypeDialogClickListener
import app.viewmodels.SignInViewModel
import com.mitenia.obmenia.R

class ImageTypeDialog : DialogFragment() {
    companion object {
        const val defaultIndex = 0
    }

    lateinit var viewModel: SignInViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        if (activity != null) {
            // Assigned only when an activity is attached; otherwise the lateinit field stays
            // unset.
            viewModel = SignInViewModel.SignInViewModelFactory(activity).getViewModel()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // make the dialog background transparent
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setBackgroundResource(android.R.color.transparent)
        }
        return inflater.inflate(R.layout.fragment_image_type_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageButton>(R.id.button_gallery).setOnClickListener(
            ImageTypeDialogClickListener(this, 0)
        )
        view.findViewById<ImageButton>(R.id.button_capture).setOnClickListener(
            ImageTypeDialogClickListener(this, 1)
        )
        view.findViewById<ImageButton>(R.id.back_button).setOnClickListener(
            ImageTypeDialogClickListener(this, 2)
        )
    }
}
