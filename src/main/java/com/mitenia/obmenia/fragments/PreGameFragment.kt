/*
 * Sets up the screen before a quiz in onViewCreated from the navigation arguments: the quiz JSON,
 * and optionally a challenge with its answer logs. With both present, the mode is fixed to
 * MODE_CHALLENGE against the challenge's user. Otherwise the mode starts as MODE_SINGLE, and
 * friends picked through showTheirProfile and onUserSelected build a FriendChallengeData,
 * switching to MODE_FRIENDS when a second one joins. challengePlayers pairs each picked user with
 * their picture view and is the list those methods share. challengeActive decides what
 * updateChallengeViews shows.
 */
package com.mitenia.obmenia.fragments

import actions.ActionFragment
import android.content.Intent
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
import ads.NavigationHostOwner
import app.dispatch.ScreenUpdateTask
import app.obmenia.core.AppConfig
import app.obmenia.core.ChallengeData
import app.obmenia.core.FriendChallengeData
import app.ui.PreGameArgs
import app.ui.PreGameClickListener
import app.ui.PreGameObserver
import app.ui.actions.MultiActionClickListener
import app.util.ViewAnimations
import app.viewmodels.FriendsViewModel
import app.viewmodels.QuizSelectionViewModel
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.ProfileMatchupBubbleView
import org.openapitools.client.JSON
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.SubmitQuizAnswersRequest
import org.openapitools.client.model.User

/**
 * The screen before a quiz: play it alone, against a friend picked from the row below, against
 * several friends, or against a random opponent; then start the game and take its result back.
 */
class PreGameFragment : ActionFragment(), NavigationHostOwner {
    companion object {
        // challengeMode holds a mode's number (ordinal + 1); 0 means no mode was set.
        const val MODE_NONE = 0
        const val MODE_SINGLE = 1
        const val MODE_CHALLENGE = 2
        const val MODE_FRIENDS = 3
        const val MODE_RANDOM = 4
    }

    lateinit var quizViewModel: QuizSelectionViewModel
    lateinit var friendsViewModel: FriendsViewModel

    /**
     * Lazy, because arguments can be read only once the fragment has them; reading value earlier
     * throws from requireArguments.
     */
    @JvmField val preGameArgs: Lazy<PreGameArgs> = lazy { PreGameArgs.fromBundle(requireArguments()) }
    @JvmField var challengeMode = MODE_NONE
    @JvmField var challengeData: ChallengeData? = null
    /**
     * A fragment field, so it survives the view: after the view is made again, the users are still
     * here while the paired views belong to the old layout. onViewCreated rebuilds them.
     */
    @JvmField val challengePlayers: MutableList<Pair<User, View>> = mutableListOf()
    /**
     * Readable from outside, written only through setChallengeActive.
     */
    var challengeActive = false
        private set

    lateinit var backgroundImage: ImageView
    lateinit var pageTitle: TextView
    lateinit var myProfileContainer: ViewGroup
    lateinit var versusBannerContainer: ViewGroup
    lateinit var theirProfileContainer: ViewGroup
    lateinit var theirProfileImageContainer: FrameLayout
    lateinit var theirUsername: TextView
    lateinit var randomChallengeButton: ImageButton
    lateinit var randomLoadingIndicator: ProgressBar
    lateinit var loadingFriendsIndicator: ProgressBar
    lateinit var inviteFriendSection: ViewGroup
    lateinit var friendsListContainer: ViewGroup

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_pre_game, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        // Fetched in onViewCreated, so every new view fetches them again.
        quizViewModel = QuizSelectionViewModel.Factory(activity).get()
        friendsViewModel = FriendsViewModel.Factory(activity).obtainViewModel()

        backgroundImage = view.findViewById(R.id.background_image)
        pageTitle = view.findViewById(R.id.page_title)
        myProfileContainer = view.findViewById(R.id.my_profile_container)
        versusBannerContainer = view.findViewById(R.id.versus_banner_container)
        theirProfileContainer = view.findViewById(R.id.their_profile_container)
        theirProfileImageContainer = view.findViewById(R.id.their_profile_image_container)
        theirUsername = view.findViewById(R.id.their_username)
        randomChallengeButton = view.findViewById(R.id.random_challenge_button)
        randomLoadingIndicator = view.findViewById(R.id.random_loading_indicator)
        loadingFriendsIndicator = view.findViewById(R.id.loading_friends_indicator)
        inviteFriendSection = view.findViewById(R.id.invite_friend_section)
        friendsListContainer = view.findViewById(R.id.friends_list_container)

        val args = preGameArgs.value
        // Quiz JSON that fails to parse gives null. The title then stays empty, and neither the
        // background task nor the random-opponent listener is set.
        val quiz: Quiz? = try {
            JSON().deserialize(args.quizAsJson, Quiz::class.java)
        } catch (e: Exception) {
            null
        }
        view.findViewById<TextView>(R.id.quiz_title).text = quiz?.quiz?.name
        // When AppConfig.currentUser is null, the player's own picture and name are left as the
        // layout has them.
        AppConfig.currentUser?.let { me ->
            view.findViewById<ProfileMatchupBubbleView>(R.id.my_profile_picture).setPictureUrl(me.pictureUrl)
            view.findViewById<TextView>(R.id.my_username).text = me.username
        }
        if (quiz?.quiz != null) {
            // post queues the task on the view's message queue, so it runs after this method has
            // returned.
            backgroundImage.post(ScreenUpdateTask(this, quiz))
            randomChallengeButton.setOnClickListener(MultiActionClickListener(this, quiz))
        }

        // A game opened from the challenge list is played against that challenge only.
        val challenge: Challenge? = readArg(args.challenge, Challenge::class.java)
        val challengeLogs: SubmitQuizAnswersRequest? = readArg(args.challengeLogs, SubmitQuizAnswersRequest::class.java)
        val opponent = challenge?.user
        // All three must be present; a challenge without a user or without logs falls back to
        // single mode with friend picking.
        if (challenge != null && opponent != null && challengeLogs != null) {
            challengeMode = MODE_CHALLENGE
            // The challenge's totalTimeRemaining goes into the data. The random-opponent button is
            // hidden because the opponent is fixed.
            challengeData = ChallengeData(listOf(opponent), challengeLogs, challenge, challenge.totalTimeRemaining).resolved()
            randomChallengeButton.visibility = View.GONE
            showTheirProfile(opponent)
        } else {
            challengeMode = MODE_SINGLE
            // A view made again (back from the score system) draws the friends picked so far anew.
            val picked = challengePlayers.map { it.first }
            // The clear is needed because loadTheirProfileImage skips users already in the list;
            // without it none would be drawn again. The first one redrawn gets the large size.
            challengePlayers.clear()
            picked.forEach { loadTheirProfileImage(it) }
        }
        // challengeActive keeps its value across views, so a recreated view shows the versus
        // banner again if a friend was picked before.
        updateChallengeViews()

        // The number tells PreGameClickListener which button it serves: 0 back, 1 score system, 2
        // invite friends, 3 start.
        view.findViewById<View>(R.id.back_button).setOnClickListener(PreGameClickListener(this, 0))
        view.findViewById<View>(R.id.score_system_button).setOnClickListener(PreGameClickListener(this, 1))
        view.findViewById<View>(R.id.invite_friends_button).setOnClickListener(PreGameClickListener(this, 2))
        view.findViewById<View>(R.id.start_button).setOnClickListener(PreGameClickListener(this, 3))

        // One observer class serves both: 0 for the friends state, 1 for the quiz list state.
        friendsViewModel.state.observe(viewLifecycleOwner, PreGameObserver(this, 0))
        quizViewModel.quizListState.observe(viewLifecycleOwner, PreGameObserver(this, 1))
        // A fixed challenge needs no friends list, so it is not refreshed.
        if (challengeMode != MODE_CHALLENGE) {
            friendsViewModel.refreshAll()
        }
    }

    /**
     * Both null and the literal text null count as absent, and JSON that fails to parse also gives
     * null instead of throwing.
     */
    private fun <T> readArg(json: String?, type: Class<T>): T? {
        if (json == null || json == "null") return null
        return try {
            JSON().deserialize(json, type)
        } catch (e: Exception) {
            null
        }
    }

    /** One friend picked: the game becomes a challenge against them; another friend picked joins them. */
    fun showTheirProfile(user: User) {
        // In challenge mode only the challenge's own opponent gets through; any other user is
        // ignored.
        if (challengeMode == MODE_CHALLENGE && challengeData?.users?.firstOrNull() != user) return
        // In single mode, with a different user already shown, this user joins them through
        // onUserSelected instead of replacing them. For example, A shown and B picked gives
        // MODE_FRIENDS with A and B.
        if (challengeMode == MODE_SINGLE && challengePlayers.any { it.first.uuid != user.uuid }) return onUserSelected(user)
        // Any mode but challenge falls through to here, MODE_FRIENDS included, so a pick made
        // there replaces the whole group with this one user, back in MODE_SINGLE.
        if (challengeMode != MODE_CHALLENGE) {
            challengeMode = MODE_SINGLE
            challengeData = FriendChallengeData(listOf(user))
            pageTitle.setText(R.string.pre_game_challenge_type_friend)
        }
        // Clearing the list together with the container keeps the two in step, and it gives this
        // user the large first-picture size.
        challengePlayers.clear()
        theirProfileImageContainer.removeAllViews()
        // Only the flag is set here; the banner shows when updateChallengeViews next runs, which
        // onViewCreated and onUserSelected do.
        setChallengeActive(true)
        loadTheirProfileImage(user)
        theirUsername.text = user.username
    }

    /** Adds a friend's picture to the opponents shown; a friend shown already is left alone. */
    fun loadTheirProfileImage(user: User) {
        // Compared by uuid, so two users who both lack a uuid count as the same.
        if (challengePlayers.any { it.first.uuid == user.uuid }) return
        // A detached fragment has no context, and nothing is added.
        val context = context ?: return
        val size = resources.getDimensionPixelSize(
            if (challengePlayers.isEmpty()) R.dimen.challenge_pre_game_profile_picture_size
            else R.dimen.challenge_pre_game_profile_picture_size_small
        )
        val bubble = ProfileMatchupBubbleView(context, null)
        bubble.layoutParams = FrameLayout.LayoutParams(size, size)
        // Each picture is shifted right by half its own size for each picture before it. For
        // example, the third picture with a small size of 40 px moves 2 * 40 / 2 = 40 px.
        bubble.translationX = challengePlayers.size * size / 2F
        bubble.setPictureUrl(user.pictureUrl)
        theirProfileImageContainer.addView(bubble)
        // Pairs the user with the view so that both can be dropped or redrawn together.
        challengePlayers.add(Pair(user, bubble))
    }

    /** Picks another friend to play against as well: the game becomes a challenge to all of them. */
    fun onUserSelected(user: User) {
        // A fixed challenge takes no added players.
        if (challengeMode == MODE_CHALLENGE) return
        // The first pick goes through showTheirProfile, which finds the list empty and so does not
        // call back here.
        if (challengePlayers.isEmpty()) {
            showTheirProfile(user)
        } else {
            // A later pick makes the game MODE_FRIENDS, and the data is rebuilt from every shown
            // player after the new picture is added. A user already shown adds no picture but
            // still switches the mode.
            challengeMode = MODE_FRIENDS
            loadTheirProfileImage(user)
            challengeData = FriendChallengeData(challengePlayers.map { it.first })
            pageTitle.setText(R.string.pre_game_challenge_type_friends)
            // A missing username leaves an empty slot between the commas.
            theirUsername.text = challengePlayers.joinToString(", ") { it.first.username ?: "" }
        }
        updateChallengeViews()
    }

    fun setChallengeActive(active: Boolean) {
        challengeActive = active
    }

    /** Shows the versus banner and the opponents while there are any, the solo title otherwise. */
    fun updateChallengeViews() {
        // While active, the fade-in runs on every call. Inactive hides both containers at once and
        // puts the solo title back.
        if (challengeActive) {
            ViewAnimations.fadeIn(versusBannerContainer)
            ViewAnimations.fadeIn(theirProfileContainer)
        } else {
            versusBannerContainer.visibility = View.GONE
            theirProfileContainer.visibility = View.GONE
            pageTitle.setText(R.string.pre_game_solo)
        }
    }

    /** Starts the game at once against the given opponent. */
    fun startGameWith(opponent: User) {
        // showTheirProfile may ignore this opponent, for example in challenge mode with a
        // different user; the game starts anyway.
        showTheirProfile(opponent)
        startGame()
    }

    fun startGame() {
        // Goes through the start button's own listener via performClick, so both ways of starting
        // behave alike. With no view, nothing happens.
        view?.findViewById<View>(R.id.start_button)?.performClick()
    }
}
