/*
 * The ViewModelStore lives as long as the Application, so view models kept in it outlive any one
 * activity. The process lifecycle observer is added once, in onCreate.
 */
package com.mitenia.obmenia

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelStore
import com.mitenia.obmenia.viewmodels.AppLifecycleObserver

/**
 * The application: holds the view models shared by both activities and posts the app-launch event
 * whenever the app comes to the foreground.
 */
class TQApp : Application() {
    private val viewModelStore = ViewModelStore()

    fun appViewModelStore(): ViewModelStore = viewModelStore

    override fun onCreate() {
        super.onCreate()
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver(this))
    }
}
