/*
 * Acts as the coroutine body that StoreViewModel.sendReport launches: it sends the tester report
 * on the IO dispatcher, stores the returned reports in the model's state, and shows a thanks
 * message. On either outcome it then calls done.
 */
package com.elvirel.app.ui

import com.elvirel.app.data.StoreApp
import com.elvirel.app.data.Testers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/** Send a tester report card. [done] gets the error message, or null on success. */
internal class StoreViewModelSendReportClosure(
    private val done: (String?) -> Unit,
    private val model: StoreViewModel,
    private val app: StoreApp,
    private val stars: Int,
    private val wentWell: String,
    private val brokeOrConfused: String,
    private val standouts: List<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) {
            // Any exception from sending is captured in the result instead of being thrown, and
            // isTv is passed along with the report.
            runCatching { Testers.sendReport(model.getApplication(), app, stars, wentWell, brokeOrConfused, standouts, model.isTv) }
        }
        result.onSuccess {
            model._state.update { cur -> cur.copy(reports = it) }
            model.say("Thanks! +$0.25 credit when the developer marks it useful")
        }
        // done runs after the state update on success and on failure alike.
        done(result.exceptionOrNull()?.let { Testers.message(it) })
    }
}
