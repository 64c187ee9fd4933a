package com.elvirel.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Button contents used by EarlyAccess.
internal object `ComposableSingletons$EarlyAccessKt` {
  internal val `lambda$-1559046585`: @Composable RowScope.() -> Unit = {
    Text(text = "Send report")
  }

  internal val `lambda$-399672207`: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel")
  }

  internal val `lambda$1854137681`: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel")
  }
}
