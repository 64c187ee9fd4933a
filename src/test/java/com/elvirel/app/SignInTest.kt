package com.elvirel.app

import android.accounts.Account
import android.accounts.AccountManager
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.elvirel.app.data.HubAccount
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The sign-in gate, through MainActivity against the stubs/ server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SignInTest {
    @get:Rule val compose = createEmptyComposeRule()

    private fun type(field: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(field)).performTextReplacement(text)

    // The form's main button (the first node of that text is the mode toggle).
    private fun submit(label: String) = compose.onAllNodes(hasText(label))[1]

    private fun gate() = Stub.launch().also { compose.waitFor("Welcome to AppHub") }

    @Test fun signIn() {
        val email = Stub.account()
        gate()
        type("Password", "wrong1")
        submit("Sign in").assertIsNotEnabled()
        type("Email", email)
        submit("Sign in").performClick()
        compose.waitFor("Wrong password. Try again or reset it.")
        type("Password", Stub.PASSWORD)
        submit("Sign in").performClick()
        compose.waitFor("Recommended", true)
    }

    @Test fun createAccount() {
        gate()
        compose.click("Create account")
        type("Your name", "Nora")
        type("Email", "nora${System.nanoTime()}@apphub.test")
        type("Password", Stub.PASSWORD)
        submit("Create account").performClick()
        compose.waitFor("Thanks, Nora!")
        compose.waitFor("Your account is waiting for approval", true)
        Stub.server.setAccess(HubAccount.user(Stub.context)!!.uid, "ok")
        compose.click("Check again")
        compose.waitFor("Recommended", true)
    }

    @Test fun blocked() {
        Stub.signedIn("blocked")
        Stub.launch()
        compose.waitFor("This account can't use AppHub")
        compose.click("Sign in with another account")
        compose.waitFor("Welcome to AppHub")
    }

    @Test fun reset() {
        val email = Stub.account()
        gate()
        compose.click("Forgot password?")
        type("Email", email)
        compose.click("Send link")
        compose.waitFor("We sent a link to $email", true)
    }

    @Test fun cable() {
        val email = Stub.account()
        AccountManager.get(Stub.context).addAccountExplicitly(Account(email, HubAccount.CABLE_TYPE), Stub.PASSWORD, null)
        gate()
        compose.click("Continue as $email")
        compose.click("Help")
        compose.waitFor("Signed in as $email (from Sample Broadband)")
    }
}
