package com.elvirel.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared button content of the sign-in screen, created once and reused across recompositions.
internal object `ComposableSingletons$SignInScreenKt` {
  /**
   * Holds one lambda instance, so each use passes the same button content.
   */
  internal val signOutButton: @Composable RowScope.() -> Unit = { signOutButtonContent(this) }

  @Composable
  private fun signOutButtonContent(
    scope: RowScope,
  ): Unit {
    Text("Sign out")
    return Unit
  }
}
