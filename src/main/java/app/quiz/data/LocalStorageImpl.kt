/*
 * Supplies local storage built by LocalStorage.Factory from this object and an Android Context,
 * and a log tag that is its class name.
 */
package app.quiz.data

import ads.ApiService
import android.content.Context
import com.mitenia.obmenia.traits.LocalStorage

class LocalStorageImpl(context: Context) : ApiService, LocalStorage {

    override val storage: LocalStorage.Storage = LocalStorage.Factory.create(this, context)

    fun logTag(): String = LocalStorageImpl::class.java.name

}
