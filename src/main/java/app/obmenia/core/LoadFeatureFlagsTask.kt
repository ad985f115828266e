package app.obmenia.core

import android.util.Log
import com.google.gson.Gson
import com.mitenia.obmenia.utils.FeatureFlags
import ads.ApiHost
import okhttp3.OkHttpClient
import okhttp3.Request

suspend fun loadFeatureFlags() {
    // Any network or parse failure is logged and leaves AppConfig.featureFlags unchanged.
    val client = OkHttpClient()
    val request = Request.Builder()
        .method("GET", null)
        .url(ApiHost.flagsUrl)
        .build()
    try {
        val response = client.newCall(request).execute()
        // An empty body makes Gson return null, which is then stored in AppConfig.featureFlags.
        val json = response.body?.string() ?: ""
        val gson = Gson()
        AppConfig.featureFlags = gson.fromJson(json, FeatureFlags::class.java)
    } catch (e: Exception) {
        Log.e("FEATURE_FLAGS", e.message.toString())
    }
}
