package com.elvirel.app

import com.elvirel.app.data.HubAccount
import com.elvirel.app.data.HubAccount.Access
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

/** HubAccount's error paths: the service's errors as messages, the access record's fallbacks. */
@RunWith(RobolectricTestRunner::class)
class HubAccountTest {
    private val ctx get() = Stub.context

    private fun message(block: () -> Unit) = HubAccount.message(assertThrows(Exception::class.java, block))

    @Test fun messages() {
        val email = Stub.account()
        assertEquals("No account uses that email.", message { HubAccount.signIn(ctx, "x$email", "secret12") })
        assertEquals("Wrong password. Try again or reset it.", message { HubAccount.signIn(ctx, email, "nope12") })
        assertEquals("That email already has an account. Sign in instead.", message { HubAccount.signUp(ctx, "T", email, "secret12") })
        assertEquals("Use at least 6 characters for your password.", message { HubAccount.signUp(ctx, "T", "n$email", "12") })
        assertEquals("That email doesn't look right.", message { HubAccount.sendReset("not-an-email") })
        assertEquals("Something went wrong. Please try again.", HubAccount.message(HubAccount.ServiceError("QUOTA")))
        assertEquals("No internet connection. Check it and try again.", HubAccount.message(IOException()))
        assertEquals("Cable is off.", HubAccount.message(IllegalStateException("Cable is off.")))
    }

    @Test fun access() {
        HubAccount.signIn(ctx, Stub.account(access = null), Stub.PASSWORD)
        assertEquals(Access.WAITING, HubAccount.access(ctx))
        HubAccount.signIn(ctx, Stub.account(access = "blocked"), Stub.PASSWORD)
        assertEquals(Access.BLOCKED, HubAccount.access(ctx))
        // Offline: the last known answer stands.
        System.setProperty("apphub.server", "http://127.0.0.1:1")
        try {
            assertEquals(Access.BLOCKED, HubAccount.access(ctx))
        } finally {
            Stub.server
        }
    }
}
