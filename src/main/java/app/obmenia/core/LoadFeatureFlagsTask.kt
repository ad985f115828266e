package app.obmenia.core

import android.util.Log
import com.google.gson.Gson
import com.mitenia.obmenia.utils.FeatureFlags
import jb.w_2
import jb.z_2

suspend fun loadFeatureFlags() {
    // Any network or parse failure is logged and leaves AppConfig.flags unchanged.
    val client = w_2(w_2.b_2())
    val request = z_2.a_2()
        .d("GET", null)
        .e("https://flags.example/features.json")
        .b()
    try {
        val response = client.a(request)
        // An empty body makes Gson return null, which is then stored in AppConfig.flags.
        val json = response.d().w?.H() ?: ""
        val gson = Gson()
        AppConfig.flags = gson.fromJson(json, FeatureFlags::class.java)
    } catch (e: Exception) {
        Log.e("FEATURE_FLAGS", e.message.toString())
    }
}
