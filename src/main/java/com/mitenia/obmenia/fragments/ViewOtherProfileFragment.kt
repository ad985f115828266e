/*
 * Shows another user's profile, passed in the fragment arguments as a JSON string, together with
 * friend-request controls for that user. onCreate gets the flags and friends view models from the
 * activity. onViewCreated binds the views, attaches observers, deserializes the user and fills in
 * the header, score, matchup card and action buttons. updateActionButtons chooses one of four
 * button layouts from the friend-request fields. onResume registers the flags view model with the
 * host registry and onPause unregisters it, so it is registered only while the fragment is
 * resumed.
 */
package com.mitenia.obmenia.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdSize
import ads.BannerHost
import ads.NavigationHostOwner
import ads.SoundPlayer
import ads.ViewModelHost
import app.ui.ProfileActionClickListener
import app.ui.ProfileStatsClickListener
import app.ui.RemoveFriendClickListener
import app.ui.ViewOtherProfileClickListener
import app.ui.ViewOtherProfileFragmentArgs2
import app.ui.ViewOtherProfileObserver
import app.util.AdHelper
import app.util.QuizHelper
import app.util.applyTransform
import app.viewmodels.FlagsViewModel
import app.viewmodels.FriendsStateTransform
import app.viewmodels.FriendsViewModel
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.ProfileImageThumbView
import com.mitenia.obmenia.widgets.ProfilePictureView
import com.mitenia.obmenia.widgets.ShadowedFlagImageView
import java.util.Locale
import org.openapitools.client.JSON
import org.openapitools.client.model.FriendRequestStatus
import org.openapitools.client.model.User

class ViewOtherProfileFragment : Fragment(), NavigationHostOwner, BannerHost
{

    // Null when the fragment has no arguments bundle. Being lazy, it is parsed once, on first
    // access in onViewCreated, and later reads reuse that result.
    private val navArgs: ViewOtherProfileFragmentArgs2? by lazy { arguments?.let { ViewOtherProfileFragmentArgs2.fromBundle(it) } }
    // Assigned only in onCreate and only when an activity is present; every later use assumes it
    // was set.
    private lateinit var profileViewModel: FlagsViewModel
    lateinit var friendsViewModel: FriendsViewModel
    private lateinit var profileImageView: ProfilePictureView
    private lateinit var flagImage: ShadowedFlagImageView
    private lateinit var backButton: ImageButton
    private lateinit var scoreLabel: TextView
    private lateinit var usernameWidget: TextView
    private lateinit var achievementsButton: ImageButton
    private lateinit var performanceButton: ImageButton
    private lateinit var matchupContainer: ViewGroup
    private lateinit var myMatchupProfile: ProfileImageThumbView
    private lateinit var theirMatchupProfile: ProfileImageThumbView
    private lateinit var matchupText: TextView
    private lateinit var actionsSectionLayout: ViewGroup
    // Like loadingIndicator, this is not private and is only assigned in onViewCreated, so reading
    // it before the view exists throws UninitializedPropertyAccessException.
    lateinit var notLoadingRequestSection: ViewGroup
    private lateinit var actionsLabel: TextView
    private lateinit var actionButton: ImageButton
    private lateinit var secondActionButton: ImageButton
    private lateinit var sentIcon: ImageView
    private lateinit var removeFriendButton: ImageButton
    lateinit var loadingIndicator: ProgressBar
    private lateinit var adContainer: FrameLayout

    // Returns adContainer, which is bound in onViewCreated, so the banner host must not read this
    // before the view is created.
    override val bannerContainer: ViewGroup
        get() = adContainer

    override fun setAdSize(adSize: AdSize)
    {
        // The trailing lambda passed to AdHelper.addBanner saves the flags view model's token;
        // AdHelper decides when it runs.
        AdHelper.addBanner(adContainer, activity, adSize) {
            profileViewModel.saveToken()
        }
    }

    /**
     * Maps the friend-request payload to the appropriate UI state.
     */
    fun updateActionButtons(user: User)
    {
        // The whole section becomes visible in every branch, and each branch then sets the
        // visibility of every child itself, so repeated calls do not depend on the previous state.
        actionsSectionLayout.visibility = View.VISIBLE

        // Branch order matters: OPEN with requestedByMe == true must be tested before plain OPEN, or a
        // request you sent would show accept and decline buttons. A requestedByMe of null or false
        // falls through to the received-request layout.
        when {
            // The add button gets RemoveFriendClickListener with selector 0, while the else branch
            // gives the same class selector 1 on the remove button; the integer is the only
            // difference between those two listeners.
            user.friendRequestStatus == null -> {
                // Not connected -> Show the "Add Friend" button
                actionButton.visibility = View.VISIBLE
                actionButton.setImageResource(R.drawable.invite_button_pressable)
                secondActionButton.visibility = View.GONE
                sentIcon.visibility = View.GONE
                removeFriendButton.visibility = View.GONE
                loadingIndicator.visibility = View.GONE

                // Ensure the header text remains visible for Add Friend
                actionsLabel.visibility = View.VISIBLE
                actionsLabel.setText(R.string.send_friend_request)

                actionButton.setOnClickListener(RemoveFriendClickListener(this, user, 0))
            }

            user.friendRequestStatus == FriendRequestStatus.OPEN && user.requestedByMe == true -> {
                // Request Sent by You -> Replace action button entirely with the green check
                actionButton.visibility = View.GONE
                secondActionButton.visibility = View.GONE
                sentIcon.visibility = View.VISIBLE
                removeFriendButton.visibility = View.GONE
                loadingIndicator.visibility = View.GONE

                actionsLabel.visibility = View.VISIBLE
                actionsLabel.setText(R.string.friend_request_sent)

                // The button is hidden here, but a listener from an earlier call would otherwise
                // stay attached, so it is cleared explicitly.
                actionButton.setOnClickListener(null)
            }

            user.friendRequestStatus == FriendRequestStatus.OPEN -> {
                // Request Received by You -> Split layout
                actionButton.visibility = View.VISIBLE
                actionButton.setImageResource(R.drawable.close_button_pressable)

                secondActionButton.visibility = View.VISIBLE
                secondActionButton.setImageResource(R.drawable.tick_pressable)

                sentIcon.visibility = View.GONE
                removeFriendButton.visibility = View.GONE
                loadingIndicator.visibility = View.GONE

                actionsLabel.visibility = View.VISIBLE
                actionsLabel.setText(R.string.friend_request)

                // The close drawable (decline) is wired to ProfileActionClickListener and the tick
                // (accept) to ProfileStatsClickListener, both with selector 1. The same classes
                // with selector 0 drive the achievements and performance buttons in onViewCreated.
                actionButton.setOnClickListener(ProfileActionClickListener(this, user, 1))
                secondActionButton.setOnClickListener(ProfileStatsClickListener(this, user, 1))
            }

            else -> {
                // Any other status -> Hide inline actions, show the remove friend button
                actionButton.visibility = View.GONE
                secondActionButton.visibility = View.GONE
                sentIcon.visibility = View.GONE

                // Reached for any non-null status other than OPEN, for example ACCEPTED. This is
                // the only branch that hides the actions label.
                removeFriendButton.visibility = View.VISIBLE

                loadingIndicator.visibility = View.GONE
                actionsLabel.visibility = View.GONE

                removeFriendButton.setOnClickListener(RemoveFriendClickListener(this, user, 1))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // If the fragment has no activity, both view models stay uninitialized, and the register
        // call in onResume then throws UninitializedPropertyAccessException.
        activity?.let { act ->
            profileViewModel = FlagsViewModel.FlagsViewModelFactory(act).obtainViewModel()
            // A user refresh is requested each time the fragment is created, before any view
            // exists.
            profileViewModel.refreshUser()
            friendsViewModel = FriendsViewModel.FriendsViewModelFactory(act).obtainViewModel()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        val root: View = inflater.inflate(R.layout.fragment_view_other_profile, container, false)
        return root
    }

    override fun onPause()
    {
        super.onPause()
        (activity as? ViewModelHost)?.viewModelRegistry?.unregister(profileViewModel)
    }

    override fun onResume()
    {
        super.onResume()
        (activity as? ViewModelHost)?.viewModelRegistry?.register(profileViewModel)
        // The host is given the activity again on every resume, not just the first one.
        activity?.let { a -> updateVisibility(a) }
    }

    // The start sound plays before any view is bound, and it reads profileViewModel, which
    // onCreate must have initialized.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        (activity as? SoundPlayer)?.let { swp ->
            swp.playWithRetry(profileViewModel.isSoundEnabled(), R.raw.profile_settings)
        }
        val headerTitleMain: TextView = view.findViewById(R.id.header_title_main)
        val headerTitleCountry: TextView = view.findViewById(R.id.header_title_country)
        profileImageView = view.findViewById(R.id.profile_picture)
        flagImage = view.findViewById(R.id.flag_icon)
        backButton = view.findViewById(R.id.back_button)
        scoreLabel = view.findViewById(R.id.score_label)
        usernameWidget = view.findViewById(R.id.username_field)
        achievementsButton = view.findViewById(R.id.achievements_button)
        performanceButton = view.findViewById(R.id.performance_button)
        matchupContainer = view.findViewById(R.id.pvp_matchup_container)
        myMatchupProfile = view.findViewById(R.id.matchup_my_profile_picture)
        theirMatchupProfile = view.findViewById(R.id.matchup_their_profile_picture)
        matchupText = view.findViewById(R.id.matchup_bubble)
        actionsSectionLayout = view.findViewById(R.id.friend_actions_section)
        notLoadingRequestSection = view.findViewById(R.id.not_loading_request_section)
        actionsLabel = view.findViewById(R.id.actions_label)
        actionButton = view.findViewById(R.id.actions_button)
        secondActionButton = view.findViewById(R.id.second_action_button)
        sentIcon = view.findViewById(R.id.sent_check_icon)
        removeFriendButton = view.findViewById(R.id.remove_friend_button)
        loadingIndicator = view.findViewById(R.id.loading_indicator)
        adContainer = view.findViewById(R.id.ad_banner_container)

        // requireActivity throws if the fragment is detached, whereas the null check below returns
        // quietly; the two checks guard different calls.
        attachToActivity(requireActivity())

        profileImageView.setOnClickListener(ViewOtherProfileClickListener(this, 0))
        backButton.setOnClickListener(ViewOtherProfileClickListener(this, 1))

        val activity: FragmentActivity? = activity
        // Returning here leaves the views with their layout defaults and attaches no observers.
        activity ?: return
        // The view lifecycle owner is passed, so these observers are removed when the view is
        // destroyed.
        profileViewModel.loadState.observe(viewLifecycleOwner, ViewOtherProfileObserver(this, 0))
        // Passing viewLifecycleOwner scopes both observers to the view, so a recreated view gets
        // fresh observers and the old ones are not kept.
        friendsViewModel.state.observe(viewLifecycleOwner, ViewOtherProfileObserver(this, 1))

        // Flag loading and the friends-state transform start only after both observers are
        // attached.
        profileViewModel.loadFlags()
        friendsViewModel.state.applyTransform(FriendsStateTransform)

        // Missing arguments or a missing userJson clear the result id and stop setup, so the
        // action section stays as inflated.
        val userJson = navArgs?.userJson ?: run {
            clearResultId()
            return
        }

        // Any exception from deserialization is handled the same way as missing arguments.
        val user = try {
            JSON().deserialize<User>(userJson, User::class.java)
        } catch (e: Exception) {
            clearResultId()
            return
        }

        // A user with no flag or no flag image gets the default country image instead of keeping an
        // earlier one.
        user.flag?.imageUrl?.let { flagImage.loadFlag(it, false) } ?: flagImage.flagImageView.setImageResource(R.drawable.country_default)
        usernameWidget.setText(user.username)
        // An exception from parsing or applying the picture URL is ignored, so the rest of the
        // profile still fills in and the picture keeps its previous content.
        user.pictureUrl?.let { try {
            profileImageView.setPictureUri(Uri.parse(it))
        }
            catch (e2: Exception) {
            }
        }

        // Uses the default locale's grouping separator: a score of 1234567 shows as "1,234,567" in
        // US English and "1.234.567" in German. A null score gives an empty label.
        val intScoreStr = user.score?.let { String.format(Locale.getDefault(), "%,d", it) } ?: ""
        scoreLabel.setText(intScoreStr)

        achievementsButton.setOnClickListener(ProfileActionClickListener(this, user, 0))
        performanceButton.setOnClickListener(ProfileStatsClickListener(this, user, 0))

        // Matchup visibility logic
        if (user.friendRequestStatus == FriendRequestStatus.ACCEPTED) {
            val myuser: User? = friendsViewModel.tokenStore.currentUser
            matchupContainer.visibility = View.VISIBLE

            myMatchupProfile.setPictureUrl(myuser?.pictureUrl)
            theirMatchupProfile.setPictureUrl(user.pictureUrl)

            myMatchupProfile.applyShadow()
            theirMatchupProfile.applyShadow()

            // A null winLossRatio shows the quiz_three_questions string; otherwise QuizHelper
            // formats the ratio using the fragment's resources.
            matchupText.setText(user.winLossRatio?.let { ratio -> QuizHelper.formatRecord(ratio, resources) } ?: run { resources.getString(R.string.quiz_three_questions) }
            )
        } else {
            matchupContainer.visibility = View.GONE
        }

        // Runs last, after all the fields above are filled, and it is the only place that makes
        // the actions section visible, so the early returns leave that section in its inflated
        // state.
        updateActionButtons(user)
    }

    companion object
    {
        const val DEFAULT_VALUE = 0
    }
}
