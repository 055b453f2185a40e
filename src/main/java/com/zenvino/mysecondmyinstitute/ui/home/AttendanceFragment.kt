/*
 * A generic date-range list screen and its attendance subclass. The base class builds the view and
 * keeps the two picked dates as strings. Show checks that both are set, then getList enqueues the
 * subclass's request. Each response item is mapped through row() into a String array for
 * StudentRowListAdapter. AttendanceFragment supplies the title, a request built from the student
 * id and both dates, and a row of status then date.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.GetAttendanceParameter
import com.zenvino.mysecondmyinstitute.ui.GetAttendanceResponse
import com.zenvino.mysecondmyinstitute.ui.GetStudentListResponse

import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A child's records over a date range (studentdaterange layout): pick From and To, then Show lists
 * one row per record. AttendanceFragment and DisciplineFragment pass the title, the request and
 * the texts of a row.
 */
abstract class StudentDateRangeFragment<T> : Fragment() {
    /**
     * Assigned in onCreateView. getList's callback replaces its adapter.
     */
    lateinit var reclist: RecyclerView
    lateinit var btnfromdate: Button
    lateinit var btntodate: Button
    /**
     * An empty string means no date has been picked yet.
     */
    var fromdate: String = ""
    /**
     * Same rule as fromdate. Show checks only that each is non-empty, not their order.
     */
    var todate: String = ""

    /**
     * Called once from onCreateView to fill the header label, so it can use fields set by the
     * subclass constructor.
     */
    abstract fun title(): String

    /** The request for the records between fromdate and todate. */
    abstract fun request(): Call<ArrayList<T>>

    /**
     * The returned texts go to StudentRowListAdapter as they are.
     */
    abstract fun row(item: T): Array<String>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.studentdaterange, container, false)
        root.findViewById<ImageButton>(R.id.btnstuddrback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        root.findViewById<TextView>(R.id.lblstuddrtitle).text = title()
        reclist = root.findViewById(R.id.recstuddrlist)
        reclist.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        btnfromdate = root.findViewById(R.id.btnfromdate)
        btntodate = root.findViewById(R.id.btntodate)
        // Each picker writes its button's text and its own field. Picking again overwrites both.
        btnfromdate.setOnClickListener { pickDate(btnfromdate) { fromdate = it } }
        btntodate.setOnClickListener { pickDate(btntodate) { todate = it } }
        root.findViewById<Button>(R.id.btnshow).setOnClickListener {
            // From is checked first, so with neither date set only the From message shows.
            if (fromdate.isEmpty()) {
                Toast.makeText(requireActivity(), "Please select From Date", Toast.LENGTH_LONG).show()
            } else if (todate.isEmpty()) {
                Toast.makeText(requireActivity(), "Please select To Date", Toast.LENGTH_LONG).show()
            } else {
                getList()
            }
        }
        return root
    }

    /**
     * Dates are written as StudentHomeworkDetail writes them, e.g. "2026-3-5".
     */
    fun pickDate(button: Button, onpicked: (String) -> Unit) {
        val now = Calendar.getInstance()
        // The picker opens on today's date. Calendar months start at 0, hence month + 1, and
        // neither month nor day is zero-padded.
        DatePickerDialog(requireActivity(), { _, year, month, dayOfMonth ->
            button.text = "${year}-${month + 1}-${dayOfMonth}"
            onpicked("${year}-${month + 1}-${dayOfMonth}")
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE)).show()
    }

    fun getList() {
        Constants.showLoadingDialog("", requireActivity())
        // request() runs at Show time, so it reads the current fromdate and todate.
        request().enqueue(object : Callback<ArrayList<T>> {
            override fun onFailure(call: Call<ArrayList<T>>, t: Throwable) {
                Constants.dialog!!.dismiss()
                Toast.makeText(context, t.message, Toast.LENGTH_LONG).show()
            }

            override fun onResponse(call: Call<ArrayList<T>>, response: Response<ArrayList<T>>) {
                // Dismissing first closes the loading dialog on every outcome.
                Constants.dialog!!.dismiss()
                if (response.isSuccessful) {
                    val rows = ArrayList<Array<String>>()
                    // Rows keep the server's order.
                    for (item in response.body()!!) {
                        rows.add(row(item))
                    }
                    // A new adapter each time replaces the earlier list entirely.
                    reclist.adapter = StudentRowListAdapter(requireContext(), rows)
                    // An empty result still sets an empty adapter, clearing earlier rows, before
                    // the toast.
                    if (rows.isEmpty()) {
                        Toast.makeText(context, "No data found.", Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(context, "Could not get the data.", Toast.LENGTH_LONG).show()
                }
            }
        })
    }
}

/**
 * The child's attendance: pick From and To, then Show lists each day as Present or Absent.
 */
class AttendanceFragment(var selectedstudent: GetStudentListResponse) : StudentDateRangeFragment<GetAttendanceResponse>() {
    /**
     * Another name for the base class's reclist.
     */
    val recattendance: RecyclerView get() = reclist

    override fun title(): String {
        // E.g. the stud_attendance string, then " : " and the student's name.
        return getString(R.string.stud_attendance) + " : " + selectedstudent.studentName
    }

    override fun request(): Call<ArrayList<GetAttendanceResponse>> {
        // studentID is converted with toInt(). The dates go in the year-month-day form that
        // pickDate writes.
        val parameter = GetAttendanceParameter(selectedstudent.studentID.toInt(), fromdate, todate)
        return ApiServiceClass.doLogin().GetAttendance("bearer " + Constants.token, parameter)
    }

    override fun row(item: GetAttendanceResponse): Array<String> {
        // status true gives "Present", otherwise "Absent". The date is the second text.
        return arrayOf(if (item.status) "Present" else "Absent", "" + item.date)
    }
}
