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
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.StudTestPlanParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherFutureTestResponse

import java.text.SimpleDateFormat
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The upcoming tests of MainActivity.selectedstudent's standard (the student side of
 * TeacherTestPlan, with its row adapter). A tap opens StudTestPlanDetail for that test.
 */
class StudentTestPlan : Fragment() {
    lateinit var rectestplan: RecyclerView
    var testlists = ArrayList<TeacherFutureTestResponse>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.studentlistscreen, container, false)
        root.findViewById<ImageButton>(R.id.btnstudlistback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        root.findViewById<TextView>(R.id.lblstudlisttitle).setText(R.string.stud_test_plan)
        rectestplan = root.findViewById(R.id.recstudlist)
        rectestplan.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        getFutureTests()
        return root
    }

    fun getFutureTests() {
        // Today's date as TeacherTestPlan sends it, e.g. "2026/03/05".
        val strDate = SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().time)
        val parameter = StudTestPlanParameter(MainActivity.selectedstudent!!.standardID.toInt(), strDate)
        Constants.showLoadingDialog("", requireActivity())
        ApiServiceClass.doLogin().StudentGetFutureTests("bearer " + Constants.token, parameter)
            .enqueue(object : Callback<ArrayList<TeacherFutureTestResponse>> {
                override fun onFailure(call: Call<ArrayList<TeacherFutureTestResponse>>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context, t.message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<ArrayList<TeacherFutureTestResponse>>,
                    response: Response<ArrayList<TeacherFutureTestResponse>>
                ) {
                    Constants.dialog!!.dismiss()
                    if (response.isSuccessful && response.body()!!.size > 0) {
                        testlists = response.body()!!
                        // The teacher's row adapter opens StudTestPlanDetail when its host is
                        // StudentTestPlan.
                        rectestplan.adapter = TeacherTestPlanTestListAdapter(this@StudentTestPlan, testlists)
                    } else {
                        Toast.makeText(context, "No test plan created.", Toast.LENGTH_LONG).show()
                    }
                }
            })
    }
}
