package com.elvirel.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Shared button content of the sign-in screen, created once and reused across recompositions.
internal object `ComposableSingletons$SignInScreenKt` {
  internal val `lambda$_1397157511`: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-1397157511, false, ::signOutButtonContent) as Function3<RowScope, Composer, Int, Unit>

  private fun signOutButtonContent(
    scope: RowScope,
    composer: Composer,
    changed: Int,
  ): Unit {
    sourceInformation(composer, "C92@4260L16:SignInScreen.kt#7g8wjg")
    if (composer.shouldExecute(changed and 0b00010001 != 0b00010000, changed and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(-1397157511, changed, -1, "com.elvirel.app.ui.ComposableSingletons\$SignInScreenKt.lambda$-1397157511.<anonymous> (SignInScreen.kt:92)")
      }
      Text("Sign out", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 0b0001_1111_1111_1111_1110)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
    return Unit
  }
}
