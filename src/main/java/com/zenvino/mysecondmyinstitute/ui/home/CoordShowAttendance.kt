package com.zenvino.mysecondmyinstitute.ui.home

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
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One saved attendance of CoordAttendanceList, read-only: api/User/GetAttendanceDetail lists each
 * student as present or absent. Back goes to CoordAttendanceList.
 */
class CoordShowAttendance : Fragment {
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
        ApiServiceClass.doLogin().CoordGetAttendanceDetail(
            "bearer " + Constants.token,
            AssistantAttendanceDetailParameter(selectedattendance.attendanceId, false)
        ).enqueue(object : Callback<AssistantAttendanceDetailResponse> {
            override fun onResponse(
                call: Call<AssistantAttendanceDetailResponse>,
                response: Response<AssistantAttendanceDetailResponse>
            ) {
                Constants.dialog!!.dismiss()
                if (response.isSuccessful && response.body() != null) {
                    recstudentlist.adapter = TeacherShowAttendance.StudentStatusAdapter(
                        context!!, response.body()!!.list, "Present", "Absent"
                    )
                } else {
                    Toast.makeText(context!!, "No Attendance Found.", Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<AssistantAttendanceDetailResponse>, t: Throwable) {
                Constants.dialog!!.dismiss()
                Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
            }
        })
    }
}
