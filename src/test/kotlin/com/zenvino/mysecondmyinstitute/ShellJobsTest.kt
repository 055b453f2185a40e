/*
 * Robolectric tests drive the app's shell through AppDriver against a local SchoolServer: logging
 * in as each kind of user, the staff menu tiles, the bottom tabs, choosing among several roles,
 * logging out, and the login error paths. up() starts a fresh server before every test, and down()
 * stops it. The helpers read the current fragment, the saved shared preferences, the started
 * intents and the toasts. Every helper that reads the screen goes through `main`, so a test must
 * log in first. Many assertions read static fields on MainActivity, MainHomeFragment, Constants
 * and LoginActvity, so the order of steps inside a test matters.
 */
package com.zenvino.mysecondmyinstitute

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.makeramen.roundedimageview.RoundedDrawable
import com.zenvino.mysecondmyinstitute.AppDriver.texts
import com.zenvino.mysecondmyinstitute.AppDriver.waitUntil
import com.zenvino.mysecondmyinstitute.ui.tasklist
import com.zenvino.mysecondmyinstitute.ui.home.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import schoolserver.SchoolServer
import java.time.Duration

/** Issue 4: log in, the staff menu, the tabs, the role choice and log out, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {
    /**
     * The server the app talks to, replaced before every test. Some tests stop it partway through
     * to drive the failure paths.
     */
    private lateinit var server: SchoolServer
    /**
     * Set only by home() or by an explicit AppDriver.login/follow. Calling v(), tab() or screen()
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    @Before fun up() { server = AppDriver.startServer() }
    /**
     * runCatching keeps teardown from failing when a test has already stopped the server itself.
     */
    @After fun down() { runCatching { server.stop() } }

    // ---- helpers ----
    private fun home(user: String): MainHomeFragment {
        // Kept in the field so later helpers and tab() act on this activity.
        main = AppDriver.login(user)
        val home = AppDriver.waitForScreen<MainHomeFragment>(main)
        // home() returns only once this static field is non-null, for every user it is called
        // with, including assistant and coordinator logins.
        waitUntil { MainHomeFragment.loggedinteacher != null }
        return home
    }

    /**
     * Root view of whatever fragment AppDriver reports as current. It throws if there is no
     * fragment or its view is not yet created.
     */
    private fun v(): View = AppDriver.screen(main)!!.view!!
    private inline fun <reified T : Fragment> screen(): T = AppDriver.waitForScreen<T>(main)
    /**
     * Setting selectedItemId runs the bottom navigation's selection listener just as a tap would,
     * so MainActivity swaps the fragment.
     */
    private fun tab(id: Int) { main.navView.selectedItemId = id }
    /**
     * Opens the same preferences file the app uses, keyed by Constants.sharedKeys, so tests can
     * read or plant saved login values.
     */
    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences(Constants.sharedKeys, Context.MODE_PRIVATE)

    /** The menu tile at [pos]: the grid's own row when laid out, else the row its adapter gives it. */
    private fun tileView(pos: Int): View {
        val grid = v().findViewById<GridView>(R.id.grdmenu)
        // GridView children are indexed from the first visible row. For example, with
        // firstVisiblePosition 3, position 5 is child 2. Positions outside the laid-out range get
        // a newly inflated row from the adapter instead.
        return if (pos in grid.firstVisiblePosition..grid.lastVisiblePosition) grid.getChildAt(pos - grid.firstVisiblePosition)
        else grid.adapter.getView(pos, null, grid)
    }

    /** The titles of the menu tiles, as MenuListAdapter draws them. */
    private fun tileLabels(): List<String> {
        val grid = v().findViewById<GridView>(R.id.grdmenu)
        // Inflates a fresh row for every adapter position, so the list includes tiles that are not
        // laid out and reflects exactly what the adapter would draw.
        return (0 until grid.adapter.count).map { grid.adapter.getView(it, null, grid).findViewById<TextView>(R.id.lblmenutitle).text.toString() }
    }

    private fun tile(label: String) {
        val adapter = v().findViewById<GridView>(R.id.grdmenu).adapter
        // Matches on the item's moduleName, while the failure message lists the drawn titles.
        // indexOfFirst gives -1 when nothing matches, which fails the assert below.
        val pos = (0 until adapter.count).indexOfFirst { (adapter.getItem(it) as tasklist).moduleName == label }
        assertTrue("no tile $label in ${tileLabels()}", pos >= 0)
        tileView(pos).performClick()
    }

    /**
     * Waits until [img] shows the stand-in's photo (a 32x32 picture; the placeholder icon is a 48dp
     * shape). Picasso hands its results to the main thread in batches 200 ms apart on Robolectric's
     * paused clock, so the clock is moved on as it would run on a device.
     */
    private fun waitForPhoto(img: ImageView) = waitUntil {
        // Each pass moves the paused clock 100 ms, so two passes cover one 200 ms delivery batch
        // before the drawable is checked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        photoShown(img)
    }

    private fun photoShown(img: ImageView): Boolean {
        val d = img.drawable
        // Accepts either a RoundedDrawable or a plain BitmapDrawable. Any other drawable, such as
        // the placeholder shape, yields null and counts as not shown.
        val bmp = (d as? RoundedDrawable)?.sourceBitmap ?: (d as? BitmapDrawable)?.bitmap
        return bmp != null && bmp.width == 32
    }

    /** Whether anything since the last look started MainActivity (other intents, such as permission requests, pass). */
    private fun startedMain(): Boolean {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var found = false
        while (true) {
            // nextStartedActivity removes the intent it returns, so each call sees only activities
            // started since the previous call.
            val i = app.nextStartedActivity ?: return found
            // The loop keeps draining after a match, so a later call does not see this intent
            // again.
            if (i.component?.className == MainActivity::class.java.name) found = true
        }
    }

    /** Waits until the screen's loading dialog is gone, so its answers land before we leave it. */
    private fun settle() = waitUntil { Constants.dialog?.isShowing != true }

    private fun toastAfter(action: () -> Unit): String {
        // Clearing earlier toasts means the wait below can only be satisfied by a toast raised by
        // the action.
        ShadowToast.reset()
        action()
        waitUntil { AppDriver.lastToast() != null }
        return AppDriver.lastToast()!!
    }

    // ---- jobs ----
    @Test fun job1_staffLogsInToTheMenuWithNameRoleAndPhotoAndItsCredentialsAreSaved() {
        // A teacher login should end on the menu with name, role, tiles and photo, and leave only
        // the username and auto-login flag saved.
        val home = home("teacher1")
        waitUntil { "Anita Rao" in texts(home.view) }
        assertEquals("Teacher", home.view!!.findViewById<TextView>(R.id.txtstdmain).text.toString())
        assertEquals(listOf("Attendance", "Homework", "Test", "Test Marks", "Test Plan", "Notice", "Lecture",
            "Syllabus", "Study Material", "Profile"), tileLabels())
        waitForPhoto(home.view!!.findViewById(R.id.imghprofilemain))
        assertEquals("teacher1", prefs().getString("username", ""))
        // The password itself must not be stored, only the username and the auto-login flag.
        assertFalse(prefs().contains("password"))
        assertTrue(prefs().getBoolean("isautologin", false))
    }

    @Test fun job1_parentLogsInToTheChildPicker() {
        main = AppDriver.login("parent1")
        val picker = screen<SelectStudent>()
        // parent1 has two children, so the picker's adapter must reach exactly two rows before
        // their names are checked.
        waitUntil { (picker.recstudentlist.adapter?.itemCount ?: 0) == 2 }
        waitUntil { texts(picker.view).containsAll(listOf("Aarav Shah", "Kabir Shah")) }
        assertEquals("Parent", main.type)
    }

    @Test fun job1_nextStartLogsInByItselfFromTheSavedCredentials() {
        home("teacher1")
        // Reopening login after a successful login should prefill the saved id and go on to
        // MainActivity without typing anything.
        val login = AppDriver.openLogin()
        assertEquals("teacher1", login.findViewById<EditText>(R.id.edtloginid).text.toString())
        main = AppDriver.follow(login) as MainActivity
        val home = screen<MainHomeFragment>()
        waitUntil { "Anita Rao" in texts(home.view) }
    }

    @Test fun job1_anExpiredLoginAsksForThePasswordAndAnOldSavedPasswordIsDropped() {
        home("teacher1")
        // An expiry of 0 makes the saved token count as expired. The planted password checks that
        // an old stored password is removed. commit writes synchronously so the login screen reads
        // these values.
        prefs().edit().putLong("tokenexpiry", 0).putString("password", "pass123").commit()
        val login = AppDriver.openLogin()
        // The condition is already true; this is used only for whatever waitUntil runs before
        // returning, before the fields are checked.
        waitUntil { true }
        assertEquals("teacher1", login.findViewById<EditText>(R.id.edtloginid).text.toString())
        assertEquals("", login.findViewById<EditText>(R.id.edtpassword).text.toString())
        assertFalse(prefs().contains("password"))
        // An expired login must stay on the login screen rather than start MainActivity.
        assertFalse(startedMain())
    }

    @Test fun job2_eachTileOpensItsModulesScreenAndBackReturnsToTheMenu() {
        val screens = mapOf(
            "Attendance" to AssistanceAttendanceList::class.java, "Homework" to AssistantHomeWorkList::class.java,
            "Test" to TeacherTestList::class.java, "Test Marks" to AssistantTestList::class.java,
            "Test Plan" to TeacherTestPlan::class.java, "Notice" to TeacherNoticeFragment::class.java,
            "Lecture" to AssistantLectureDetail::class.java, "Syllabus" to CoordSyllabousList::class.java,
            "Study Material" to AssistantStudyMaterial::class.java, "Profile" to TeacherProfile::class.java,
            "Discipline" to AssistantDisciplineList::class.java, "Leave" to CoordEmpLeaveListFragment::class.java,
            "Checklist" to CoordCheckListFragment::class.java, "Time Table" to CoordTimeTable::class.java)
        // redirecttotasklist gives full rights for the FULL tasks it knows, and takes them away for the others.
        val full = setOf("assistant1/Homework", "assistant1/Discipline", "coord1/Syllabus", "coord1/Time Table")
        // Each user logs in afresh within the same test and against the same running server.
        for (user in listOf("teacher1", "assistant1", "coord1")) {
            home(user)
            val labels = tileLabels()
            // Every drawn tile must map to a known screen, and an empty menu also fails.
            assertTrue(user + ": " + labels, labels.isNotEmpty() && screens.keys.containsAll(labels))
            for (label in labels) {
                tile(label)
                // isfullrights is read right after the click and keyed as "user/label". For
                // example, "assistant1/Homework" must be true and "teacher1/Homework" false.
                assertEquals("$user/$label", "$user/$label" in full, Constants.isfullrights)
                waitUntil { screens[label]!!.isInstance(AppDriver.screen(main)) && AppDriver.screen(main)!!.view != null }
                // Waiting for the loading dialog to close lets that screen's responses arrive
                // while it is still showing, before back leaves it.
                settle()
                main.onBackPressed()
                // Back from any module must bring the menu back as the current screen.
                screen<MainHomeFragment>()
            }
        }
    }

    @Test fun job2_profileTileShowsNameRolePhotoAndSubjectAssignments() {
        home("teacher1")
        tile("Profile")
        val profile = screen<TeacherProfile>()
        waitUntil { "Anita Rao" in texts(profile.view) }
        val t = texts(profile.view)
        assertTrue(t.toString(), "Teacher" in t)
        val subjects = profile.view!!.findViewById<TextView>(R.id.txttpsubjects).text.lines()
        // Each line of the subjects text is one assignment, written "class-section : subject", in
        // the order given.
        assertEquals(listOf("5-A : Maths", "5-B : Maths", "5-A : Science", "6-A : Maths"), subjects)
        waitForPhoto(profile.view!!.findViewById(R.id.imgtpphoto))
        // Its back button goes where MainActivity.onBackPressed says: the menu.
        profile.view!!.findViewById<View>(R.id.btntpback).performClick()
        screen<MainHomeFragment>()
    }

    @Test fun job2_anUnknownTaskShowsCommingSoonAndYoutubeDoesNothing() {
        home("teacher1")
        // "FEEBACK FULL" has a tile icon (MenuListAdapter.imagefetch) but no screen.
        assertEquals("Comming Soon", toastAfter { MainHomeFragment.redirecttotasklist("FEEBACK FULL", "Feedback", main) })
        // The unknown task only toasts and leaves the menu in place.
        assertTrue(AppDriver.screen(main) is MainHomeFragment)
        ShadowToast.reset()
        // The Youtube branch raises no toast and changes no screen.
        MainHomeFragment.redirecttotasklist("Youtube", "Youtube", main)
        waitUntil { true }
        assertNull(AppDriver.lastToast())
        assertTrue(AppDriver.screen(main) is MainHomeFragment)
    }

    @Test fun job3_staffTabsShowTheirDashboardAndNoNotificationAndBackGoesWhereMainActivitySays() {
        home("teacher1")
        tab(R.id.nav_dashboard)
        val dash = screen<TeacherDashboard>()
        waitUntil { texts(dash.view).containsAll(listOf("Anita Rao", "Teacher")) }
        // The dashboard uses the profile layout with its back button hidden.
        assertEquals(View.GONE, dash.view!!.findViewById<View>(R.id.btntpback).visibility)
        assertTrue(dash.view!!.findViewById<TextView>(R.id.txttpsubjects).text.contains("6-A : Maths"))
        tab(R.id.nav_profile)
        val none = screen<NoNotification>()
        assertEquals(listOf("No notifications."), texts(none.view))
        main.onBackPressed()                       // NoNotification keeps back
        waitUntil { true }
        // The same NoNotification instance is still shown after back, so back was consumed without
        // navigating.
        assertSame(none, AppDriver.screen(main))
        assertFalse(main.isFinishing)
        tab(R.id.nav_home)
        screen<MainHomeFragment>()
        tab(R.id.nav_dashboard)
        screen<TeacherDashboard>()
        main.onBackPressed()                       // no branch: Android's back, which leaves the app
        waitUntil { true }
        // Back on the dashboard falls through to the default handling, which finishes the
        // activity.
        assertTrue(main.isFinishing)
    }

    @Test fun job3_parentTabsShowTheChildsProfileAndNoticesAndKeepBack() {
        main = AppDriver.login("parent1")
        val picker = screen<SelectStudent>()
        waitUntil { picker.recstudentlist.findViewHolderForAdapterPosition(0) != null }
        // Rows come from view holders, which exist only after the list is laid out, hence the wait
        // on position 0 above.
        val rows = (0 until picker.recstudentlist.adapter!!.itemCount).map { picker.recstudentlist.findViewHolderForAdapterPosition(it)!!.itemView }
        rows.first { "Kabir Shah" in texts(it) }.performClick()
        screen<HomeFragment>()
        tab(R.id.nav_dashboard)
        val dash = screen<StudentProfileDashboard>()
        waitUntil { "Kabir Shah" in texts(dash.view) }
        main.onBackPressed()
        waitUntil { true }
        // Back on the child's dashboard keeps the same fragment showing.
        assertSame(dash, AppDriver.screen(main))
        tab(R.id.nav_profile)
        val notices = screen<StudentMessages>()
        settle()
        main.onBackPressed()
        waitUntil { true }
        assertSame(notices, AppDriver.screen(main))
        assertFalse(main.isFinishing)
        // Every tab tap forgets the child, so home is the picker again.
        tab(R.id.nav_home)
        // The picker shows again because choosing a tab clears the selected child.
        screen<SelectStudent>()
        settle()
    }

    @Test fun job4_rolePickedInOptionsBecomesTheCurrentRoleAndOpensItsHome() {
        val home = home("teachcoord1")
        // A login with several roles shows them joined by a comma in the menu's role label.
        assertEquals("Teacher,Coordinator", home.view!!.findViewById<TextView>(R.id.txtstdmain).text.toString())
        // The options screen is built from the roles in the static login response and shown
        // directly through AppDriver.
        AppDriver.show(main, OptionsFragment(LoginActvity.myloginresponse!!.myrol))
        val buttons = v().findViewById<LinearLayout>(R.id.lnrroles)
        assertEquals(listOf("Teacher", "Coordinator"), texts(buttons))
        // While the choice is open, currentrole holds the marker "selectrole" rather than a role
        // name.
        assertEquals("selectrole", MainActivity.currentrole)
        (buttons.getChildAt(1) as Button).performClick()
        val picked = screen<MainHomeFragment>()
        assertEquals("Coordinator", MainActivity.currentrole)
        // isMultiRole stays true after picking, because the login carries more than one role.
        assertTrue(MainActivity.isMultiRole)
        waitUntil { texts(picked.view).containsAll(listOf("Dev Kulkarni", "Coordinator")) }
        tab(R.id.nav_dashboard)
        val dash = screen<TeacherDashboard>()
        waitUntil { texts(dash.view).containsAll(listOf("Dev Kulkarni", "Coordinator")) }
    }

    @Test fun job4_whileChoosingTheTabsShowNoRoleAndHomeOffersTheRolesAgainAndAnAssistantGetsItsHome() {
        home("assistant1")
        AppDriver.show(main, OptionsFragment(LoginActvity.myloginresponse!!.myrol))
        tab(R.id.nav_dashboard)
        val norole = screen<NoRoleDashboard>()
        // The no-role dashboard shows a single text, which begins with this sentence.
        assertTrue(texts(norole.view).single().startsWith("No role chosen yet."))
        tab(R.id.nav_profile)
        screen<NoNotification>()
        tab(R.id.nav_home)                         // a single role still being chosen: MainActivity offers it again
        screen<OptionsFragment>()
        val buttons = v().findViewById<LinearLayout>(R.id.lnrroles)
        assertEquals(listOf("Assistant"), texts(buttons))
        buttons.getChildAt(0).performClick()
        val ahome = screen<AssistantHomeFragment>()
        waitUntil { AssistantHomeFragment.loggedinassistant != null }
        // Here currentrole is stored in lower case, unlike "Coordinator" in the multi-role test.
        assertEquals("assistant", MainActivity.currentrole)
        assertFalse(MainActivity.isMultiRole)
        // Only a login with several roles can switch.
        assertEquals(View.GONE, ahome.view!!.findViewById<View>(R.id.btnswitch).visibility)
    }

    @Test fun job4_anAssistantWithAnotherRoleSwitchesBackToTheRoleChoice() {
        home("teachassist1")
        AppDriver.show(main, OptionsFragment(LoginActvity.myloginresponse!!.myrol))
        // Child 1 is the Assistant button, since the buttons follow the order checked at the end
        // of this test.
        v().findViewById<LinearLayout>(R.id.lnrroles).getChildAt(1).performClick()
        val ahome = screen<AssistantHomeFragment>()
        assertTrue(MainActivity.isMultiRole)
        ahome.view!!.findViewById<View>(R.id.btnswitch).performClick()
        screen<OptionsFragment>()
        assertEquals(listOf("Teacher", "Assistant"), texts(v().findViewById<LinearLayout>(R.id.lnrroles)))
    }

    @Test fun job5_logOutClearsTheSavedCredentialsAndShowsLoginWithoutAutoLogin() {
        val home = home("teacher1")
        home.view!!.findViewById<View>(R.id.imglogout).performClick()
        // peek leaves the intent queued, so startedMain() below still drains it.
        val next = shadowOf(main).peekNextStartedActivity()
        assertEquals(LoginActvity::class.java.name, next.component!!.className)
        // NO_HISTORY keeps the login screen out of the back stack once it is left.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_NO_HISTORY != 0)
        assertTrue(main.isFinishing)
        // Logging out removes every saved preference, not just the password-related keys.
        assertTrue(prefs().all.isEmpty())
        assertEquals("", MainActivity.currentrole)
        val dialog = Constants.dialog
        val login = AppDriver.follow(main) as LoginActvity
        waitUntil { true }
        assertEquals("", login.findViewById<EditText>(R.id.edtloginid).text.toString())
        // The same dialog instance shows that the new login screen did not start a request, as one
        // would open a new dialog.
        assertSame(dialog, Constants.dialog)       // no login request was started
        assertFalse(startedMain())
    }

    @Test fun aSecondLoadingDialogClosesTheFirst() {
        val login = AppDriver.openLogin()
        AppDriver.typeLogin(login, "teacher1", "pass123")
        // Typing the credentials submits a login, which opens a loading dialog. The extra tap then
        // opens a second dialog before the first finishes.
        val first = Constants.dialog!!
        login.findViewById<Button>(R.id.btnlogin).performClick()   // a quick second tap
        settle()
        // Once loading ends, the first dialog must no longer be showing, proving the second one
        // replaced it.
        assertFalse(first.isShowing)
    }

    @Test fun leavingTheMenuBeforeTheTeacherRequestFailsKeepsTheApp() {
        home("teacher1")
        // Clearing the static teacher makes the next menu request the teacher again. Stopping the
        // server makes that request fail after the test has already moved to another tab.
        MainHomeFragment.loggedinteacher = null
        server.stop()
        tab(R.id.nav_home)                         // a new menu asks for the teacher again
        // Running pending transactions applies each tab's fragment swap immediately, so the
        // failure lands after the menu is gone.
        main.supportFragmentManager.executePendingTransactions()
        tab(R.id.nav_profile)
        main.supportFragmentManager.executePendingTransactions()
        waitUntil { true }
        // The app should still be running and showing the tab it moved to.
        assertTrue(AppDriver.screen(main) is NoNotification)
    }

    // ---- rules and error paths of logging in ----
    @Test fun loginRefusalsShowTheirMessageAndSaveNothing() {
        var login = AppDriver.openLogin()
        // A wrong password shows the server's refusal message and never starts MainActivity.
        assertEquals("Invalid credentials", toastAfter { AppDriver.typeLogin(login, "teacher1", "wrong") })
        assertFalse(startedMain())
        login = AppDriver.openLogin()
        // A user whose only role is not served by this app is refused with this message.
        assertEquals("No Role Found,Used Driver App", toastAfter { AppDriver.typeLogin(login, "driver1", "pass123") })
        settle()
        assertFalse(startedMain())
        // Refused logins leave no saved preferences.
        assertTrue(prefs().all.isEmpty())
        // With the server stopped, the login falls into the connection-error message.
        server.stop()
        login = AppDriver.openLogin()
        assertEquals("Could not connect to server, please check your internet connection.",
            toastAfter { AppDriver.typeLogin(login, "teacher1", "pass123") })
        assertFalse(startedMain())
    }

    @Test fun emptyIdOrPasswordSendsNothing() {
        val login = AppDriver.openLogin()
        val dialog = Constants.dialog
        ShadowToast.reset()
        AppDriver.typeLogin(login, "", "pass123")
        waitUntil { true }
        // An empty field receives focus instead of sending a request.
        assertTrue(login.findViewById<EditText>(R.id.edtloginid).hasFocus())
        AppDriver.typeLogin(login, "teacher1", "")
        waitUntil { true }
        assertTrue(login.findViewById<EditText>(R.id.edtpassword).hasFocus())
        assertSame(dialog, Constants.dialog)       // doLogin opens the loading dialog first: never reached
        // The progress bar stays hidden because no request was sent.
        assertEquals(View.GONE, login.findViewById<View>(R.id.myprogressbar).visibility)
        assertNull(AppDriver.lastToast())
        assertFalse(startedMain())
    }
}
