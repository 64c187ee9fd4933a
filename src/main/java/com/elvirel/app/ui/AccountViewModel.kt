/*
 * Drives the account screen: each action runs HubAccount work on the IO dispatcher and publishes
 * an AccountState through the state flow. check() works out which gate the UI shows from the
 * signed-in user and that user's access. It runs at construction, after each successful action
 * passed through run, and after sign-out. A failure becomes a message instead of a gate change,
 * and sendReset only sets a message and success flag, never re-checking.
 */
package com.elvirel.app.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvirel.app.data.HubAccount
import com.elvirel.app.data.PrivateStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class AccountViewModel(app: Application) : AndroidViewModel(app) {

    // Only the application context, so this can never leak an Activity.
    private val ctx = app.applicationContext

    private val _state = MutableStateFlow(AccountState())

    val state: StateFlow<AccountState> = _state

    init {
        check()
    }

    /**
     * Re-evaluate the account off the main thread, adopting the Cable
     * session when nobody is signed in yet, and publish the resulting gate.
     */
    fun check() {
        viewModelScope.launch {
            // All HubAccount reads in this block run on IO, and the results come back as a Triple
            // so that only the state update runs in the view model's scope.
            val (gate, user, cableEmail) = withContext(Dispatchers.IO) {
                // Cable adoption is tried only when nobody is signed in, so an existing session is
                // kept; the user is read again below because fromCable may have signed someone in.
                if (HubAccount.user(ctx) == null && HubAccount.mayUseCable(ctx)) {
                    HubAccount.fromCable(ctx)
                }
                val gate = when {
                    HubAccount.user(ctx) == null -> Gate.SIGN_IN
                    else -> when (HubAccount.access(ctx)) {
                        HubAccount.Access.OK -> Gate.OPEN
                        HubAccount.Access.WAITING -> Gate.WAITING
                        HubAccount.Access.BLOCKED -> Gate.BLOCKED
                    }
                }
                val user = HubAccount.user(ctx)
                // Offer the NextGen email this device is already signed in with.
                val cableEmail = if (gate == Gate.SIGN_IN) HubAccount.cableEmail(ctx) else null
                Triple(gate, user, cableEmail)
            }
            _state.update {
                it.copy(
                    gate = gate,
                    user = user,
                    viaCable = HubAccount.viaCable(ctx),
                    cableEmail = cableEmail,
                    loading = false,
                )
            }
        }
    }

    /**
     * Goes through run, so a successful sign-in ends in check() and the gate follows the new
     * session.
     */
    fun signIn(email: String, password: String) = run { HubAccount.signIn(ctx, email, password) }

    /** Reuse the NextGen Cable sign-in already on this device. */
    fun useCable() = run {
        // Because it takes arguments, this resolves to Kotlin's check(Boolean, lazyMessage), not
        // the member check(); a false result throws IllegalStateException, which run turns into
        // the shown message.
        check(HubAccount.useCable(ctx)) { "NextGen Cable isn't signed in on this device." }
    }

    fun signUp(name: String, email: String, password: String) =
        run { HubAccount.signUp(ctx, name, email, password) }

    fun sendReset(email: String) {
        _state.update { it.copy(loading = true, message = null) }
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching { HubAccount.sendReset(email) }
            }
            _state.update {
                it.copy(
                    loading = false,
                    message = if (result.isSuccess) {
                        "We sent a link to $email. Open it to choose a new password, then sign in here."
                    } else {
                        // This branch runs only for a failed result, so exceptionOrNull() is
                        // non-null here.
                        HubAccount.message(result.exceptionOrNull()!!)
                    },
                    success = result.isSuccess,
                )
            }
        }
    }

    fun signOut() {
        HubAccount.signOut(ctx)
        // Signing out also forgets the private store's contents.
        PrivateStore.forget()
        // The fresh state shows the sign-in gate at once, before the relaunched check() publishes
        // its result.
        _state.value = AccountState(gate = Gate.SIGN_IN)
        check()
    }

    fun clearMessage() = _state.update { it.copy(message = null, success = false) }

    /**
     * This private run shadows the standard run inside the class. The block runs on IO inside
     * runCatching, so a thrown exception becomes a failure. On failure, loading is cleared here;
     * on success, check() clears it.
     */
    private fun run(block: () -> Unit) {
        _state.update { it.copy(loading = true, message = null) }
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { runCatching(block) }
            result.fold(
                onSuccess = { check() },
                onFailure = { e ->
                    _state.update {
                        it.copy(loading = false, message = HubAccount.message(e), success = false)
                    }
                },
            )
        }
    }

}
