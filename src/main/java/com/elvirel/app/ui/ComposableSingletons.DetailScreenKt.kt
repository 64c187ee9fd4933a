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
  internal val `lambda$1813999923`: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
    )
    Spacer(modifier = Modifier.width(6.dp))
    Text(text = "All apps")
  }

  internal val `lambda$-1045683707`: @Composable RowScope.() -> Unit = {
    Text(
        text = "Send link to my PC",
        fontSize = 16.sp,
    )
  }

  internal val `lambda$-544598076`: @Composable RowScope.() -> Unit = {
    Text(text = "Open")
  }

  internal val `lambda$518590533`: @Composable RowScope.() -> Unit = {
    Text(text = "Uninstall")
  }

  internal val `lambda$1581779142`: @Composable RowScope.() -> Unit = {
    Text(text = "Send to my PC")
  }

  internal val `lambda$-1649999545`: @Composable RowScope.() -> Unit = {
    Text(text = "Send report")
  }

  internal val `lambda$-586810936`: @Composable RowScope.() -> Unit = {
    Text(text = "Report this app")
  }

  internal val `lambda$-1659016805`: @Composable RowScope.() -> Unit = {
    Text(text = "Send")
  }

  internal val `lambda$565173566`: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel")
  }

  internal val `lambda$-1859890701`: @Composable RowScope.() -> Unit = {
    Text(text = "Publish")
  }

  internal val `lambda$483558318`: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel")
  }

  internal val `lambda$-1420401832`: @Composable RowScope.() -> Unit = {
    Text(text = "Done")
  }
}
