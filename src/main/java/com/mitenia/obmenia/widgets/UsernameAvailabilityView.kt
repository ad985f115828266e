/*
 * Username field that shows live availability feedback. UsernameTextWatcher validates each edit
 * locally, cancels any earlier request and, only if the text passes, asks ConsentStatusProvider to
 * check it. Every outcome goes through setInputState, which stores the state and updates the icon,
 * spinner, message color and message text. isValid then reports whether the current state is
 * usable. pendingRequest is shared between the watcher and the view, so a newer edit can cancel
 * the previous call.
 */
package com.mitenia.obmenia.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import bubbles.FocusLostListener
import app.util.ViewAnimations
import ads.ConsentStatusProvider
import com.mitenia.obmenia.R
import okhttp3.Call
import java.lang.ref.WeakReference
import java.util.regex.Pattern

class UsernameAvailabilityView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {
    enum class InputState {
        INPUT_EMPTY,
        REQUEST_IN_PROGRESS,
        AVAILABLE,
        UNAVAILABLE,
        TOO_LONG,
        HAS_WHITESPACE,
        MATCHES_EXISTING_VALUE,
        NO_INTERNET
    }

    val icon: ImageView
    val progressBar: ProgressBar
    val usernameInput: EditText
    val validationMessage: TextView
    /**
     * Starts as INPUT_EMPTY and is changed only through setInputState.
     */
    private var inputState: InputState = InputState.INPUT_EMPTY
    /**
     * Held weakly so the view does not keep a finished call alive; if the reference has been
     * cleared, nothing is cancelled.
     */
    var pendingRequest: WeakReference<Call>? = null

    var existingUsernameValue: String? = null
    /**
     * Exposed to Java as isUsable(); true for AVAILABLE and MATCHES_EXISTING_VALUE, so keeping the
     * current username counts as valid.
     */
    @get:JvmName("isUsable")
    val isValid: Boolean
        get() = inputState == InputState.AVAILABLE ||
                inputState == InputState.MATCHES_EXISTING_VALUE

    fun setOnFocusLost(onFocusLost: () -> Unit) {
        // Replaces any focus change listener already set on the input.
        usernameInput.onFocusChangeListener = FocusLostListener(onFocusLost)
    }

    /**
     * Reads the field as a string, so an empty field reads as an empty string rather than null.
     */
    var text: String?
        get() = usernameInput.text.toString()
        set(value) {
            usernameInput.setText(value)
        }

    fun setInputState(inputState: InputState) {
        this.inputState = inputState

        when (inputState) {
            InputState.AVAILABLE -> {
                ViewAnimations.setVisibility(icon, VISIBLE)
                ViewAnimations.setVisibility(progressBar, INVISIBLE)
                icon.setBackgroundResource(R.drawable.quiz_badge_tick)
            }
            InputState.UNAVAILABLE, InputState.TOO_LONG, InputState.HAS_WHITESPACE -> {
                ViewAnimations.setVisibility(icon, VISIBLE)
                ViewAnimations.setVisibility(progressBar, INVISIBLE)
                icon.setBackgroundResource(R.drawable.quiz_badge_cross)
            }
            InputState.REQUEST_IN_PROGRESS -> {
                // While a request runs, only the spinner shows.
                ViewAnimations.hide(icon, INVISIBLE)
                ViewAnimations.show(progressBar)
            }
            InputState.MATCHES_EXISTING_VALUE, InputState.INPUT_EMPTY, InputState.NO_INTERNET -> {
                ViewAnimations.hide(icon, INVISIBLE)
                ViewAnimations.hide(progressBar, INVISIBLE)
            }
        }

        val valStr = usernameInput.text.toString()
        // The highlight is valid only when the state is usable and the text is 1 to 10 characters
        // long; for example, AVAILABLE with "alice" is valid, but MATCHES_EXISTING_VALUE with
        // empty text is not.
        val colorId = if (isValid && 1 <= valStr.length && valStr.length <= 10) {
            R.color.appTextValidHighlight
        } else {
            R.color.appTextInvalidHighlight
        }
        val color = ResourcesCompat.getColor(resources, colorId, null)

        var text: String? = null
        // An empty field clears the message whatever the state; REQUEST_IN_PROGRESS and
        // MATCHES_EXISTING_VALUE never show one.
        if (usernameInput.text.isNotEmpty()) {
            when (inputState) {
                InputState.AVAILABLE -> text = resources.getString(R.string.validation_username_available)
                InputState.UNAVAILABLE -> text = resources.getString(R.string.validation_username_unavailable)
                InputState.TOO_LONG -> text = resources.getString(R.string.validation_username_10_chars)
                InputState.HAS_WHITESPACE -> text = resources.getString(R.string.validation_has_whitespace)
                InputState.INPUT_EMPTY -> text = resources.getString(R.string.validation_must_have_username)
                InputState.NO_INTERNET -> text = resources.getString(R.string.validation_no_internet)
                else -> {}
            }
        }
        validationMessage.setTextColor(color)
        validationMessage.text = text ?: ""
    }

    init {
        View.inflate(context, R.layout.widget_username_availability_icon, this)
        icon = findViewById(R.id.icon_image)
        progressBar = findViewById(R.id.progress_bar)
        usernameInput = findViewById(R.id.username_input)
        validationMessage = findViewById(R.id.validation_message)
    }

    /**
     * Holds the view weakly so the watcher does not keep it alive. Checks run in this order:
     * empty, over 10 characters, whitespace, unchanged value, offline, and only then a
     * request.
     */
    inner class UsernameTextWatcher(
        viewOrigin: UsernameAvailabilityView,
        val checker: ConsentStatusProvider
        ) : TextWatcher {
        /**
         * If the view has been collected, afterTextChanged returns before doing anything.
         */
        val viewRef = WeakReference(viewOrigin)

        override fun afterTextChanged(s: Editable?) {
            val valStr = s?.toString() ?: ""
            val view = viewRef.get() ?: return
            // Cancels the previous request before any check, so even text that fails locally stops
            // an older lookup.
            pendingRequest?.get()?.cancel()
            if (valStr.isEmpty()) {
                view.setInputState(UsernameAvailabilityView.InputState.INPUT_EMPTY)
            } else if (valStr.length > 10) {
                // Reached for text longer than 10 UTF-16 chars; for example, "abcdefghijk" has 11.
                view.setInputState(UsernameAvailabilityView.InputState.TOO_LONG)
            } else if (Pattern.compile("\\s").matcher(valStr).find()) {
                // Any whitespace anywhere in the text, including a trailing space, is rejected.
                view.setInputState(UsernameAvailabilityView.InputState.HAS_WHITESPACE)
            } else if (valStr == existingUsernameValue) {
                view.setInputState(UsernameAvailabilityView.InputState.MATCHES_EXISTING_VALUE)
            } else if (checker.isOnline != true) {
                // A null online status counts as offline.
                view.setInputState(UsernameAvailabilityView.InputState.NO_INTERNET)
            } else {
                view.setInputState(UsernameAvailabilityView.InputState.REQUEST_IN_PROGRESS)
                val request = checker.checkConsent(
                    valStr,
                    ValidationCallback(view)
                )
                // Only the latest call is remembered; the next edit cancels it at the top of this
                // method.
                pendingRequest = WeakReference(request)
            }
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
}
