/*
 * Builds the homework submission report screen. The secondary constructor stores the student list
 * and the homework's header values. onCreateView then writes them with writeAssistantReport and
 * binds the result with showAssistantReport. A new file is written every time the view is created.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.StudentList

import java.io.File

/**
 * Homework submission report, opened by AssistantUpdateHomework's PDF button: the homework's
 * header, then roll number, name and whether each student submitted, written as a PDF.
 */
class AssistantHomeworkPDF() : Fragment() {
    /**
     * Empty defaults keep the no-argument constructor usable. A fragment instance made through it
     * would write a report with blank header values and no rows.
     */
    var studentlist = ArrayList<StudentList>()
    var submissiondate = ""
    var medium = ""
    var standard = ""
    var classname = ""
    var subject = ""
    var remarks = ""
    var reportFile: File? = null

    constructor(list: ArrayList<StudentList>, submissiondate: String, medium: String, standard: String, classname: String, subject: String, remarks: String) : this() {
        this.studentlist = list
        this.submissiondate = submissiondate
        this.medium = medium
        this.standard = standard
        this.classname = classname
        this.subject = subject
        this.remarks = remarks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.assistantpdf, container, false)
        val title = "Homework Report"
        // writeAssistantReport turns every character other than letters, digits, underscore and
        // hyphen into "_", so standard "8 A" becomes "8_A" in the file name. A null roll number
        // becomes an empty cell, and status true prints "Yes".
        reportFile = writeAssistantReport(
            requireContext(), "Homework_${standard}_${classname}_${subject}_$submissiondate",
            listOf(title, "Subject: $subject", "Submission date: $submissiondate", "Medium: $medium",
                "Standard: $standard   Class: $classname", "Remarks: $remarks"),
            listOf("Roll No", "Name", "Submitted"),
            studentlist.map { listOf(it.rollNo ?: "", it.studentName, if (it.status) "Yes" else "No") })
        // writeAssistantReport returns a non-null File, and reportFile was assigned just above, so
        // the !! holds here.
        showAssistantReport(this, view, title, reportFile!!)
        return view
    }
}
