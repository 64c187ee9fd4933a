/*
 * Keeps fixed pieces of the store screen as composable lambdas held in vals, so each caller reuses
 * one lambda instance instead of creating a new one each time. The RowScope lambdas supply only
 * button label text, and the LazyGridItemScope lambdas supply the content of single grid items.
 */
package com.elvirel.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Stateless composable lambdas shared by the store screen.
internal object `ComposableSingletons$StoreScreenKt` {
  /**
   * Label only; the button, its click handling and its colours come from whichever caller passes
   * this lambda.
   */
  internal val updateAllButton: @Composable RowScope.() -> Unit = {
    Text("Update all")
  }

  internal val tryAgainButton: @Composable RowScope.() -> Unit = {
    Text("Try again")
  }

  // Loading indicator shown while the catalogue is fetched.
  internal val loadingItem: @Composable LazyGridItemScope.() -> Unit = {
    Box(
      modifier = Modifier.fillMaxWidth().padding(48.dp),
      contentAlignment = Alignment.Center,
    ) {
      // No progress value is passed, so the spinner is indeterminate; green is resolved from
      // package scope.
      CircularProgressIndicator(color = green)
    }
  }

  /**
   * Section title placed in its own grid item; the top padding separates it from the content
   * above.
   */
  internal val gamesHeading: @Composable LazyGridItemScope.() -> Unit = {
    Text(
      "Games",
      modifier = Modifier.padding(top = 10.dp),
      color = ink,
      fontSize = 18.sp,
      fontWeight = FontWeight.Medium,
    )
  }

  // Footer at the end of the grid.
  internal val footerItem: @Composable LazyGridItemScope.() -> Unit = {
    Column(
      modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // The divider and the 14dp spacer set the footer text apart from the last grid row.
      HorizontalDivider(color = line)
      Spacer(Modifier.height(14.dp))
      Text("\u00a9 2026 Sample Store \u00b7 store.example", color = muted, fontSize = 12.sp)
      Text("New apps added to the website show up here by themselves.", color = muted, fontSize = 12.sp)
    }
  }

  /**
   * Label text only; whatever the cancel action does belongs to the caller.
   */
  internal val cancelPickingButton: @Composable RowScope.() -> Unit = {
    Text("Cancel")
  }
}
