package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceDetailParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceDetailResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceListResponse
import com.zenvino.mysecondmyinstitute.ui.StudentList

/**
 * One saved attendance of TeacherAttendanceList, read-only: api/Teacher/GetAttendanceDetail lists
 * each student as present or absent. Back goes to TeacherAttendanceList.
 */
class TeacherShowAttendance : Fragment {
    constructor()
    constructor(att: AssistantAttendanceListResponse) {
        selectedattendance = att
    }

    lateinit var selectedattendance: AssistantAttendanceListResponse
    lateinit var recstudentlist: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.teachershowattendance, container, false)
        view.findViewById<ImageButton>(R.id.btnshowattback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        view.findViewById<TextView>(R.id.txtdate).text = "" + selectedattendance.date
        view.findViewById<TextView>(R.id.txtstandard).text = selectedattendance.standardName + " (" + selectedattendance.mediumName + ")"
        view.findViewById<TextView>(R.id.txtclass).text = "" + selectedattendance.className
        recstudentlist = view.findViewById(R.id.recstudentlist)
        recstudentlist.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        GetAttendanceDetail()
        return view
    }

    fun GetAttendanceDetail() {
        Constants.showLoadingDialog("", requireActivity())
        ApiServiceClass.doLogin().TeacherGetAttendanceDetail(
            "bearer " + Constants.token,
            AssistantAttendanceDetailParameter(selectedattendance.attendanceId, false)
        ).enqueue(object : retrofit2.Callback<AssistantAttendanceDetailResponse> {
            override fun onResponse(
                call: retrofit2.Call<AssistantAttendanceDetailResponse>,
                response: retrofit2.Response<AssistantAttendanceDetailResponse>
            ) {
                Constants.dialog!!.dismiss()
                if (response.isSuccessful && response.body() != null) {
                    recstudentlist.adapter = StudentStatusAdapter(context!!, response.body()!!.list, "Present", "Absent")
                } else {
                    Toast.makeText(context!!, "No Attendance Found.", Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: retrofit2.Call<AssistantAttendanceDetailResponse>, t: Throwable) {
                Constants.dialog!!.dismiss()
                Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
            }
        })
    }

    /** Roll no, name and the status word of each student; also used by TeacherHomeWorkDetail. */
    class StudentStatusAdapter(
        var cxt: Context,
        var students: ArrayList<StudentList>,
        var yes: String,
        var no: String
    ) : RecyclerView.Adapter<StudentStatusAdapter.Holder>() {

        class Holder(rowview: View) : RecyclerView.ViewHolder(rowview) {
            var txtrollno: TextView = rowview.findViewById(R.id.txtrollno)
            var txtstudentname: TextView = rowview.findViewById(R.id.txtstudentname)
            var txtmarks: TextView = rowview.findViewById(R.id.txtmarks)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(cxt).inflate(R.layout.teachermarksrowitem, parent, false))
        }

        override fun getItemCount(): Int {
            return students.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val student = students[position]
            holder.txtrollno.text = "" + student.rollNo
            holder.txtstudentname.text = "" + student.studentName
            holder.txtmarks.text = if (student.status) yes else no
        }
    }
}
