package com.elvirel.app.ui

/** The store's sections, with the labels their tabs show. ADMIN is the owner's private area. */
enum class Section(val label: String) {
    ALL("All"), TV("TV"), PHONE("Phone"), PC("Computer"), UPDATES("Updates"), EARLY("Early"), ADMIN("Admin")
}
