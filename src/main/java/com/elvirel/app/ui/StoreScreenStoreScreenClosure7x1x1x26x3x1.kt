package com.elvirel.app.ui

import com.elvirel.app.data.StoreApp

internal class StoreScreenStoreScreenClosure7x1x1x26x3x1(
    private val pcView: Boolean,
    private val state: StoreState,
    private val app: StoreApp,
    private val onOpen: (StoreApp) -> Unit,
    private val onAct: (StoreApp) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Outside the PC view, apps not marked as on-PC run their action; everything else opens.
        if (!pcView && state.action(app) != Action.OnPc) onAct(app) else onOpen(app)
    }
}
