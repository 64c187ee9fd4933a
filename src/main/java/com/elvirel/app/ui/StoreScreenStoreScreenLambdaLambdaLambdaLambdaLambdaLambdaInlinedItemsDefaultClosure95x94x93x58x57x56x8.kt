package com.elvirel.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.elvirel.app.data.StoreApp

class StoreScreenStoreScreenLambdaLambdaLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure95x94x93x58x57x56x8(
    private val items: List<StoreApp>,
    private val state: StoreState,
    private val isTv: Boolean,
    private val onOpen: (StoreApp) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C178@8826L22:LazyDsl.kt#428nma")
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
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            val app = items[index]
            composer.startReplaceGroup(1320220719)
            sourceInformation(composer, "C*194@10875L15,191@10578L343:StoreScreen.kt#7g8wjg")
            val act = if (state.section == Section.PC) {
                Action.OnPc
            } else {
                state.action(app)
            }
            val modifier = Modifier.then(
                with(scope) { Modifier.fillParentMaxWidth(if (isTv) 0.32f else 0.88f) }
            )
            sourceInformationMarkerStart(composer, -1065781716, "CC(remember):StoreScreen.kt#9igjgp")
            val invalid = composer.changed(onOpen) or composer.changedInstance(app)
            var remembered = composer.rememberedValue()
            if (invalid || remembered == Composer.Empty) {
                remembered = StoreScreenStoreScreenClosure7x1x1x11x1x1x4x1x1(onOpen, app)
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onOpenAction = remembered as () -> Unit
            sourceInformationMarkerEnd(composer)
            HeroCard(
                app,
                act,
                this.isTv,
                modifier,
                onOpenAction,
                null,
                composer,
                0,
                0x20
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
