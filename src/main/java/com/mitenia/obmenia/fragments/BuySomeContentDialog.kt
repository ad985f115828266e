/*
 * Resolves a UUID from the navigation arguments to a category, subcategory or single quiz known to
 * the quiz selection view model, then fills the name label, image bubble, included-quiz count and
 * price, and wires the confirm, close and cannot-buy buttons. onCreate obtains both view models
 * from the activity, onViewCreated binds the views and does the lookup, and showPurchaseOptions
 * relies on both having run. Once set up, the dialog observes the shop view model's state through
 * a LiveDataObserver bound to itself. Error messages arrive through the ErrorView methods, which
 * set the text and fade in the container. The window is made transparent when the view is created
 * and stretched to the display size on each resume.
 */
package com.mitenia.obmenia.fragments

import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import com.airbnb.lottie.LottieAnimationView
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.CoinCountView
import com.mitenia.obmenia.widgets.CustomGradientView
import com.mitenia.obmenia.widgets.SimpleCategoryBubbleView
import ads.ErrorPresenter
import ads.NavigationHostOwner
import app.observers.LiveDataObserver
import app.ui.BuyContentClickListener
import app.ui.BuySomeContentClickListener
import app.ui.BuySomeContentDialogArgs
import app.ui.holders.AchievementViewHolder
import app.util.ViewAnimations
import app.viewmodels.QuizSelectionViewModel
import app.viewmodels.ShopViewModel
import java.util.UUID

class BuySomeContentDialog : DialogFragment(), NavigationHostOwner, ErrorPresenter.ErrorView{

    /**
     * Null when the fragment has no arguments bundle, which makes onViewCreated stop before any
     * content is looked up.
     */
    private val contentArgs: BuySomeContentDialogArgs? by lazy {
        arguments?.let {
            BuySomeContentDialogArgs.fromBundle(it)
        }
    }

    lateinit var viewModel: QuizSelectionViewModel
    lateinit var shopViewModel: ShopViewModel

    private lateinit var  categoryImageBubble: SimpleCategoryBubbleView
    private lateinit var  blurAroundBubble: CustomGradientView
    private lateinit var  contentNameLabel: TextView
    private lateinit var  quizInclusionLabel: TextView
    lateinit var  priceCapsule: CoinCountView
    lateinit var  closeButton: ImageButton
    lateinit var  confirmButton: ImageButton
    lateinit var  loadingSkuIndicator: ProgressBar
    lateinit var  confirmIcon: LottieAnimationView

    private var errorMessage: TextView? = null
    private  var errorMessageContainer: ViewGroup? = null

    lateinit var  contentDetails: ViewGroup

    lateinit var  slideCannotBuy: ViewGroup
    private lateinit var  cannotBuyGotoShopButton: ImageButton
    private lateinit var  cannotBuyCloseButton: ImageButton

    /**
     * Stays null until showPurchaseOptions records the price of the content being offered.
     */
    @JvmField var coinPrice: Int? = null
    @JvmField var isPurchasing = false

    companion object {
        /**
         * Passed as the last argument to every categoryImageBubble.bind call.
         */
        const val defaultValue = 0
    }

    /**
     * Needs the views bound in onViewCreated first. A quizCount above 1 shows the count with its
     * digits in the bundled font; a count of 1 or less, as passed for a single quiz or when no
     * quiz list is loaded, clears the label. The button listeners are replaced on each call, so
     * they always carry the latest UUID and price.
     */
    internal fun showPurchaseOptions(contentUuid: UUID, contentName: String, quizCount: Int, price: Int) {

        coinPrice = price

        contentNameLabel.text = contentName

        if (quizCount > 1) {
            var text: CharSequence = resources.getString(R.string.unlock_x_quizzes, quizCount.toString())
            // The first occurrence of the digits is styled. For a count of 12 found at index 7,
            // the span covers indices 7 to 9. If the formatted string does not contain the digits,
            // the unstyled text is used.
            val start = text.indexOf(quizCount.toString())
            if (start >= 0) {
                val typefaceRegular = ResourcesCompat.getFont(requireContext(), R.font.affogato_black)
                val string = SpannableString(text)
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the digits
                // from taking the font.
                string.setSpan(AchievementViewHolder.TypefaceSpan(Typeface.create(typefaceRegular, Typeface.NORMAL)), start, start + quizCount.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                text = string
            }
            quizInclusionLabel.text = text
        }
        else {
            quizInclusionLabel.text = ""
        }

        confirmButton.setOnClickListener(
            BuyContentClickListener(this, contentUuid, price)
        )

        // The shop and close buttons of the cannot-buy panel share one listener type and are told
        // apart by the code passed with it; the main close button uses a third code.
        cannotBuyGotoShopButton.setOnClickListener(
            BuySomeContentClickListener(
                this,
                1
            )
        )

        cannotBuyCloseButton.setOnClickListener(
            BuySomeContentClickListener(
                this,
                2
            )
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        activity?.also {
            viewModel = QuizSelectionViewModel.QuizSelectionViewModelFactory(it).get()
            shopViewModel = ShopViewModel.ShopViewModelFactory(it).obtainViewModel()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        // Clearing both the window and decor backgrounds leaves only the inflated layout visible
        // around the bubble.
        dialog?.window?.also {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.decorView.setBackgroundResource(android.R.color.transparent)
        }

        return inflater.inflate(R.layout.fragment_buy_some_content_dialog, container, false)
    }

    override fun onResume()
    {
        super.onResume()

        // Done on every resume, setting width and height to the display's full pixel size.
        dialog?.window?.also {
            val params = it.attributes
            params.width = resources.displayMetrics.widthPixels
            params.height = resources.displayMetrics.heightPixels
            it.attributes = params
        }
    }

    /**
     * The null-safe calls make this a no-op before onViewCreated has bound the error views.
     */
    override fun showMessage(message: String) {
        errorMessage?.text = message
        errorMessageContainer?.also {
            ViewAnimations.fadeIn(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        categoryImageBubble = view.findViewById(R.id.category_image_bubble)
        blurAroundBubble = view.findViewById(R.id.blur_around_bubble)
        contentNameLabel = view.findViewById(R.id.subject_content)
        quizInclusionLabel = view.findViewById(R.id.quiz_inclusion_count)
        priceCapsule = view.findViewById(R.id.price_capsule)
        closeButton = view.findViewById(R.id.close_button)
        confirmButton = view.findViewById(R.id.confirm_button)
        loadingSkuIndicator = view.findViewById(R.id.loading_sku_indicator)
        confirmIcon = view.findViewById(R.id.overlay_item_confirmed_check)

        errorMessage = view.findViewById(R.id.error_message)
        errorMessageContainer = view.findViewById(R.id.error_message_container)

        contentDetails = view.findViewById(R.id.content_details)

        slideCannotBuy = view.findViewById(R.id.slide_cannot_buy)
        cannotBuyGotoShopButton = view.findViewById(R.id.cannot_buy_goto_shop_button)
        cannotBuyCloseButton = view.findViewById(R.id.cannot_buy_close_button)

        val maxBubbleSize = resources.getDimensionPixelSize(R.dimen.pack_dialog_bubble_size)
        val maxBubbleShadowBlurExtent = resources.getDimensionPixelSize(R.dimen.pack_dialog_bubble_blur_extent)

        // Example: a 100 px bubble with a 20 px blur extent gives a centre of 50, a shader radius
        // of 70, and a 140 × 140 view. The gradient is centred at (70, 70) and fades from the
        // shadow colour to transparent 70 px out. CLAMP keeps the corners outside the circle
        // transparent.
        val centre = maxBubbleSize * 0.5f
        val shaderRadius = centre + maxBubbleShadowBlurExtent

        val shadowColour = ResourcesCompat.getColor(resources, R.color.blackAlpha33, null)

        blurAroundBubble.apply {

            val colours = listOf(
                shadowColour to 0.0f,
                Color.TRANSPARENT to 1.0f)

            val ints = colours.map { pair -> pair.first }.toIntArray()
            val floats = colours.map { pair -> pair.second }.toFloatArray()

            val shader = RadialGradient(shaderRadius, shaderRadius, shaderRadius, ints, floats, Shader.TileMode.CLAMP)

            val paint = Paint().apply {
                isDither = true
                setShader(shader)
            }

            this.paint = paint
            radius = shaderRadius

            // The layout params are changed in place so the view's side equals the shader's
            // diameter, 2 × shaderRadius.
            val params = layoutParams
            params.height = maxBubbleSize + 2 * maxBubbleShadowBlurExtent
            params.width = maxBubbleSize + 2 * maxBubbleShadowBlurExtent
        }

        // Hidden from the start, so the confirmed check is not visible before any purchase.
        confirmIcon.visibility = View.INVISIBLE

        closeButton.setOnClickListener(
            BuySomeContentClickListener(this, 0)
        )

        // With no arguments or UUID the method returns here. The labels stay unset and the shop
        // state observer is never registered. A malformed UUID string makes UUID.fromString throw
        // IllegalArgumentException.
        val catSubcatOrQuizUuid =
            contentArgs?.catSubcatOrQuizUuid?.let {
                UUID.fromString(it)
            } ?: return

        // Lookup order is category, then subcategory, then quiz, and the first match wins. If none
        // matches, no content is shown, but the observer below is still registered.
        val category = viewModel.findCategory(catSubcatOrQuizUuid)

        if (category == null) {

            val subcategory = viewModel.findSubcategory(catSubcatOrQuizUuid)

            if (subcategory == null) {
                viewModel.findQuizDetails(catSubcatOrQuizUuid)?.also { quizDetails ->

                    val contentName = resources.getString(R.string.buy_pack_x_quiz, quizDetails.name)
                    // A missing cost is offered as 0 coins.
                    val price = quizDetails.cost ?: 0

                    categoryImageBubble.bind(
                        quizDetails.imageUrl,
                        quizDetails.name,
                        maxBubbleSize,
                        defaultValue)

                    showPurchaseOptions(catSubcatOrQuizUuid, contentName, 1, price)
                }
            }
            else {

                val contentName = resources.getString(R.string.buy_pack_x_subcategory, subcategory.name)
                val price = subcategory.cost ?: 0

                categoryImageBubble.bind(
                    subcategory.imageUrl,
                    subcategory.name,
                    maxBubbleSize,
                    defaultValue)

                // Counted from whatever quiz list state is loaded now. With no loaded state the
                // count is 0, so the inclusion label is cleared.
                val quizCount = viewModel.quizListState.value?.quizDetails?.count {
                    it.subcategoryUuid == subcategory.uuid
                }?:0

                showPurchaseOptions(catSubcatOrQuizUuid, contentName, quizCount, price)
            }
        }
        else {

            val contentName = resources.getString(R.string.buy_pack_x_category, category.name)
            val price = category.cost ?: 0

            categoryImageBubble.bind(
                category.imageUrl,
                category.name,
                maxBubbleSize,
                defaultValue)

            // Same count as for a subcategory, but matched on categoryUuid.
            val quizCount = viewModel.quizListState.value?.quizDetails?.count {
                it.categoryUuid == category.uuid
            }?:0

            showPurchaseOptions(catSubcatOrQuizUuid, contentName, quizCount, price)
        }

        // start listening to the shop view model for updates to state
        shopViewModel.stateLiveData.observe(this, LiveDataObserver(this))
    }

    override fun showMessageRes(resource: Int) {
        // Resolves the string only while a context is attached; otherwise nothing is shown.
        context?.getString(resource)?.also {
            errorMessage?.text = it
            errorMessageContainer?.also { err ->
                ViewAnimations.fadeIn(err)
            }
        }
    }

}
