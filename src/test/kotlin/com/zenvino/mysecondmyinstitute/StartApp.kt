package com.zenvino.mysecondmyinstitute

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start command (README): Robolectric is the app's host here. Starts the school server
 * stand-in, launches LoginActvity as Android would, logs in with -Dlogin.user / -Dlogin.password,
 * follows into MainActivity and prints the texts on the screen. Kept out of the normal test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = AppDriver.startServer()
        try {
            val login = AppDriver.openLogin()
            AppDriver.typeLogin(login, System.getProperty("login.user", "teacher1"),
                System.getProperty("login.password", "pass123"))
            AppDriver.waitUntil { shadowOf(login).peekNextStartedActivity() != null || AppDriver.lastToast() != null }
            if (AppDriver.lastToast() != null) {
                println("LoginActvity: " + AppDriver.lastToast())
                return
            }
            val main = AppDriver.follow(login)
            // Let the first screen load what it asks the server for, until its texts settle.
            var last = listOf<String>()
            var steady = 0
            AppDriver.waitUntil {
                val now = AppDriver.texts(main.window.decorView)
                steady = if (now == last && now.isNotEmpty()) steady + 1 else 0
                last = now
                steady > 50
            }
            println(main.javaClass.simpleName + " / " + AppDriver.screen(main as MainActivity)?.javaClass?.simpleName)
            last.forEach { println("  " + it) }
        } finally {
            server.stop()
        }
    }
}
