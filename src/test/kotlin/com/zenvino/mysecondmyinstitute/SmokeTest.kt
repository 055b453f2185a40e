package com.zenvino.mysecondmyinstitute

import com.zenvino.mysecondmyinstitute.ui.home.MainHomeFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun staffLogsIn() {
        val server = AppDriver.startServer()
        try {
            val main = AppDriver.login("teacher1")
            val home = AppDriver.waitForScreen<MainHomeFragment>(main)
            AppDriver.waitUntil { MainHomeFragment.loggedinteacher != null }
            println(AppDriver.texts(home.view))
            assertTrue(AppDriver.texts(home.view).isNotEmpty())
        } finally { server.stop() }
    }
}
