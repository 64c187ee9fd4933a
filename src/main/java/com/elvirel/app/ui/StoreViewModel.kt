package com.elvirel.app.ui

/** The app stores on offer. */
val STORES = listOf("google-play" to "Getting ready for Google Play Store", "apple" to "Getting ready for Apple App Store")
