package com.zenvino.mysecondmyinstitute

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.ui.home.MainHomeFragment
import com.zenvino.mysecondmyinstitute.ui.tasklist
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import schoolserver.SchoolServer
import java.time.LocalDate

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

    /** The last activity that [follow] started, kept to recreate it as a rotation does. */
    private var followed: ActivityController<out Activity>? = null

    /** Follows the activity that [from] started, as Android would. */
    fun follow(from: Activity, timeoutMs: Long = 15000): Activity {
        var next: Intent? = null
        // Skips what is not one of the app's activities, such as a permission request.
        waitUntil(timeoutMs) { next = shadowOf(from).nextStartedActivity; next?.component != null }
        val cls = Class.forName(next!!.component!!.className).asSubclass(Activity::class.java)
        followed = Robolectric.buildActivity(cls, next).setup()
        return followed!!.get()
    }

    /** Rotates the device: Android saves the last followed activity's state and rebuilds it, fragments too. */
    fun rotate(): MainActivity {
        followed!!.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        return followed!!.get() as MainActivity
    }

    /** Does [action], which sends a request, then leaves the screen with Back before the answer comes; lets the answer arrive. */
    fun leaveBeforeAnswer(main: MainActivity, action: () -> Unit) {
        action()
        main.onBackPressed()
        main.supportFragmentManager.executePendingTransactions()
        waitUntil { true }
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

    fun waitToast(text: String) = waitUntil { lastToast() == text }

    /** Logs [user] in to the staff menu and waits until MainHomeFragment knows the teacher. */
    fun staffHome(user: String): MainActivity {
        val main = login(user)
        waitForScreen<MainHomeFragment>(main)
        waitUntil { MainHomeFragment.loggedinteacher != null }
        return main
    }

    /** Taps the menu tile of [task] in [screen]'s grid (MenuListAdapter → MainHomeFragment.redirecttotasklist). */
    fun tile(screen: View, task: String) {
        val grid = screen.findViewById<GridView>(R.id.grdmenu)
        val pos = (0 until grid.adapter.count).first { (grid.adapter.getItem(it) as tasklist).name == task }
        val tileView = if (pos in grid.firstVisiblePosition..grid.lastVisiblePosition) grid.getChildAt(pos - grid.firstVisiblePosition)
        else grid.adapter.getView(pos, null, grid)
        tileView.performClick()
    }

    /** The position of the entry of [sp] that shows [label], or -1 while its adapter lacks it. */
    fun entryOf(sp: Spinner, label: String): Int {
        val a = sp.adapter
        return if (a == null) -1 else (0 until a.count).firstOrNull { texts(a.getView(it, null, sp)).contains(label) } ?: -1
    }

    /** Picks the spinner entry labelled [label] once its adapter holds it, and lets its listener run. */
    fun choose(sp: Spinner, label: String) {
        var idx = -1
        waitUntil {
            idx = entryOf(sp, label)
            idx >= 0
        }
        sp.setSelection(idx)
        waitUntil { sp.selectedView != null && texts(sp.selectedView).contains(label) }
        // A selection may fetch the next spinner's list behind the loading dialog.
        waitUntil { Constants.dialog?.isShowing != true }
    }

    /** Taps the date [button] and sets today+[n] in the picker it opens, as the user would. */
    fun pickDate(button: View, n: Int) {
        button.performClick()
        waitUntil { true }
        val dlg = ShadowDialog.getLatestDialog() as DatePickerDialog
        val d = LocalDate.now().plusDays(n.toLong())
        dlg.updateDate(d.year, d.monthValue - 1, d.dayOfMonth)
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { true }
    }

    /** The laid-out children of [list]. */
    fun rowsOf(list: ViewGroup): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    /** Row [i] of [list], scrolled into view as a user would. */
    fun row(list: RecyclerView, i: Int): View {
        list.scrollToPosition(i)
        waitUntil { list.findViewHolderForAdapterPosition(i) != null }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }
}
