package com.elvirel.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared button contents of the help screen, created once and reused across recompositions.
internal object `ComposableSingletons$HelpScreenKt` {
  internal val `lambda$_1274918365`: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-1274918365, false, ::allAppsButtonContent) as Function3<RowScope, Composer, Int, Unit>

  internal val `lambda$_189226522`: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-189226522, false, ::allowInstallButtonContent) as Function3<RowScope, Composer, Int, Unit>

  internal val `lambda$_106346456`: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-106346456, false, ::signOutButtonContent) as Function3<RowScope, Composer, Int, Unit>

  internal val `lambda$2102713292`: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(2102713292, false, ::rateButtonContent) as Function3<RowScope, Composer, Int, Unit>

  internal val `lambda$166606804`: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(166606804, false, ::testVersionsButtonContent) as Function3<RowScope, Composer, Int, Unit>

  private fun allAppsButtonContent(
    scope: RowScope,
    composer: Composer,
    changed: Int,
  ): Unit {
    sourceInformation(composer, "C59@2447L68,60@2528L28,61@2569L16:HelpScreen.kt#7g8wjg")
    if (composer.shouldExecute(changed and 0b00010001 != 0b00010000, changed and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(-1274918365, changed, -1, "com.elvirel.app.ui.ComposableSingletons\$HelpScreenKt.lambda$-1274918365.<anonymous> (HelpScreen.kt:59)")
      }
      Icon(Icons.AutoMirrored.Filled.ArrowBack, null, null, 0L, composer, 0b0011_0000, 0b1100)
      Spacer(Modifier.width(6.dp), composer, 6)
      Text("All apps", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 0b0001_1111_1111_1111_1110)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
    return Unit
  }

  private fun allowInstallButtonContent(
    scope: RowScope,
    composer: Composer,
    changed: Int,
  ): Unit {
    sourceInformation(composer, "C74@3232L36:HelpScreen.kt#7g8wjg")
    if (composer.shouldExecute(changed and 0b00010001 != 0b00010000, changed and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(-189226522, changed, -1, "com.elvirel.app.ui.ComposableSingletons\$HelpScreenKt.lambda$-189226522.<anonymous> (HelpScreen.kt:74)")
      }
      Text("Allow AppHub to install apps", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 0b0001_1111_1111_1111_1110)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
    return Unit
  }

  private fun signOutButtonContent(
    scope: RowScope,
    composer: Composer,
    changed: Int,
  ): Unit {
    sourceInformation(composer, "C102@5333L16:HelpScreen.kt#7g8wjg")
    if (composer.shouldExecute(changed and 0b00010001 != 0b00010000, changed and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(-106346456, changed, -1, "com.elvirel.app.ui.ComposableSingletons\$HelpScreenKt.lambda$-106346456.<anonymous> (HelpScreen.kt:102)")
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

  private fun rateButtonContent(
    scope: RowScope,
    composer: Composer,
    changed: Int,
  ): Unit {
    sourceInformation(composer, "C110@5795L40:HelpScreen.kt#7g8wjg")
    if (composer.shouldExecute(changed and 0b00010001 != 0b00010000, changed and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(2102713292, changed, -1, "com.elvirel.app.ui.ComposableSingletons\$HelpScreenKt.lambda$2102713292.<anonymous> (HelpScreen.kt:110)")
      }
      Text("\u2605 Rate AppHub or send us an idea", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 0b0001_1111_1111_1111_1110)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
    return Unit
  }

  private fun testVersionsButtonContent(
    scope: RowScope,
    composer: Composer,
    changed: Int,
  ): Unit {
    sourceInformation(composer, "C130@6914L25:HelpScreen.kt#7g8wjg")
    if (composer.shouldExecute(changed and 0b00010001 != 0b00010000, changed and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(166606804, changed, -1, "com.elvirel.app.ui.ComposableSingletons\$HelpScreenKt.lambda$166606804.<anonymous> (HelpScreen.kt:130)")
      }
      Text("Try test versions", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 0b0001_1111_1111_1111_1110)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
    return Unit
  }
}
