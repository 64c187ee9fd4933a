package com.elvirel.app.ui

object EarlyItemNoType : (Any?) -> Any? { override fun invoke(p1: Any?): Any? = null }
