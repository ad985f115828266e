/*
 * A round profile bubble for opponent lists and challenge screens, shaped by two modes. sizeMode
 * picks the pixel size and padding, and usageMode picks whether the dismiss button shows and what
 * color the ring is. refreshLayout applies both to the layout params, padding, button and ring.
 * Every setter that changes a mode calls it, as does attaching to a window.
 */
package com.mitenia.obmenia.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import ads.isAwsUrl
import ads.loadImageWithOptions
import com.bumptech.glide.Glide
import com.mitenia.obmenia.R
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.request.RequestOptions

class ProfileMatchupBubbleView(
    context: Context,
    attributes: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributes, defStyle) {

    private val fullSize: Int = context.resources.getDimensionPixelSize(R.dimen.challenge_pre_game_profile_picture_size)
    private val smallSize: Int = context.resources.getDimensionPixelSize(R.dimen.challenge_pre_game_profile_picture_size_small)

    private val pictureContainer: ViewGroup
    private val profilePicture: ImageView
    private val ringOverlay: View
    private val dismissButton: ImageButton

    private var sizeMode: SizeMode = SizeMode.SmallShadow
    private var usageMode: UsageMode = UsageMode.OpponentList

    /**
     * SmallNormal is half the full size, e.g. a 120 px full size gives 60 px.
     */
    private val size
        get() = when (sizeMode) {
            SizeMode.SmallShadow -> smallSize
            SizeMode.Large -> fullSize
            SizeMode.SmallNormal -> fullSize / 2
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_profile_matchup_bubble, this, true)
        pictureContainer = findViewById(R.id.picture_container)
        profilePicture = findViewById(R.id.profile_picture)
        ringOverlay = findViewById(R.id.ring_overlay)
        dismissButton = findViewById(R.id.dismiss_button)

        // With no attributes the defaults apply: SizeMode index 0 (SmallShadow) and no ring, so
        // the view starts in OpponentList mode. The size integer must be a valid SizeMode index.
        val style = context.obtainStyledAttributes(attributes, R.styleable.ProfileMatchupBubbleView)
        sizeMode = SizeMode.values()[style.getInt(1, 0)]
        val hasRing = style.getBoolean(0, false)
        style.recycle()
        usageMode = if (hasRing)
            UsageMode.ChallengeView
        else
            UsageMode.OpponentList
    }

    /**
     * Builds the view from code: it sets the size mode and the layout params, so later
     * refreshLayout calls have params to write into.
     */
    constructor(context: Context, smallPicture: Boolean, layoutParams: ViewGroup.LayoutParams) : this(context) {
        sizeMode = when (smallPicture) {
            true -> SizeMode.SmallNormal
            false -> SizeMode.Large
        }
        this.layoutParams = layoutParams
    }

    /**
     * position picks a corner: 0 is top-start, 1 top-end, 2 bottom-start and 3 bottom-end. gravity
     * 2 centres the bubble vertically and keeps its side. Any other position throws, and the call
     * does nothing unless the params are FrameLayout params. For example, position 3 with gravity
     * 0 gives BOTTOM or END.
     */
    fun applyGravity(position: Int, gravity: Int) {
        val layoutParams = layoutParams as? FrameLayout.LayoutParams ?: return
        val verticalGravity = when {
            gravity == 2 -> Gravity.CENTER_VERTICAL
            position < 2 -> Gravity.TOP
            else -> Gravity.BOTTOM
        }
        val horizontalGravity = when (position) {
            0, 2 -> Gravity.START
            1, 3 -> Gravity.END
            else -> throw RuntimeException()
        }
        layoutParams.gravity = verticalGravity or horizontalGravity
    }

    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)

    /**
     * Only moves between OpponentList and OpponentListDismissable, and relays out when the mode
     * changes. If the view is already dismissable and stays so, only the listener is replaced.
     * Challenge modes ignore the call.
     */
    fun setDismissListener(isDismisable: Boolean, onDismissClickedListener: OnClickListener?) {
        if (usageMode === UsageMode.OpponentList && isDismisable) {
            usageMode = UsageMode.OpponentListDismissable
            dismissButton.setOnClickListener(onDismissClickedListener)
            refreshLayout()
        } else if (usageMode === UsageMode.OpponentListDismissable && !isDismisable) {
            usageMode = UsageMode.OpponentList
            dismissButton.setOnClickListener(null)
            refreshLayout()
        } else if (usageMode === UsageMode.OpponentListDismissable) {
            dismissButton.setOnClickListener(onDismissClickedListener)
        }
    }

    /**
     * Writes into the existing layout params, so it must run after they are set.
     */
    fun refreshLayout() {
        layoutParams.let {
            val size = size
            it.width = size
            it.height = size
        }

        val padding = when (sizeMode) {
            // Only SmallNormal is inset, by a sixteenth of its size: 60 px gives 3 px on each
            // side.
            SizeMode.SmallNormal -> size / 16
            else -> 0
        }
        pictureContainer.setPadding(padding, padding, padding, padding)

        dismissButton.visibility = when (usageMode) {
            UsageMode.OpponentList -> View.GONE
            UsageMode.OpponentListDismissable -> View.VISIBLE
            UsageMode.ChallengeView, UsageMode.ChallengeViewSelected -> View.GONE
        }

        val ringColor = when (usageMode) {
            UsageMode.OpponentList,
            UsageMode.OpponentListDismissable,
            UsageMode.ChallengeView -> Color.WHITE
            UsageMode.ChallengeViewSelected -> ResourcesCompat.getColor(resources, R.color.appAccent, null)
        }
        val ringSize = (2 * resources.displayMetrics.density).toInt()
        ringOverlay.background = GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
            setStroke(ringSize, ringColor)
            // A radius of half the size makes the 2 dp stroke a circle. Only the selected
            // challenge bubble uses the accent color; all others are white.
            cornerRadius = size / 2.0f
        }
    }

    fun setSizeMode(isBigPlayer: Boolean) {
        sizeMode = when (isBigPlayer) {
            true -> SizeMode.Large
            false -> SizeMode.SmallNormal
        }
        refreshLayout()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refreshLayout()
    }

    /**
     * Only toggles between ChallengeView and ChallengeViewSelected; opponent-list modes are left
     * unchanged.
     */
    fun setIsSelectedOpponent(isSelected: Boolean) = when {
        usageMode === UsageMode.ChallengeView && isSelected -> {
            usageMode = UsageMode.ChallengeViewSelected
            refreshLayout()
        }
        usageMode === UsageMode.ChallengeViewSelected && !isSelected -> {
            usageMode = UsageMode.ChallengeView
            refreshLayout()
        }
        else -> {
        }
    }

    fun setPictureUrl(url: String?) {
        when {
            url.isNullOrEmpty() -> profilePicture.setImageDrawable(null)
            else -> {
                // The size is read at call time, so a later size change does not reload the
                // picture at the new size.
                val picsize = size
                when {
                    isAwsUrl(url) -> profilePicture.loadImageWithOptions(url, picsize, picsize, RequestOptions.circleCropTransform())
                    else -> Glide.with(profilePicture).asDrawable().load(url).override(picsize, picsize)
                            .error(R.drawable.empty_profile).apply(RequestOptions.circleCropTransform()).into(profilePicture)
                }
            }
        }
    }


    @get:JvmName("getIsDismissable")
    val isDismissable: Boolean
        get() = usageMode === UsageMode.OpponentListDismissable

    /** Values of the size mode attribute, in attribute order. */
    enum class SizeMode { SmallShadow, Large, SmallNormal }

    /**
     * ChallengeView is chosen at construction when the ring attribute is true. Only
     * OpponentListDismissable shows the dismiss button.
     */
    enum class UsageMode { OpponentList, OpponentListDismissable, ChallengeView, ChallengeViewSelected }
}
