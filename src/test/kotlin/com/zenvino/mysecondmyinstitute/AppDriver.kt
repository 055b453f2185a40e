package com.zenvino.mysecondmyinstitute

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import schoolserver.SchoolServer

/**
 * Does the host's part for the tests and the start command: runs the school server stand-in on
 * 127.0.0.1, points AppFunctions.baseUrl at it, and drives the app's activities the way Android
 * would under Robolectric.
 */
object AppDriver {
    fun startServer(): SchoolServer {
        // Retrofit posts its callbacks to the main looper only when it sees Android's VM.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try { retrofit2.Retrofit.Builder() } finally { System.setProperty("java.vm.name", vm) }
        // The previous test's calls must not answer into this test's screens.
        val calls = MyRetrofitClients.client.dispatcher()
        val end = System.currentTimeMillis() + 15000
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(20)
        // Their answers were meant for screens that are gone: run them out, and ignore what fails.
        val looper = shadowOf(Looper.getMainLooper())
        while (!looper.isIdle) runCatching { looper.idle() }
        // Android creates the manifest's providers at start; Picasso.get() needs its own.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val server = SchoolServer.start()
        AppFunctions.baseUrl = server.url
        return server
    }

    /**
     * Runs the main looper until [done] holds, while the app waits for the server, and then until
     * the server has answered every call in flight, as a user waits behind the loading dialog.
     */
    fun waitUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        val calls = MyRetrofitClients.client.dispatcher()
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) {
                while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
                    Thread.sleep(10)
                    shadowOf(Looper.getMainLooper()).idle()
                }
                shadowOf(Looper.getMainLooper()).idle()
                return
            }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for the app")
            Thread.sleep(20)
        }
    }

    fun openLogin(): LoginActvity = Robolectric.buildActivity(LoginActvity::class.java).setup().get()

    /** Types the id and password into LoginActvity and taps Login. */
    fun typeLogin(login: LoginActvity, user: String, password: String) {
        login.findViewById<EditText>(R.id.edtloginid).setText(user)
        login.findViewById<EditText>(R.id.edtpassword).setText(password)
        login.findViewById<Button>(R.id.btnlogin).performClick()
    }

    /** Follows the activity that [from] started, as Android would. */
    fun follow(from: Activity, timeoutMs: Long = 15000): Activity {
        var next: Intent? = null
        // Skips what is not one of the app's activities, such as a permission request.
        waitUntil(timeoutMs) { next = shadowOf(from).nextStartedActivity; next?.component != null }
        val cls = Class.forName(next!!.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    /** Logs in through LoginActvity and returns the MainActivity it opens. */
    fun login(user: String, password: String = "pass123"): MainActivity {
        val login = openLogin()
        typeLogin(login, user, password)
        return follow(login) as MainActivity
    }

    fun screen(main: MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.mycontainer)

    /** Waits until the fragment in R.id.mycontainer is a [T], then returns it. */
    inline fun <reified T : Fragment> waitForScreen(main: MainActivity): T {
        waitUntil { screen(main) is T && screen(main)!!.view != null }
        return screen(main) as T
    }

    fun show(main: MainActivity, fragment: Fragment) {
        main.supportFragmentManager.beginTransaction().replace(R.id.mycontainer, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts a user sees under [view], in order. */
    fun texts(view: View?): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        if (view != null) walk(view)
        return out
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()
}
