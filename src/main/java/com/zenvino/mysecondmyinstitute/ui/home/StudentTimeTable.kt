/*
 * Shows the selected student's week as tabs. onCreateView binds the pager and tab layout, then
 * requests the time table for the student's standard and class. On success the reply is regrouped
 * into seven day entries in the static StudentTimeTableDetail.timetabledata. The tab titles and
 * day names are filled in parallel with those entries, then the pager adapter is built from them
 * and the tabs are linked to it. The pages and this fragment share that static list.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.StudentGetTimeTableParameter
import com.zenvino.mysecondmyinstitute.ui.StudentGetTimeTableResponse
import com.google.android.material.tabs.TabLayout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * MainActivity.selectedstudent's weekly time table: one tab per day, Monday to Sunday, each a
 * StudentTimeTableDetail page (the student side of CoordTimeTable).
 */
class StudentTimeTable : Fragment() {
    /**
     * Nullable; set in onCreateView and read with !! in the response callback.
     */
    var myviewpager: ViewPager? = null
    var mytablaout: TabLayout? = null
    /**
     * mytitles holds the short tab labels and mydays the full day names, at the same index as
     * their timetabledata entry.
     */
    var mytitles = arrayListOf<String>()
    var mydays = arrayListOf<String>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.studenttimetable, container, false)
        root.findViewById<ImageButton>(R.id.btnstudttback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        myviewpager = root.findViewById(R.id.studviewpager)
        mytablaout = root.findViewById(R.id.studtablayout)
        getTimeTable()
        return root
    }

    fun getTimeTable() {
        // Shown before the request; both callbacks dismiss it through Constants.dialog.
        Constants.showLoadingDialog("", requireActivity())
        val param = StudentGetTimeTableParameter(
            MainActivity.selectedstudent!!.standardID.toInt(),
            MainActivity.selectedstudent!!.classID.toInt()
        )
        ApiServiceClass.doLogin().StudentGetTimeTable("bearer " + Constants.token, param)
            .enqueue(object : Callback<ArrayList<StudentGetTimeTableResponse>> {
                override fun onFailure(call: Call<ArrayList<StudentGetTimeTableResponse>>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context, t.message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<ArrayList<StudentGetTimeTableResponse>>,
                    response: Response<ArrayList<StudentGetTimeTableResponse>>
                ) {
                    Constants.dialog!!.dismiss()
                    if (response.isSuccessful) {
                        val periods = response.body()!!
                        // The server sends flat periods; as in CoordTimeTable, each day gets one
                        // header entry whose timeTableList holds that day's periods, and a day
                        // with none gets an empty header (an empty page).
                        StudentTimeTableDetail.timetabledata.clear()
                        // The three lists are cleared together so a repeated call does not add a
                        // second week after the first.
                        mytitles.clear()
                        mydays.clear()
                        // Fixed order, so tab index 0 is always Monday.
                        val days = arrayListOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")
                        for (day in days) {
                            mydays.add(day)
                            // For example, "Wednesday" becomes "Wed".
                            mytitles.add(day.substring(0, 3))
                            // The day match ignores case, so "monday" from the server lands under
                            // Monday; a period whose day matches none of the seven names is left
                            // out, and periods keep the server's order within a day.
                            StudentTimeTableDetail.timetabledata.add(
                                StudentGetTimeTableResponse(
                                    day, "", "", "", true,
                                    ArrayList(periods.filter { it.day.equals(day, true) })
                                )
                            )
                        }
                        // The pages read timetabledata when they are created, so it is filled
                        // before the adapter is set.
                        myviewpager!!.adapter = MyViewPagerAdapter(true, mytitles, mydays, childFragmentManager)
                        // The tabs are built from the pager's adapter, so this call comes after
                        // the adapter is set.
                        mytablaout!!.setupWithViewPager(myviewpager!!)
                    } else {
                        // On a non-2xx answer the pager is left without an adapter.
                        Toast.makeText(context, "Could not get the data.", Toast.LENGTH_LONG).show()
                    }
                }
            })
    }
}
