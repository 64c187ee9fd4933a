package com.elvirel.app.ui

import com.elvirel.app.data.HubAccount

/** What the sign-in gate shows: the gate, the signed-in user and the form's progress and message. */
data class AccountState(
    val gate: Gate = Gate.LOADING,
    val user: HubAccount.User? = null,
    val viaCable: Boolean = false,
    // The NextGen Cable email this device is signed in with, offered on the form.
    val cableEmail: String? = null,
    val loading: Boolean = false,
    val message: String? = null,
    // true when the message reports a success (shown in green).
    val success: Boolean = false,
)
