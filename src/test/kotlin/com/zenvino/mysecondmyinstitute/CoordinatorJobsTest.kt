/*
 * Drives the coordinator's screens in Robolectric against a SchoolServer that is started before
 * each test and stopped after it. Each test logs in, taps menu tiles or shows fragments directly,
 * fills in forms and asserts on the rows, totals, toasts and visibilities the fragments display.
 * Most steps end in waitUntil, which polls through AppDriver until the UI reflects the server's
 * answer, and on timeout reports the current screen, last toast and visible texts. The helpers
 * build on one another: v finds views in whichever fragment is current, choose and pickDate fill
 * in forms, and recRows, showLeaves, showChecklists and showSyllabus press Show and wait for fresh
 * rows. Later tests redirect AppFunctions.baseUrl, rotate the activity, or edit the server's store
 * by reflection, to check screens that get late, failing or empty answers.
 */
package com.zenvino.mysecondmyinstitute

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zenvino.mysecondmyinstitute.AppDriver.rowsOf
import com.zenvino.mysecondmyinstitute.AppDriver.texts
import com.zenvino.mysecondmyinstitute.ui.CoordEmployeeListResponse
import com.zenvino.mysecondmyinstitute.ui.home.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import schoolserver.SchoolServer
import schoolserver.Store
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.TimeZone

/** Issue 8: the coordinator's screens, driven from the menu grid (or MainActivity's container) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w412dp-h892dp")  // a phone's height: Robolectric's default 470dp leaves these lists no room
class CoordinatorJobsTest {
    /**
     * A new server per test; its url is what AppFunctions.baseUrl is reset to after a test points
     * the app elsewhere.
     */
    private lateinit var server: SchoolServer
    /**
     * Set by home on login and replaced by rotateAfter, because a rotation hands back a new
     * activity; every view lookup goes through the current value.
     */
    private lateinit var main: MainActivity

    /**
     * The jobs count rows on the assumption that each server starts with the same records: job2
     * expects one existing leave plus its own, and later tests expect that leave alone.
     */
    @Before fun up() { server = AppDriver.startServer() }
    /**
     * JUnit runs After methods even when the test fails, so the server never outlives its test.
     */
    @After fun down() { server.stop() }

    // ---- helpers ----
    private fun day(n: Int) = LocalDate.now().plusDays(n.toLong()).toString()

    /**
     * The default account is the coordinator's; other tests pass accounts with fewer rights.
     */
    private fun home(user: String = "coord1") {
        main = AppDriver.login(user)
        AppDriver.waitForScreen<MainHomeFragment>(main)
        // loggedinteacher is a static field rather than a view, so it is polled directly; tiles
        // are only tapped after the login answer has filled it.
        waitUntil { MainHomeFragment.loggedinteacher != null }
    }

    /** AppDriver.waitUntil, telling on a timeout what the user sees. */
    private fun waitUntil(done: () -> Boolean) = try { AppDriver.waitUntil(done = done) } catch (e: AssertionError) {
        // Replaces the bare timeout with one naming the current fragment class, the last toast and
        // every text under its view, so a failure shows where the UI stopped.
        val s = AppDriver.screen(main)
        throw AssertionError("timed out on ${s?.javaClass?.simpleName}, toast ${AppDriver.lastToast()}, seen ${texts(s?.view)}")
    }

    /**
     * Root view of whichever fragment is current; the !! make a missing screen or a detached view
     * fail the test at once.
     */
    private fun v(): View = AppDriver.screen(main)!!.view!!
    /**
     * The caller's expected type fixes T, e.g. v<Spinner>(id), and the found view is cast to it
     * without a check.
     */
    private fun <T : View> v(id: Int): T = v().findViewById(id)
    /**
     * The always-true condition still runs one pass of AppDriver.waitUntil after the click before
     * the next step.
     */
    private fun click(id: Int) { v<View>(id).performClick(); waitUntil { true } }

    /** Taps the menu tile whose task is [task]; MenuListAdapter sends it to MainHomeFragment.redirecttotasklist. */
    private fun tile(task: String) = AppDriver.tile(v(), task)

    /**
     * Returns the fragment as well as waiting for it, so a test can keep the instance; job4 reads
     * its child fragments and the clock-change test calls countDays on it.
     */
    private inline fun <reified T : Fragment> screen(): T = AppDriver.waitForScreen<T>(main)

    /**
     * Clicks a back button and fails unless the screen that follows is a T.
     */
    private inline fun <reified T : Fragment> backTo(id: Int) { click(id); screen<T>() }

    /** Waits until the spinner [id] holds [n] entries (its list has come from the server). */
    private fun loaded(id: Int, n: Int) = waitUntil { v<Spinner>(id).adapter?.count == n }

    /** Picks the spinner entry labelled [label] once its adapter holds it (and [count] entries, when given). */
    private fun choose(sp: Spinner, label: String, count: Int = -1) {
        // Written inside the polling lambda so the position found on the last poll survives the
        // wait.
        var idx = -1
        waitUntil {
            // With a count given, a partly loaded adapter counts as not found: choose(sp,
            // "Science", 3) keeps polling until all three subjects are in, so the pick is not made
            // on a list that is about to be replaced.
            idx = if (count >= 0 && sp.adapter?.count != count) -1 else AppDriver.entryOf(sp, label)
            idx >= 0
        }
        // Selecting by position fires the spinner's listener; choosing a standard, for instance,
        // reloads the subject spinner.
        sp.setSelection(idx)
        // The next step reads the selection, so it waits until the spinner reports the new
        // position.
        waitUntil { sp.selectedItemPosition == idx }
    }

    /** Taps a date button and sets today+[n] in the picker it opens, as the user would. */
    private fun pickDate(id: Int, n: Int) = AppDriver.pickDate(v(id), n)

    /**
     * job2 and job7 call this right after tapping a row's delete button, which opens a dialog
     * holding R.id.btnconfirm.
     */
    private fun confirmDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<Button>(R.id.btnconfirm).performClick()
    }

    /** Waits for a fresh RecyclerView adapter after [action] and returns the laid-out rows. */
    private fun recRows(id: Int, action: () -> Unit): List<View> {
        val rec = v<RecyclerView>(id)
        // Show installs a new adapter, so comparing identity with the old one tells a fresh answer
        // from the rows already on screen; without it, the second showLeaves in job2 could pass on
        // stale rows.
        val before = rec.adapter
        action()
        // Also waits until every item is laid out as a child, because rowsOf reads child views and
        // a partly laid-out list would drop rows.
        waitUntil { rec.adapter != null && rec.adapter !== before && rec.childCount == rec.adapter!!.itemCount }
        return rowsOf(rec)
    }

    /**
     * Only the most recent toast is compared, whatever was shown before it.
     */
    private fun waitToast(text: String) = waitUntil { AppDriver.lastToast() == text }

    /** Leave list: to-date today+[toDay], Show; the rows. */
    private fun showLeaves(toDay: Int): List<View> {
        // The to-date bounds the leaves listed: the existing leave ends at today+4, so 10 includes
        // it, and job2 uses 15 to cover its own leave at today+10 to +12.
        pickDate(R.id.btnleavetodate, toDay)
        // On this list screen R.id.btnleavesave is the button that shows the list.
        return recRows(R.id.recemplist) { click(R.id.btnleavesave) }
    }

    private fun showChecklists(emp: String): List<View> {
        // The employee must be chosen before Show; the rows come from the recattendancelist
        // RecyclerView on this checklist screen.
        choose(v(R.id.spnclname), emp)
        return recRows(R.id.recattendancelist) { click(R.id.btnclshow) }
    }

    /** Syllabus list: Maths, from today-10, Show; the ListView's rows. */
    private fun showSyllabus(): List<View> {
        choose(v(R.id.spnsubject), "Maths")
        // From today-10, so the existing entry dated today-6 falls in range; with the screen's
        // default range the list is empty, as the view-only test shows.
        pickDate(R.id.btnfromdate, -10)
        click(R.id.btnshow)
        val list = v<ListView>(R.id.recsyllabousdetail)
        // This list is a ListView, so recRows can't serve; the card turning visible and every row
        // being laid out together mark the answer.
        waitUntil { v<View>(R.id.cadlist).visibility == View.VISIBLE && list.adapter != null && list.childCount == list.adapter.count }
        return rowsOf(list)
    }

    private fun chapterBoxes(): List<CheckBox> {
        val list = v<ListView>(R.id.recsyllabousdetail)
        // Three rows, one per chapter of Maths in standard 5, the same three job5 lists on the
        // detail screen.
        waitUntil { list.adapter != null && list.adapter.count == 3 && list.childCount == 3 }
        // Checkboxes in list order, so index 1 is the second chapter.
        return rowsOf(list).map { it.findViewById<CheckBox>(R.id.chkchapter) }
    }

    // ---- jobs ----

    @Test fun job1_leaveListShowsAnAssistantsRowsAndTotals() {
        // One existing leave is expected for this employee, from today+3 to today+4, shown as 2
        // days because both ends are counted.
        home()
        tile("EMPLOYEE LEAVE VIEW")
        screen<CoordEmpLeaveListFragment>()
        choose(v(R.id.spnemployeelist), "Bharat Nair")
        val rows = showLeaves(10)
        assertEquals(1, rows.size)
        assertTrue(texts(rows[0]).containsAll(listOf("Bharat Nair", "From : " + day(3), "To : " + day(4), "Days : 2", "Family function")))
        // The totals bar appears only once the answer arrives.
        waitUntil { v<View>(R.id.loutbottom).visibility == View.VISIBLE }
        // 12 allowed, 2 taken by that leave, and 10 remaining, which is 12 - 2.
        assertEquals(listOf("12", "2", "10"), listOf(R.id.txttotalleave, R.id.txttotalconsumed, R.id.txttotalremaining).map { v<TextView>(it).text.toString() })
    }

    @Test fun job2_recordCorrectAndDeleteALeave() {
        home()
        tile("EMPLOYEE LEAVE VIEW")
        screen<CoordEmpLeaveListFragment>()
        click(R.id.btncaddLeave)
        screen<CoordEmpAddLeaveFragment>()
        choose(v(R.id.spnemployeelist), "Bharat Nair")
        // Today+10 to today+11 counts both ends, which is the Days : 2 asserted below.
        pickDate(R.id.btnleavefromdate, 10)
        pickDate(R.id.btnleavetodate, 11)
        v<EditText>(R.id.edtleavereason).setText("Wedding")
        click(R.id.btnleavesave)
        waitToast("Leave added successfully.")
        screen<CoordEmpLeaveListFragment>()
        // The list comes back on the same employee.
        waitUntil { (v<Spinner>(R.id.spnemployeelist).selectedItem as? CoordEmployeeListResponse)?.employeeName == "Bharat Nair" }
        // The new leave lists first, ahead of the existing one from today+3.
        var rows = showLeaves(15)
        assertEquals(2, rows.size)
        assertTrue(texts(rows[0]).containsAll(listOf("From : " + day(10), "To : " + day(11), "Days : 2", "Wedding")))

        // Edit: the same screen in update mode, to-date moved to today+12.
        rows[0].findViewById<View>(R.id.btnleaveedit).performClick()
        screen<CoordEmpAddLeaveFragment>()
        // The form opens filled in from the row, so the saved reason reads back.
        assertEquals("Wedding", v<EditText>(R.id.edtleavereason).text.toString())
        // Only the to-date moves, so the days become 3: today+10 through today+12.
        pickDate(R.id.btnleavetodate, 12)
        click(R.id.btnleavesave)
        waitToast("Leave updated successfully.")
        screen<CoordEmpLeaveListFragment>()
        rows = showLeaves(15)
        assertTrue(texts(rows[0]).containsAll(listOf("From : " + day(10), "To : " + day(12), "Days : 3", "Wedding")))

        // Delete after confirming.
        rows[0].findViewById<View>(R.id.btnleavedelete).performClick()
        // Delete takes effect only after the dialog's confirm button.
        confirmDialog()
        waitToast("Leave removed successfully.")
        rows = showLeaves(15)
        // Only the existing leave remains.
        assertEquals(1, rows.size)
        assertTrue(texts(rows[0]).contains("Family function"))
    }

    @Test fun job3_checklistsShownAddedUpdatedAndRemoved() {
        home()
        tile("CHECKLIST DETAIL VIEW")
        screen<CoordCheckListFragment>()
        // Rows hold the date and one line per item, each prefixed with a tick or a cross by its
        // checked state.
        var rows = showChecklists("Bharat Nair")
        assertEquals(View.VISIBLE, v<View>(R.id.cadcolist).visibility)
        // The existing list is yesterday's, with the first item done and the second not.
        assertEquals(listOf(day(-1), "\u2713 Classroom clean\n\u2717 Register signed"), texts(rows[0]))

        // Add: the employee's items for today, one ticked.
        click(R.id.btnadd)
        screen<CoordAddCheckListFragment>()
        val items = v<LinearLayout>(R.id.loutitems)
        // The add form builds one CheckBox per checklist item once they load; this employee has
        // two.
        waitUntil { items.childCount == 2 }
        // The add form opens on the employee already chosen in the list.
        assertEquals("Bharat Nair", (v<Spinner>(R.id.spnclname).selectedItem as CoordEmployeeListResponse).employeeName)
        (items.getChildAt(0) as CheckBox).performClick()
        click(R.id.btnclsave)
        waitToast("Checklist detail added successfully.")
        screen<CoordCheckListFragment>()
        rows = showChecklists("Bharat Nair")
        // Today's new list comes first, ahead of yesterday's.
        assertEquals(2, rows.size)
        assertEquals(listOf(day(0), "\u2713 Classroom clean\n\u2717 Register signed"), texts(rows[0]))

        // A row opens the update screen: tick the second item.
        rows[0].performClick()
        screen<CoordUpdateCheckList>()
        (v<LinearLayout>(R.id.loutitems).getChildAt(1) as CheckBox).performClick()
        click(R.id.btnclsave)
        waitToast("Checklist detail updated successfully.")
        screen<CoordCheckListFragment>()
        rows = showChecklists("Bharat Nair")
        assertEquals(listOf(day(0), "\u2713 Classroom clean\n\u2713 Register signed"), texts(rows[0]))

        // Remove from the update screen.
        rows[0].performClick()
        screen<CoordUpdateCheckList>()
        click(R.id.btnclremove)
        waitToast("Checklist detail removed successfully.")
        screen<CoordCheckListFragment>()
        rows = showChecklists("Bharat Nair")
        // Only yesterday's list remains; texts(it)[0] is each row's date.
        assertEquals(listOf(day(-1)), rows.map { texts(it)[0] })
    }

    @Test fun job4_timeTableHasADayTabEachWithItsPeriods() {
        home()
        tile("TIME TABLE FULL")
        // The fragment is kept because each day's page is one of its child fragments.
        val f = screen<CoordTimeTable>()
        choose(v(R.id.spnstandard), "5")
        choose(v(R.id.spnclass), "A")
        val tabs = v<TabLayout>(R.id.mytablayout)
        val pager = v<ViewPager>(R.id.myviewpager)
        fun page(day: String): ListView {
            var list: ListView? = null
            waitUntil {
                // Pages are looked up by their day argument, since a ViewPager creates only pages
                // near the current one; Sunday's exists only after its tab is selected.
                list = f.childFragmentManager.fragments.filterIsInstance<TimeTableDetail>()
                    .firstOrNull { it.arguments?.getString("day") == day }?.view?.findViewById(R.id.lsttimetable)
                // A page counts as ready once its ListView has laid out every row.
                list != null && list!!.childCount == list!!.adapter.count
            }
            return list!!
        }
        repeat(2) {  // a second Show rebuilds the same seven tabs
            // Each Show installs a new pager adapter, so identity tells the rebuilt pager from the
            // old one.
            val before = pager.adapter
            click(R.id.btnshow)
            waitUntil { pager.adapter !== before && v<View>(R.id.mytimetablescrollview).visibility == View.VISIBLE }
            // Still seven tabs after the second Show; tabs added twice would make the count exceed
            // 7.
            assertEquals(7, tabs.tabCount)
            assertEquals(listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"), (0 until 7).map { tabs.getTabAt(it)!!.text.toString() })
        }
        val monday = page("Monday")
        // Monday's two periods, each as a time, subject and teacher line, in order.
        assertEquals(listOf("Time : 09:00 - 09:45", "Sub : Maths", "Teacher : Anita Rao", "Time : 10:00 - 10:45", "Sub : English", "Teacher : Bharat Nair"), texts(monday))
        tabs.getTabAt(6)!!.select()
        // Selecting the last tab moves the pager there, which is what creates Sunday's page.
        waitUntil { pager.currentItem == 6 }
        // Sunday has no periods, so its page exists with an empty list.
        assertEquals(0, page("Sunday").adapter.count)
    }

    @Test fun job5_syllabusEntriesAndAnEntrysChapters() {
        home()
        tile("SYLLABUS FULL")
        screen<CoordSyllabousList>()
        val rows = showSyllabus()
        assertEquals(1, rows.size)
        // The existing entry: dated today-6, standard and subject, its chapter and its text.
        assertTrue(texts(rows[0]).containsAll(listOf(day(-6), "5 : Maths", "Numbers", "Numbers finished")))
        rows[0].performClick()
        screen<CoordSyllabousListdetails>()
        val list = v<ListView>(R.id.lstchapters)
        // The detail lists all three chapters of the subject with a status each; only the chapter
        // in the entry is Completed.
        waitUntil { list.adapter.count == 3 && list.childCount == 3 }
        assertTrue(texts(v()).contains("English / 5 / Maths"))
        assertEquals(listOf(listOf("Numbers", "Completed"), listOf("Fractions", "Pending"), listOf("Geometry", "Pending")), rowsOf(list).map { texts(it) })
        // The detail screen's own back button returns to the list.
        click(R.id.btnsyldback)
        screen<CoordSyllabousList>()
    }

    @Test fun job6_recordTheChaptersCompletedToday() {
        home()
        tile("SYLLABUS FULL")
        screen<CoordSyllabousList>()
        // Visible for the coordinator; the view-only test expects it GONE for a teacher.
        assertEquals(View.VISIBLE, v<View>(R.id.addnewsyllabbous).visibility)
        click(R.id.addnewsyllabbous)
        screen<CoordAddSyllabousDetail>()
        choose(v(R.id.spnsubject), "Maths")
        click(R.id.btnshow)
        val boxes = chapterBoxes()
        // The form starts with the first chapter ticked, the one job5 shows as Completed.
        assertEquals(listOf(true, false, false), boxes.map { it.isChecked })
        // Ticks the second chapter, so the new entry names both.
        boxes[1].performClick()
        click(R.id.btnsdsave)
        waitToast("Syllabus detail added successfully.")
        screen<CoordSyllabousList>()
        val rows = showSyllabus()
        assertEquals(2, rows.size)
        // The new entry, dated today, lists first and names its chapters joined by a comma.
        assertTrue(texts(rows[0]).containsAll(listOf(day(0), "5 : Maths", "Numbers, Fractions")))
    }

    @Test fun job7_editThenRemoveASyllabusEntry() {
        home()
        tile("SYLLABUS FULL")
        screen<CoordSyllabousList>()
        var rows = showSyllabus()
        rows[0].findViewById<View>(R.id.btnsyedit).performClick()
        screen<CoordUpdateSyllabousDetail>()
        val boxes = chapterBoxes()
        // The update form starts from the entry's chapters.
        assertEquals(listOf(true, false, false), boxes.map { it.isChecked })
        // Ticks the third chapter, so the entry then names the first and third.
        boxes[2].performClick()
        click(R.id.btnsdsave)
        waitToast("Syllabus detail updated successfully.")
        screen<CoordSyllabousList>()
        rows = showSyllabus()
        assertTrue(texts(rows[0]).containsAll(listOf(day(-6), "Numbers, Geometry")))

        rows[0].findViewById<View>(R.id.btnsydelete).performClick()
        confirmDialog()
        waitToast("Syllabus detail removed successfully.")
        val list = v<ListView>(R.id.recsyllabousdetail)
        // Delete empties the list on screen without another Show.
        waitUntil { list.adapter.count == 0 }
        click(R.id.btnshow)
        // Showing again finds nothing, taking the empty-answer path: a toast and a hidden card.
        waitToast("No Syllabous found.")
        assertEquals(View.GONE, v<View>(R.id.cadlist).visibility)
    }

    @Test fun job8_testPlanAndItsDetail() {
        home()
        // Put into MainActivity's container by AppDriver.show rather than reached through a tile.
        AppDriver.show(main, CoordTestPlan())
        choose(v(R.id.spnsubject), "Science", 3)
        // The test is at today+7, so a to-date of today+10 brings it in; with today alone it is
        // missing, as the empty-answers test shows.
        pickDate(R.id.btnleavetodate, 10)
        val rows = recRows(R.id.rechomeworklist) { click(R.id.btnshow) }
        assertEquals(1, rows.size)
        assertTrue(texts(rows[0]).containsAll(listOf(day(7), "Mid Term", "Subject : Science", "Total Marks : 50", "Remarks : Plants and water")))
        rows[0].performClick()
        screen<CoordTestPlanDetail>()
        // The remarks field filling in marks the detail's answer.
        waitUntil { v<TextView>(R.id.txtremarks).text.toString() == "Plants and water" }
        assertTrue(texts(v()).containsAll(listOf("Mid Term", "English", "5", "Science", day(7), "50", "Written")))
        click(R.id.btntpdback)
        screen<CoordTestPlan>()
    }

    @Test fun job8_testListAndAClassesMarks() {
        home()
        AppDriver.show(main, CoordinatorTestList())
        choose(v(R.id.spnsubject), "Maths")
        val rows = recRows(R.id.rechomeworklist) { click(R.id.btnshow) }
        assertEquals(1, rows.size)
        assertTrue(texts(rows[0]).containsAll(listOf(day(-10), "Unit Test", "Remarks : Numbers and fractions")))
        rows[0].performClick()
        screen<CoordinatorTestMarksDetail>()
        choose(v(R.id.spnclass), "A")
        val marks = recRows(R.id.recmarksdetail) { click(R.id.btnshow) }
        // Each row holds roll number, name, and marks out of the test's total.
        assertEquals(listOf(listOf("1", "Aarav Shah", "22 / 25"), listOf("2", "Diya Mehta", "18 / 25")), marks.map { texts(it) })
        click(R.id.btncortback)
        screen<CoordinatorTestList>()
    }

    @Test fun job8_attendanceListAndOneDaysStudents() {
        home()
        AppDriver.show(main, CoordAttendanceList())
        choose(v(R.id.spnclass), "A")
        val rows = recRows(R.id.recattendancelist) { click(R.id.btnshow) }
        // Rows are newest first, each with the day, the class and that day's present and absent
        // counts.
        assertEquals(listOf(listOf(day(-1), "5 A  Present : 1  Absent : 1"), listOf(day(-2), "5 A  Present : 2  Absent : 0")), rows.map { texts(it) })
        rows[0].performClick()
        screen<CoordShowAttendance>()
        val rec = v<RecyclerView>(R.id.recstudentlist)
        // Two students that day, the first present and the second absent, which is the 1 and 1 of
        // the row tapped.
        waitUntil { rec.adapter != null && rec.childCount == 2 }
        assertEquals(listOf(listOf("1", "Aarav Shah", "Present"), listOf("2", "Diya Mehta", "Absent")), rowsOf(rec).map { texts(it) })
        click(R.id.btnshowattback)
        screen<CoordAttendanceList>()
        // Back from the list itself leads home.
        main.onBackPressed()
        screen<MainHomeFragment>()
    }

    @Test fun job8_profileShowsTheCoordinator() {
        home()
        AppDriver.show(main, CoordProfile())
        // The name filling in marks the answer; role and subjects are read after it.
        waitUntil { v<TextView>(R.id.txttpname).text.toString() == "Chitra Iyer" }
        assertEquals("Coordinator", v<TextView>(R.id.txttprole).text.toString())
        assertTrue(v<TextView>(R.id.txttpsubjects).text.contains("5(English)-B : Science"))
        click(R.id.btntpback)
        screen<MainHomeFragment>()
    }

    // ---- rules ----

    @Test fun leaveOverAClockChangeCountsEachCalendarDay() {
        // The default zone is JVM-wide, so it is saved here and restored in finally to keep it out
        // of later tests.
        val zone = TimeZone.getDefault()
        // New York moves its clocks forward in spring, so a range across that day contains a
        // 23-hour day.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            home()
            tile("EMPLOYEE LEAVE VIEW")
            screen<CoordEmpLeaveListFragment>()
            click(R.id.btncaddLeave)
            val form = screen<CoordEmpAddLeaveFragment>()
            // Days from today to a fixed day just before that spring change; the leave then runs
            // from it to two days later, across the change.
            val n = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2027, 3, 13)).toInt()
            pickDate(R.id.btnleavefromdate, n)
            pickDate(R.id.btnleavetodate, n + 2)
            // Three calendar days counting both ends; a count made from elapsed 24-hour spans
            // would fall an hour short.
            assertEquals(3, form.countDays())
        } finally { TimeZone.setDefault(zone) }
    }

    @Test fun backFromEachTileScreenAndItsFormGoesWhereMainActivitySays() {
        home()
        tile("EMPLOYEE LEAVE VIEW")
        screen<CoordEmpLeaveListFragment>()
        click(R.id.btncaddLeave)
        screen<CoordEmpAddLeaveFragment>()
        // Waits for the four-entry employee list so the form has finished loading before Back,
        // then the same on the list it returns to.
        loaded(R.id.spnemployeelist, 4)
        backTo<CoordEmpLeaveListFragment>(R.id.btnaddleaveback)
        loaded(R.id.spnemployeelist, 4)
        backTo<MainHomeFragment>(R.id.btncorempleback)

        tile("CHECKLIST DETAIL VIEW")
        screen<CoordCheckListFragment>()
        click(R.id.btnadd)
        screen<CoordAddCheckListFragment>()
        waitUntil { v<LinearLayout>(R.id.loutitems).childCount == 2 }
        // From the checklist form, Back reaches the checklist list, which reloads its four
        // employees.
        backTo<CoordCheckListFragment>(R.id.btnaddclback)
        loaded(R.id.spnclname, 4)
        backTo<MainHomeFragment>(R.id.btnassattback)

        tile("SYLLABUS FULL")
        screen<CoordSyllabousList>()
        loaded(R.id.spnsubject, 3)
        click(R.id.addnewsyllabbous)
        screen<CoordAddSyllabousDetail>()
        loaded(R.id.spnsubject, 3)
        // The syllabus form and list each load three subjects before and after Back.
        backTo<CoordSyllabousList>(R.id.btncorsyback)
        loaded(R.id.spnsubject, 3)
        backTo<MainHomeFragment>(R.id.btncorsylstback)

        tile("TIME TABLE FULL")
        screen<CoordTimeTable>()
        // The time table's back button has the same id as the checklist list's back button above.
        backTo<MainHomeFragment>(R.id.btnassattback)
    }

    @Test fun withoutLeaveAddRightTheLeaveListIsReadOnly() {
        // An account without the leave-add right: the list still shows, but add, edit and delete
        // are hidden.
        home("teachcoord1")
        tile("EMPLOYEE LEAVE VIEW")
        screen<CoordEmpLeaveListFragment>()
        assertEquals(View.GONE, v<View>(R.id.btncaddLeave).visibility)
        choose(v(R.id.spnemployeelist), "Bharat Nair")
        // single() also fails unless exactly one row is listed.
        val row = showLeaves(10).single()
        assertEquals(View.GONE, row.findViewById<View>(R.id.btnleaveedit).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.btnleavedelete).visibility)
    }

    @Test fun aLeaveEndingBeforeItStartsIsRefusedAndNotSaved() {
        home()
        tile("EMPLOYEE LEAVE VIEW")
        screen<CoordEmpLeaveListFragment>()
        click(R.id.btncaddLeave)
        screen<CoordEmpAddLeaveFragment>()
        choose(v(R.id.spnemployeelist), "Bharat Nair")
        pickDate(R.id.btnleavefromdate, 5)
        // To-date before from-date: today+2 is three days before today+5.
        pickDate(R.id.btnleavetodate, 2)
        click(R.id.btnleavesave)
        waitToast("Select valid from and to dates.")
        // The form stays open after the refusal.
        assertTrue(AppDriver.screen(main) is CoordEmpAddLeaveFragment)
        click(R.id.btnaddleaveback)
        screen<CoordEmpLeaveListFragment>()
        choose(v(R.id.spnemployeelist), "Bharat Nair")
        // Still only the existing leave, so nothing was saved.
        assertEquals(1, showLeaves(10).size)
    }

    @Test fun syllabusViewOnlyHasNoAddEditOrDeleteAndAnEmptyRangeSaysSo() {
        // A plain teacher reaches the same list screen through the view-only tile.
        home("teacher1")
        tile("SYLLABUS VIEW")
        screen<CoordSyllabousList>()
        assertEquals(View.GONE, v<View>(R.id.addnewsyllabbous).visibility)
        choose(v(R.id.spnsubject), "Maths")
        click(R.id.btnshow)  // today to today: nothing
        waitToast("No Syllabous found.")
        assertEquals(View.GONE, v<View>(R.id.cadlist).visibility)
        val row = showSyllabus().single()
        assertEquals(View.GONE, row.findViewById<View>(R.id.btnsyedit).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.btnsydelete).visibility)
    }

    @Test fun emptyAnswersKeepTheResultCardsHidden() {
        home()
        tile("CHECKLIST DETAIL VIEW")
        screen<CoordCheckListFragment>()
        choose(v(R.id.spnclname), "Anita Rao")
        click(R.id.btnclshow)
        // No toast to wait for here; the shared loading dialog closing marks the answer.
        waitUntil { Constants.dialog?.isShowing == false }
        assertEquals(View.GONE, v<View>(R.id.cadcolist).visibility)

        AppDriver.show(main, CoordTestPlan())
        choose(v(R.id.spnsubject), "Science", 3)
        click(R.id.btnshow)  // today to today: the test is a week away
        waitToast("No data found.")
        assertEquals(View.GONE, v<View>(R.id.cadlist).visibility)
    }

    // ---- issue 20 ----

    private fun tap(id: Int) = v<View>(id).performClick()

    /** Does [action], which sends a request, and leaves the screen with Back before the answer comes. */
    private fun leave(action: () -> Unit) = AppDriver.leaveBeforeAnswer(main) {
        // Pending fragment transactions run inside the block, so the Back taken by action is in
        // effect before leaveBeforeAnswer goes on.
        action()
        main.supportFragmentManager.executePendingTransactions()
    }

    /** Opens [task]'s screen, its form [open], and Back [back] to a new screen, which no back stack keeps. */
    private fun throughForm(task: String, open: Int, back: Int, leaving: Boolean = false) {
        screen<MainHomeFragment>()
        tile(task)
        // Waits for the button's view rather than a fragment type, because each task opens a
        // different screen class.
        waitUntil { AppDriver.screen(main)?.view?.findViewById<View>(open) != null }
        click(open)
        // With leaving, the form is left before its loading requests answer; otherwise Back is
        // followed by the usual wait.
        if (leaving) leave { tap(back) } else click(back)
    }

    /** Taps [id], which sends a request, and rotates before the answer comes. */
    private fun rotateAfter(id: Int) {
        tap(id)
        // The rotation yields a new activity, so main is replaced and every later lookup uses it.
        main = AppDriver.rotate()
        waitUntil { true }
    }

    /** The server's standard 6 has no subjects either (coord1 has none of its own there). */
    private fun noSubjectsIn6() {
        // The store is private to the server, so it is reached by reflection; every subject row
        // with StandardId 2 is dropped.
        val store = SchoolServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(server) as Store
        store.rows("subjects").removeIf { it.get("StandardId").asInt == 2 }
    }

    /** After Maths of 5, standard 6 (no subjects) is picked on the spinners [std] and subject. */
    private fun mathsThenStandard6(std: Int, count: Int = -1) {
        choose(v(R.id.spnsubject), "Maths", count)
        choose(v(std), "6")
        // The subject spinner empties once 6 is picked; each caller then checks that Maths of 5 is
        // not still used.
        loaded(R.id.spnsubject, 0)
    }

    @Test fun leavingAScreenBeforeItsAnswerComes() {
        home()
        // Once leaving the form before its lists load, then again normally to stay on the list
        // screen.
        throughForm("EMPLOYEE LEAVE VIEW", R.id.btncaddLeave, R.id.btnaddleaveback, true)
        throughForm("EMPLOYEE LEAVE VIEW", R.id.btncaddLeave, R.id.btnaddleaveback)
        choose(v(R.id.spnemployeelist), "Bharat Nair")
        // Backs out right after Save, before the leave is stored.
        leave { tap(R.id.btnleavesave) }
        throughForm("CHECKLIST DETAIL VIEW", R.id.btnadd, R.id.btnaddclback, true)
        throughForm("CHECKLIST DETAIL VIEW", R.id.btnadd, R.id.btnaddclback)
        choose(v(R.id.spnclname), "Bharat Nair")
        leave { tap(R.id.btnclshow) }
        throughForm("SYLLABUS FULL", R.id.addnewsyllabbous, R.id.btncorsyback)
        choose(v(R.id.spnsubject), "Maths")
        leave { tap(R.id.btnshow) }
        throughForm("SYLLABUS FULL", R.id.addnewsyllabbous, R.id.btncorsyback)
        click(R.id.addnewsyllabbous)
        choose(v(R.id.spnsubject), "Maths", 3)
        leave { tap(R.id.btnshow) }
        AppDriver.show(main, CoordTestPlan())
        choose(v(R.id.spnsubject), "Science", 3)
        leave { tap(R.id.btnshow) }
        AppDriver.show(main, CoordTestPlan())
        waitUntil { true }
        // Calls the listener directly, so the subject request starts at once, and the screen is
        // left before it answers.
        leave {  // picking a standard asks for its subjects
            val sp = v<Spinner>(R.id.spnteacherstandard)
            sp.onItemSelectedListener!!.onItemSelected(sp, null, AppDriver.entryOf(sp, "6"), 0)
        }
        // The time table is on the back stack; a rotation drops it, for an answer and then a failure.
        repeat(2) {
            screen<MainHomeFragment>()
            tile("TIME TABLE FULL")
            screen<CoordTimeTable>()
            choose(v(R.id.spnstandard), "5")
            choose(v(R.id.spnclass), "A")
            // On the second pass the app points at a local port that takes no connections, so the
            // rotation happens while a failing request is in flight.
            if (it == 1) AppFunctions.baseUrl = "http://127.0.0.1:1/"
            rotateAfter(R.id.btnshow)
        }
        // Restores the server address for the steps that follow.
        AppFunctions.baseUrl = server.url
        AppDriver.show(main, MainHomeFragment())
        throughForm("CHECKLIST DETAIL VIEW", R.id.btnadd, R.id.btnaddclback)
        click(R.id.btnadd)
        // The form's Back is then taken while requests can only fail.
        AppFunctions.baseUrl = "http://127.0.0.1:1/"
        leave { tap(R.id.btnaddclback) }
    }

    @Test fun anEmployeeWithNoChecklistHidesTheLastOnesCard() {
        home()
        tile("CHECKLIST DETAIL VIEW")
        screen<CoordCheckListFragment>()
        // Shows a list first so the card is visible, then an employee with no checklist must hide
        // it again.
        showChecklists("Bharat Nair")
        choose(v(R.id.spnclname), "Anita Rao")
        click(R.id.btnclshow)
        assertEquals(View.GONE, v<View>(R.id.cadcolist).visibility)
    }

    @Test fun syllabusListOffersEveryOneOfATeachersSubjects() {
        home("teacher1")
        tile("SYLLABUS VIEW")
        screen<CoordSyllabousList>()
        waitUntil { v<Spinner>(R.id.spnsubject).adapter != null }
        // Two subjects, both of standard 5.
        assertEquals(2, v<Spinner>(R.id.spnsubject).adapter.count)  // Maths and Science of 5
    }

    @Test fun syllabusListKeepsNoSubjectOfTheLastStandard() {
        home()
        noSubjectsIn6()
        tile("SYLLABUS FULL")
        screen<CoordSyllabousList>()
        mathsThenStandard6(R.id.spnstandard)
        // Any request made for 6 with Maths of 5 would end in a toast, so an unchanged count shows
        // none was sent.
        val toasts = ShadowToast.shownToastCount()
        click(R.id.btnshow)
        assertEquals(toasts, ShadowToast.shownToastCount())  // nothing asked for 6 with 5's Maths
    }

    @Test fun addSyllabusKeepsNoSubjectOfTheLastStandard() {
        home()
        noSubjectsIn6()
        tile("SYLLABUS FULL")
        screen<CoordSyllabousList>()
        click(R.id.addnewsyllabbous)
        screen<CoordAddSyllabousDetail>()
        // Waits for all three subjects of 5 before choosing Maths.
        mathsThenStandard6(R.id.spnstandard, 3)
        click(R.id.btnshow)
        assertEquals(null, v<ListView>(R.id.recsyllabousdetail).adapter)  // no chapters of 5's Maths
        click(R.id.btnsdsave)
        assertTrue(AppDriver.screen(main) is CoordAddSyllabousDetail)  // nothing saved
    }

    @Test fun testPlanKeepsNoSubjectOfTheLastStandard() {
        home()
        noSubjectsIn6()
        AppDriver.show(main, CoordTestPlan())
        choose(v(R.id.spnsubject), "Science", 3)
        // Choosing 6 after Science must drop Science, so the Show below has no test of 5 to find.
        choose(v(R.id.spnteacherstandard), "6")
        loaded(R.id.spnsubject, 0)
        pickDate(R.id.btnleavetodate, 10)
        click(R.id.btnshow)
        assertEquals(View.GONE, v<View>(R.id.cadlist).visibility)  // not 5's Science test
    }
}
