/*
 * Sealed result type with three cases; only Failed carries a message.
 */
package com.elvirel.app.ui

sealed interface DecisionResult {
  public data object Saved : DecisionResult

  public data object NoSignIn : DecisionResult

  public data class Failed(
    public val message: String,
  ) : DecisionResult
}
