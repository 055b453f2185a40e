/*
 * Builds the test marks report screen. The secondary constructor stores the marks list and the
 * test's header values. onCreateView then writes them with writeAssistantReport, adding a total
 * marks line to the header, and binds the file with showAssistantReport. A new file is written
 * every time the view is created.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantStudentMarksData

import java.io.File

/**
 * Test marks report, opened by AssistantAddOrUpdateTestMarks's PDF button: the test's header, then
 * roll number, name and marks (or Absent) per student, written as a PDF.
 */
class AssistantTestMarkPDF() : Fragment() {
    /**
     * Empty defaults keep the no-argument constructor usable. An instance made through it writes a
     * report with blank header values and no rows.
     */
    var studentlist = ArrayList<AssistantStudentMarksData>()
    var date = ""
    var medium = ""
    var standard = ""
    var classname = ""
    var subject = ""
    var remarks = ""
    var totalmarks = ""
    var reportFile: File? = null

    constructor(list: ArrayList<AssistantStudentMarksData>, date: String, medium: String, standard: String, classname: String, subject: String, remarks: String, totalmarks: String) : this() {
        this.studentlist = list
        this.date = date
        this.medium = medium
        this.standard = standard
        this.classname = classname
        this.subject = subject
        this.remarks = remarks
        this.totalmarks = totalmarks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.assistantpdf, container, false)
        val title = "Test Marks Report"
        // An absent student prints "Absent" in place of marks. Otherwise marks is printed with
        // toString(), so marks 18 gives "18". A null roll number becomes an empty cell. In the
        // file name, characters other than letters, digits, "_" and "-" become "_".
        reportFile = writeAssistantReport(
            requireContext(), "TestMarks_${standard}_${classname}_${subject}_$date",
            listOf(title, "Subject: $subject", "Date: $date", "Medium: $medium",
                "Standard: $standard   Class: $classname", "Remarks: $remarks", "Total marks: $totalmarks"),
            listOf("Roll No", "Name", "Marks"),
            studentlist.map { listOf(it.rollNo ?: "", it.studentName, if (it.isAbsent) "Absent" else it.marks.toString()) })
        // writeAssistantReport returns a non-null File, so the !! holds here.
        showAssistantReport(this, view, title, reportFile!!)
        return view
    }
}
