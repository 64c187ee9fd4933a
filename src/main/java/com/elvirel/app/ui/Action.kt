/*
 * Defines a closed set of eight actions, where only Downloading carries data: its progress as a
 * Float.
 */
package com.elvirel.app.ui

/**
 * Being sealed, a when over Action can cover every case without an else branch.
 */
sealed interface Action {
    data object Install : Action
    data class Downloading(val progress: Float) : Action
    data object Installing : Action
    data object Open : Action
    data object Update : Action
    data object OnPc : Action
    data object Website : Action
    data object Unavailable : Action
}
