/*
 * Runs a parent's jobs through the app under Robolectric. Each test logs parent1 in through
 * AppDriver, picks a child on SelectStudent, then taps HomeFragment cards or bottom-navigation
 * tabs and checks the texts, rows, toasts, dialogs and started intents each screen shows. The
 * private helpers read row texts from a RecyclerView or a plain ViewGroup, wait for the row
 * holding a given text, drive the date picker dialog, and take the next started activity. setUp
 * starts the server and resets static app fields before each test, and tearDown stops the server.
 * Some tests edit the server's Store before logging in, so the app loads the changed data.
 */
package com.zenvino.mysecondmyinstitute

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.AppDriver.row
import com.zenvino.mysecondmyinstitute.ui.GetSubjectsResponse
import com.zenvino.mysecondmyinstitute.ui.StudentMessagesRowItem
import com.zenvino.mysecondmyinstitute.ui.home.AttendanceFragment
import com.zenvino.mysecondmyinstitute.ui.home.DisciplineFragment
import com.zenvino.mysecondmyinstitute.ui.home.HomeFragment
import com.zenvino.mysecondmyinstitute.ui.home.MessagesDetailFragment
import com.zenvino.mysecondmyinstitute.ui.home.MyYoutubePlayer
import com.zenvino.mysecondmyinstitute.ui.home.NoRoleDashboard
import com.zenvino.mysecondmyinstitute.ui.home.SelectStudent
import com.zenvino.mysecondmyinstitute.ui.home.StudTestPlanDetail
import com.zenvino.mysecondmyinstitute.ui.home.StudentHolidayList
import com.zenvino.mysecondmyinstitute.ui.home.StudentHomeworkDetail
import com.zenvino.mysecondmyinstitute.ui.home.StudentHomeworkSelectSubject
import com.zenvino.mysecondmyinstitute.ui.home.StudentMessages
import com.zenvino.mysecondmyinstitute.ui.home.StudentProfileDashboard
import com.zenvino.mysecondmyinstitute.ui.home.StudentTestDetailFragment
import com.zenvino.mysecondmyinstitute.ui.home.StudentTestPlan
import com.zenvino.mysecondmyinstitute.ui.home.StudentTestTypeListFragment
import com.zenvino.mysecondmyinstitute.ui.home.StudentTimeTable
import com.zenvino.mysecondmyinstitute.ui.home.StudentTimeTableDetail
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import schoolserver.SchoolServer
import schoolserver.Store

/** Issue 5: parent1 logs in, picks a child on SelectStudent and uses HomeFragment's cards. */
@RunWith(RobolectricTestRunner::class)
class ParentJobsTest {
    /**
     * Set fresh in setUp for each test; store() reaches its private "store" field by reflection to
     * edit seeded rows.
     */
    private lateinit var server: SchoolServer
    /**
     * JUnit 4 builds a new instance for each test, so this is read once per test; expected dates
     * are offsets of it, such as today.minusDays(2).
     */
    private val today = LocalDate.now()

    @Before
    fun setUp() {
        // Started before any test code runs, since every test's login and screen loads go through
        // it.
        server = AppDriver.startServer()
        // Static app state starts as a fresh process has it, whatever ran before in this JVM.
        HomeFragment.studentSubjectsList = null
        MainActivity.sdata = null
        StudentMessages.setFiltertext("")
    }

    @After
    fun tearDown() = server.stop()

    /** The stand-in's data, to seed a case the shared seed lacks (a birthday today, no holidays). */
    private fun store() = SchoolServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(server) as Store

    /**
     * Collects every text under the fragment's current view.
     */
    private fun texts(f: Fragment) = AppDriver.texts(f.view)

    /** The texts of each row of [list]; a RecyclerView is scrolled to each row, as a user would. */
    private fun rows(list: ViewGroup): List<List<String>> = rowViews(list).map { AppDriver.texts(it) }.filter { it.isNotEmpty() }

    /**
     * A RecyclerView gives one view per adapter position through row, or none when it has no
     * adapter yet; any other ViewGroup gives only the children it holds at this moment.
     */
    private fun rowViews(list: ViewGroup): List<View> =
        if (list is RecyclerView) (0 until (list.adapter?.itemCount ?: 0)).map { row(list, it) }
        else (0 until list.childCount).map { list.getChildAt(it) }

    /** Waits for the row of [list] that shows [text] and returns it, scrolled into view. */
    private fun rowWith(list: ViewGroup, text: String): View {
        // Rows arrive only after the server answers, so this waits until some row shows the text.
        AppDriver.waitUntil { rowViews(list).any { text in AppDriver.texts(it) } }
        // The rows are read again after the wait, so the index comes from the views in place now.
        val i = rowViews(list).indexOfFirst { text in AppDriver.texts(it) }
        // For a RecyclerView the row is fetched through row again so it is scrolled into view
        // before it is returned or tapped.
        return if (list is RecyclerView) row(list, i) else list.getChildAt(i)
    }

    /**
     * requireView throws if the fragment has no view, so this only works on the screen now shown.
     */
    private fun click(f: Fragment, id: Int) = f.requireView().findViewById<View>(id).performClick()

    /** Logs parent1 in and taps the child on SelectStudent. */
    private fun openChild(name: String = "Aarav Shah"): Pair<MainActivity, HomeFragment> {
        // parent1 has more than one child, so the app stops on the picker instead of going
        // straight to HomeFragment.
        val main = AppDriver.login("parent1")
        val picker = AppDriver.waitForScreen<SelectStudent>(main)
        // Tapping the row sets the selected child and opens that child's HomeFragment.
        rowWith(picker.recstudentlist, name).performClick()
        return main to AppDriver.waitForScreen<HomeFragment>(main)
    }

    /** Taps [button], sets the date picker it opens to [date] and taps OK. */
    private fun pickDate(button: Button, date: LocalDate) {
        // The button's click opens a DatePickerDialog, which ShadowDialog reports as the latest
        // dialog.
        button.performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog counts months from 0, so March (monthValue 3) is passed as 2.
        dialog.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        // Tapping OK runs the app's date listener, which writes the date onto the button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until the dialog is gone, so the next pickDate finds its own dialog as the latest
        // one.
        AppDriver.waitUntil { !dialog.isShowing }
    }

    /**
     * Each read of nextStartedActivity takes that intent off the shadow's list, so two calls in a
     * row return two different starts.
     */
    private fun opened(main: MainActivity): Intent {
        var next: Intent? = null
        AppDriver.waitUntil { next = shadowOf(main).nextStartedActivity; next != null }
        // The !! relies on waitUntil returning only once the block saw an intent.
        return next!!
    }

    @Test
    fun job1_pickChildOpensHomeAndWishesBirthday() {
        // Birth date is today's month and day in 2016; today's Feb 29 still holds, since 2016 is a
        // leap year.
        store().student(1)!!.addProperty("DOB", today.withYear(2016).toString())
        val main = AppDriver.login("parent1")
        val picker = AppDriver.waitForScreen<SelectStudent>(main)
        // Waiting for the row first makes sure both children have loaded before rows reads the
        // list.
        val aarav = rowWith(picker.recstudentlist, "Aarav Shah")
        // Each picker row shows the child's name and class, for instance "5-A".
        assertEquals(listOf(listOf("Aarav Shah", "5-A"), listOf("Kabir Shah", "5-B")), rows(picker.recstudentlist))
        aarav.performClick()
        val home = AppDriver.waitForScreen<HomeFragment>(main)
        // Student 1 is the record whose DOB was set above.
        assertEquals(1L, MainActivity.selectedstudent!!.studentID)
        assertEquals("Aarav Shah", home.txtname!!.text.toString())
        assertEquals("5", home.txtstandard!!.text.toString())
        // The birthday greeting comes in a dialog once the child's data loads, so the test waits
        // until its name label reads Aarav Shah.
        AppDriver.waitUntil {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.lblnameofbirthday)?.text?.toString() == "Aarav Shah"
        }
    }

    @Test
    fun job2_attendanceListsDaysOfRange() {
        // Aarav was present on both seeded days; mark him absent yesterday.
        store().one("attendance", "AttendanceId", 1)!!.getAsJsonArray("List")[0].asJsonObject.addProperty("Status", false)
        val (main, home) = openChild()
        click(home, R.id.cadattendance)
        val att = AppDriver.waitForScreen<AttendanceFragment>(main)
        // The range covers the last seven days up to today, which takes in both seeded days.
        pickDate(att.btnfromdate, today.minusDays(7))
        pickDate(att.btntodate, today)
        // The button shows the date with no leading zeros, so a month or day below 10 loses its 0,
        // as in 07 becoming 7, while 10 stays 10.
        assertEquals(today.toString().replace("-0", "-"), att.btntodate.text.toString())
        click(att, R.id.btnshow)
        // Waits for yesterday's row so both rows are present when they are read.
        rowWith(att.recattendance, today.minusDays(1).toString())
        // Two days ago stays Present, while yesterday, the entry edited above, reads Absent.
        assertEquals(listOf(listOf("Present", today.minusDays(2).toString()), listOf("Absent", today.minusDays(1).toString())),
            rows(att.recattendance))
        // Back on this screen returns to the child's home.
        click(att, R.id.btnstuddrback)
        AppDriver.waitForScreen<HomeFragment>(main)
    }

    @Test
    fun job3_holidaysOfChildsYear() {
        val (main, home) = openChild()
        click(home, R.id.crdholiday)
        val hl = AppDriver.waitForScreen<StudentHolidayList>(main)
        // The English locale keeps the month abbreviation fixed whatever the JVM's default locale
        // is.
        val shown = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)
        val winter = AppDriver.texts(rowWith(hl.recmyhomeworklist, "Winter Vacation"))
        assertTrue(winter.toString(), "5 Days" in winter)
        // The range runs from today+20 to today+24, and counting both ends gives 24 − 20 + 1 = 5
        // days.
        assertTrue(winter.toString(), today.plusDays(20).format(shown) + " To " + today.plusDays(24).format(shown) in winter)
        assertTrue("1 Day" in AppDriver.texts(rowWith(hl.recmyhomeworklist, "Founders Day")))
        // The list card stays visible when holidays exist; noHolidaysShowsMessageAndHidesList
        // checks the other case.
        assertEquals(View.VISIBLE, hl.cadlist!!.visibility)
        click(hl, R.id.btnbackhlist)
        AppDriver.waitForScreen<HomeFragment>(main)
    }

    @Test
    fun job4_homeworkOfSubjectAndRange() {
        val (main, home) = openChild()
        click(home, R.id.cadhomework)
        val hw = AppDriver.waitForScreen<StudentHomeworkDetail>(main)
        // Subjects load after the screen opens, so this waits for all three spinner items and a
        // chosen subject.
        AppDriver.waitUntil { hw.spnsubject.adapter?.count == 3 && hw.selectedsubject != null }
        // The first subject, Maths, is expected to be chosen before the user touches the spinner.
        assertEquals("Maths", hw.selectedsubject!!.subdetail)
        pickDate(hw.btnfromdate, today.minusDays(7))
        pickDate(hw.btntodate, today)
        hw.btnshow.performClick()
        val row = AppDriver.texts(rowWith(hw.rectestlist, "Maths"))
        // The middle text puts three spaces before "Submit by", and the last joins the task with
        // its status on a new line.
        assertEquals(listOf("Maths", "Given : ${today.minusDays(2)}   Submit by : ${today.plusDays(1)}",
            "Exercise 2.1, questions 1 to 5\nSubmitted"), row)
        click(hw, R.id.btnstdtlback)
        AppDriver.waitForScreen<HomeFragment>(main)
    }

    @Test
    fun job4_homeworkSubjectListOpensDetail() {
        val (main, _) = openChild()
        // Nothing in the app opens this screen; it goes where its back branch comes from.
        AppDriver.show(main, StudentHomeworkSelectSubject())
        // screen returns the fragment now shown in MainActivity.
        val sel = AppDriver.screen(main) as StudentHomeworkSelectSubject
        rowWith(sel.recsubjects, "English")
        // All three subjects appear in their seeded order, one text per row.
        assertEquals(listOf(listOf("Maths"), listOf("Science"), listOf("English")), rows(sel.recsubjects))
        rowWith(sel.recsubjects, "Science").performClick()
        val hw = AppDriver.waitForScreen<StudentHomeworkDetail>(main)
        // The detail screen takes its title from the tapped subject.
        assertEquals("Science", hw.subjecttitle.title)
        // Showing the picker again before Back checks where Back leads from it: to the child's
        // home.
        AppDriver.show(main, StudentHomeworkSelectSubject())
        main.onBackPressed()
        AppDriver.waitForScreen<HomeFragment>(main)
    }

    @Test
    fun job5_testResultsOfType() {
        val (main, home) = openChild()
        click(home, R.id.cadtest)
        val types = AppDriver.waitForScreen<StudentTestTypeListFragment>(main)
        // Waiting for Mid Term first makes sure the whole type list has loaded before Unit Test is
        // tapped.
        rowWith(types.rectesttypes, "Mid Term")
        rowWith(types.rectesttypes, "Unit Test").performClick()
        val res = AppDriver.waitForScreen<StudentTestDetailFragment>(main)
        // The chosen test type's name appears on the results screen.
        assertTrue("Unit Test" in texts(res))
        rowWith(res.rectestresults, "Maths")
        // Each row gives subject, test date and marks as obtained / total; English is listed
        // before Maths.
        assertEquals(listOf(listOf("English", today.minusDays(5).toString(), "Marks : 15 / 20"),
            listOf("Maths", today.minusDays(10).toString(), "Marks : 22 / 25")), rows(res.rectestresults))
        click(res, R.id.btnstudlistback)
        // The type list reloads on return, so the next Back waits on that load through rowWith.
        val back = AppDriver.waitForScreen<StudentTestTypeListFragment>(main)
        rowWith(back.rectesttypes, "Unit Test") // the loading dialog holds taps until then
        click(back, R.id.btnstudlistback)
        AppDriver.waitForScreen<HomeFragment>(main)
    }

    @Test
    fun job6_testPlanAndItsDetail() {
        val (main, home) = openChild()
        click(home, R.id.crdstudtplan)
        val plan = AppDriver.waitForScreen<StudentTestPlan>(main)
        val row = rowWith(plan.rectestplan, "Subject : Science")
        // Only one test is planned for this child, the Science one.
        assertEquals(1, rows(plan.rectestplan).size)
        assertTrue("Total Marks : 50" in AppDriver.texts(row))
        row.performClick()
        val detail = AppDriver.waitForScreen<StudTestPlanDetail>(main)
        // The labels fill in after the detail loads, so the test waits for the subject label,
        // which joins subject and test type with " - ".
        AppDriver.waitUntil { detail.lbltpsubject.text.toString() == "Science - Mid Term" }
        // The planned test falls one week after today.
        assertEquals("Date : ${today.plusDays(7)}", detail.lbltpdate.text.toString())
        assertEquals("Total Marks : 50", detail.lbltpmarks.text.toString())
        assertEquals("Written", detail.lbltppaperstyle.text.toString())
        assertEquals("Plants and water", detail.lbltpremarks.text.toString())
        click(detail, R.id.btnstudtpback)
        val back = AppDriver.waitForScreen<StudentTestPlan>(main)
        rowWith(back.rectestplan, "Subject : Science")
        click(back, R.id.btnstudlistback)
        AppDriver.waitForScreen<HomeFragment>(main)
    }

    @Test
    fun job7_timeTableTabsPerDay() {
        val (main, home) = openChild()
        click(home, R.id.crdtimetable)
        val tt = AppDriver.waitForScreen<StudentTimeTable>(main)
        val tabs = tt.mytablaout!!
        // Tabs are built after the timetable loads, one for each weekday from Monday to Sunday.
        AppDriver.waitUntil { tabs.tabCount == 7 }
        assertEquals(listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"), (0 until 7).map { tabs.getTabAt(it)!!.text.toString() })
        // Picks the page for a full day name among the child fragments; a page with no view is
        // passed over.
        fun page(day: String) = tt.childFragmentManager.fragments
            .filterIsInstance<StudentTimeTableDetail>().firstOrNull { it.currentday == day && it.view != null }
        // Monday has two periods, each row giving time, subject and teacher.
        AppDriver.waitUntil { page("Monday")?.lsttimetable?.childCount == 2 }
        assertEquals(listOf(listOf("Time : 09:00 - 09:45", "Sub : Maths", "Teacher : Anita Rao"),
            listOf("Time : 10:00 - 10:45", "Sub : English", "Teacher : Bharat Nair")), rows(page("Monday")!!.lsttimetable!!))
        // Index 6 is the Sunday tab; its page is made only when the tab is chosen, hence the wait
        // below.
        tabs.getTabAt(6)!!.select()
        AppDriver.waitUntil { page("Sunday") != null }
        // An adapter count of 0 means no periods on Sunday.
        assertEquals(0, page("Sunday")!!.lsttimetable!!.adapter.count)
        click(tt, R.id.btnstudttback)
        AppDriver.waitForScreen<HomeFragment>(main)
    }

    @Test
    fun job8_disciplineRemarksOfRange() {
        val (main, home) = openChild()
        click(home, R.id.caddisci)
        val disc = AppDriver.waitForScreen<DisciplineFragment>(main)
        pickDate(disc.btnfromdate, today.minusDays(7))
        pickDate(disc.btntodate, today)
        click(disc, R.id.btnshow)
        rowWith(disc.recdiscipline, "Came late to class")
        // One remark falls within the range, dated three days ago and signed by the teacher.
        assertEquals(listOf(listOf("Came late to class", today.minusDays(3).toString(), "By : Bharat Nair")), rows(disc.recdiscipline))
        click(disc, R.id.btnstuddrback)
        AppDriver.waitForScreen<HomeFragment>(main)
    }

    @Test
    fun job9_noticesSearchDetailAndFiles() {
        val (main, _) = openChild()
        // The profile item of the bottom bar opens the notices screen, not the child's profile.
        main.navView.selectedItemId = R.id.nav_profile
        var msgs = AppDriver.waitForScreen<StudentMessages>(main)
        rowWith(msgs.lsttestlist, "School reopens")
        val headings = rows(msgs.lsttestlist).map { it[0] }
        // Notices are listed newest first by heading, as the seed expects.
        assertEquals(listOf("Sports day on Friday", "Unit test timetable", "Poem recitation", "School reopens"), headings)
        // Opened from the tab, the notices screen hides its own back button.
        assertEquals(View.GONE, msgs.requireView().findViewById<View>(R.id.btnstdmsback).visibility)
        // An upper-case query is expected to find the mixed-case heading, so the search must
        // ignore case.
        msgs.searchnotice.setQuery("SPORTS", false)
        AppDriver.waitUntil { rows(msgs.lsttestlist).size == 1 }
        rowWith(msgs.lsttestlist, "Sports day on Friday").performClick()
        val detail = AppDriver.waitForScreen<MessagesDetailFragment>(main)
        // The detail's last three texts are heading, date and body.
        assertEquals(listOf("Sports day on Friday", today.minusDays(1).toString(), "Children come in sports uniform."),
            texts(detail).takeLast(3))
        click(detail, R.id.btnmsgback)
        // Back builds a new notices screen, so msgs must point at the new instance.
        msgs = AppDriver.waitForScreen<StudentMessages>(main)
        rowWith(msgs.lsttestlist, "Unit test timetable").performClick()
        // A PDF notice opens an ACTION_VIEW intent for the file's URL on the server.
        val pdf = opened(main)
        assertEquals(Intent.ACTION_VIEW, pdf.action)
        assertEquals(server.url + "files/n1.pdf", pdf.data.toString())
        rowWith(msgs.lsttestlist, "Poem recitation").performClick()
        // An audio notice opens its mp3 the same way.
        assertEquals(server.url + "files/a1.mp3", opened(main).data.toString())
        // Back on the notices tab stays there.
        main.onBackPressed()
        // waitUntil with a condition that is true at once is used to let pending work settle
        // before the checks.
        AppDriver.waitUntil { true }
        assertTrue(AppDriver.screen(main) is StudentMessages)
        assertFalse(main.isFinishing)
    }

    @Test
    fun job10_videosPlayInPlayer() {
        val (main, home) = openChild()
        // The video card opens the same notices screen class, this time listing videos.
        click(home, R.id.crdyoutube)
        val msgs = AppDriver.waitForScreen<StudentMessages>(main)
        rowWith(msgs.lsttestlist, "Fractions explained")
        assertEquals(listOf(listOf("Fractions explained", today.minusDays(4).toString())), rows(msgs.lsttestlist))
        // Opened from a card, the screen shows its back button, unlike on the tab.
        assertEquals(View.VISIBLE, msgs.requireView().findViewById<View>(R.id.btnstdmsback).visibility)
        // The subject filter appears only for videos and holds one subject.
        AppDriver.waitUntil { msgs.spnsubjectnc.visibility == View.VISIBLE && msgs.spnsubjectnc.adapter?.count == 1 }
        assertEquals("Maths", (msgs.subjectadapter.getItem(0) as GetSubjectsResponse).subdetail)
        msgs.searchnotice.setQuery("poem", false)
        // No video matches "poem", so the list empties; "fract" then matches the one video by part
        // of its title.
        AppDriver.waitUntil { rows(msgs.lsttestlist).isEmpty() }
        msgs.searchnotice.setQuery("fract", false)
        rowWith(msgs.lsttestlist, "Fractions explained").performClick()
        // follow gives the activity started from main, here the player.
        val player = AppDriver.follow(main) as MyYoutubePlayer
        val web = player.findViewById<WebView>(R.id.webyoutubeplayer)
        // The player loads the video's embed URL into its WebView.
        assertEquals("https://www.youtube.com/embed/abcdefghijk", shadowOf(web).lastLoadedUrl)
        click(msgs, R.id.btnstdmsback)
        AppDriver.waitForScreen<HomeFragment>(main)
    }

    @Test
    fun job11_childProfile() {
        val (main, _) = openChild()
        main.navView.selectedItemId = R.id.nav_dashboard
        val prof = AppDriver.waitForScreen<StudentProfileDashboard>(main)
        fun text(id: Int) = prof.requireView().findViewById<TextView>(id).text.toString()
        // Name, mobile, standard and division come from the selected child at once.
        assertEquals(listOf("Aarav Shah", "9811111111", "5", "A"), listOf(R.id.txtspname, R.id.txtspmob, R.id.txtspstd, R.id.txtspdiv).map(::text))
        // The address arrives with a later profile load, so the test waits for it before reading
        // the other fields.
        AppDriver.waitUntil { text(R.id.txtspaddress) == "12 Lake Road" }
        assertEquals(listOf("2014-05-10", "GR101", "Doctor", "UID1001"),
            listOf(R.id.txtspdob, R.id.txtspgrno, R.id.txtspgoal, R.id.txtspuniqueno).map(::text))
        // Back on the profile tab keeps the profile shown and does not leave the app.
        main.onBackPressed()
        AppDriver.waitUntil { true }
        assertTrue(AppDriver.screen(main) is StudentProfileDashboard)
    }

    @Test
    fun job12_logoutEndsAutoLogin() {
        val (main, home) = openChild()
        val prefs = main.getSharedPreferences(Constants.sharedKeys, Context.MODE_PRIVATE)
        // The login in openChild turns auto-login on.
        assertTrue(prefs.getBoolean("isautologin", false))
        click(home, R.id.cadlogout)
        // Logout finishes MainActivity, clears the auto-login flag and drops the cached subject
        // list.
        assertTrue(main.isFinishing)
        assertFalse(prefs.getBoolean("isautologin", false))
        assertNull(HomeFragment.studentSubjectsList)
        val login = AppDriver.follow(main) as LoginActvity
        // An auto-login would fill the id and show the loading dialog at once.
        assertEquals("", login.findViewById<EditText>(R.id.edtloginid).text.toString())
        // With auto-login off, the login screen neither fills the id nor shows the loading dialog.
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
        AppDriver.waitUntil { true }
        // Once pending work has run, the login screen still starts nothing, so it waits for the
        // user.
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun dashboardTabOnPickerShowsNoRoleDashboard() {
        val main = AppDriver.login("parent1")
        AppDriver.waitForScreen<SelectStudent>(main)
        // Before a child is picked, the dashboard tab has no child to show and opens
        // NoRoleDashboard.
        main.navView.selectedItemId = R.id.nav_dashboard
        AppDriver.waitForScreen<NoRoleDashboard>(main)
    }

    @Test
    fun secondChildGetsItsOwnSubjects() {
        // Student 3 is moved to standard 2, so the second child's subjects differ from the first
        // one's.
        store().student(3)!!.addProperty("StandardId", 2)
        val (main, home) = openChild()
        click(home, R.id.cadhomework)
        val hw = AppDriver.waitForScreen<StudentHomeworkDetail>(main)
        // The first child's homework screen loads its three subjects.
        AppDriver.waitUntil { hw.spnsubject.adapter?.count == 3 }
        main.navView.selectedItemId = R.id.nav_dashboard
        AppDriver.waitForScreen<StudentProfileDashboard>(main)
        // Home after the dashboard goes back to the picker, where the second child is chosen.
        main.navView.selectedItemId = R.id.nav_home
        rowWith(AppDriver.waitForScreen<SelectStudent>(main).recstudentlist, "Kabir Shah").performClick()
        click(AppDriver.waitForScreen<HomeFragment>(main), R.id.cadhomework)
        val hw2 = AppDriver.waitForScreen<StudentHomeworkDetail>(main)
        AppDriver.waitUntil { hw2.selectedsubject != null }
        // The second child's spinner must hold subject ids 4 and 5, not the three loaded for the
        // first child.
        assertEquals(listOf(4, 5), (0 until hw2.spnsubject.adapter.count).map { (hw2.spnsubject.adapter.getItem(it) as GetSubjectsResponse).subid })
    }

    @Test
    fun noticesTabShowsChildsClass() {
        val (main, _) = openChild()
        main.navView.selectedItemId = R.id.nav_profile
        val msgs = AppDriver.waitForScreen<StudentMessages>(main)
        // The class label joins standard and division with a dash.
        assertEquals("5-A", msgs.txtstudstd.text.toString())
    }

    @Test
    fun dateRangeScreensAskForMissingChoicesAndSendNothing() {
        val (main, home) = openChild()
        click(home, R.id.cadattendance)
        val att = AppDriver.waitForScreen<AttendanceFragment>(main)
        // With no dates chosen, Show only asks for the from date by toast.
        click(att, R.id.btnshow)
        assertEquals("Please select From Date", AppDriver.lastToast())
        pickDate(att.btnfromdate, today.minusDays(7))
        click(att, R.id.btnshow)
        // The to date is asked for next, once the from date is set.
        assertEquals("Please select To Date", AppDriver.lastToast())
        AppDriver.waitUntil { true }
        // No adapter on the list shows that nothing came back to fill it.
        assertNull(att.recattendance.adapter)

        // A fresh HomeFragment for the same child returns home without going through the picker.
        AppDriver.show(main, HomeFragment(MainActivity.selectedstudent!!))
        click(AppDriver.screen(main)!!, R.id.cadhomework)
        val hw = AppDriver.waitForScreen<StudentHomeworkDetail>(main)
        AppDriver.waitUntil { hw.selectedsubject != null }
        pickDate(hw.btntodate, today)
        hw.btnshow.performClick()
        // A to date alone still gets the from date prompt.
        assertEquals("Please select From Date", AppDriver.lastToast())
        AppDriver.waitUntil { true }
        // The homework list likewise stays without an adapter.
        assertNull(hw.rectestlist.adapter)
    }

    @Test
    fun noHolidaysShowsMessageAndHidesList() {
        // With every holiday removed, the screen toasts "No data found." and hides its list card.
        store().rows("holidays").clear()
        val (main, home) = openChild()
        click(home, R.id.crdholiday)
        val hl = AppDriver.waitForScreen<StudentHolidayList>(main)
        AppDriver.waitUntil { AppDriver.lastToast() == "No data found." }
        assertEquals(View.GONE, hl.cadlist!!.visibility)
    }

    /** Taps [id] on the child's home and runs the transaction now, so its request goes out before Back. */
    private fun openNow(main: MainActivity, id: Int) {
        click(AppDriver.waitForScreen<HomeFragment>(main), id)
        // Running the transaction now creates the screen and sends its request before the block
        // goes on.
        main.supportFragmentManager.executePendingTransactions()
    }

    @Test
    fun leavingScreensBeforeTheirAnswerKeepsTheApp() {
        val (main, _) = openChild()
        // Each block opens a screen whose request goes out before Back is pressed, and the app
        // must carry on once the answer arrives.
        AppDriver.leaveBeforeAnswer(main) { openNow(main, R.id.crdholiday) }
        AppDriver.leaveBeforeAnswer(main) { openNow(main, R.id.crdyoutube) }
        AppDriver.leaveBeforeAnswer(main) { openNow(main, R.id.cadhomework) }
        click(AppDriver.waitForScreen<HomeFragment>(main), R.id.cadhomework)
        val hw = AppDriver.waitForScreen<StudentHomeworkDetail>(main)
        AppDriver.waitUntil { hw.selectedsubject != null }
        pickDate(hw.btnfromdate, today.minusDays(7))
        pickDate(hw.btntodate, today)
        // The homework search is sent, then the screen is left before its answer.
        AppDriver.leaveBeforeAnswer(main) { hw.btnshow.performClick() }
        AppDriver.waitForScreen<HomeFragment>(main)
        // The loading dialog must not stay shown after those answers come back to screens already
        // left.
        assertFalse(Constants.dialog!!.isShowing)
        // The profile tab's request fails after the user went on to the notices tab.
        server.stop()
        // With the server stopped, the profile request fails after the notices tab has replaced
        // the profile.
        main.navView.selectedItemId = R.id.nav_dashboard
        main.supportFragmentManager.executePendingTransactions()
        main.navView.selectedItemId = R.id.nav_profile
        main.supportFragmentManager.executePendingTransactions()
        AppDriver.waitForScreen<StudentMessages>(main)
    }

    @Test
    fun rotationRebuildsTheChildsHomeAndAnOpenMessage() {
        // main is a var so each rotation can replace it with the rebuilt activity.
        var (main, _) = openChild()
        // rotate returns the new MainActivity; the old reference is no longer the one on screen.
        main = AppDriver.rotate()
        main.navView.selectedItemId = R.id.nav_profile
        // After rotation the child is still selected, so the notices tab and a message can open.
        rowWith(AppDriver.waitForScreen<StudentMessages>(main).lsttestlist, "Sports day on Friday").performClick()
        AppDriver.waitForScreen<MessagesDetailFragment>(main)
        main = AppDriver.rotate()
        // MainActivity opens its home tab again after a rotation.
        AppDriver.waitForScreen<SelectStudent>(main)
    }

    @Test
    fun searchingBeforeAnyNoticeHasLoadedDoesNothing() {
        // With no notices, the screen toasts "No Message" and its list stays empty.
        store().rows("notices").clear()
        val (main, _) = openChild()
        main.navView.selectedItemId = R.id.nav_profile
        val msgs = AppDriver.waitForScreen<StudentMessages>(main)
        AppDriver.waitUntil { AppDriver.lastToast() == "No Message" }
        // A search typed before any notice has loaded must leave the screen in place.
        msgs.searchnotice.setQuery("sports", false)
        AppDriver.waitUntil { true }
        assertTrue(AppDriver.screen(main) is StudentMessages)
    }

    @Test
    fun aNewVideoListIgnoresTheSearchOfTheLastOne() {
        val (main, home) = openChild()
        click(home, R.id.crdyoutube)
        val msgs = AppDriver.waitForScreen<StudentMessages>(main)
        AppDriver.waitUntil { msgs.spnsubjectnc.adapter?.count == 1 }
        // The "poem" query hides the only video before the screen is left.
        msgs.searchnotice.setQuery("poem", false)
        click(msgs, R.id.btnstdmsback)
        click(AppDriver.waitForScreen<HomeFragment>(main), R.id.crdyoutube)
        val again = AppDriver.waitForScreen<StudentMessages>(main)
        AppDriver.waitUntil { again.spnsubjectnc.adapter?.count == 1 }
        // Reopened, the video list shows the video again, so the old query is not applied.
        assertEquals(listOf(listOf("Fractions explained", today.minusDays(4).toString())), rows(again.lsttestlist))
    }

    @Test
    fun anAudioMessageShowsItsSenderAndDateAndPlays() {
        val (main, _) = openChild()
        // The detail screen is shown straight from a built audio row, with a date string and a
        // file path on the server.
        AppDriver.show(main, MessagesDetailFragment.newInstance(StudentMessagesRowItem("Audio", "Poem recitation", "2026-01-05", "", 0, "files/a1.mp3")))
        // The last two texts are the heading and the given date.
        assertEquals(listOf("Poem recitation", "2026-01-05"), texts(AppDriver.screen(main)!!).takeLast(2))
        // An audio message starts playing its file as soon as the detail shows, with no further
        // tap.
        assertEquals(server.url + "files/a1.mp3", opened(main).data.toString())
    }
}
