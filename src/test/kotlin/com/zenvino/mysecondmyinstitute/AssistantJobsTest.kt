/*
 * Drives the assistant's attendance, homework, lecture and study-material screens under
 * Robolectric against a SchoolServer started fresh for each test. Tests open a screen through a
 * staff-menu tile, pick class and standard in spinners, then press Show or Save. They check the
 * rows laid out in RecyclerViews, the toasts, the report PDFs written to disk and the rows in the
 * server's store. recRows waits for a new adapter after an action, so results left over from a
 * previous Show are never read. Several tests set Constants.token to a refused value to make the
 * server answer with errors, then check that dialogs close and that nothing is saved.
 */
package com.zenvino.mysecondmyinstitute

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.text.PDFTextStripper
import com.zenvino.mysecondmyinstitute.AppDriver.choose
import com.zenvino.mysecondmyinstitute.AppDriver.rowsOf
import com.zenvino.mysecondmyinstitute.AppDriver.texts
import com.zenvino.mysecondmyinstitute.AppDriver.waitToast
import com.zenvino.mysecondmyinstitute.AppDriver.waitUntil
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects
import com.zenvino.mysecondmyinstitute.ui.home.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import schoolserver.int
import schoolserver.obj
import java.io.File
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/**
 * Issue 6, jobs 1-12: the assistant's attendance, homework, lecture and study-material screens against the stand-in.
 * A tall screen: these forms put their result list under three spinners, and on Robolectric's default screen
 * the list gets no height to lay rows out in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class AssistantJobsTest {
    /**
     * Stopped in down() and, in one test, by the test itself.
     */
    private lateinit var server: SchoolServer
    private lateinit var main: MainActivity

    @Before fun up() { server = AppDriver.startServer() }
    /**
     * runCatching keeps teardown from failing when the test already stopped the server.
     */
    @After fun down() { runCatching { server.stop() } }

    // ---- helpers ----
    private fun day(n: Int) = LocalDate.now().plusDays(n.toLong()).toString()
    /**
     * The same day as day(n), but in the dd-MMM-yyyy pattern the date buttons show; the LocalDate
     * goes to a Date through the start of that day in the system zone, because SimpleDateFormat
     * formats Date.
     */
    private fun shown(n: Int) = SimpleDateFormat("dd-MMM-yyyy").format(
        Date.from(LocalDate.now().plusDays(n.toLong()).atStartOfDay(ZoneId.systemDefault()).toInstant()))

    /**
     * assistant1 by default; coord1 and teacher1 are passed to check screens with fewer rights.
     */
    private fun home(user: String = "assistant1") { main = AppDriver.staffHome(user) }

    private fun v(): View = AppDriver.screen(main)!!.view!!
    private fun <T : View> v(id: Int): T = v().findViewById(id)
    /**
     * Each tap is followed by a waitUntil whose condition already holds, giving every click the
     * same settle step.
     */
    private fun click(id: Int) { v<View>(id).performClick(); waitUntil { true } }
    private fun text(id: Int) = v<TextView>(id).text.toString()
    private inline fun <reified T : Fragment> screen(): T = AppDriver.waitForScreen<T>(main)

    /** Taps the menu tile of [task] (MenuListAdapter → MainHomeFragment.redirecttotasklist). */
    private fun tile(task: String) = AppDriver.tile(v(), task)

    private fun pickDate(id: Int, n: Int) = AppDriver.pickDate(v(id), n)

    /**
     * Opens the picker through the button, sets the time and presses OK; for 11 and 0 the button
     * then reads "11:00".
     */
    private fun pickTime(id: Int, hour: Int, minute: Int) {
        click(id)
        val dlg = ShadowDialog.getLatestDialog() as TimePickerDialog
        dlg.updateTime(hour, minute)
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { true }
    }

    /** Taps [button] (Today / Yesterday) in the homework date dialog that the date button [id] opens. */
    private fun homeworkDate(id: Int, button: Int) {
        // The homework date dialog has its own Today and Yesterday buttons, found by id in the
        // last dialog shown.
        click(id)
        ShadowDialog.getLatestDialog().findViewById<Button>(button).performClick()
        waitUntil { true }
    }

    /** The yes/no dialog (alertdialogforlogout) of a row's delete: checks its question and confirms. */
    private fun confirm(question: String) {
        // The delete question is a custom layout: its text sits in txtquestion and its confirm
        // button is btnconfirm, not a standard AlertDialog button.
        val dlg = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(question, dlg.findViewById<TextView>(R.id.txtquestion).text.toString())
        dlg.findViewById<Button>(R.id.btnconfirm).performClick()
    }

    /** Runs [action] (if any), waits for a fresh adapter on the RecyclerView [id] and returns its laid-out rows. */
    private fun recRows(id: Int, action: (() -> Unit)? = null): List<View> {
        val rec = v<RecyclerView>(id)
        // The adapter in place before the action; the wait requires a different instance, so rows
        // from an earlier Show are not returned.
        val before = rec.adapter
        action?.invoke()
        // Without an action any adapter counts, but all its items must be laid out as children.
        waitUntil { rec.adapter != null && (action == null || rec.adapter !== before) && rec.childCount == rec.adapter!!.itemCount }
        return rowsOf(rec)
    }

    /**
     * One isChecked per row, in row order.
     */
    private fun ticks(rows: List<View>, box: Int) = rows.map { it.findViewById<CheckBox>(box).isChecked }
    /**
     * The texts of the given view ids in one row, in the order the ids are passed.
     */
    private fun cells(row: View, vararg ids: Int) = ids.map { row.findViewById<TextView>(it).text.toString() }

    private fun showAttendance(cls: String): List<View> {
        choose(v(R.id.spnclass), cls)
        return recRows(R.id.recattendancelist) { click(R.id.btnshow) }
    }

    private fun showHomework(cls: String): List<View> {
        choose(v(R.id.spnclass), cls)
        return recRows(R.id.rechomeworklist) { click(R.id.btnshow) }
    }

    /**
     * With fromDay 0 the from-date stays as the screen opened it; otherwise it becomes today plus
     * fromDay. Save acts as Show on this screen.
     */
    private fun showLectures(fromDay: Int = 0): List<View> {
        choose(v(R.id.spnclass), "A")
        if (fromDay != 0) pickDate(R.id.btnfromdate, fromDay)
        return recRows(R.id.reclecturedetails) { click(R.id.btnsave) }
    }

    /** The report screen: its title, the PDF file whose path it shows (checked), and the PDF's text on one line. */
    private fun report(title: String): String {
        // Safe calls, because the report screen may still be replacing the form when the wait
        // starts.
        waitUntil { AppDriver.screen(main)?.view?.findViewById<TextView>(R.id.lblpdftitle)?.text == title }
        val file = File(text(R.id.txtpdfpath))
        assertTrue(file.isFile)
        // The report must sit directly in the folder named by AppFunctions.ReportDirectory.
        assertEquals(AppFunctions.ReportDirectory, file.parentFile!!.name)
        // Every PDF file starts with the bytes "%PDF", so the first four bytes are checked before
        // parsing.
        assertEquals("%PDF", String(file.readBytes().copyOf(4), Charsets.US_ASCII))
        // Runs of whitespace collapse to one space, so contains() can match a row even when the
        // extractor breaks it over lines.
        return PDDocument.load(file).use { PDFTextStripper().getText(it) }.replace(Regex("\\s+"), " ")
    }

    /**
     * Subject, standard, class, given date, submission date and remarks, in that order.
     */
    private fun hwCells(row: View) = cells(row, R.id.txthmsubject, R.id.txtstandard, R.id.txtclass, R.id.txtgivendate, R.id.txtsubmissiondate, R.id.txtremarks)

    // ---- jobs ----

    @Test fun job1_attendanceHistoryOfAClass() {
        home()
        tile("STUDENT ATTENDANCE VIEW")
        screen<AssistanceAttendanceList>()
        val rows = showAttendance("A")
        assertEquals(View.VISIBLE, v<View>(R.id.cadlist).visibility)
        // Newest first: yesterday with one student present and one absent, then two days back with
        // both present.
        assertEquals(listOf(listOf(day(-1), "5(English)-A", "Present: 1   Absent: 1"), listOf(day(-2), "5(English)-A", "Present: 2   Absent: 0")),
            rows.map { texts(it) })
        // Class B has no attendance: the message, and the card goes.
        choose(v(R.id.spnclass), "B")
        click(R.id.btnshow)
        // Class B has no attendance: a toast, and the result card is hidden again.
        waitToast("No Attendance Found.")
        assertEquals(View.GONE, v<View>(R.id.cadlist).visibility)
        main.onBackPressed()
        screen<MainHomeFragment>()
    }

    @Test fun job2_takeAttendanceSaveReportAndTheServersError() {
        home()
        tile("STUDENT ATTENDANCE VIEW")
        screen<AssistanceAttendanceList>()
        choose(v(R.id.spnclass), "A")
        // assistant1 has the add task, so the add button shows; coord1 below does not have it.
        assertEquals(View.VISIBLE, v<View>(R.id.btnaddatt).visibility)
        click(R.id.btnaddatt)
        screen<AssistantAddAttendance>()
        // A new form: title Add, medium, standard and class of the list's selection, today's date
        // and a Save button.
        assertEquals(listOf("Add Attendance", "English", "5", "A", shown(0), "Save"),
            listOf(R.id.lbltitle, R.id.txtmedium, R.id.txtstandard, R.id.txtclass, R.id.btnaddattendaceDate, R.id.btnaddAttent_save).map { text(it) })
        val rows = recRows(R.id.lstAddAttendance)
        assertEquals(listOf(listOf("1", "Aarav Shah"), listOf("2", "Diya Mehta")), rows.map { cells(it, R.id.lblRollno, R.id.lblName) })
        // Every student starts ticked present; unticking the second makes it Absent in the report.
        assertEquals(listOf(true, true), ticks(rows, R.id.chkAttendance))
        rows[1].findViewById<CheckBox>(R.id.chkAttendance).performClick()
        click(R.id.btnaddAttent_save)
        waitToast("Attendance saved successfully.")
        val pdf = report("Attendance Report")
        assertTrue(pdf, pdf.contains("Date: ${day(0)}") && pdf.contains("1 Aarav Shah Present") && pdf.contains("2 Diya Mehta Absent"))

        // Back from the report to the form; saving the same day again: the server's "Error" shows in an alert, the form stays.
        main.onBackPressed()
        screen<AssistantAddAttendance>()
        recRows(R.id.lstAddAttendance)
        click(R.id.btnaddAttent_save)
        // A second save for the same date gets the server's error, shown as the message of an
        // AlertDialog while the form stays.
        var alert: AlertDialog? = null
        waitUntil { alert = ShadowDialog.getLatestDialog() as? AlertDialog; alert?.isShowing == true }
        assertEquals("Attendance for this date is already taken.", alert!!.findViewById<TextView>(android.R.id.message).text.toString())
        assertTrue(AppDriver.screen(main) is AssistantAddAttendance)
        alert!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        // The list now holds today's attendance.
        main.onBackPressed()
        screen<AssistanceAttendanceList>()
        val list = showAttendance("A")
        // The list now has three days, today's first with one present and one absent.
        assertEquals(3, list.size)
        assertEquals(listOf(day(0), "5(English)-A", "Present: 1   Absent: 1"), texts(list[0]))
    }

    @Test fun job3_correctASavedAttendance() {
        home()
        tile("STUDENT ATTENDANCE VIEW")
        screen<AssistanceAttendanceList>()
        // The newest row, yesterday's, opens the form in update mode.
        showAttendance("A")[0].performClick()
        screen<AssistantAddAttendance>()
        var rows = recRows(R.id.lstAddAttendance)
        assertEquals(listOf("Update Attendance", day(-1), "Update", "5", "English", "A"),
            listOf(R.id.lbltitle, R.id.btnaddattendaceDate, R.id.btnaddAttent_save, R.id.txtstandard, R.id.txtmedium, R.id.txtclass).map { text(it) })
        // Yesterday's record has the first student present and the second absent; ticking the
        // second makes both present.
        assertEquals(listOf(true, false), ticks(rows, R.id.chkAttendance))
        rows[1].findViewById<CheckBox>(R.id.chkAttendance).performClick()
        click(R.id.btnaddAttent_save)
        waitToast("Attendance updated successfully.")
        val pdf = report("Attendance Report")
        assertTrue(pdf, pdf.contains("Date: ${day(-1)}") && pdf.contains("1 Aarav Shah Present") && pdf.contains("2 Diya Mehta Present"))

        // Back to the form: it reloads the saved attendance from the server.
        main.onBackPressed()
        screen<AssistantAddAttendance>()
        rows = recRows(R.id.lstAddAttendance)
        assertEquals(listOf(true, true), ticks(rows, R.id.chkAttendance))
        main.onBackPressed()
        screen<AssistanceAttendanceList>()
        // The list's counts follow the update: two present, none absent.
        assertEquals(listOf(day(-1), "5(English)-A", "Present: 2   Absent: 0"), texts(showAttendance("A")[0]))
    }

    @Test fun job4_homeworkListOfAClass() {
        home()
        tile("HOMEWORK FULL")
        screen<AssistantHomeWorkList>()
        var rows = showHomework("A")
        assertEquals(View.VISIBLE, v<View>(R.id.cadlist).visibility)
        // Class A's seeded homework, given two days back and due tomorrow.
        assertEquals(listOf(listOf("Maths", "5", "A", day(-2), day(1), "Exercise 2.1, questions 1 to 5")), rows.map { hwCells(it) })
        rows = showHomework("B")
        assertEquals(listOf(listOf("Science", "5", "B", day(-1), day(2), "Draw a plant and name its parts")), rows.map { hwCells(it) })
        main.onBackPressed()
        screen<MainHomeFragment>()
    }

    @Test fun job5_giveHomework() {
        home()
        tile("HOMEWORK FULL")
        screen<AssistantHomeWorkList>()
        assertEquals(View.VISIBLE, v<View>(R.id.btnassnewhomework).visibility)
        click(R.id.btnassnewhomework)
        screen<TeacherCreateHomework>()
        choose(v(R.id.spnclass), "A")
        choose(v(R.id.spnsubject), "English")
        // Yesterday sets the given date; the list below shows the new homework with today as its
        // submission date, ahead of the seeded one.
        homeworkDate(R.id.btnngivendate, R.id.yesterdaybutton)
        assertEquals(shown(-1), text(R.id.btnngivendate))
        v<EditText>(R.id.edtremarks).setText("Learn the poem")
        click(R.id.btnsave)
        waitToast("Homework created successfully.")
        screen<AssistantHomeWorkList>()
        val rows = showHomework("A")
        assertEquals(listOf(listOf("English", "5", "A", day(-1), day(0), "Learn the poem"), listOf("Maths", "5", "A", day(-2), day(1), "Exercise 2.1, questions 1 to 5")),
            rows.map { hwCells(it) })
    }

    @Test fun job6_editHomework() {
        home()
        tile("HOMEWORK FULL")
        screen<AssistantHomeWorkList>()
        showHomework("A")[0].findViewById<View>(R.id.btnhwedit).performClick()
        screen<TeacherUpdateHomework>()
        assertEquals(listOf("Update Homework", day(-2), day(1), "Exercise 2.1, questions 1 to 5"),
            listOf(R.id.lbltehwtitle, R.id.btnngivendate, R.id.btnsubmitdate, R.id.edtremarks).map { text(it) })
        val subject = v<Spinner>(R.id.spnsubject)
        // In update mode the subject cannot be changed; spinner items are TeachersSubjects, read
        // here for subject and class names.
        assertFalse(subject.isEnabled)
        assertEquals("Maths", (subject.selectedItem as TeachersSubjects).subjectName)
        assertEquals("A", (v<Spinner>(R.id.spnclass).selectedItem as TeachersSubjects).className)
        homeworkDate(R.id.btnsubmitdate, R.id.todaybutton)
        assertEquals(shown(0), text(R.id.btnsubmitdate))
        v<EditText>(R.id.edtremarks).setText("Exercise 2.1, all questions")
        click(R.id.btnsave)
        waitToast("Homework updated successfully.")
        screen<AssistantHomeWorkList>()
        assertEquals(listOf(listOf("Maths", "5", "A", day(-2), day(0), "Exercise 2.1, all questions")), showHomework("A").map { hwCells(it) })
    }

    @Test fun job7_deleteHomework() {
        home()
        tile("HOMEWORK FULL")
        screen<AssistantHomeWorkList>()
        val rows = showHomework("A")
        assertEquals(1, rows.size)
        rows[0].findViewById<View>(R.id.btndelete).performClick()
        // Checks the question text before confirming, so the wrong dialog cannot pass.
        confirm("Are you sure want to delete Homework?")
        waitToast("Homework Deleted.")
        // The row goes from the shown adapter without a new Show.
        waitUntil { v<RecyclerView>(R.id.rechomeworklist).adapter!!.itemCount == 0 }
        // Read back: class A has no homework now, so Show hides the card.
        click(R.id.btnshow)
        waitUntil { v<View>(R.id.cadlist).visibility == View.GONE }
        assertEquals(1, showHomework("B").size)
    }

    @Test fun job8_homeworkSubmissionsAndTheirReport() {
        home()
        tile("HOMEWORK FULL")
        screen<AssistantHomeWorkList>()
        showHomework("A")[0].performClick()
        screen<AssistantUpdateHomework>()
        assertEquals(listOf("5(English)-A", "Maths", day(-2), "Exercise 2.1, questions 1 to 5"),
            listOf(R.id.txtcombinedstandard, R.id.txtsubject, R.id.txtdate, R.id.txtremarks).map { text(it) })
        var rows = recRows(R.id.lstStudentlist)
        assertEquals(listOf(listOf("1", "Aarav Shah"), listOf("2", "Diya Mehta")), rows.map { cells(it, R.id.lblRollno, R.id.lblName) })
        // The seeded statuses: the first student submitted, the second not.
        assertEquals(listOf(true, false), ticks(rows, R.id.chkSubmit))
        rows[1].findViewById<CheckBox>(R.id.chkSubmit).performClick()
        click(R.id.btnsave)
        waitToast("Homework status updated successfully.")
        click(R.id.btnpdf)
        val pdf = report("Homework Report")
        // The report lists the subject, the submission date (tomorrow) and Yes for both students
        // after the save.
        assertTrue(pdf, pdf.contains("Subject: Maths") && pdf.contains("Submission date: ${day(1)}") &&
            pdf.contains("1 Aarav Shah Yes") && pdf.contains("2 Diya Mehta Yes"))
        // Back from the report: the screen reloads the statuses from the server.
        main.onBackPressed()
        screen<AssistantUpdateHomework>()
        rows = recRows(R.id.lstStudentlist)
        // Back from the report the statuses are read again from the server: both are ticked.
        assertEquals(listOf(true, true), ticks(rows, R.id.chkSubmit))
        main.onBackPressed()
        screen<AssistantHomeWorkList>()
    }

    @Test fun job9_lecturesOfAClassInARange() {
        home()
        tile("LECTURE DETAILS VIEW")
        screen<AssistantLectureDetail>()
        // Both dates start as today.
        var rows = showLectures()
        assertEquals(View.VISIBLE, v<View>(R.id.cadlist).visibility)
        // Times appear unpadded as stored, "9:0" for nine o'clock; the last cell is Taken or Not
        // taken.
        assertEquals(listOf(listOf(day(0) + "  9:0 - 9:45", "Anita Rao", "Maths, 5(English)-A", "Taken")), rows.map { texts(it) })
        // From yesterday to today there are two lectures; the second row is yesterday's.
        rows = showLectures(-1)
        assertEquals(listOf(day(-1) + "  10:0 - 10:45", "Bharat Nair", "English, 5(English)-A", "Not taken"), texts(rows[1]))
        assertEquals(2, rows.size)
        // Class B has none: the card goes.
        choose(v(R.id.spnclass), "B")
        click(R.id.btnsave)
        waitUntil { v<View>(R.id.cadlist).visibility == View.GONE }
        main.onBackPressed()
        screen<MainHomeFragment>()
    }

    @Test fun job10_recordALecture() {
        home()
        tile("LECTURE DETAILS VIEW")
        screen<AssistantLectureDetail>()
        assertEquals(View.VISIBLE, v<View>(R.id.fabaddnew).visibility)
        click(R.id.fabaddnew)
        screen<AssistantAddLectureDetail>()
        // The date starts as today.
        assertEquals(shown(0), text(R.id.btndate))
        choose(v(R.id.spnteacher), "Anita Rao")
        choose(v(R.id.spnclass), "A")
        choose(v(R.id.spnsubject), "Science")
        // No times yet: the message, and the form stays.
        click(R.id.btnsave)
        waitToast("Please select appropriate options")
        assertTrue(AppDriver.screen(main) is AssistantAddLectureDetail)

        pickDate(R.id.btndate, -1)
        assertEquals(shown(-1), text(R.id.btndate))
        pickTime(R.id.btnfromtime, 11, 0)
        pickTime(R.id.btntotime, 11, 45)
        // Times set through the picker are zero-padded, unlike the seeded "9:0".
        assertEquals(listOf("11:00", "11:45"), listOf(text(R.id.btnfromtime), text(R.id.btntotime)))
        // rdono marks the lecture as not taken.
        click(R.id.rdono)
        click(R.id.btnsave)
        waitToast("Lecture detail added successfully.")
        screen<AssistantLectureDetail>()
        val rows = showLectures(-1).map { texts(it) }
        // Yesterday to today now lists three lectures, one of them the new one.
        assertEquals(3, rows.size)
        assertTrue(rows.toString(), rows.contains(listOf(day(-1) + "  11:00 - 11:45", "Anita Rao", "Science, 5(English)-A", "Not taken")))
    }

    @Test fun job11_editThenDeleteALecture() {
        home()
        tile("LECTURE DETAILS VIEW")
        screen<AssistantLectureDetail>()
        showLectures()[0].performClick()
        val form = screen<AssistantUpdateLectureDetail>()
        // The edit form fills its times and its subject and teacher after their requests, so the
        // test waits for all three.
        waitUntil { text(R.id.btnfromtime) == "9:0" && form.selectedsubject?.subjectName == "Maths" && form.selectedemployee?.employeeName == "Anita Rao" }
        assertEquals(listOf(day(0), "9:0", "9:45"), listOf(R.id.btndate, R.id.btnfromtime, R.id.btntotime).map { text(it) })
        assertTrue(v<RadioButton>(R.id.rdoyes).isChecked)
        assertEquals("A", form.selectedclass!!.className)
        click(R.id.rdono)
        // The list afterwards shows the end as "10:0", unpadded, unlike the add form's "11:00".
        pickTime(R.id.btntotime, 10, 0)
        click(R.id.btnsave)
        waitToast("Lecture detail updated successfully.")
        main.onBackPressed()
        screen<AssistantLectureDetail>()
        val rows = showLectures()
        assertEquals(listOf(listOf(day(0) + "  9:0 - 10:0", "Anita Rao", "Maths, 5(English)-A", "Not taken")), rows.map { texts(it) })

        rows[0].findViewById<View>(R.id.btnlecdelete).performClick()
        confirm("Are you sure want to delete Lecture?")
        waitToast("Lecture Deleted.")
        // The deleted row leaves the shown adapter at once; Show below reads from the server and
        // hides the card.
        waitUntil { v<RecyclerView>(R.id.reclecturedetails).adapter!!.itemCount == 0 }
        click(R.id.btnsave)
        waitUntil { v<View>(R.id.cadlist).visibility == View.GONE }
    }

    @Test fun job12_studyMaterialHandout() {
        home()
        tile("STUDY MATERIAL FULL")
        screen<AssistantStudyMaterial>()
        var rows = recRows(R.id.recstudymaterial)
        // One seeded handout: standard 5, Maths, four days old.
        assertEquals(listOf(listOf("5", "Maths", day(-4))), rows.map { texts(it) })
        rows[0].performClick()
        screen<AssistantStudyMaterialDetails>()
        assertEquals(listOf("5", "Maths", day(-4)), listOf(R.id.txtstudmatstandard, R.id.txtstudmatsubject, R.id.txtstudmatdate).map { text(it) })
        var students = recRows(R.id.lststudmatstudents)
        assertEquals(listOf("Aarav Shah", "Diya Mehta", "Kabir Shah"), students.map { cells(it, R.id.lblName)[0] })
        // Three students, only the first ticked; ticking the third is saved and read back as true,
        // false, true.
        assertEquals(listOf(true, false, false), ticks(students, R.id.chkSubmit))
        students[2].findViewById<CheckBox>(R.id.chkSubmit).performClick()
        click(R.id.btnstudmatsave)
        waitToast("Study material detail updated successfully.")
        main.onBackPressed()
        screen<AssistantStudyMaterial>()
        recRows(R.id.recstudymaterial)[0].performClick()
        screen<AssistantStudyMaterialDetails>()
        students = recRows(R.id.lststudmatstudents)
        assertEquals(listOf(true, false, true), ticks(students, R.id.chkSubmit))
        main.onBackPressed()
        screen<AssistantStudyMaterial>()
        main.onBackPressed()
        screen<MainHomeFragment>()
    }

    // ---- rules and error paths ----

    @Test fun addingAttendanceNeedsItsTask() {
        // coord1 has STUDENT ATTENDANCE VIEW without ADD.
        home("coord1")
        tile("STUDENT ATTENDANCE VIEW")
        screen<AssistanceAttendanceList>()
        // coord1 has the view task without the add task, so the add button is hidden.
        assertEquals(View.GONE, v<View>(R.id.btnaddatt).visibility)
    }

    @Test fun savingStudyMaterialNeedsFullRights() {
        // teacher1 has STUDY MATERIAL VIEW without FULL: the students show, Save does not.
        home("teacher1")
        tile("STUDY MATERIAL VIEW")
        screen<AssistantStudyMaterial>()
        recRows(R.id.recstudymaterial)[0].performClick()
        screen<AssistantStudyMaterialDetails>()
        assertEquals(3, recRows(R.id.lststudmatstudents).size)
        // teacher1 sees all three students, but without the full task the Save button is gone.
        assertEquals(View.GONE, v<View>(R.id.btnstudmatsave).visibility)
    }

    @Test fun backFromEachFormGoesWhereMainActivitySays() {
        home()
        tile("STUDENT ATTENDANCE VIEW")
        screen<AssistanceAttendanceList>()
        choose(v(R.id.spnclass), "A")
        click(R.id.btnaddatt)
        screen<AssistantAddAttendance>()
        recRows(R.id.lstAddAttendance)
        // Each form's back button returns to its list, and each list's back button to the menu.
        click(R.id.btnaddnewattback)
        screen<AssistanceAttendanceList>()
        click(R.id.btnassattback)
        screen<MainHomeFragment>()

        tile("HOMEWORK FULL")
        screen<AssistantHomeWorkList>()
        click(R.id.btnassnewhomework)
        screen<TeacherCreateHomework>()
        click(R.id.btntehwback)
        screen<AssistantHomeWorkList>()
        showHomework("A")[0].findViewById<View>(R.id.btnhwedit).performClick()
        screen<TeacherUpdateHomework>()
        click(R.id.btntehwback)
        screen<AssistantHomeWorkList>()
        click(R.id.btnasshomeback)
        screen<MainHomeFragment>()

        tile("LECTURE DETAILS VIEW")
        screen<AssistantLectureDetail>()
        click(R.id.fabaddnew)
        screen<AssistantAddLectureDetail>()
        click(R.id.btnaddlectback)
        screen<AssistantLectureDetail>()
        click(R.id.btnasslectback)
        screen<MainHomeFragment>()
    }

    @Test fun serverDownShowsTheFailureClosesTheLoadingDialogAndSendsNoHomework() {
        home()
        tile("STUDENT ATTENDANCE VIEW")
        screen<AssistanceAttendanceList>()
        choose(v(R.id.spnclass), "A")
        // With the server stopped, Show must raise a toast, close the loading dialog and leave the
        // card hidden.
        server.stop()
        val toasts = ShadowToast.shownToastCount()
        click(R.id.btnshow)
        waitUntil { ShadowToast.shownToastCount() > toasts && Constants.dialog?.isShowing == false }
        assertEquals(View.GONE, v<View>(R.id.cadlist).visibility)
        main.onBackPressed()
        screen<MainHomeFragment>()

        // The form can't fetch the subjects: Save has no subject and sends nothing, the form stays.
        tile("HOMEWORK FULL")
        screen<AssistantHomeWorkList>()
        click(R.id.btnassnewhomework)
        screen<TeacherCreateHomework>()
        // Opening the form tries to fetch its subjects; a further toast after the Show failure
        // marks that failure, and the subject spinner stays disabled.
        waitUntil { ShadowToast.shownToastCount() > toasts + 1 }
        assertFalse(v<Spinner>(R.id.spnsubject).isEnabled)
        // Save without a subject shows no new toast, sends nothing and stays on the form.
        val shown = ShadowToast.shownToastCount()
        click(R.id.btnsave)
        waitUntil { true }
        assertEquals(shown, ShadowToast.shownToastCount())
        assertTrue(AppDriver.screen(main) is TeacherCreateHomework)
    }

    // ---- issue 17 ----

    private fun store() = SchoolServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(server) as Store

    /** The answers of the server come with the token refused, as when it has expired. */
    private fun expireToken() { Constants.token = "expired" }

    @Test fun issue17_leavingBeforeTheAnswerCrashesNothing() {
        home()
        // Used to run pending fragment transactions inside the block, so the navigation happens
        // before the test leaves.
        val fm = main.supportFragmentManager
        tile("STUDENT ATTENDANCE VIEW")
        screen<AssistanceAttendanceList>()
        choose(v(R.id.spnclass), "A")
        // Each leaveBeforeAnswer runs a tap that starts a request; the test passes when nothing
        // throws and the expected screen shows next.
        AppDriver.leaveBeforeAnswer(main) { v<View>(R.id.btnaddatt).performClick(); fm.executePendingTransactions() }
        screen<AssistanceAttendanceList>()
        showAttendance("A")[0].performClick()
        screen<AssistantAddAttendance>()
        recRows(R.id.lstAddAttendance)
        AppDriver.leaveBeforeAnswer(main) { v<View>(R.id.btnaddAttent_save).performClick() }
        screen<AssistanceAttendanceList>()
        choose(v(R.id.spnclass), "A")
        AppDriver.leaveBeforeAnswer(main) { v<View>(R.id.btnshow).performClick() }
        screen<MainHomeFragment>()
        // EmpAttendanceList is opened directly through Constants.navFrag, not by a tile.
        Constants.navFrag(EmpAttendanceList(), main)
        screen<EmpAttendanceList>()
        choose(v(R.id.spnclass), "A")
        AppDriver.leaveBeforeAnswer(main) { v<View>(R.id.btnshow).performClick() }
        screen<MainHomeFragment>()
        tile("HOMEWORK FULL")
        screen<AssistantHomeWorkList>()
        choose(v(R.id.spnclass), "A")
        AppDriver.leaveBeforeAnswer(main) { v<View>(R.id.btnshow).performClick() }
        screen<MainHomeFragment>()
        AppDriver.leaveBeforeAnswer(main) { tile("STUDY MATERIAL FULL"); fm.executePendingTransactions() }
        screen<MainHomeFragment>()
        // No loading dialog may be left open after all these exits.
        assertTrue(Constants.dialog?.isShowing != true)
    }

    @Test fun issue17_rotatingTheAttendanceAndHomeworkFormsCrashesNothing() {
        home()
        tile("STUDENT ATTENDANCE VIEW")
        screen<AssistanceAttendanceList>()
        choose(v(R.id.spnclass), "A")
        click(R.id.btnaddatt)
        screen<AssistantAddAttendance>()
        recRows(R.id.lstAddAttendance)
        // After rotating, the app shows the menu, not the form.
        main = AppDriver.rotate()
        screen<MainHomeFragment>()
        tile("HOMEWORK FULL")
        screen<AssistantHomeWorkList>()
        showHomework("A")[0].performClick()
        screen<AssistantUpdateHomework>()
        recRows(R.id.lstStudentlist)
        main = AppDriver.rotate()
        screen<MainHomeFragment>()
    }

    @Test fun issue17_anErrorReplyClosesTheLoadingDialogAndSaysSo() {
        home()
        tile("STUDENT ATTENDANCE VIEW")
        screen<AssistanceAttendanceList>()
        choose(v(R.id.spnclass), "A")
        // The valid token is kept and restored after the failed request, so later steps can reach
        // the server.
        val token = Constants.token
        expireToken()
        click(R.id.btnshow)
        waitUntil { Constants.dialog?.isShowing == false }
        // The attendance list shows the server's error text as it comes; the homework list below
        // prefixes it with "fail ".
        assertEquals("Unauthorized", AppDriver.lastToast())
        Constants.token = token
        main.onBackPressed()
        screen<MainHomeFragment>()
        tile("HOMEWORK FULL")
        screen<AssistantHomeWorkList>()
        choose(v(R.id.spnclass), "A")
        expireToken()
        click(R.id.btnshow)
        waitUntil { Constants.dialog?.isShowing == false }
        assertEquals("fail Unauthorized", AppDriver.lastToast())
    }

    @Test fun issue23_anErrorReplyHidesTheAttendanceOfTheLastSelection() {
        // A good Show first fills the card; the failed Show after it must hide those rows, not
        // leave the previous selection's attendance visible.
        fun showThenFail() {
            showAttendance("A")
            val token = Constants.token
            expireToken()
            click(R.id.btnshow)
            waitUntil { Constants.dialog?.isShowing == false }
            assertEquals("Unauthorized", AppDriver.lastToast())
            assertEquals(View.GONE, v<View>(R.id.cadlist).visibility)
            Constants.token = token
        }
        home()
        tile("STUDENT ATTENDANCE VIEW")
        screen<AssistanceAttendanceList>()
        showThenFail()
        main.onBackPressed()
        screen<MainHomeFragment>()
        Constants.navFrag(EmpAttendanceList(), main)
        screen<EmpAttendanceList>()
        showThenFail()
    }

    @Test fun issue17_addingAttendanceNeedsAClassOfTheShownStandard() {
        // assistant1 also has standard 6, without a class.
        store().rows("assignments").add(JsonObject().apply {
            addProperty("EmployeeId", 2); addProperty("StandardId", 2); addProperty("ClassId", 0); addProperty("SubjectId", 0) })
        fun addWithoutAClass() {
            choose(v(R.id.spnclass), "A")
            choose(v(R.id.spnstandard), "6")
            click(R.id.btnaddatt)
            // With standard 6 chosen, the add button must not open the form.
            assertFalse(AppDriver.screen(main) is AssistantAddAttendance)
        }
        home()
        tile("STUDENT ATTENDANCE VIEW")
        screen<AssistanceAttendanceList>()
        addWithoutAClass()
        main.onBackPressed()
        screen<MainHomeFragment>()
        Constants.navFrag(EmpAttendanceList(), main)
        screen<EmpAttendanceList>()
        addWithoutAClass()
    }

    /**
     * Class A's students load once, then class B's load fails: Save must refuse with exactly one
     * toast, keep the form and leave the two seeded attendance records unchanged, so class A's
     * students are not saved under class B.
     */
    @Test fun issue17_aFailedStudentLoadSavesNoOtherClassesStudents() {
        home()
        tile("STUDENT ATTENDANCE VIEW")
        screen<AssistanceAttendanceList>()
        choose(v(R.id.spnclass), "A")
        click(R.id.btnaddatt)
        screen<AssistantAddAttendance>()
        recRows(R.id.lstAddAttendance)
        main.onBackPressed()
        screen<AssistanceAttendanceList>()
        choose(v(R.id.spnclass), "B")
        expireToken()
        click(R.id.btnaddatt)
        screen<AssistantAddAttendance>()
        waitToast("No Student Found")
        val toasts = ShadowToast.shownToastCount()
        click(R.id.btnaddAttent_save)
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals("No Student Found", AppDriver.lastToast())
        assertTrue(AppDriver.screen(main) is AssistantAddAttendance)
        assertEquals(2, store().rows("attendance").size)
    }

    /**
     * rows[1] is the record from two days back with both present; after a failed load, Save is
     * refused, and stored record 2 keeps both statuses true.
     */
    @Test fun issue17_aFailedAttendanceLoadOverwritesNothing() {
        home()
        tile("STUDENT ATTENDANCE VIEW")
        screen<AssistanceAttendanceList>()
        showAttendance("A")[0].performClick()
        screen<AssistantAddAttendance>()
        recRows(R.id.lstAddAttendance)
        main.onBackPressed()
        screen<AssistanceAttendanceList>()
        val rows = showAttendance("A")
        expireToken()
        rows[1].performClick()
        screen<AssistantAddAttendance>()
        waitToast("Something Wrong...")
        click(R.id.btnaddAttent_save)
        waitToast("No Student Found")
        assertEquals(listOf(true, true), store().one("attendance", "AttendanceId", 2)!!.getAsJsonArray("List").map { it.asJsonObject.get("Status").asBoolean })
    }

    /**
     * After a failed load, Save toasts "Student Not Found" and the PDF button does not leave the
     * form.
     */
    @Test fun issue17_aFailedHomeworkLoadNeitherSavesNorReports() {
        home()
        tile("HOMEWORK FULL")
        screen<AssistantHomeWorkList>()
        showHomework("A")[0].performClick()
        screen<AssistantUpdateHomework>()
        recRows(R.id.lstStudentlist)
        main.onBackPressed()
        screen<AssistantHomeWorkList>()
        val rows = showHomework("A")
        expireToken()
        rows[0].performClick()
        screen<AssistantUpdateHomework>()
        waitUntil { Constants.dialog?.isShowing == false }
        click(R.id.btnsave)
        waitToast("Student Not Found")
        click(R.id.btnpdf)
        assertTrue(AppDriver.screen(main) is AssistantUpdateHomework)
    }

    // ---- issue 18 ----

    /** The edit form of the first lecture that Show lists for standard [std] and class [cls]. */
    private fun editLecture(std: String, cls: String): AssistantUpdateLectureDetail {
        tile("LECTURE DETAILS VIEW")
        screen<AssistantLectureDetail>()
        choose(v(R.id.spnstandard), std)
        choose(v(R.id.spnclass), cls)
        recRows(R.id.reclecturedetails) { click(R.id.btnsave) }[0].performClick()
        return screen()
    }

    @Test fun leavingTheLectureScreensBeforeTheirAnswersCrashesNothing() {
        home()
        tile("LECTURE DETAILS VIEW")
        screen<AssistantLectureDetail>()
        choose(v(R.id.spnclass), "A")
        // Leaving the list before Show's answer leaves no loading dialog behind.
        AppDriver.leaveBeforeAnswer(main) { v<View>(R.id.btnsave).performClick() }
        assertTrue(Constants.dialog?.isShowing != true)
        tile("LECTURE DETAILS VIEW")
        screen<AssistantLectureDetail>()
        AppDriver.leaveBeforeAnswer(main) { v<View>(R.id.fabaddnew).performClick(); main.supportFragmentManager.executePendingTransactions() }
        screen<AssistantLectureDetail>()
        AppDriver.leaveBeforeAnswer(main) { showLectures()[0].performClick(); main.supportFragmentManager.executePendingTransactions() }
        screen<AssistantLectureDetail>()
    }

    @Test fun theLectureEditFormSurvivesARotation() {
        home()
        val form = editLecture("5", "A")
        // The rotation comes only after the form has its teacher, with a changed radio choice.
        waitUntil { form.selectedemployee?.employeeName == "Anita Rao" }
        click(R.id.rdono)
        main = AppDriver.rotate()
        waitUntil { true }
    }

    @Test fun anExpiredTokenNeitherBlocksTheLecturesNorCrashesTheForm() {
        home()
        tile("LECTURE DETAILS VIEW")
        screen<AssistantLectureDetail>()
        choose(v(R.id.spnclass), "A")
        expireToken()
        click(R.id.btnsave)
        // The lecture list's Show still ends with its dialog closed and the server's error as the
        // toast.
        waitUntil { Constants.dialog?.isShowing == false }
        assertEquals("Unauthorized", AppDriver.lastToast())
        // The form gets no teachers: Save with both times asks for the options.
        click(R.id.fabaddnew)
        screen<AssistantAddLectureDetail>()
        pickTime(R.id.btnfromtime, 11, 0)
        pickTime(R.id.btntotime, 11, 45)
        click(R.id.btnsave)
        waitToast("Please select appropriate options")
    }

    @Test fun theEditFormOffersTheTeachersOfEveryStandardOfTheAssistant() {
        // assistant1 gets class 6-A too; Dev Kulkarni teaches in 6 only.
        store().rows("assignments").add(obj("EmployeeId" to 2, "StandardId" to 2, "ClassId" to 3, "SubjectId" to 0))
        store().rows("assignments").removeIf { it.int("EmployeeId") == 4 && it.int("StandardId") == 1 }
        home()
        val form = editLecture("5", "A")
        waitUntil { form.selectedemployee?.employeeName == "Anita Rao" }
        assertTrue(AppDriver.entryOf(v(R.id.spnteacher), "Dev Kulkarni") >= 0)
    }

    @Test fun theEditFormSelectsTheStandardAndClassOfTheLecture() {
        // assistant1 teaches Maths in 6-A and Science in a new 6-B, where Dev Kulkarni gave a lecture today.
        store().rows("classes").add(obj("ClassId" to 4, "ClassName" to "B", "StandardId" to 2))
        store().rows("assignments").add(obj("EmployeeId" to 2, "StandardId" to 2, "ClassId" to 3, "SubjectId" to 4))
        store().rows("assignments").add(obj("EmployeeId" to 2, "StandardId" to 2, "ClassId" to 4, "SubjectId" to 5))
        store().rows("lectures").add(obj("LectureDetailId" to 3, "Date" to day(0), "From" to "8:0", "To" to "8:45", "IsTaken" to true,
            "StandardId" to 2, "ClassId" to 4, "SubjectId" to 5, "EmployeeId" to 4))
        home()
        val form = editLecture("6", "B")
        waitUntil { form.selectedsubject?.subjectName == "Science" && form.selectedemployee?.employeeName == "Dev Kulkarni" }
        assertEquals(listOf("6", "B"), listOf((v<Spinner>(R.id.spnstandard).selectedItem as TeachersSubjects).standardName,
            (v<Spinner>(R.id.spnclass).selectedItem as TeachersSubjects).className))
    }
}
