/*
 * Holds reusable composable lambdas that fill button content slots with labels. Each takes a
 * RowScope receiver, so its children lay out horizontally. Because they are vals on an object,
 * each lambda is built once and the same instance is passed on every use.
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
import androidx.compose.ui.unit.sp

// Button contents used by DetailScreen.
internal object `ComposableSingletons$DetailScreenKt` {
  /**
   * The arrow has a null content description, so accessibility services announce only the text,
   * and the 6 dp spacer keeps the icon off the label.
   */
  internal val allAppsButton: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
    )
    Spacer(modifier = Modifier.width(6.dp))
    Text(text = "All apps")
  }

  /**
   * This is the only label here with an explicit 16 sp size; the others take their size from the
   * surrounding text style.
   */
  internal val sendLinkButton: @Composable RowScope.() -> Unit = {
    Text(
        text = "Send link to my PC",
        fontSize = 16.sp,
    )
  }

  internal val openButton: @Composable RowScope.() -> Unit = {
    Text(text = "Open")
  }

  internal val uninstallButton: @Composable RowScope.() -> Unit = {
    Text(text = "Uninstall")
  }

  internal val sendToPcButton: @Composable RowScope.() -> Unit = {
    Text(text = "Send to my PC")
  }

  internal val sendReportButton: @Composable RowScope.() -> Unit = {
    Text(text = "Send report")
  }

  internal val reportAppButton: @Composable RowScope.() -> Unit = {
    Text(text = "Report this app")
  }

  internal val sendButton: @Composable RowScope.() -> Unit = {
    Text(text = "Send")
  }

  internal val cancelButton: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel")
  }

  internal val publishButton: @Composable RowScope.() -> Unit = {
    Text(text = "Publish")
  }

  /**
   * This shows the same text as cancelButton but is a separate lambda value.
   */
  internal val cancelSendingButton: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel")
  }

  internal val doneButton: @Composable RowScope.() -> Unit = {
    Text(text = "Done")
  }
}
