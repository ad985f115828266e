/*
 * Every key lives in the one SharedPreferences file named by Factory.FILE_NAME. Implementers
 * supply storage, typically built with createStorage. When storage or its preferences are null,
 * every read returns its default and every edit is a no-op. Values are stored and looked up by
 * keyName, never by the enum constant's name. Renaming a constant therefore keeps its data, while
 * changing a keyName strands whatever was stored under the old one.
 */
package com.mitenia.obmenia.traits

import android.content.Context
import android.content.SharedPreferences

/**
 * Settings kept in one SharedPreferences file. Implementers hold the [Storage] that
 * [createStorage] builds and get the typed reads and the edit helper below.
 */
interface LocalStorage {
    /**
     * Null makes getString return null, getBoolean return false, getInt return null, and edit and
     * remove do nothing.
     */
    val storage: Storage?

    class Storage(val preferences: SharedPreferences?)

    /**
     * Keys with no camel-case name are stored under their enum name, which is also what
     * the review-prompt writers put them under.
     */
    enum class Key(val keyName: String) {
        LOGIN_TOKEN("UserLoginToken"),
        USER_UUID("UserUuid"),
        USER_USERNAME("UserUsername"),
        USER_PROFILE_PICTURE("UserProfilePicture"),
        USER_FLAG_CODE("UserFlagCode"),
        USER_FLAG_LABEL("UserFlagLabel"),
        USER_FLAG_ASSET_URL("UserFlagAssetUrl"),
        ADS_REMOVED("AdsRemoved"),
        SOUND_DISABLED("SoundDisabled"),
        LAST_SEEN_PROMO_UUID("LastSeenPromoUuid"),
        USER_COMPLETED_ASK_FOR_REVIEW("USER_COMPLETED_ASK_FOR_REVIEW"),
        LAST_APP_REVIEW_REQUEST_TIMESTAMP("LAST_APP_REVIEW_REQUEST_TIMESTAMP"),
        FIRST_SIGNED_IN_APP_INSTANCE("FIRST_SIGNED_IN_APP_INSTANCE"),
        QUIZ_SUBMISSIONS_IN_PROGRESS("QUIZ_SUBMISSIONS_IN_PROGRESS"),
        ANSWER_COUNTS_SENT_TO_API_FOR_PROGRESS_QUIZZES("ANSWER_COUNTS_SENT_TO_API_FOR_PROGRESS_QUIZZES"),
        QUIZZES_MARKED_WITH_RETRIED_QUESTION("QUIZZES_MARKED_WITH_RETRIED_QUESTION"),
        ACCUMULATED_QUESTIONS_BETWEEN_ADS("ACCUMULATED_QUESTIONS_BETWEEN_ADS"),
        LAST_LOGGED_IN_LAUNCH_EVENT_TIME("LAST_LOGGED_IN_LAUNCH_EVENT_TIME"),
    }

    /**
     * Each call builds a new Storage. The platform hands back the same SharedPreferences object
     * for the same file name within a process.
     */
    fun createStorage(source: LocalStorage, context: Context): Storage = Factory.create(source, context)

    fun edit(action: (SharedPreferences.Editor) -> Unit) {
        // apply updates the in-memory values at once and writes to disk asynchronously. If storage
        // or preferences are null, action is never run.
        storage?.preferences?.edit()?.also(action)?.apply()
    }

    fun getString(key: Key): String? = storage?.preferences?.getString(key.keyName, null)

    /**
     * A missing key and a stored false both return false, so callers cannot tell them apart.
     */
    fun getBoolean(key: Key): Boolean = storage?.preferences?.getBoolean(key.keyName, false) ?: false

    /** Null when nothing is stored under the key. */
    fun getInt(key: Key): Int? =
        storage?.preferences?.takeIf { it.contains(key.keyName) }?.getInt(key.keyName, 0)

    /**
     * Goes through edit, so it shares the same no-op behaviour when storage is null.
     */
    fun remove(key: Key) = edit { it.remove(key.keyName) }

    object Factory {
        /**
         * Changing this name leaves all existing data in the old file unread.
         */
        const val FILE_NAME = "tq_preferences"

        fun create(source: LocalStorage, context: Context): Storage =
            Storage(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE))
    }

    object SharedPrefStorageProvider {
        @JvmStatic
        fun read(source: LocalStorage, key: Key): String? = source.getString(key)
    }

    companion object {
        /**
         * Static-style forms of the instance helpers for callers that hold a LocalStorage.
         */
        fun getString(source: LocalStorage, key: Key): String? = source.getString(key)

        fun getBoolean(source: LocalStorage, key: Key): Boolean = source.getBoolean(key)

        /**
         * The receiver-style lambda is accepted where edit expects (Editor) -> Unit, because
         * Kotlin treats the two function types as interchangeable.
         */
        fun savePreferences(source: LocalStorage, action: SharedPreferences.Editor.() -> Unit) =
            source.edit(action)
    }
}
