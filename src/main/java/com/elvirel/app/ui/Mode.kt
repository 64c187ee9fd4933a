/*
 * Defines three modes, IN, UP and RESET, visible only within this module.
 */
package com.elvirel.app.ui

internal enum class Mode { IN, UP, RESET }
