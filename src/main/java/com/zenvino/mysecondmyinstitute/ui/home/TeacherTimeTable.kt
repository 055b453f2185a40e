/*
 * Fetches the logged-in employee's periods, groups them into seven day entries and shows one tab
 * page per day. The grouping is written into the shared TimeTableDetail.timetabledata list, which
 * is cleared first, and the pages read it from there. mytitles and mydays hold the three-letter
 * tab titles and the full day names in the same Monday-first order, so index i in all three lists
 * is the same day.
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
import com.google.android.material.tabs.TabLayout
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.LoginActvity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantGetTimeTableResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherGetTimeTableParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherGetTimeTableResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The logged-in teacher's own week (api/Teacher/GetTimeTable), one tab per day from Monday to
 * Sunday, on the day pages of CoordTimeTable (MyViewPagerAdapter / TimeTableDetail).
 */
class TeacherTimeTable : Fragment() {
    var myviewpager: ViewPager? = null
    var mytablaout: TabLayout? = null
    /**
     * Parallel lists, rebuilt on each successful response in the same order as timetabledata.
     */
    var mytitles = arrayListOf<String>()
    var mydays = arrayListOf<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.teachertimetable, container, false)
        root.findViewById<ImageButton>(R.id.btnttback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        mytablaout = root.findViewById(R.id.mytablayout)
        myviewpager = root.findViewById(R.id.myviewpager)
        getTimeTable()
        return root
    }

    fun getTimeTable() {
        Constants.showLoadingDialog("", requireActivity())
        // The request is keyed by the employee id stored in the login response.
        val param = TeacherGetTimeTableParameter(LoginActvity.myloginresponse!!.employeeId.toInt())
        ApiServiceClass.doLogin().TeacherGetTimeTable("bearer " + Constants.token, param)
            .enqueue(object : Callback<ArrayList<TeacherGetTimeTableResponse>> {
                override fun onFailure(call: Call<ArrayList<TeacherGetTimeTableResponse>>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<ArrayList<TeacherGetTimeTableResponse>>,
                    response: Response<ArrayList<TeacherGetTimeTableResponse>>
                ) {
                    Constants.dialog!!.dismiss()
                    if (response.isSuccessful) {
                        val periods = response.body()!!
                        // One header per weekday holding that day's periods; a day without
                        // periods gets an empty page.
                        val days = arrayListOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")
                        mytitles.clear()
                        mydays.clear()
                        // Cleared together with the tab lists so the three stay aligned when the
                        // fetch runs again.
                        TimeTableDetail.timetabledata.clear()
                        for (day in days) {
                            mydays.add(day)
                            // The tab title is the first three letters, so Wednesday becomes Wed.
                            mytitles.add(day.substring(0, 3))
                            // Matching ignores case, so a period whose day is monday lands on
                            // Monday; a day value that matches none of the seven names appears on
                            // no page.
                            val dayperiods = ArrayList(periods.filter { it.day.equals(day, true) }.map {
                                // Each period becomes a non-header entry with no children.
                                AssistantGetTimeTableResponse(it.day, it.time, it.subject, it.employee, false, ArrayList())
                            })
                            TimeTableDetail.timetabledata.add(
                                AssistantGetTimeTableResponse(day, "", "", "", true, dayperiods)
                            )
                        }
                        // The adapter is created only after timetabledata is filled, and it uses
                        // the child fragment manager so the pages belong to this fragment.
                        myviewpager!!.adapter = MyViewPagerAdapter(false, mytitles, mydays, childFragmentManager)
                        mytablaout!!.setupWithViewPager(myviewpager!!)
                    } else {
                        Toast.makeText(context!!, "No time table found.", Toast.LENGTH_LONG).show()
                    }
                }
            })
    }
}
