package com.elvirel.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.Gravity
import android.widget.TextView

/** Notes uncaught crashes; the launch after one shows a plain restart screen instead. */
object CrashGuard {
    private var prefs: SharedPreferences? = null

    /** True when it took over this launch. */
    fun start(activity: Activity): Boolean {
        val p = activity.applicationContext.getSharedPreferences("crash", Context.MODE_PRIVATE)
        if (prefs == null) {
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { t, e ->
                prefs?.edit()?.putString("last", "${e.javaClass.name}: ${e.message}")?.commit()
                previous?.uncaughtException(t, e)
            }
        }
        prefs = p
        if (!p.contains("last")) return false
        p.edit().remove("last").apply()
        activity.setContentView(TextView(activity).apply {
            text = "AppHub closed unexpectedly last time. Tap to open it again."
            gravity = Gravity.CENTER
            // A fresh launch of the same intent, so that its extras are handled as at any start.
            setOnClickListener {
                activity.finish()
                activity.startActivity(Intent(activity.intent))
            }
        })
        return true
    }
}
