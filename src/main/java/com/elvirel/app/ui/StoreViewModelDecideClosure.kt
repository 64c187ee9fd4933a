/*
 * Saves a decision and note for one app off the main thread and maps the outcome to a
 * DecisionResult. On success it marks the matching admin row as decided before calling done, so
 * done runs only after the state already shows the change.
 */
package com.elvirel.app.ui

import android.app.Application
import com.elvirel.app.data.StoreApp
import com.elvirel.app.data.TestDecisions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class StoreViewModelDecideClosure(
    private val decision: String,
    private val note: String,
    private val viewModel: StoreViewModel,
    private val done: (DecisionResult) -> Unit,
    private val app: StoreApp
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val outcome =
            withContext(Dispatchers.IO) {
                runCatching {
                    TestDecisions.save(viewModel.getApplication<Application>(), app, decision, note)
                }
            }
        // A NotSignedIn error becomes NoSignIn; any other error becomes Failed with its message,
        // or with the fixed fallback text when the message is null.
        val result =
            outcome.exceptionOrNull().let { ex ->
                when {
                    ex == null -> DecisionResult.Saved
                    ex is TestDecisions.NotSignedIn -> DecisionResult.NoSignIn
                    else ->
                        DecisionResult
                            .Failed(
                                ex.message
                                    ?: "Couldn't save. Check the internet and try again."
                            )
                }
            }

        if (result is DecisionResult.Saved) {
            val line = TestDecisions.statusLine(decision, note, null)

            // Show the saved decision on the matching admin row right away.
            viewModel._state.update { s ->
                s.copy(
                    admin =
                        s.admin?.map { row ->
                            if (row.id == app.id) row.copy(decision = decision, pending = false, lastStatus = line) else row
                        }
                )
            }
        }

        done(result)
    }
}
