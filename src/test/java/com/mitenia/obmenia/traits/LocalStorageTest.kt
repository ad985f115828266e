package com.mitenia.obmenia.traits

import android.content.Context
import app.quiz.data.EventRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocalStorageTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    // the settings store QuizSelectionViewModel and AppLifecycleObserver write through
    private val store = EventRepository(context)

    @After
    fun clear() {
        context.getSharedPreferences(LocalStorage.Factory.FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit()
    }

    @Test
    fun keysRoundTrip() {
        assertNull(store.getInt(LocalStorage.Key.ACCUMULATED_QUESTIONS_BETWEEN_ADS))
        store.edit { it.putInt(LocalStorage.Key.ACCUMULATED_QUESTIONS_BETWEEN_ADS.keyName, 3) }
        assertEquals(3, store.getInt(LocalStorage.Key.ACCUMULATED_QUESTIONS_BETWEEN_ADS))
        LocalStorage.savePreferences(store) { putString("UserLoginToken", "t1") }
        assertEquals("t1", LocalStorage.getString(store, LocalStorage.Key.LOGIN_TOKEN))
        store.remove(LocalStorage.Key.LOGIN_TOKEN)
        assertNull(LocalStorage.SharedPrefStorageProvider.read(store, LocalStorage.Key.LOGIN_TOKEN))
    }

    @Test
    fun reviewPromptWrittenUnderEnumNameReadsBack() {
        assertFalse(store.getBoolean(LocalStorage.Key.USER_COMPLETED_ASK_FOR_REVIEW))
        // QuizSelectionViewModel writes these keys under the enum name
        store.edit { it.putBoolean(LocalStorage.Key.USER_COMPLETED_ASK_FOR_REVIEW.name, true) }
        assertTrue(store.getBoolean(LocalStorage.Key.USER_COMPLETED_ASK_FOR_REVIEW))
    }
}
