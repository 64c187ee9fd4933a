/*
 * Defines the five gate states, from LOADING through SIGN_IN, WAITING and BLOCKED to OPEN.
 */
package com.elvirel.app.ui

enum class Gate { LOADING, SIGN_IN, WAITING, BLOCKED, OPEN }
