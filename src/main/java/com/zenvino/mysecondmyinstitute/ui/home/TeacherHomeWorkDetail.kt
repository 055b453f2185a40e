/*
 * Shows one homework's header fields from the object passed in, then fetches and lists each
 * student's submitted status. onCreateView reads selectedhomework at once, so the one-argument
 * constructor must have set it. GetHomeworkDetail then asks showStudentStatuses to send the detail
 * request by homework id and to fill recstudentlist with Submitted or Not submitted for each
 * student.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantHomeworkDetailsListParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherGetHomeworkListResponse

/**
 * One homework of TeacherHomeWorkList and each student's submitted status
 * (api/Teacher/GetHomworkDetail), read-only: there is no teacher route to change it.
 */
class TeacherHomeWorkDetail : Fragment {
    constructor()
    constructor(homework: TeacherGetHomeworkListResponse) {
        selectedhomework = homework
    }

    /**
     * Must be set through the one-argument constructor before onCreateView, which reads it
     * straight away.
     */
    lateinit var selectedhomework: TeacherGetHomeworkListResponse
    lateinit var recstudentlist: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.teacherhomeworkdetail, container, false)
        view.findViewById<ImageButton>(R.id.btnthwdback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        view.findViewById<TextView>(R.id.txtstandard).text =
            selectedhomework.standardName + " " + selectedhomework.className + " (" + selectedhomework.mediumName + ")"
        // The empty-string prefix turns each field into text, so a null field shows as the word
        // null.
        view.findViewById<TextView>(R.id.txtsubject).text = "" + selectedhomework.subjectName
        view.findViewById<TextView>(R.id.txtgivendate).text = "" + selectedhomework.givenDate
        view.findViewById<TextView>(R.id.txtsubmissiondate).text = "" + selectedhomework.submissionDate
        view.findViewById<TextView>(R.id.txtremarks).text = "" + selectedhomework.remarks
        recstudentlist = view.findViewById(R.id.recstudentlist)
        recstudentlist.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // Called only after recstudentlist has its layout manager, because the reply's callback
        // sets an adapter on it.
        GetHomeworkDetail()
        return view
    }

    fun GetHomeworkDetail() {
        // The students lambda takes the list from the reply. A status of true shows Submitted and
        // false shows Not submitted. An unsuccessful reply, or one with no body, shows the
        // not-found toast instead.
        showStudentStatuses(recstudentlist, "Submitted", "Not submitted", "No homework detail found.", { it.students }) {
            ApiServiceClass.doLogin().GetTeacherHomeWorkDetail(
                "bearer " + Constants.token,
                AssistantHomeworkDetailsListParameter(selectedhomework.homeworkId)
            )
        }
    }
}
