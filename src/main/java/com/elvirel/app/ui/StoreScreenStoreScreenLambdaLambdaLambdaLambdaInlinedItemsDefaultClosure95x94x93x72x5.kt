package com.elvirel.app.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.elvirel.app.data.StoreApp

class StoreScreenStoreScreenLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure95x94x93x72x5(
    private val items: List<StoreApp>,
    private val state: StoreState,
    private val isTv: Boolean,
    private val tap: (StoreApp) -> Unit,
    private val onAct: (StoreApp) -> Unit,
    private val tick: (StoreApp) -> Boolean
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C542@23993L22:LazyGridDsl.kt#7791vq")
        var dirty = changed
        if (changed and 0x6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 0x4 else 0x2
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // Skips the item when neither the scope nor the index changed.
        if (composer.shouldExecute(dirty and 0x93 != 0x92, dirty and 0x1)) {
            if (isTraceInProgress()) {
                traceEventStart(699646206, dirty, -1, "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:542)")
            }
            val app = items[index]
            composer.startReplaceGroup(880364368)
            sourceInformation(composer, "C*233@12965L12,233@12987L14,233@12893L129:StoreScreen.kt#7g8wjg")
            val action = state.action(app)
            val installedVer = state.installed[app.id] as String?
            sourceInformationMarkerStart(composer, 582590366, "CC(remember):StoreScreen.kt#9igjgp")
            val tapInvalid = composer.changed(tap) or composer.changedInstance(app)
            var rememberedTap = composer.rememberedValue()
            if (tapInvalid || rememberedTap == Composer.Empty) {
                rememberedTap = StoreScreenStoreScreenClosure7x1x1x18x4x1x1(tap, app)
                composer.updateRememberedValue(rememberedTap)
            }
            @Suppress("UNCHECKED_CAST")
            val onTap = rememberedTap as () -> Unit
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(composer, 582591072, "CC(remember):StoreScreen.kt#9igjgp")
            val actInvalid = composer.changed(onAct) or composer.changedInstance(app)
            var rememberedAct = composer.rememberedValue()
            if (actInvalid || rememberedAct == Composer.Empty) {
                rememberedAct = StoreScreenStoreScreenClosure7x1x1x18x4x2x1(onAct, app)
                composer.updateRememberedValue(rememberedAct)
            }
            @Suppress("UNCHECKED_CAST")
            val onActAction = rememberedAct as () -> Unit
            sourceInformationMarkerEnd(composer)
            AppCard(
                app,
                action,
                installedVer,
                this.isTv,
                onTap,
                onActAction,
                tick(app),
                composer,
                0,
                0
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
