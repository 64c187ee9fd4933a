/*
 * Keeps button label lambdas as object vals, so each is created once and laid out inside a
 * RowScope.
 */
package com.elvirel.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Button contents used by EarlyAccess.
internal object `ComposableSingletons$EarlyAccessKt` {
  internal val sendReportButton: @Composable RowScope.() -> Unit = {
    Text(text = "Send report")
  }

  internal val cancelReportButton: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel")
  }

  /**
   * This has the same Cancel label as cancelReportButton but is held as a distinct value.
   */
  internal val cancelFlagButton: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel")
  }
}
