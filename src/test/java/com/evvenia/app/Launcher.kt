package com.evvenia.app

import android.graphics.Bitmap
import android.graphics.Canvas
import com.evvenia.stub.StubServer
import java.io.File
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * `mvn -q -Prun test-compile` (profile in app/pom.xml): starts the stub server on loopback, runs the app in
 * Robolectric, prints what its screen shows and saves a screenshot.
 */
object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        val server = StubServer().apply { start() }
        System.setProperty("evvenia.baseUrl", server.baseUrl)
        println("STUB SERVER: ${server.baseUrl}")
        val result = JUnitCore.runClasses(ShowApp::class.java)
        result.failures.forEach { println("FAILED: ${it.message}\n${it.trace}") }
        server.stop()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** Not a test (surefire's name patterns skip it): the launcher's run of the app. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShowApp {
    @Test
    fun show() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        println("APP SCREEN: " + composeTexts(activity).joinToString(" | "))
        val decor = activity.window.decorView
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bmp))
        val file = File("target/screenshots/launcher.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("APP SCREENSHOT: ${file.absolutePath}")
    }
}
