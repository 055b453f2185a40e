/*
 * Drives the teacher's screens of MainActivity under Robolectric against a local SchoolServer that
 * each test starts and stops. Each test opens the staff home through AppDriver, reaches a fragment
 * by a menu tile or by AppDriver.show, sets spinners and date pickers, taps buttons and compares
 * the texts of list rows with the server's seeded data. The helpers v, click, text and recRows
 * always read from whatever fragment AppDriver.screen(main) holds at that moment, so a test calls
 * screen<T>() after each navigation, both to assert the screen and to wait for it. Expected dates
 * come from day(n) as offsets from today, which is how the seeded rows are matched.
 */
package com.zenvino.mysecondmyinstitute

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zenvino.mysecondmyinstitute.AppDriver.choose
import com.zenvino.mysecondmyinstitute.AppDriver.rowsOf
import com.zenvino.mysecondmyinstitute.AppDriver.texts
import com.zenvino.mysecondmyinstitute.AppDriver.waitToast
import com.zenvino.mysecondmyinstitute.AppDriver.waitUntil
import com.zenvino.mysecondmyinstitute.ui.home.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import schoolserver.SchoolServer
import schoolserver.Store
import schoolserver.int
import java.io.File
import java.time.LocalDate

/**
 * Issue 7: the teacher's screens, reached from the menu grid (or MainActivity's container) against the stand-in.
 * A common phone screen: on Robolectric's default 470dp the spinners of these forms leave the result card no height.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class TeacherJobsTest {
    /**
     * Assigned fresh in up for every test; a few tests stop it early or reach into its store by
     * reflection.
     */
    private lateinit var server: SchoolServer
    /**
     * Set by home(); after a rotation the test must replace it with the activity AppDriver.rotate
     * returns, since every helper reads the screen through it.
     */
    private lateinit var main: MainActivity

    @Before fun up() { server = AppDriver.startServer() }
    /**
     * runCatching keeps any exception thrown by stop, for instance after a test has already
     * stopped the server itself, from failing the test.
     */
    @After fun down() { runCatching { server.stop() } }

    // ---- helpers ----
    private fun day(n: Int) = LocalDate.now().plusDays(n.toLong()).toString()

    /**
     * Tests pass "coord1" to see the same screens with a coordinator's rights.
     */
    private fun home(user: String = "teacher1") { main = AppDriver.staffHome(user) }

    /**
     * Both !! fail the test at once when no fragment or no fragment view is shown.
     */
    private fun v(): View = AppDriver.screen(main)!!.view!!
    /**
     * The type is only what the caller asks for; a wrong T fails with ClassCastException where the
     * view is used, not here.
     */
    private fun <T : View> v(id: Int): T = v().findViewById(id)
    /**
     * The id must belong to the current screen; the call through waitUntil with a condition that
     * is already true follows each tap, as the tests do before checking what it caused.
     */
    private fun click(id: Int) { v<View>(id).performClick(); waitUntil { true } }
    /**
     * Returns the fragment AppDriver.waitForScreen hands back once it is a T.
     */
    private inline fun <reified T : Fragment> screen(): T = AppDriver.waitForScreen<T>(main)

    /** Taps the menu tile whose task is [task] (MenuListAdapter → MainHomeFragment.redirecttotasklist). */
    private fun tile(task: String) = AppDriver.tile(v(), task)

    /** Taps a date button and sets today+[n] in the picker it opens. */
    private fun pickDate(id: Int, n: Int) = AppDriver.pickDate(v(id), n)

    /** Runs [action] (if any), waits for a fresh adapter on the RecyclerView [id]; the texts of each row. */
    private fun recRows(id: Int, action: (() -> Unit)? = null): List<List<String>> {
        val rec = v<RecyclerView>(id)
        // Kept by identity so that, with an action, a list left from an earlier query is not
        // mistaken for the new answer; the screens here set a new adapter on each answer.
        val before = rec.adapter
        action?.invoke()
        // Without an action any adapter counts, which suits screens that load their list as soon
        // as they open.
        waitUntil { rec.adapter != null && (action == null || rec.adapter !== before) }
        // Each position goes through row(), which scrolls it into view first, because a
        // RecyclerView only lays out the rows on screen.
        return (0 until rec.adapter!!.itemCount).map { texts(row(id, it)) }
    }

    /** Row [i] of the RecyclerView [id], scrolled into view as a user would. */
    private fun row(id: Int, i: Int): View = AppDriver.row(v(id), i)

    private fun text(id: Int) = v<TextView>(id).text.toString()

    /** Test list: the spinners' standard and subject, Show; the rows. */
    private fun showTests(std: String, subject: String): List<List<String>> {
        // The standard and subject spinners must both be set before Show, otherwise the screen
        // sends nothing.
        choose(v(R.id.spnteacherstandard), std)
        choose(v(R.id.spnsubject), subject)
        return recRows(R.id.rechomeworklist) { click(R.id.btnshow) }
    }

    private fun showAssistantTests(): List<List<String>> {
        // The standard is left at whatever the spinner already shows.
        choose(v(R.id.spnsubject), "Maths")
        return recRows(R.id.rectestlist) { click(R.id.btnshow) }
    }

    // ---- jobs ----

    @Test fun job1_testListShowsTheTestsOfAStandardAndSubject() {
        home()
        tile("TEST VIEW")
        screen<TeacherTestList>()
        var rows = showTests("5", "Maths")
        // Exactly one test exists for standard 5 and Maths.
        assertEquals(1, rows.size)
        assertEquals(View.VISIBLE, v<View>(R.id.cadlist).visibility)
        assertEquals(listOf(day(-10), "Unit Test", "Standard : 5", "Subject : Maths", "Total Marks : 25",
            "Paper Style : Written", "Remarks : Numbers and fractions"), rows[0])
        // A second query on the same screen must replace the list; recRows waits for the new
        // adapter.
        rows = showTests("6", "Maths")
        assertEquals(1, rows.size)
        assertTrue(rows[0].containsAll(listOf(day(14), "Standard : 6", "Remarks : Decimals")))
        // Back leaves the list for the menu grid.
        main.onBackPressed()
        screen<MainHomeFragment>()
    }

    @Test fun job2_aTestRowShowsEachStudentsMarksByClass() {
        home()
        tile("TEST VIEW")
        screen<TeacherTestList>()
        showTests("5", "Maths")
        row(R.id.rechomeworklist, 0).performClick()
        screen<TeacherTestMarksDetail>()
        // The detail header repeats the values of the tapped row, each in its own view.
        assertEquals(listOf("Maths", "Numbers and fractions", "5", day(-10), "25", "Written", "Unit Test"),
            listOf(R.id.txtsubject, R.id.txtremarks, R.id.txtstandard, R.id.txtgivendate, R.id.txttotalmarks, R.id.txtpaperstyle, R.id.txttesttype).map { text(it) })
        choose(v(R.id.spnclass), "A")
        // Class A gives two students with marks out of the total of 25.
        var rows = recRows(R.id.recmarksdetail) { click(R.id.btnshow) }
        assertEquals(listOf(listOf("1", "Aarav Shah", "22 / 25"), listOf("2", "Diya Mehta", "18 / 25")), rows)
        choose(v(R.id.spnclass), "B")
        rows = recRows(R.id.recmarksdetail) { click(R.id.btnshow) }
        // Class B's only student has no marks and shows as absent.
        assertEquals(listOf(listOf("1", "Kabir Shah", "Absent")), rows)
        // The screen's own back button returns to the test list.
        click(R.id.btncortback)
        screen<TeacherTestList>()
    }

    @Test fun job3_createATestFromTheListsAddButton() {
        home()
        tile("TEST VIEW")
        screen<TeacherTestList>()
        // teacher1 holds TEST ADD, so the add button shows and opens the form.
        assertEquals(View.VISIBLE, v<View>(R.id.btnmyaddnewbutton).visibility)
        click(R.id.btnmyaddnewbutton)
        screen<TeacherCreateTest>()
        assertEquals("Create Test", text(R.id.lbltitlect))
        choose(v(R.id.spntesttype), "Unit Test")
        choose(v(R.id.spnstandard), "5")
        choose(v(R.id.spnsubject), "Science")
        v<EditText>(R.id.edttotalmarks).setText("30")
        v<EditText>(R.id.edtremarks).setText("Chapter 3 quiz")
        // No date chosen: isDataValid stops it, nothing is sent and the form stays.
        val toasts = ShadowToast.shownToastCount()
        click(R.id.btnsave)
        // Gives any late work a turn before the count is compared.
        waitUntil { true }
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertTrue(AppDriver.screen(main) is TeacherCreateTest)

        pickDate(R.id.btnngivendate, 3)
        // The date button shows the picked date as its text.
        assertEquals(day(3), text(R.id.btnngivendate))
        click(R.id.btnsave)
        waitToast("Test Created Successfully.")
        // Opened under "TEST VIEW", so back (after saving) goes to TeacherTestList.
        screen<TeacherTestList>()
        val rows = showTests("5", "Science")
        // The new test joins the Science test already seeded for standard 5.
        assertEquals(2, rows.size)
        // Paper style is empty because the create form was not given one.
        assertEquals(listOf(day(3), "Unit Test", "Standard : 5", "Subject : Science", "Total Marks : 30",
            "Paper Style : ", "Remarks : Chapter 3 quiz"), rows[0])
        assertTrue(rows[1].contains("Remarks : Plants and water"))
    }

    @Test fun job4_editATestFromAssistantTestList() {
        home()
        tile("TEST MARKS")
        screen<AssistantTestList>()
        var rows = showAssistantTests()
        assertTrue(rows[0].containsAll(listOf(day(-10), "Total Marks : 25", "Numbers and fractions")))
        // The edit button sits inside the row, so it is clicked on the row view and not by the row
        // click.
        row(R.id.rectestlist, 0).findViewById<View>(R.id.btntestedit).performClick()
        // Kept to read the form's selected items, which are not shown as plain text.
        val form = screen<TeacherUpdateTest>()
        // The create form, prefilled with the test.
        assertEquals("Update Test", text(R.id.lbltitlect))
        assertEquals(listOf(day(-10), "25", "Numbers and fractions"), listOf(R.id.btnngivendate, R.id.edttotalmarks, R.id.edtremarks).map { text(it) })
        // The type and subject spinners are filled after their lists arrive, so the test waits on
        // the form's selections instead of reading them at once.
        waitUntil { form.selectedtesttype?.testTypeName == "Unit Test" && form.selectedsubject?.subjectName == "Maths" }
        // The standard spinner's items are TeachersSubjects, compared by standardName.
        assertEquals("5", (v<Spinner>(R.id.spnstandard).selectedItem as com.zenvino.mysecondmyinstitute.ui.TeachersSubjects).standardName)
        // Marks that are not a number: nothing is sent.
        v<EditText>(R.id.edttotalmarks).setText("")
        val toasts = ShadowToast.shownToastCount()
        click(R.id.btnsave)
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertTrue(AppDriver.screen(main) is TeacherUpdateTest)

        v<EditText>(R.id.edttotalmarks).setText("40")
        click(R.id.btnsave)
        // After the update the form closes back to the assistant list it was opened from.
        waitToast("Test Updated Successfully.")
        screen<AssistantTestList>()
        rows = showAssistantTests()
        // Editing changed the test in place: still one row, now with 40 marks.
        assertEquals(1, rows.size)
        assertTrue(rows[0].containsAll(listOf(day(-10), "Total Marks : 40", "Numbers and fractions")))
    }

    @Test fun job5_testPlanDetailAndPaperStyle() {
        home()
        tile("TEST PLAN VIEW")
        screen<TeacherTestPlan>()
        // Maths of standard 5 has no test from today on.
        choose(v(R.id.spnsubject), "Maths")
        click(R.id.btnshow)
        waitToast("No test plan created.")
        // With no plan the result card stays hidden.
        assertEquals(View.GONE, v<View>(R.id.cadlist).visibility)
        choose(v(R.id.spnsubject), "Science")
        val rows = recRows(R.id.rechomeworklist) { click(R.id.btnshow) }
        assertEquals(1, rows.size)
        // The plan row shows the medium after the standard.
        assertTrue(rows[0].containsAll(listOf(day(7), "Mid Term", "Standard : 5 (English)", "Remarks : Plants and water")))
        row(R.id.rechomeworklist, 0).performClick()
        screen<TeacherTestPlanDetail>()
        // The paper style arrives after the rest of the detail, so the test waits for it.
        waitUntil { text(R.id.txtpaperstyle) == "Written" }
        assertEquals(listOf("Mid Term", "English", "5", "Science", day(7), "50", "Written", "Plants and water"),
            listOf(R.id.txttesttype, R.id.txtmedium, R.id.txtstandard, R.id.txtsubject, R.id.txtgivendate, R.id.txttotalmarks, R.id.txtpaperstyle, R.id.txtremarks).map { text(it) })

        // Back from the paper style returns to the detail of the same test.
        click(R.id.btnpaperstyle)
        screen<TeacherTestPlanPaperStyle>()
        // Back from the paper style screen must land on the detail of the same test.
        main.onBackPressed()
        screen<TeacherTestPlanDetail>()
        // The detail is waited on until it shows the same test's subject.
        waitUntil { text(R.id.txtsubject) == "Science" }

        click(R.id.btnpaperstyle)
        val style = screen<TeacherTestPlanPaperStyle>()
        // The form's plan must be loaded before the edit text holds the current style.
        waitUntil { style.plan != null }
        assertEquals("Written", text(R.id.edtpaperstyle))
        v<EditText>(R.id.edtpaperstyle).setText("Section A/B")
        click(R.id.btnsave)
        // Saving returns to the detail, which must show the new style.
        waitToast("Paper style saved.")
        screen<TeacherTestPlanDetail>()
        waitUntil { text(R.id.txtpaperstyle) == "Section A/B" }
        // Back walks detail, then plan, then the menu grid.
        main.onBackPressed()
        screen<TeacherTestPlan>()
        main.onBackPressed()
        screen<MainHomeFragment>()
    }

    @Test fun job6_noticesOfAStandardAndRangeAndOpeningAFile() {
        home()
        tile("NOTICE VIEW")
        screen<TeacherNoticeFragment>()
        // Both dates start as today: no notice today.
        click(R.id.btnshow)
        waitToast("No Notice Available")
        assertEquals(View.GONE, v<View>(R.id.cadlist).visibility)
        // Moving the start date back seven days, with the end still today, brings in five notices.
        pickDate(R.id.btnfromdate, -7)
        val rows = recRows(R.id.recnoticelist) { click(R.id.btnshow) }
        assertEquals(5, rows.size)
        assertEquals(listOf("Sports day on Friday", day(-1), "Children come in sports uniform."), rows[0])
        // A notice without a file opens nothing; one with a file opens baseUrl + file.
        val shadow = shadowOf(main)
        // Drains every activity start recorded so far, so the checks below see only what the row
        // clicks start.
        while (shadow.nextStartedActivity != null) { }
        row(R.id.recnoticelist, 0).performClick()
        // A notice with no file starts no activity.
        assertNull(shadow.nextStartedActivity)
        assertEquals("Unit test timetable", rows[1][0])
        row(R.id.recnoticelist, 1).performClick()
        val opened = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The expected Uri is server.url followed directly by the file path.
        assertEquals(server.url + "files/n1.pdf", opened.data.toString())
    }

    @Test fun job7_createNoticeShowsThePickedImageOrPdf() {
        home()
        tile("NOTICE VIEW")
        screen<TeacherNoticeFragment>()
        click(R.id.btncreatenotice)
        screen<TeacherCreateNotice>()
        val shadow = shadowOf(main)
        // The picker hands back content Uris of two small files, as a gallery or document provider would.
        val img = File(main.cacheDir, "notice.png")
        // An 8 by 8 red PNG written to the cache, small enough to decode at once.
        img.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val pdf = File(main.cacheDir, "notice.pdf")
        // A minimal PDF body, used only as bytes whose Base64 form is compared later.
        pdf.writeText("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[]/Count 0>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n")
        val imgUri = Uri.parse("content://picker.test/images/notice.png")
        val pdfUri = Uri.parse("content://picker.test/documents/notice.pdf")
        // The shadow content resolver answers these content Uris with the files' streams, so the
        // fragment reads them as it would from a provider.
        shadowOf(main.contentResolver).registerInputStreamSupplier(imgUri) { img.inputStream() }
        shadowOf(main.contentResolver).registerInputStreamSupplier(pdfUri) { pdf.inputStream() }

        // Tap the image: the gallery picker is asked for; a cancelled pick changes nothing.
        click(R.id.imgupload)
        // The picker intent the fragment started for a result, which the test then answers.
        var req = shadow.nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, req.intent.action)
        assertEquals("image/*", req.intent.type)
        // A cancelled pick with no data must leave the image empty.
        shadow.receiveResult(req.intent, Activity.RESULT_CANCELED, null)
        waitUntil { true }
        assertNull(v<ImageView>(R.id.imgupload).drawable)
        click(R.id.imgupload)
        req = shadow.nextStartedActivityForResult
        shadow.receiveResult(req.intent, Activity.RESULT_OK, Intent().setData(imgUri))
        // The picked image is decoded into the ImageView once the result is handled.
        waitUntil { v<ImageView>(R.id.imgupload).drawable != null }
        // The picked image is encoded (JPEG, Base64) and only logged.
        assertTrue(ShadowLog.getLogsForTag("myimage").last().msg.isNotBlank())

        // The PDF button asks for a document; the picked PDF goes to pdfview.
        click(R.id.btnuploadimage)
        req = shadow.nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, req.intent.action)
        assertEquals("application/pdf", req.intent.type)
        shadow.receiveResult(req.intent, Activity.RESULT_OK, Intent().setData(pdfUri))
        waitUntil { true }
        // Picking the PDF keeps the create form open.
        assertTrue(AppDriver.screen(main) is TeacherCreateNotice)
        assertEquals(View.VISIBLE, v<View>(R.id.pdfview).visibility)
        // The log holds the file's exact bytes encoded with Base64.DEFAULT, which includes its
        // line breaks.
        assertEquals(Base64.encodeToString(pdf.readBytes(), Base64.DEFAULT), ShadowLog.getLogsForTag("mypdf").last().msg)
        // The image picked before stays in place after the PDF pick.
        assertNotNull(v<ImageView>(R.id.imgupload).drawable)
    }

    @Test fun job8_timeTableByDay() {
        home()
        val tt = TeacherTimeTable()
        // Shown straight in MainActivity, without a menu tile.
        AppDriver.show(main, tt)
        val tabs = v<TabLayout>(R.id.mytablayout)
        // The tabs are added after the timetable loads, so the test waits for all seven.
        waitUntil { tabs.tabCount == 7 }
        assertEquals(listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"), (0 until 7).map { tabs.getTabAt(it)!!.text.toString() })
        // Monday has three lectures, three texts each, all nine in one flat list.
        assertEquals(listOf("Time : 09:00 - 09:45", "Sub : Maths (5 A)", "Teacher : Anita Rao",
            "Time : 10:00 - 10:45", "Sub : Maths (5 B)", "Teacher : Anita Rao",
            "Time : 11:00 - 11:45", "Sub : Maths (6 A)", "Teacher : Anita Rao"), dayRows(tt, "Monday"))
        tabs.getTabAt(1)!!.select()
        val tue = dayRows(tt, "Tuesday")
        // Twelve texts, that is four Tuesday lectures.
        assertEquals(12, tue.size)
        assertTrue(tue.containsAll(listOf("Sub : Science (5 A)", "Time : 12:00 - 12:45")))
        main.onBackPressed()
        screen<MainHomeFragment>()
    }

    private fun dayRows(tt: TeacherTimeTable, day: String): List<String> {
        var lv: ListView? = null
        waitUntil {
            // Each day page is a TimeTableDetail child fragment told apart only by its "day"
            // argument.
            lv = tt.childFragmentManager.fragments.filterIsInstance<TimeTableDetail>()
                .firstOrNull { it.arguments?.getString("day") == day }?.view?.findViewById(R.id.lsttimetable)
            lv?.adapter != null
        }
        val list = lv!!
        // Rows are built through adapter.getView, so rows off screen count too; three texts per
        // lecture make the flat list.
        return (0 until list.adapter.count).flatMap { texts(list.adapter.getView(it, null, list)) }
    }

    @Test fun job8_attendanceListAndOneAttendance() {
        home()
        AppDriver.show(main, TeacherAttendanceList())
        choose(v(R.id.spnclass), "A")
        val rows = recRows(R.id.recattendancelist) { click(R.id.btnshow) }
        // Sessions come newest first, each with its counts of present and absent students.
        assertEquals(listOf(listOf(day(-1), "5(English)-A", "Present: 1   Absent: 1"), listOf(day(-2), "5(English)-A", "Present: 2   Absent: 0")),
            rows)
        row(R.id.recattendancelist, 0).performClick()
        screen<TeacherShowAttendance>()
        // No action: the attendance screen loads its students on opening.
        val students = recRows(R.id.recstudentlist)
        assertEquals(listOf(listOf("1", "Aarav Shah", "Present"), listOf("2", "Diya Mehta", "Absent")), students)
        main.onBackPressed()
        screen<TeacherAttendanceList>()
        main.onBackPressed()
        screen<MainHomeFragment>()
    }

    @Test fun job8_ownHomeworkAndItsStudents() {
        home()
        AppDriver.show(main, TeacherHomeWorkList())
        val rows = recRows(R.id.rechomeworklist)
        assertEquals(1, rows.size)
        // The one homework of the signed-in teacher, with its class, subject, dates and text.
        assertTrue(rows[0].containsAll(listOf("5", "A", "Maths", day(-2), day(1), "Exercise 2.1, questions 1 to 5")))
        row(R.id.rechomeworklist, 0).performClick()
        screen<TeacherHomeWorkDetail>()
        assertEquals("Maths", text(R.id.txtsubject))
        val students = recRows(R.id.recstudentlist)
        assertEquals(listOf(listOf("1", "Aarav Shah", "Submitted"), listOf("2", "Diya Mehta", "Not submitted")), students)
        main.onBackPressed()
        screen<TeacherHomeWorkList>()
        main.onBackPressed()
        screen<MainHomeFragment>()
    }

    @Test fun job8_lectureLogOfTheRange() {
        home()
        AppDriver.show(main, TeacherGetLectureDetails())
        val rows = recRows(R.id.reclecturedetails) { click(R.id.btnshow) }
        // The range starts at today with no date picked; the time prints minutes without zero
        // padding.
        assertEquals(listOf(listOf(day(0) + "  9:0 - 9:45", "5 A  Maths  Taken")), rows)
        main.onBackPressed()
        screen<MainHomeFragment>()
    }

    @Test fun job8_syllabusEntriesAndOneEntry() {
        home()
        AppDriver.show(main, TeacherSyllabousDetail())
        choose(v(R.id.spnsubject), "Maths")
        pickDate(R.id.btnfromdate, -10)
        click(R.id.btnshow)
        val list = v<ListView>(R.id.recsyllabousdetail)
        // Waits until every row is laid out as a ListView child, so rowsOf sees all of them.
        waitUntil { v<View>(R.id.cadlist).visibility == View.VISIBLE && list.adapter != null && list.childCount == list.adapter.count }
        assertEquals(listOf(listOf(day(-6) + "  Maths", "Numbers finished")), rowsOf(list).map { texts(it) })
        // The item click gets the first child, position 0 and id 0.
        list.performItemClick(list.getChildAt(0), 0, 0)
        screen<TeacherSyllabousListdetails>()
        assertEquals(listOf(day(-6), "5", "Maths", "Numbers finished"), listOf(R.id.txtdate, R.id.txtstandard, R.id.txtsubject, R.id.txtnote).map { text(it) })
        // The chapters of the entry load on their own when the detail opens.
        assertEquals(listOf(listOf("Numbers", "Completed")), recRows(R.id.recchapters))
        main.onBackPressed()
        screen<TeacherSyllabousDetail>()
        main.onBackPressed()
        screen<MainHomeFragment>()
    }

    // ---- rules and error paths ----

    @Test fun testListWithNoTestsOrNoServerShowsItsMessageAndHidesTheCard() {
        // coord1 (role Coordinator, also granted TEST VIEW) gets standard 6's subjects from the server;
        // standard 6 Science has no test.
        home("coord1")
        tile("TEST VIEW")
        screen<TeacherTestList>()
        // The add button stays hidden for this user.
        assertEquals(View.GONE, v<View>(R.id.btnmyaddnewbutton).visibility)
        choose(v(R.id.spnteacherstandard), "6")
        choose(v(R.id.spnsubject), "Science")
        click(R.id.btnshow)
        waitToast("No test found")
        assertEquals(View.GONE, v<View>(R.id.cadlist).visibility)
        // A query with results shows the card again, so the failure below has a visible card to
        // hide.
        showTests("5", "Science")
        assertEquals(View.VISIBLE, v<View>(R.id.cadlist).visibility)
        server.stop()
        click(R.id.btnshow)
        // With the server down the request fails, the screen shows its connection message and
        // hides the card.
        waitToast("Could not connect to server, please check your internet connection.")
        assertEquals(View.GONE, v<View>(R.id.cadlist).visibility)
    }

    // ---- issue 19 ----

    /** The stand-in's data, to seed a case the shared seed lacks. */
    private fun store() = SchoolServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(server) as Store

    /** From TeacherTestList: opens the create form and fills it for standard 5, Maths, today+3. */
    private fun fillCreateTest() {
        click(R.id.btnmyaddnewbutton)
        screen<TeacherCreateTest>()
        choose(v(R.id.spntesttype), "Unit Test")
        choose(v(R.id.spnstandard), "5")
        choose(v(R.id.spnsubject), "Maths")
        // Total marks stay blank; callers fill them or test what the blank does.
        pickDate(R.id.btnngivendate, 3)
    }

    /** Opens the homework form from the test plan with class A and Maths of standard 5. */
    private fun fillCreateHomework() {
        tile("TEST PLAN VIEW")
        screen<TeacherTestPlan>()
        click(R.id.btnnewhomework)
        screen<TeacherCreateHomework>()
        // The standard spinner keeps its first choice, which callers may change.
        choose(v(R.id.spnclass), "A")
        choose(v(R.id.spnsubject), "Maths")
    }

    /** Taps [id]: nothing is sent (no message comes) and the screen stays a [T]. */
    private inline fun <reified T : Fragment> sendsNothing(id: Int) {
        // Relies on a sent request ending in a toast, as seen above for success, empty and failure
        // answers.
        val toasts = ShadowToast.shownToastCount()
        click(id)
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertTrue(AppDriver.screen(main) is T)
    }

    @Test fun createTestWithoutTotalMarksSendsNothing() {
        home()
        tile("TEST VIEW")
        screen<TeacherTestList>()
        fillCreateTest()
        // With total marks blank the save is stopped.
        sendsNothing<TeacherCreateTest>(R.id.btnsave)
    }

    @Test fun aStandardWithoutSubjectsKeepsNoSubjectOfTheLastStandardInTestListAndForm() {
        // teacher1 keeps standard 6 as a class without a subject.
        store().rows("assignments").first { it.int("EmployeeId") == 1 && it.int("StandardId") == 2 }.addProperty("SubjectId", 0)
        // Called after the store is changed, so the home screen loads the changed assignment.
        home()
        tile("TEST VIEW")
        screen<TeacherTestList>()
        // A first query leaves a Maths subject selected for standard 5.
        showTests("5", "Maths")
        choose(v(R.id.spnteacherstandard), "6")
        // Standard 6 has no subject, and the earlier Maths must not be sent with it.
        sendsNothing<TeacherTestList>(R.id.btnshow)
        fillCreateTest()
        v<EditText>(R.id.edttotalmarks).setText("30")
        choose(v(R.id.spnstandard), "6")
        // The create form must not keep standard 5's Maths either.
        sendsNothing<TeacherCreateTest>(R.id.btnsave)
    }

    @Test fun homeworkForAStandardWithoutSubjectsKeepsNoSubjectOfTheLastStandard() {
        // Drops every subject seeded for the standard with id 2, before the home screen loads.
        store().rows("subjects").removeIf { it.int("StandardId") == 2 }
        home()
        fillCreateHomework()
        choose(v(R.id.spnstandard), "6")
        // Standard 6 now has no subjects, so saving sends nothing.
        sendsNothing<TeacherCreateHomework>(R.id.btnsave)
    }

    @Test fun homeworkRefusedByTheServerShowsItsStatusAndKeepsTheForm() {
        home()
        fillCreateHomework()
        // Set after login so only the save uses the rejected token; the server's status comes back
        // as the toast.
        Constants.token = "expired"
        click(R.id.btnsave)
        waitToast("Unauthorized")
        assertTrue(AppDriver.screen(main) is TeacherCreateHomework)
    }

    @Test fun answersAfterTheUserLeftAreDropped() {
        home()
        tile("TEST VIEW")
        screen<TeacherTestList>()
        choose(v(R.id.spnsubject), "Maths")
        // AppDriver.leaveBeforeAnswer taps and leaves before the answer arrives; the late answer
        // must neither crash nor change the screen the user went to.
        AppDriver.leaveBeforeAnswer(main) { v<View>(R.id.btnshow).performClick() }
        screen<MainHomeFragment>()
        tile("TEST VIEW")
        screen<TeacherTestList>()
        showTests("5", "Maths")
        row(R.id.rechomeworklist, 0).performClick()
        screen<TeacherTestMarksDetail>()
        choose(v(R.id.spnclass), "A")
        AppDriver.leaveBeforeAnswer(main) { v<View>(R.id.btnshow).performClick() }
        // Leaving the marks detail goes back to the test list.
        screen<TeacherTestList>()
        main.onBackPressed()
        screen<MainHomeFragment>()
        tile("NOTICE VIEW")
        screen<TeacherNoticeFragment>()
        AppDriver.leaveBeforeAnswer(main) { v<View>(R.id.btnshow).performClick() }
        screen<MainHomeFragment>()
        fillCreateHomework()
        AppDriver.leaveBeforeAnswer(main) { v<View>(R.id.btnsave).performClick() }
        // A late answer to a save must not bring the form back.
        assertTrue(AppDriver.screen(main) !is TeacherCreateHomework)
    }

    @Test fun rotatingOnTheMarksDetailDoesNotCrash() {
        home()
        tile("TEST VIEW")
        screen<TeacherTestList>()
        showTests("5", "Maths")
        row(R.id.rechomeworklist, 0).performClick()
        screen<TeacherTestMarksDetail>()
        // The rotated activity replaces main, and its container shows the menu grid again.
        main = AppDriver.rotate()
        screen<MainHomeFragment>()
    }
}
