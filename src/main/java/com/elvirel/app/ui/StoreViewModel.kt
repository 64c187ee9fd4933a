/*
 * Holds the store screen's state in one StateFlow of StoreState and changes it from user actions
 * and background coroutines. The refresh method fills the state in two passes: first from the
 * values the own, dev, installed and saved-tester closures compute on the IO dispatcher, then from
 * the repository feeds, after which installed versions are re-read for every listed app. Installs
 * go through installAll, which checks the install permission and then downloads each app in turn,
 * tracking progress in downloads and installing until onResume or a failure clears it. Tester work
 * is handed to closure classes that write back into _state and answer through say or a done
 * callback.
 */
package com.elvirel.app.ui

import android.app.Application
import android.content.res.Configuration
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvirel.app.data.DevApps
import com.elvirel.app.data.Installer
import com.elvirel.app.data.PrivateStore
import com.elvirel.app.data.StoreApp
import com.elvirel.app.data.StoreRepository
import com.elvirel.app.data.Testers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The app stores on offer. */
val STORES = listOf("google-play" to "Getting ready for Google Play Store", "apple" to "Getting ready for Apple App Store")

class StoreViewModel(app: Application) : AndroidViewModel(app) {

    // Internal rather than private so closure classes in this package, such as the report sender,
    // can update the state directly.
    internal val _state = MutableStateFlow(StoreState())
    val state: StateFlow<StoreState> = _state

    internal val repo = StoreRepository(app)
    val installer = Installer(app)

    /** True on a television (UI mode): density, layouts and reports follow it. */
    val isTv = app.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION

    /** The cached catalogue and installed versions first, then the feeds. A forced refresh also
     *  drops the private lists kept in memory. */
    fun refresh(force: Boolean = false) {
        // A forced refresh clears PrivateStore before anything is loaded.
        if (force) PrivateStore.forget()
        // Setting loading to true matters: installIds waits until loading turns false again.
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // Each step feeds the next: dev is computed from own, and installed from both own and
            // dev.
            val own = withContext(Dispatchers.IO, StoreViewModelOwnClosure1x1(this@StoreViewModel))
            val dev = withContext(Dispatchers.IO, StoreViewModelDevClosure1x1(this@StoreViewModel, own))
            val installed = withContext(Dispatchers.IO, StoreViewModelInstalledClosure1x1(this@StoreViewModel, own, dev))
            val saved = withContext(Dispatchers.IO, StoreViewModelClosure1x1(getApplication()))
            // This first update shows local values at once while loading stays true; tester and
            // reports keep their previous values when nothing was saved.
            _state.update {
                it.copy(
                    apps = own, early = earlyOf(dev), installed = installed,
                    tester = saved?.tester ?: it.tester, reports = saved?.reports ?: it.reports,
                )
            }
            // A failed feed refresh is caught here, apps fall back to the local list own, and the
            // failure only sets the error text below.
            val fresh = runCatching { repo.refresh() }
            val apps = fresh.getOrDefault(own)
            // Early entries are filtered against the apps in use, so after a failed refresh they
            // are checked against own.
            val early = earlyOf(DevApps.usable(repo.devApps(), apps, installer.ownPackage))
            // A failing admin call leaves admin null, and admin.orEmpty() then adds nothing to the
            // combined list.
            val admin = runCatching { repo.admin() }.getOrNull()
            val checked = withContext(Dispatchers.IO, StoreViewModelCheckTesterSClosure1x1(this@StoreViewModel))
            // For example, 3 apps, 1 early build and no admin list give 4 lookups, but only
            // entries with an installed version end up in the maps.
            val all = apps + early + admin.orEmpty()
            val names = withContext(Dispatchers.IO) { installedOf(all) }
            val codes = withContext(Dispatchers.IO) { codesOf(all) }
            // This second update ends loading, and error is non-null only when repo.refresh threw.
            _state.update {
                it.copy(
                    apps = apps, early = early, admin = admin, installed = names, installedCodes = codes,
                    loading = false,
                    error = fresh.exceptionOrNull()?.let { "Couldn't load the apps. Check the internet and try again." },
                    tester = checked?.tester ?: it.tester, reports = checked?.reports ?: it.reports,
                )
            }
        }
    }

    /** After a sign-out the next account starts afresh: section All, no private list, no tester status. */
    fun reset() = _state.update { StoreState() }

    fun select(section: Section) = _state.update { it.copy(section = section) }

    fun say(message: String) = _state.update { it.copy(message = message) }

    fun dismissMessage() = _state.update { it.copy(message = null) }

    /** id -> installed versionName of the apps on this device. */
    fun installedOf(apps: List<StoreApp>): Map<String, String> =
        apps.mapNotNull { a -> installer.versionName(a.packageName)?.let { a.id to it } }.toMap()

    // Same shape as installedOf, but it holds version codes, which are compared by build number.
    private fun codesOf(apps: List<StoreApp>): Map<String, Long> =
        apps.mapNotNull { a -> installer.versionCode(a.packageName)?.let { a.id to it } }.toMap()

    /** The developer builds as early-access entries: test apps, updated by build number. */
    fun earlyOf(dev: List<StoreApp>): List<StoreApp> = dev.map { it.copy(test = true) }

    /** The card's button: install or update, open, or the website. */
    fun act(app: StoreApp) {
        // The action is read from the current state when the button is pressed, and any other
        // action does nothing.
        when (_state.value.action(app)) {
            Action.Install, Action.Update -> installAll(listOf(app))
            Action.Open -> launch(app)
            Action.Website -> app.webUrl?.let(installer::openWeb)
            else -> Unit
        }
    }

    fun launch(app: StoreApp) = installer.launch(app.packageName)

    fun uninstall(app: StoreApp) = installer.uninstall(app.packageName)

    fun updateAll() = installAll(_state.value.updates)

    /** Installs the apps an intent named, once the catalogue has loaded. */
    fun installIds(ids: List<String>) {
        viewModelScope.launch {
            // This suspends until the first state that is not loading, or returns at once if
            // loading has already finished. Ids not found are dropped, and apps that need neither
            // an install nor an update are skipped.
            val s = _state.first { !it.loading }
            installAll(ids.mapNotNull(s::find).filter { s.action(it) == Action.Install || s.action(it) == Action.Update })
        }
    }

    private fun installAll(apps: List<StoreApp>) {
        // An empty list returns before the permission check, so no permission prompt appears for
        // it.
        if (apps.isEmpty()) return
        if (!installer.canInstall()) {
            // Nothing is downloaded here: the UI is asked to show the prompt, and the apps have to
            // be requested again after permission is granted.
            _state.update { it.copy(askInstallPermission = true) }
            return
        }
        // Installs run one after another in one coroutine, and each failure is caught inside
        // install, so the remaining apps still go ahead.
        viewModelScope.launch { apps.forEach { install(it) } }
    }

    // Downloads the APK with progress, then hands it to the system installer.
    private suspend fun install(app: StoreApp) {
        _state.update { it.copy(downloads = it.downloads + (app.id to 0f)) }
        val result = withContext(Dispatchers.IO) {
            runCatching {
                // Each progress callback overwrites this app's entry, because adding a pair with
                // an existing key replaces its value.
                val file = installer.download(app) { p -> _state.update { it.copy(downloads = it.downloads + (app.id to p)) } }
                // After the download the progress entry is removed and installing is set before
                // the file goes to the system installer. On success, installing is only cleared by
                // onResume.
                _state.update { it.copy(downloads = it.downloads - app.id, installing = app.id) }
                installer.install(file, app.packageName)
            }
        }
        // A failure in either the download or the install call removes the progress entry and
        // clears installing.
        result.onFailure {
            _state.update { it.copy(downloads = it.downloads - app.id, installing = null) }
            say("Couldn't install ${app.name}. Check the internet and try again.")
        }
    }

    /** Back from the installer or the settings: re-read installed versions and the permission. */
    fun onResume() {
        viewModelScope.launch {
            val s = _state.value
            val all = s.apps + s.early + s.admin.orEmpty()
            val names = withContext(Dispatchers.IO) { installedOf(all) }
            val codes = withContext(Dispatchers.IO) { codesOf(all) }
            _state.update {
                it.copy(
                    installed = names, installedCodes = codes, installing = null,
                    askInstallPermission = it.askInstallPermission && !installer.canInstall(),
                )
            }
        }
    }

    fun openPermissionSettings() {
        installer.openPermissionSettings()
        // The prompt is dismissed at once, and onResume re-checks the permission when the user
        // returns.
        dismissPermission()
    }

    fun dismissPermission() = _state.update { it.copy(askInstallPermission = false) }

    // Turning picking either on or off empties the selection.
    fun setPicking(on: Boolean) = _state.update { it.copy(picking = on, picked = emptySet()) }

    fun togglePick(app: StoreApp) = _state.update {
        // Apps that are not pickable leave the state unchanged; otherwise the id is added or
        // removed.
        if (!it.pickable(app)) it
        else it.copy(picked = if (app.id in it.picked) it.picked - app.id else it.picked + app.id)
    }

    fun downloadPicked() {
        val s = _state.value
        // Picked ids are resolved and filtered while s still holds them, before setPicking clears
        // the selection.
        installAll(s.picked.mapNotNull(s::find).filter(s::pickable))
        setPicking(false)
    }

    fun becomeTester() {
        // A second call while a join is running is ignored.
        if (_state.value.joining) return
        _state.update { it.copy(joining = true, testerError = null) }
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO, StoreViewModelBecomeTesterResultClosure2x1(this@StoreViewModel))
            // joining is cleared in both cases; a failure is mapped through Testers.message into
            // testerError.
            _state.update { s ->
                result.fold(
                    { s.copy(joining = false, tester = it.tester, reports = it.reports) },
                    { s.copy(joining = false, testerError = Testers.message(it)) },
                )
            }
        }
    }

    fun sendReport(app: StoreApp, stars: Int, worked: String, broke: String, answers: List<String>, done: (String?) -> Unit) {
        viewModelScope.launch(block = StoreViewModelSendReportClosure(done, this, app, stars, worked, broke, answers))
    }

    /** Flags an app. [done] gets null on success, else the message. */
    fun reportApp(app: StoreApp, reason: String, text: String, done: (String?) -> Unit) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO, StoreViewModelReportAppResultClosure1x1(this@StoreViewModel, app, reason, text))
            if (result.isSuccess) say("Thanks. We'll take a look at ${app.name}.")
            // done receives null on success, otherwise the mapped message, and it runs after any
            // thanks message.
            done(result.exceptionOrNull()?.let(Testers::message))
        }
    }

    fun decide(app: StoreApp, decision: String, note: String, done: (DecisionResult) -> Unit) {
        viewModelScope.launch(block = StoreViewModelDecideClosure(decision, note, this, done, app))
    }
}
