package com.elvirel.app.ui

object SectionItemNoType : (Any?) -> Any? { override fun invoke(p1: Any?): Any? = null }
