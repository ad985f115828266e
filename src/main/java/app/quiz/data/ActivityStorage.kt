package app.quiz.data

import android.app.Activity
import ads.ApiService
import com.mitenia.obmenia.traits.LocalStorage

/**
 * Storage is attached at construction, so preference access is available as soon as the object
 * exists.
 */
class ActivityStorage(activity: Activity) : LocalStorage, ApiService {
    override var storage: LocalStorage.Storage? = null

    init {
        storage = createStorage(this, activity)
    }

}
