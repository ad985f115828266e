/*
 * Navigation directions from the challenge list to the pre-game screen, keeping six optional
 * arguments in a string-keyed map. Neither constructor puts anything in the map, so values appear
 * only when a caller writes into the public arguments map. getArguments then turns the map into a
 * Bundle, filling each missing key with a default. equals, hashCode and toString read the same map
 * through the getters. The action id is a fixed resource id, so two instances differ only by their
 * arguments.
 */
package app.ui;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.mitenia.obmenia.R;

import java.util.HashMap;

public class ChallengeListToPreGameAction implements NavDirections {
	/**
	 * Raw map keyed by argument name, holding String values for every key but insetTop.
	 * getArguments and getInsetTop cast insetTop to int, so storing another type there throws
	 * ClassCastException on those calls.
	 */
	public final HashMap arguments;

	/**
	 * Two actions are equal only when, for each of the six keys, both maps agree on whether the
	 * key is present and the stored values are equal or both null. A key present with a null value
	 * therefore differs from an absent key.
	 */
	@Override
	public boolean equals(final Object o) {
		if(this == o) {
			return true;
		}
		if(o == null || this.getClass() != o.getClass()) {
			return false;
		}
		final ChallengeListToPreGameAction challengeListToPreGameAction = (ChallengeListToPreGameAction)o;
		if(this.arguments.containsKey("quizAsJson") != challengeListToPreGameAction.arguments.containsKey("quizAsJson")) {
			return false;
		}
		if(this.getQuizAsJson() != null) {
			if(!this.getQuizAsJson().equals(challengeListToPreGameAction.getQuizAsJson())) {
				return false;
			}
		}
		else if(challengeListToPreGameAction.getQuizAsJson() != null) {
			return false;
		}
		if(this.arguments.containsKey("categoryName") != challengeListToPreGameAction.arguments.containsKey("categoryName")) {
			return false;
		}
		if(this.getCategoryName() != null) {
			if(!this.getCategoryName().equals(challengeListToPreGameAction.getCategoryName())) {
				return false;
			}
		}
		else if(challengeListToPreGameAction.getCategoryName() != null) {
			return false;
		}
		if(this.arguments.containsKey("categoryImage") != challengeListToPreGameAction.arguments.containsKey("categoryImage")) {
			return false;
		}
		if(this.getCategoryImage() != null) {
			if(!this.getCategoryImage().equals(challengeListToPreGameAction.getCategoryImage())) {
				return false;
			}
		}
		else if(challengeListToPreGameAction.getCategoryImage() != null) {
			return false;
		}
		if(this.arguments.containsKey("insetTop") != challengeListToPreGameAction.arguments.containsKey("insetTop")) {
			return false;
		}
		// Compared through getInsetTop, which yields 0 when the key is absent.
		if(this.getInsetTop() != challengeListToPreGameAction.getInsetTop()) {
			return false;
		}
		if(this.arguments.containsKey("challenge") != challengeListToPreGameAction.arguments.containsKey("challenge")) {
			return false;
		}
		if(this.getChallenge() != null) {
			if(!this.getChallenge().equals(challengeListToPreGameAction.getChallenge())) {
				return false;
			}
		}
		else if(challengeListToPreGameAction.getChallenge() != null) {
			return false;
		}
		if(this.arguments.containsKey("challengeLogs") != challengeListToPreGameAction.arguments.containsKey("challengeLogs")) {
			return false;
		}
		if(this.getChallengeLogs() != null) {
			if(!this.getChallengeLogs().equals(challengeListToPreGameAction.getChallengeLogs())) {
				return false;
			}
		}
		else if(challengeListToPreGameAction.getChallengeLogs() != null) {
			return false;
		}
		return true;
	}

	/**
	 * Every key is written to the Bundle even when it is absent from the map. Missing quizAsJson
	 * and categoryImage become "{}", categoryName becomes empty, insetTop becomes 0, and challenge
	 * and challengeLogs get the four-letter text "null" rather than a null value. A String key
	 * present with a null value is passed through as null.
	 */
	@Override
	public Bundle getArguments() {
		final Bundle bundle = new Bundle();
		if(this.arguments.containsKey("quizAsJson")) {
			bundle.putString("quizAsJson", (String)this.arguments.get("quizAsJson"));
		}
		else {
			bundle.putString("quizAsJson", "{}");
		}
		if(this.arguments.containsKey("categoryName")) {
			bundle.putString("categoryName", (String)this.arguments.get("categoryName"));
		}
		else {
			bundle.putString("categoryName", "");
		}
		if(this.arguments.containsKey("categoryImage")) {
			bundle.putString("categoryImage", (String)this.arguments.get("categoryImage"));
		}
		else {
			bundle.putString("categoryImage", "{}");
		}
		if(this.arguments.containsKey("insetTop")) {
			// Unboxing cast: an insetTop key present with a null value throws NullPointerException
			// here, unlike getInsetTop, which treats null as 0.
			bundle.putInt("insetTop", (int)this.arguments.get("insetTop"));
		}
		else {
			bundle.putInt("insetTop", 0);
		}
		if(this.arguments.containsKey("challenge")) {
			bundle.putString("challenge", (String)this.arguments.get("challenge"));
		}
		else {
			bundle.putString("challenge", "null");
		}
		if(this.arguments.containsKey("challengeLogs")) {
			bundle.putString("challengeLogs", (String)this.arguments.get("challengeLogs"));
		}
		else {
			bundle.putString("challengeLogs", "null");
		}
		return bundle;
	}

	@Override
	public int getActionId() {
		return R.id.action_challengeListFragment_to_preGameFragment;
	}

	/**
	 * Getters return null for an absent key, as on a freshly constructed instance, not the
	 * defaults that getArguments substitutes.
	 */
	public String getCategoryImage() {
		return (String)this.arguments.get("categoryImage");
	}

	public String getCategoryName() {
		return (String)this.arguments.get("categoryName");
	}

	public String getChallenge() {
		return (String)this.arguments.get("challenge");
	}

	public String getChallengeLogs() {
		return (String)this.arguments.get("challengeLogs");
	}

	/**
	 * Unboxes the stored value, returning the default 0 when "insetTop" is absent, as on any
	 * freshly constructed instance.
	 */
	public int getInsetTop() {
		final Object insetTop = this.arguments.get("insetTop");
		return insetTop == null ? 0 : (int)insetTop;
	}

	public String getQuizAsJson() {
		return (String)this.arguments.get("quizAsJson");
	}

	/**
	 * Hash follows field order quiz, name, image, inset, challenge, logs, then action id. It calls
	 * getInsetTop, which yields 0 on an instance without "insetTop".
	 */
	@Override
	public int hashCode() {
		int hashCode;
		if(this.getQuizAsJson() != null) {
			hashCode = this.getQuizAsJson().hashCode();
		}
		else {
			hashCode = 0;
		}
		int hashCode2;
		if(this.getCategoryName() != null) {
			hashCode2 = this.getCategoryName().hashCode();
		}
		else {
			hashCode2 = 0;
		}
		int hashCode3;
		if(this.getCategoryImage() != null) {
			hashCode3 = this.getCategoryImage().hashCode();
		}
		else {
			hashCode3 = 0;
		}
		int hashCode4;
		if(this.getChallenge() != null) {
			hashCode4 = this.getChallenge().hashCode();
		}
		else {
			hashCode4 = 0;
		}
		int hashCode5;
		if(this.getChallengeLogs() != null) {
			hashCode5 = this.getChallengeLogs().hashCode();
		}
		else {
			hashCode5 = 0;
		}
		// Uses the usual 31-multiplier scheme seeded with 1, which is where the leading hashCode +
		// 31 comes from. Example: with all five strings null and insetTop 0, the steps give 29791,
		// 923521, 28629151 and 887503681. The result is 887503681 plus the action id, wrapping on
		// int overflow.
		return 31 * (31 * (31 * (31 * (((hashCode + 31) * 31 + hashCode2) * 31 + hashCode3) + this.getInsetTop()) + hashCode4) + hashCode5) + this.getActionId();
	}

	/**
	 * Also calls getInsetTop, which yields 0 when "insetTop" is absent.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("ActionChallengeListFragmentToPreGameFragment(actionId=");
		sb.append(this.getActionId());
		sb.append("){quizAsJson=");
		sb.append(this.getQuizAsJson());
		sb.append(", categoryName=");
		sb.append(this.getCategoryName());
		sb.append(", categoryImage=");
		sb.append(this.getCategoryImage());
		sb.append(", insetTop=");
		sb.append(this.getInsetTop());
		sb.append(", challenge=");
		sb.append(this.getChallenge());
		sb.append(", challengeLogs=");
		sb.append(this.getChallengeLogs());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Starts with an empty map; the other constructor delegates here and ignores its marker
	 * argument.
	 */
	public ChallengeListToPreGameAction() {
		this.arguments = new HashMap();
	}

	public ChallengeListToPreGameAction(final EmptyNavMarker challengeListNavMarker) {
		this();
	}
}
