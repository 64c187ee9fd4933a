package com.elvirel.app.data

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Downloads, installs, opens and removes apps on this device. */
class Installer(context: Context) {
    private val ctx = context.applicationContext
    val ownPackage: String = ctx.packageName

    private fun start(intent: Intent) = ctx.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    fun openWeb(url: String) = start(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    fun canInstall(): Boolean = ctx.packageManager.canRequestPackageInstalls()

    fun openPermissionSettings() =
        start(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:$ownPackage")))

    /** Blocking: fetches the APK into the cache, reporting 0..1 as it arrives. */
    fun download(app: StoreApp, onProgress: (Float) -> Unit): File {
        val c = URL(Net.url(app.apkUrl!!)).openConnection() as HttpURLConnection
        c.connectTimeout = 15_000
        c.readTimeout = 15_000
        try {
            if (c.responseCode >= 400) throw IOException("HTTP ${c.responseCode}")
            val total = c.contentLengthLong
            val file = File(ctx.cacheDir, "apk/${app.id}.apk")
            file.parentFile?.mkdirs()
            onProgress(0f)
            c.inputStream.use { input ->
                file.outputStream().use { out ->
                    val buf = ByteArray(64 * 1024)
                    var done = 0L
                    while (true) {
                        val n = input.read(buf)
                        if (n < 0) break
                        out.write(buf, 0, n)
                        done += n
                        if (total > 0) onProgress((done.toFloat() / total).coerceAtMost(1f))
                    }
                }
            }
            onProgress(1f)
            return file
        } finally {
            c.disconnect()
        }
    }

    /** Hands the APK to the system installer through a PackageInstaller session. */
    fun install(file: File, packageName: String) {
        val pi = ctx.packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        params.setAppPackageName(packageName)
        val id = pi.createSession(params)
        pi.openSession(id).use { session ->
            try {
                file.inputStream().use { input ->
                    session.openWrite("base.apk", 0, file.length()).use { input.copyTo(it) }
                }
            } catch (e: IOException) {
                session.abandon()
                throw e
            }
            val done = Intent("$ownPackage.INSTALL_DONE").setPackage(ownPackage)
            session.commit(PendingIntent.getBroadcast(ctx, id, done, PendingIntent.FLAG_MUTABLE).intentSender)
        }
    }

    private fun info(pkg: String) = try {
        ctx.packageManager.getPackageInfo(pkg, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    fun versionName(pkg: String): String? = info(pkg)?.versionName

    fun versionCode(pkg: String): Long? = info(pkg)?.longVersionCode

    fun launch(pkg: String) {
        val pm = ctx.packageManager
        start(pm.getLaunchIntentForPackage(pkg) ?: pm.getLeanbackLaunchIntentForPackage(pkg) ?: return)
    }

    fun uninstall(pkg: String) = start(Intent(Intent.ACTION_DELETE, Uri.parse("package:$pkg")))

    /** A session's answer: when the user must confirm, starts the system's confirmation screen. */
    class Done : BroadcastReceiver() {
        @Suppress("DEPRECATION")
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, 0) != PackageInstaller.STATUS_PENDING_USER_ACTION) return
            val confirm = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: return
            context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
