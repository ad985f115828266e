/*
 * A transparent dialog with three image buttons. Each button gets its own
 * UpdateImageTypeDialogClickListener, told apart by code: 0 for gallery, 1 for camera, 2 for back.
 * The FlagsViewModel is obtained from the activity in onCreate and kept in a public field.
 */
package com.mitenia.obmenia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import app.ui.UpdateImageTypeDialogClickListener
import app.viewmodels.FlagsViewModel
import com.mitenia.obmenia.R

/** Edit profile's picture source: gallery or camera (the choice goes to the flags view model), or back. */
class UpdateImageTypeDialog : DialogFragment() {
    companion object {
        const val defaultCode = 0
    }

    /**
     * Stays null if onCreate ran with no activity attached.
     */
    @JvmField var photoPicker: FlagsViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let { photoPicker = FlagsViewModel.FlagsViewModelFactory(it).obtainViewModel() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clearing both the window background and the decor view's background removes the default
        // dialog frame, so only the layout's own drawing shows.
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setBackgroundResource(android.R.color.transparent)
        }
        return inflater.inflate(R.layout.fragment_image_type_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageButton>(R.id.button_gallery).setOnClickListener(UpdateImageTypeDialogClickListener(this, 0))
        view.findViewById<ImageButton>(R.id.button_capture).setOnClickListener(UpdateImageTypeDialogClickListener(this, 1))
        view.findViewById<ImageButton>(R.id.back_button).setOnClickListener(UpdateImageTypeDialogClickListener(this, 2))
    }
}
