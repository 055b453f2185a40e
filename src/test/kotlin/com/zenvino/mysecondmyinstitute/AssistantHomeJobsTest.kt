/*
 * Drives the assistant's screens end to end under Robolectric against a local SchoolServer that
 * up() starts fresh for each test. Each test logs in through AppDriver, reaches a screen by a
 * staff-menu tile or by a card on the assistant home, and works its spinners, date pickers and
 * dialogs as a user would. It then checks the visible texts, the toasts, the generated PDF or the
 * server's store. The helpers always look views up through the fragment AppDriver reports as shown
 * now, so each navigation must be followed by screen<T>() before the next lookup.
 * MainActivity.currentrole, Constants.dialog and Constants.token are static state that the tests
 * both set and read.
 */
package com.zenvino.mysecondmyinstitute

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.text.PDFTextStripper
import com.zenvino.mysecondmyinstitute.AppDriver.rowsOf
import com.zenvino.mysecondmyinstitute.AppDriver.texts
import com.zenvino.mysecondmyinstitute.AppDriver.waitToast
import com.zenvino.mysecondmyinstitute.AppDriver.waitUntil
import com.zenvino.mysecondmyinstitute.ui.home.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import schoolserver.SchoolServer
import schoolserver.Store
import schoolserver.obj
import java.time.LocalDate
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Issue 6, jobs 13-19: test marks and their report, discipline, and the assistant home with its cards
 * (time table, own leave, own check list, own profile), logout and the role switch; as assistant1
 * (Bharat Nair: English for 5-A, classes 5-A and 5-B) against the stand-in. On a phone-sized screen:
 * Robolectric's default (470dp high) leaves the lists under the spinners no height.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class AssistantHomeJobsTest {
    /**
     * Created anew in up() and stopped in down(), so every test starts from the same seeded data;
     * store() reaches into it to change or count rows.
     */
    private lateinit var server: SchoolServer
    /**
     * Reassigned by home(), AppDriver.login and AppDriver.rotate(), so later lookups must go
     * through the newest value, not an activity kept from before.
     */
    private lateinit var main: MainActivity

    /**
     * The server must be running before any login helper, because the login itself is a request to
     * it.
     */
    @Before fun up() { server = AppDriver.startServer() }
    @After fun down() { server.stop() }

    // ---- helpers ----
    private fun day(n: Int) = LocalDate.now().plusDays(n.toLong()).toString()

    /**
     * Logs in as staff user assistant1 and lands on the staff menu, which is where tile() can find
     * its entries.
     */
    private fun home() { main = AppDriver.staffHome("assistant1") }

    /**
     * The !! make a test fail here when no fragment or no view is shown, instead of a later
     * findViewById quietly returning null.
     */
    private fun v(): View = AppDriver.screen(main)!!.view!!
    private fun <T : View> v(id: Int): T = v().findViewById(id)
    /**
     * Each tap is followed by a waitUntil whose condition already holds, so every click gets the
     * same settle step before the next assertion.
     */
    private fun click(id: Int) { v<View>(id).performClick(); waitUntil { true } }
    /**
     * Waits until the shown fragment is a T and returns it; later v() lookups rely on this having
     * been called after each navigation.
     */
    private inline fun <reified T : Fragment> screen(): T = AppDriver.waitForScreen<T>(main)

    /** Taps the menu tile whose task is [task]; MenuListAdapter sends it to MainHomeFragment.redirecttotasklist. */
    private fun tile(task: String) = AppDriver.tile(v(), task)

    /**
     * The role chooser as MainActivity builds it (nav_home while currentrole is "selectrole":
     * OptionsFragment(login roles)), then the Assistant button → AssistantHomeFragment. Nothing else in
     * the app shows the chooser first.
     */
    private fun assistantHome() {
        home()
        assistantHomeAgain()
    }

    /** From the staff menu (or any screen) to the assistant home through the chooser again. */
    private fun assistantHomeAgain() {
        // Setting the static role to "selectrole" first makes loadFragment(nav_home) build the
        // role chooser rather than a role's own home.
        MainActivity.currentrole = "selectrole"
        main.loadFragment(R.id.nav_home)
        pickRole("Assistant")
        screen<AssistantHomeFragment>()
        // The name text is filled only once the home has its answer, so waiting for it keeps card
        // taps from racing the load.
        waitUntil { v<TextView>(R.id.txtname).text.toString() == "Bharat Nair" }
    }

    /**
     * Waits for the chooser and reads the children of lnrroles in order; the cast fails the test
     * if the layout holds anything other than buttons.
     */
    private fun roleButtons(): List<Button> {
        screen<OptionsFragment>()
        val lnr = v<LinearLayout>(R.id.lnrroles)
        return (0 until lnr.childCount).map { lnr.getChildAt(it) as Button }
    }

    /**
     * first throws when no button carries the label, which fails the test with the role missing.
     */
    private fun pickRole(role: String) { roleButtons().first { it.text.toString() == role }.performClick(); waitUntil { true } }

    /** Picks the spinner entry labelled [label] once its adapter holds it. */
    private fun choose(sp: Spinner, label: String) {
        // Starts at -1, below any valid position, so the wait below ends only once entryOf finds
        // the label at position 0 or later, even when the spinner is filled by a later server
        // answer.
        var idx = -1
        waitUntil {
            idx = AppDriver.entryOf(sp, label)
            idx >= 0
        }
        if (sp.selectedItemPosition != idx) sp.setSelection(idx)  // picking the shown entry again would fire it twice
        // setSelection can take effect after layout, so the selected position is confirmed before
        // the caller goes on.
        waitUntil { sp.selectedItemPosition == idx }
    }

    /** Taps a date button and sets today+[n] in the picker it opens, as the user would. */
    private fun pickDate(id: Int, n: Int) = AppDriver.pickDate(v(id), n)

    /**
     * Takes the last dialog Robolectric recorded and taps one of its buttons by DialogInterface
     * constant: BUTTON_POSITIVE confirms a delete, BUTTON_NEGATIVE declines it.
     */
    private fun answerDialog(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        waitUntil { true }
    }

    /** The laid-out rows of RecyclerView [id] once it shows [n] of them. */
    private fun recRows(id: Int, n: Int): List<View> {
        val rec = v<RecyclerView>(id)
        // Both the adapter's count and the laid-out child count must equal n, so every returned
        // row is complete; n = 0 waits for an empty list.
        waitUntil { rec.adapter != null && rec.adapter!!.itemCount == n && rec.childCount == n }
        return rowsOf(rec)
    }

    /** Test marks: English for 5, Show; the one test (Unit Test, total 20) → its marks screen, class A. */
    private fun openMarks(): ListView {
        choose(v(R.id.spnsubject), "English")
        click(R.id.btnshow)
        recRows(R.id.rectestlist, 1)[0].performClick()
        screen<AssistantAddOrUpdateTestMarks>()
        val list = v<ListView>(R.id.rectestlist)
        // The marks screen shows its students in a ListView, not a RecyclerView; two items and two
        // children are the two students of class A.
        waitUntil { list.adapter != null && list.adapter.count == 2 && list.childCount == 2 }
        return list
    }

    /**
     * Rows come in list order, so index 0 is roll number 1; the same index addresses a row's marks
     * field and its absent box.
     */
    private fun marks(list: ListView) = rowsOf(list).map { it.findViewById<EditText>(R.id.edtmarks) }
    private fun absent(list: ListView) = rowsOf(list).map { it.findViewById<CheckBox>(R.id.chkispresent) }

    // ---- jobs ----

    @Test fun job13_testMarksEnteredSavedAndReported() {
        home()
        tile("TEST MARKS")
        screen<AssistantTestList>()
        choose(v(R.id.spnsubject), "English")
        click(R.id.btnshow)
        val row = recRows(R.id.rectestlist, 1)[0]
        assertEquals(View.VISIBLE, v<View>(R.id.cadlist).visibility)
        // The test row's texts in order: its date five days back, the test name, standard with
        // medium and subject, the total of 20, then two further labels.
        assertEquals(listOf(day(-5), "Unit Test", "5(English) : English", "Total Marks : 20", "Written", "Grammar"), texts(row))
        row.performClick()
        screen<AssistantAddOrUpdateTestMarks>()
        val list = v<ListView>(R.id.rectestlist)
        waitUntil { list.adapter != null && list.adapter.count == 2 && list.childCount == 2 }
        assertTrue(texts(v()).containsAll(listOf("Unit Test", "5(English)", "English", "Written", day(-5), "20")))
        assertEquals("A", texts(v<Spinner>(R.id.spnclass).selectedView).single())
        // Before any edit the seeded marks are 15 and 0, and neither absent box is ticked.
        assertEquals(listOf(listOf("1", "Aarav Shah", "15", "Absent"), listOf("2", "Diya Mehta", "0", "Absent")), rowsOf(list).map { texts(it) })
        assertEquals(listOf(false, false), absent(list).map { it.isChecked })

        // Aarav was absent (marks become 0 and locked), Diya scored 18.
        absent(list)[0].performClick()
        assertEquals("0", marks(list)[0].text.toString())
        assertFalse(marks(list)[0].isEnabled)
        marks(list)[1].setText("18")
        click(R.id.btnsave)
        waitToast("Student Marks Updated Successfully.")

        // The report of what is on screen.
        click(R.id.btntestpdf)
        // The report fragment exposes the file it wrote; the path label must show exactly that
        // file's absolute path.
        val pdf = screen<AssistantTestMarkPDF>()
        assertEquals("Test Marks Report", v<TextView>(R.id.lblpdftitle).text.toString())
        assertEquals(pdf.reportFile!!.absolutePath, v<TextView>(R.id.txtpdfpath).text.toString())
        // PDFBox extracts the report's text; lines are trimmed so spacing around cells does not
        // affect the comparison.
        val text = PDDocument.load(pdf.reportFile!!).use { PDFTextStripper().getText(it) }
        val lines = text.lines().map { it.trim() }
        // The absent student's line reads Absent instead of a number; the whole text is the
        // failure message, so a mismatch prints the PDF as extracted.
        assertTrue(text, lines.containsAll(listOf("Test Marks Report", "Subject: English", "Date: " + day(-5), "Total marks: 20",
            "1 Aarav Shah Absent", "2 Diya Mehta 18")))
        click(R.id.btnpdfback)
        screen<AssistantAddOrUpdateTestMarks>()

        // Back on the list and into the test again: the server has the marks.
        click(R.id.btnassaddtestback)
        screen<AssistantTestList>()
        // openMarks fetches the marks again, so 0 and 18 with the first box ticked show that the
        // save reached the server.
        val again = openMarks()
        assertEquals(listOf("0", "18"), marks(again).map { it.text.toString() })
        assertEquals(listOf(true, false), absent(again).map { it.isChecked })
    }

    @Test fun job14_disciplineAddedEditedAndDeleted() {
        home()
        tile("DISCIPLINE FULL")
        screen<AssistantDisciplineList>()
        // The seeded data hold one discipline record, three days old.
        var rows = recRows(R.id.recdisclist, 1)
        assertEquals(listOf("Aarav Shah", "5-A", day(-3), "Came late to class"), texts(rows[0]))

        click(R.id.btndcadd)
        screen<AssistantDisciplineCreate>()
        assertEquals("Add Discipline", v<TextView>(R.id.lblheadname).text.toString())
        choose(v(R.id.spndisclass), "A")
        choose(v(R.id.spnstudent), "Diya Mehta")
        pickDate(R.id.btndisdate, -1)
        v<EditText>(R.id.edtaddremarks).setText("Talked in class")
        click(R.id.btnaddiscsave)
        waitToast("Discipline detail added successfully.")
        screen<AssistantDisciplineList>()
        // After the save the list holds two rows, and the new entry is the first one.
        rows = recRows(R.id.recdisclist, 2)
        assertEquals(listOf("Diya Mehta", "5-A", day(-1), "Talked in class"), texts(rows[0]))

        // Edit: the form in update mode, prefilled with the row.
        rows[0].findViewById<View>(R.id.btndisedit).performClick()
        screen<AssistantDisciplineCreate>()
        assertEquals("Update Discipline", v<TextView>(R.id.lblheadname).text.toString())
        assertEquals("Update", v<Button>(R.id.btnaddiscsave).text.toString())
        assertEquals(day(-1), v<Button>(R.id.btndisdate).text.toString())
        assertEquals("Talked in class", v<EditText>(R.id.edtaddremarks).text.toString())
        val student = v<Spinner>(R.id.spnstudent)
        // In update mode the student spinner fills after its own request, so the test waits until
        // the selected view shows the row's student.
        waitUntil { student.adapter != null && texts(student.selectedView) == listOf("Diya Mehta") }
        v<EditText>(R.id.edtaddremarks).setText("Talked during the test")
        click(R.id.btnaddiscsave)
        waitToast("Discipline detail updated successfully.")
        screen<AssistantDisciplineList>()
        // The update changes the remarks in place; the list still has two rows.
        rows = recRows(R.id.recdisclist, 2)
        assertEquals(listOf("Diya Mehta", "5-A", day(-1), "Talked during the test"), texts(rows[0]))

        // Delete after confirming; the list read again from the menu has only the first entry.
        rows[0].findViewById<View>(R.id.btndisdelete).performClick()
        answerDialog(DialogInterface.BUTTON_POSITIVE)
        waitToast("Discipline detail removed successfully.")
        // The row goes from the shown list at once; leaving to the menu and opening it again below
        // reads the list from the server and must match.
        assertEquals(listOf("Aarav Shah"), recRows(R.id.recdisclist, 1).map { texts(it)[0] })
        click(R.id.btndcback)
        screen<MainHomeFragment>()
        tile("DISCIPLINE FULL")
        screen<AssistantDisciplineList>()
        assertEquals(listOf("Aarav Shah"), recRows(R.id.recdisclist, 1).map { texts(it)[0] })
    }

    @Test fun job15_timeTableCardShowsTheClassWeekInDayTabs() {
        assistantHome()
        click(R.id.cadtimetable)
        // The fragment is kept because the day pages are its child fragments.
        val f = screen<AssistantTimeTable>()
        choose(v(R.id.spnstandard), "5")
        choose(v(R.id.spnclass), "A")
        click(R.id.btnshow)
        val tabs = v<TabLayout>(R.id.mytablayout)
        // The scroll view becomes visible only after Show gets its answer; seven tabs, one per
        // weekday.
        waitUntil { v<View>(R.id.mytimetablescrollview).visibility == View.VISIBLE && tabs.tabCount == 7 }
        assertEquals(listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"), (0 until 7).map { tabs.getTabAt(it)!!.text.toString() })
        // Finds the day page whose "day" argument matches and waits until its list has laid out
        // every adapter item; a page that does not exist yet keeps the wait going.
        fun page(day: String): ListView {
            var list: ListView? = null
            waitUntil {
                list = f.childFragmentManager.fragments.filterIsInstance<TimeTableDetail>()
                    .firstOrNull { it.arguments?.getString("day") == day }?.view?.findViewById(R.id.lsttimetable)
                list != null && list!!.childCount == list!!.adapter.count
            }
            return list!!
        }
        // Monday holds two periods, each rendered as three lines: time, subject and teacher.
        assertEquals(listOf("Time : 09:00 - 09:45", "Sub : Maths", "Teacher : Anita Rao", "Time : 10:00 - 10:45", "Sub : English", "Teacher : Bharat Nair"),
            texts(page("Monday")))
        // A ViewPager keeps only pages near the current one, so Sunday's tab is selected before
        // its page is read.
        tabs.getTabAt(6)!!.select()
        waitUntil { v<ViewPager>(R.id.myviewpager).currentItem == 6 }
        // Sunday has no periods: its list's adapter is empty.
        assertEquals(0, page("Sunday").adapter.count)
    }

    @Test fun job16_ownLeaveListAndTotals() {
        assistantHome()
        click(R.id.cadleave)
        screen<AssistantEmpLeaveListFragment>()
        // On the assistant's own leave screen the employee picker and the add button are hidden.
        assertEquals(View.GONE, v<View>(R.id.spnemployeelist).visibility)
        assertEquals(View.GONE, v<View>(R.id.btncaddLeave).visibility)
        // The to-date becomes today plus ten, which covers the seeded leave from day(3) to day(4);
        // counted inclusively that is 2 days.
        pickDate(R.id.btnleavetodate, 10)
        click(R.id.btnleavesave)
        val rows = recRows(R.id.recemplist, 1)
        assertTrue(texts(rows[0]).containsAll(listOf("Bharat Nair", "From : " + day(3), "To : " + day(4), "Days : 2", "Family function")))
        waitUntil { v<View>(R.id.loutbottom).visibility == View.VISIBLE }
        // The totals read 12 allowed, 2 consumed, and 12 − 2 = 10 remaining.
        assertEquals(listOf("12", "2", "10"), listOf(R.id.txttotalleave, R.id.txttotalconsumed, R.id.txttotalremaining).map { v<TextView>(it).text.toString() })
    }

    @Test fun job17_ownCheckListShownAddedUpdatedAndRemoved() {
        assistantHome()
        click(R.id.cadchecklist)
        screen<AssistantCheckListFragment>()
        var rows = recRows(R.id.recchecklist, 1)
        assertEquals(View.VISIBLE, v<View>(R.id.cadcolist).visibility)
        // One seeded list from yesterday; each item is marked ✓ when done and ✗ when not, one item
        // per line.
        assertEquals(listOf(day(-1), "\u2713 Classroom clean\n\u2717 Register signed"), texts(rows[0]))

        // Add today's list with the first item done.
        click(R.id.btnadd)
        val items = v<LinearLayout>(R.id.loutitems)
        // The edit panel builds one checkbox per checklist item: two here.
        waitUntil { v<View>(R.id.loutedit).visibility == View.VISIBLE && items.childCount == 2 }
        assertEquals("Add Check List", v<TextView>(R.id.lbleditmode).text.toString())
        // SimpleDateFormat with only a pattern uses the default locale: two-digit day, short month
        // name, four-digit year.
        assertEquals(SimpleDateFormat("dd-MMM-yyyy").format(Date()), v<Button>(R.id.btncldate).text.toString())
        assertEquals(listOf(false, false), (0 until 2).map { (items.getChildAt(it) as CheckBox).isChecked })
        (items.getChildAt(0) as CheckBox).performClick()
        click(R.id.btnclsave)
        waitToast("Checklist detail added successfully.")
        rows = recRows(R.id.recchecklist, 2)
        assertEquals(View.GONE, v<View>(R.id.loutedit).visibility)
        // The new list for today comes first; only its first item is done.
        assertEquals(listOf(day(0), "\u2713 Classroom clean\n\u2717 Register signed"), texts(rows[0]))

        // A row opens it for update: tick the second item too.
        rows[0].performClick()
        waitUntil { v<View>(R.id.loutedit).visibility == View.VISIBLE }
        assertEquals("Update Check List", v<TextView>(R.id.lbleditmode).text.toString())
        assertEquals("Update", v<Button>(R.id.btnclsave).text.toString())
        (items.getChildAt(1) as CheckBox).performClick()
        click(R.id.btnclsave)
        waitToast("Checklist detail updated successfully.")
        // The list is rebuilt after the update, so the rows are read again inside the wait until
        // the second item shows ✓.
        waitUntil { texts(recRows(R.id.recchecklist, 2)[0]) == listOf(day(0), "\u2713 Classroom clean\n\u2713 Register signed") }

        // Remove it after confirming.
        recRows(R.id.recchecklist, 2)[0].findViewById<View>(R.id.btncldelete).performClick()
        answerDialog(DialogInterface.BUTTON_POSITIVE)
        waitToast("Checklist detail removed successfully.")
        assertEquals(listOf(day(-1)), recRows(R.id.recchecklist, 1).map { texts(it)[0] })
    }

    @Test fun job18_ownProfileShowsNameRolePhotoAndSubjects() {
        assistantHome()
        click(R.id.cadprofile)
        screen<AssistantProfile>()
        waitUntil { v<TextView>(R.id.txttpname).text.toString() == "Bharat Nair" }
        assertEquals("Assistant", v<TextView>(R.id.txttprole).text.toString())
        // The subjects line combines standard, medium, class and subject for the assistant's one
        // assignment.
        assertEquals("5(English)-A : English", v<TextView>(R.id.txttpsubjects).text.toString())
        waitUntil { v<ImageView>(R.id.imgtpphoto).drawable is BitmapDrawable }  // the photo, not the placeholder shape
    }

    @Test fun job19_assistantHomeShowsTheAssistantAndLogoutEndsTheSession() {
        assistantHome()
        assertEquals("Assistant", v<TextView>(R.id.txtstd).text.toString())
        // Reaching the assistant home sets the static role to lower-case "assistant".
        assertEquals("assistant", MainActivity.currentrole)
        waitUntil { v<ImageView>(R.id.imghprofile).drawable != null }  // the photo from the server (no placeholder here)
        assertEquals(View.GONE, v<View>(R.id.txterrormsg).visibility)
        // Eleven cards, every one of which must be enabled for the assistant.
        val cards = listOf(R.id.cadattendance, R.id.cadtest, R.id.cadhomework, R.id.cadmsgs, R.id.caddisci, R.id.cadleave,
            R.id.caddiscipline, R.id.cadchecklist, R.id.cadprofile, R.id.cadtimetable, R.id.cadlogout)
        assertTrue(cards.all { v<View>(it).isEnabled })
        assertEquals(View.GONE, v<View>(R.id.btnswitch).visibility)  // one role only

        click(R.id.cadlogout)
        // Logout finishes the activity and, as checked next, clears the auto-login flag in the
        // shared preferences.
        assertTrue(main.isFinishing)
        val prefs = main.getSharedPreferences(Constants.sharedKeys, Context.MODE_PRIVATE)
        assertFalse(prefs.getBoolean("isautologin", false))
        // The activity that logout started must be LoginActvity, otherwise the cast fails; an
        // empty login field means no stored user was filled in.
        val login = AppDriver.follow(main) as LoginActvity
        waitUntil { true }
        assertEquals("", login.findViewById<EditText>(R.id.edtloginid).text.toString())  // no auto-login
    }

    @Test fun job19_roleSwitchFromTheAssistantHome() {
        // teachassist1 (Teacher,Assistant) is Bharat Nair too; the chooser as MainActivity builds it.
        main = AppDriver.login("teachassist1")
        AppDriver.waitForScreen<MainHomeFragment>(main)
        // Waiting for the static loggedinteacher makes sure the teacher's data are loaded before
        // the chooser is shown over the menu.
        waitUntil { MainHomeFragment.loggedinteacher != null }
        AppDriver.show(main, OptionsFragment(LoginActvity.myloginresponse!!.myrol))
        assertEquals(listOf("Teacher", "Assistant"), roleButtons().map { it.text.toString() })
        pickRole("Assistant")
        screen<AssistantHomeFragment>()
        waitUntil { v<TextView>(R.id.txtname).text.toString() == "Bharat Nair" }
        // The switch button shows only when the login has more than one role.
        assertEquals(View.VISIBLE, v<View>(R.id.btnswitch).visibility)
        click(R.id.btnswitch)
        assertEquals(listOf("Teacher", "Assistant"), roleButtons().map { it.text.toString() })
        // Switching resets the static role to "selectrole" and shows the chooser again.
        assertEquals("selectrole", MainActivity.currentrole)
        pickRole("Teacher")
        screen<MainHomeFragment>()
        // Picking Teacher stores "Teacher" with a capital letter, unlike the assistant's
        // "assistant".
        assertEquals("Teacher", MainActivity.currentrole)
        waitUntil { v<TextView>(R.id.txtstdmain).text.toString() == "Teacher" }
        assertEquals("Bharat Nair", v<TextView>(R.id.txtnamemain).text.toString())
    }

    // ---- rules ----

    @Test fun backFromEachCardScreenAndFormGoesWhereMainActivitySays() {
        assistantHome()
        // Each card paired with the back button of the screen it opens; every back must land on
        // MainHomeFragment.
        for ((card, back) in listOf(R.id.cadtimetable to R.id.btnassattback, R.id.cadleave to R.id.btncorempleback,
                R.id.cadchecklist to R.id.btnassattback, R.id.cadprofile to R.id.btntpback, R.id.cadtest to R.id.btnback,
                R.id.caddiscipline to R.id.btndcback)) {
            // After the previous back the activity is on the staff menu, so every card after the
            // first is reached through the chooser again.
            if (AppDriver.screen(main) !is AssistantHomeFragment) assistantHomeAgain()
            click(card)
            // Each screen has its answers before the user leaves it (the list of tests: its subjects).
            waitUntil { AppDriver.screen(main) !is AssistantHomeFragment && AppDriver.screen(main)?.view != null &&
                Constants.dialog?.isShowing != true && (AppDriver.screen(main) !is AssistantTestList || v<Spinner>(R.id.spnsubject).adapter != null) }
            // The screen's class name is kept for the failure message of the assertion below.
            val shown = AppDriver.screen(main)!!::class.simpleName
            click(back)
            waitUntil { AppDriver.screen(main) is MainHomeFragment }
            assertTrue("$shown", AppDriver.screen(main) is MainHomeFragment)
        }
        // The forms go back to their lists.
        tile("TEST MARKS")
        screen<AssistantTestList>()
        openMarks()
        // System back from the marks form returns to the test list, and from there to the menu.
        main.onBackPressed()
        screen<AssistantTestList>()
        waitUntil { v<Spinner>(R.id.spnsubject).adapter != null }  // the subjects first, as a user waits for them
        main.onBackPressed()
        screen<MainHomeFragment>()
        tile("DISCIPLINE FULL")
        screen<AssistantDisciplineList>()
        recRows(R.id.recdisclist, 1)
        click(R.id.btndcadd)
        screen<AssistantDisciplineCreate>()
        waitUntil { v<Spinner>(R.id.spnstudent).adapter != null }  // likewise for its students
        // The form's own back button returns to the discipline list, not to the menu.
        click(R.id.btntedcback)
        screen<AssistantDisciplineList>()
    }

    @Test fun disciplineClassSpinnerOffersEachClassOnce() {
        home()
        tile("DISCIPLINE FULL")
        screen<AssistantDisciplineList>()
        val classes = v<Spinner>(R.id.spnclass)
        waitUntil { classes.adapter != null }
        // Every adapter position is rendered with getView and its texts joined: two classes, A and
        // B, each exactly once.
        assertEquals(listOf("A", "B"), (0 until classes.adapter.count).flatMap { texts(classes.adapter.getView(it, null, classes)) })
    }

    @Test fun marksAboveTheTotalAreRefusedAndNotSaved() {
        home()
        tile("TEST MARKS")
        screen<AssistantTestList>()
        var list = openMarks()
        // 25 is above the total of 20, so the field is marked with the error "invalid" as soon as
        // the text changes.
        marks(list)[1].setText("25")  // the total is 20
        assertEquals("invalid", marks(list)[1].error.toString())
        click(R.id.btnsave)
        waitToast("Please fill correct marks")
        // The loading dialog never opened, so the save was refused before any request.
        assertTrue(Constants.dialog?.isShowing != true)
        click(R.id.btnassaddtestback)
        screen<AssistantTestList>()
        list = openMarks()
        // Reopened, the marks are still the seeded 15 and 0.
        assertEquals(listOf("15", "0"), marks(list).map { it.text.toString() })
    }

    @Test fun ownLeaveInAnEmptyRangeSaysSoAndStillShowsTheTotals() {
        assistantHome()
        click(R.id.cadleave)
        screen<AssistantEmpLeaveListFragment>()
        click(R.id.btnleavesave)  // today to today: the leave starts in three days
        waitToast("No Leave Found.")
        // Waits for an empty list: zero rows laid out.
        recRows(R.id.recemplist, 0)
        waitUntil { v<View>(R.id.loutbottom).visibility == View.VISIBLE }
        // The remaining total is still 10, so the totals do not depend on the chosen range.
        assertEquals("10", v<TextView>(R.id.txttotalremaining).text.toString())
    }

    @Test fun checkListCancelAndDeclinedRemoveChangeNothing() {
        assistantHome()
        click(R.id.cadchecklist)
        screen<AssistantCheckListFragment>()
        recRows(R.id.recchecklist, 1)
        click(R.id.btnadd)
        waitUntil { v<View>(R.id.loutedit).visibility == View.VISIBLE }
        (v<LinearLayout>(R.id.loutitems).getChildAt(0) as CheckBox).performClick()
        // Cancel hides the editor; the ticked box is not saved, as the reload below shows.
        click(R.id.btnclcancel)
        assertEquals(View.GONE, v<View>(R.id.loutedit).visibility)
        recRows(R.id.recchecklist, 1)[0].findViewById<View>(R.id.btncldelete).performClick()
        answerDialog(DialogInterface.BUTTON_NEGATIVE)
        // Read again from the server: still the one seeded day.
        main.onBackPressed()
        screen<MainHomeFragment>()
        assistantHomeAgain()
        click(R.id.cadchecklist)
        screen<AssistantCheckListFragment>()
        assertEquals(listOf(listOf(day(-1), "\u2713 Classroom clean\n\u2717 Register signed")), recRows(R.id.recchecklist, 1).map { texts(it) })
    }

    // ---- issue 17 ----

    private fun store() = SchoolServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(server) as Store

    @Test fun issue17_disciplineIsSavedOnlyForAStudentOfTheChosenClass() {
        store().remove("students", "StudentId", 3)  // class B has no students now
        home()
        tile("DISCIPLINE FULL")
        screen<AssistantDisciplineList>()
        recRows(R.id.recdisclist, 1)
        click(R.id.btndcadd)
        screen<AssistantDisciplineCreate>()
        val student = v<Spinner>(R.id.spnstudent)
        // The form starts on a class whose first student is already selected.
        waitUntil { student.adapter != null && texts(student.selectedView) == listOf("Aarav Shah") }
        choose(v(R.id.spndisclass), "B")
        // With class B empty the student spinner has no entries at all.
        waitUntil { student.adapter.count == 0 }
        v<EditText>(R.id.edtaddremarks).setText("Talked in class")
        click(R.id.btnaddiscsave)
        // The save is refused: the form stays and the discipline table still holds only its seeded
        // row.
        assertTrue(AppDriver.screen(main) is AssistantDisciplineCreate)
        assertEquals(1, store().rows("discipline").size)
    }

    @Test fun issue17_leavingTheDisciplineFormBeforeTheAnswerCrashesNothing() {
        home()
        tile("DISCIPLINE FULL")
        screen<AssistantDisciplineList>()
        recRows(R.id.recdisclist, 1)
        // The tap and the looper idle run inside leaveBeforeAnswer; the test passes when nothing
        // throws and the app shows the list again.
        AppDriver.leaveBeforeAnswer(main) { v<View>(R.id.btndcadd).performClick(); shadowOf(Looper.getMainLooper()).idle() }
        screen<AssistantDisciplineList>()
        click(R.id.btndcadd)
        screen<AssistantDisciplineCreate>()
        choose(v(R.id.spnstudent), "Diya Mehta")
        AppDriver.leaveBeforeAnswer(main) { v<View>(R.id.btnaddiscsave).performClick() }
        screen<AssistantDisciplineList>()
    }

    // ---- issue 18 ----

    @Test fun leavingTheTestScreensBeforeTheirAnswersCrashesNothing() {
        home()
        tile("TEST MARKS")
        screen<AssistantTestList>()
        choose(v(R.id.spnsubject), "English")
        // Leaving before Show's answer returns to the menu with no loading dialog left on screen.
        AppDriver.leaveBeforeAnswer(main) { v<View>(R.id.btnshow).performClick() }
        screen<MainHomeFragment>()
        assertTrue(Constants.dialog?.isShowing != true)
        tile("TEST MARKS")
        screen<AssistantTestList>()
        openMarks()
        // The same for Save on the marks form, which returns to the test list.
        AppDriver.leaveBeforeAnswer(main) { v<View>(R.id.btnsave).performClick() }
        screen<AssistantTestList>()
        assertTrue(Constants.dialog?.isShowing != true)
    }

    @Test fun theMarksScreenSurvivesARotation() {
        home()
        tile("TEST MARKS")
        screen<AssistantTestList>()
        openMarks()
        // rotate() returns the recreated activity; the test passes when recreation with the marks
        // screen shown throws nothing.
        main = AppDriver.rotate()
        waitUntil { true }
    }

    @Test fun aValidRowDoesNotHideAnInvalidOne() {
        home()
        tile("TEST MARKS")
        screen<AssistantTestList>()
        val list = openMarks()
        // The first row holds 25 against a total of 20 and the second a valid 18; the save must
        // still be refused.
        marks(list)[0].setText("25")  // the total is 20
        marks(list)[1].setText("18")
        click(R.id.btnsave)
        waitToast("Please fill correct marks")
    }

    @Test fun anotherStandardDropsTheSubjectOfTheFirst() {
        // assistant1 gets class 6-A too.
        store().rows("assignments").add(obj("EmployeeId" to 2, "StandardId" to 2, "ClassId" to 3, "SubjectId" to 0))
        home()
        tile("TEST MARKS")
        screen<AssistantTestList>()
        choose(v(R.id.spnsubject), "English")
        // The subjects of 6 don't come (the token has expired): Show sends nothing.
        Constants.token = "expired"
        choose(v(R.id.spnstandard), "6")
        // No toast and no loading dialog after Show means no request was sent for the chosen
        // subject.
        val toasts = ShadowToast.shownToastCount()
        click(R.id.btnshow)
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertTrue(Constants.dialog?.isShowing != true)
    }
}
