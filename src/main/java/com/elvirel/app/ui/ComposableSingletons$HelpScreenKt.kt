/*
 * Supplies the fixed icon and text for five help-screen buttons as composable lambdas with a
 * RowScope receiver, so a button can take one directly as its content. Each lambda passes its
 * receiver to a private composable that draws that button's label. None of them read state, so
 * they can be used in any order.
 */
package com.elvirel.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared button contents of the help screen, created once and reused across recompositions.
internal object `ComposableSingletons$HelpScreenKt` {
  internal val allAppsButton: @Composable RowScope.() -> Unit = { allAppsButtonContent(this) }

  internal val allowInstallButton: @Composable RowScope.() -> Unit = { allowInstallButtonContent(this) }

  internal val signOutButton: @Composable RowScope.() -> Unit = { signOutButtonContent(this) }

  internal val rateButton: @Composable RowScope.() -> Unit = { rateButtonContent(this) }

  internal val testVersionsButton: @Composable RowScope.() -> Unit = { testVersionsButtonContent(this) }

  @Composable
  private fun allAppsButtonContent(
    scope: RowScope,
  ): Unit {
    // A null content description marks the arrow as decorative, so screen readers skip it and read
    // only the text beside it.
    Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
    // The 6 dp gap keeps the arrow and label from touching inside the row.
    Spacer(Modifier.width(6.dp))
    Text("All apps")
    return Unit
  }

  @Composable
  private fun allowInstallButtonContent(
    scope: RowScope,
  ): Unit {
    Text("Allow AppHub to install apps")
    return Unit
  }

  @Composable
  private fun signOutButtonContent(
    scope: RowScope,
  ): Unit {
    Text("Sign out")
    return Unit
  }

  @Composable
  private fun rateButtonContent(
    scope: RowScope,
  ): Unit {
    // The Unicode escape places a symbol in front of the label text.
    Text("\u2605 Rate AppHub or send us an idea")
    return Unit
  }

  @Composable
  private fun testVersionsButtonContent(
    scope: RowScope,
  ): Unit {
    Text("Try test versions")
    return Unit
  }
}
