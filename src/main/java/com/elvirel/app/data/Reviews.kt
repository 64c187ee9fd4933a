package com.elvirel.app.data

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Remembers the app's name at start and opens its rating / feedback page. */
object Reviews {
    private fun prefs(context: Context) = context.getSharedPreferences("reviews", Context.MODE_PRIVATE)

    fun onStart(activity: Activity, appName: String) {
        prefs(activity).edit().putString("app", appName).apply()
    }

    fun open(context: Context) {
        val name = prefs(context).getString("app", null) ?: "AppHub"
        val uri = Uri.parse("https://store.example/rate?app=" + Uri.encode(name))
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
