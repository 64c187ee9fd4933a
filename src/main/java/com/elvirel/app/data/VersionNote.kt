/*
 * Holds one release's version string, date and notes text.
 */
package com.elvirel.app.data

data class VersionNote(val version: String, val date: String, val notes: String)
