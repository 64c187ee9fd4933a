package com.elvirel.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start (README): MainActivity against the stubs/ server; prints the screen's texts and saves PNGs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class Start {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun start() {
        val email = Stub.account(name = "Demo")
        val scenario = Stub.launch()
        compose.waitFor("Welcome to AppHub")
        show(scenario, "signin")
        compose.signIn(email)
        compose.waitFor("Recommended", substring = true)
        show(scenario, "store")
    }

    private fun show(scenario: androidx.test.core.app.ActivityScenario<MainActivity>, name: String) {
        compose.waitForIdle()
        println("---- $name ----")
        compose.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { root ->
            fun walk(n: androidx.compose.ui.semantics.SemanticsNode) {
                n.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
                n.children.forEach(::walk)
            }
            walk(root)
        }
        scenario.onActivity { a ->
            val v = a.window.decorView
            val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
            v.draw(Canvas(bmp))
            File("target/start-$name.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("saved target/start-$name.png")
    }
}
