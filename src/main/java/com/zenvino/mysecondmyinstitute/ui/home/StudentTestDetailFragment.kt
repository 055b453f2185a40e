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
import com.zenvino.mysecondmyinstitute.ui.GetTestTypeResponse
import com.zenvino.mysecondmyinstitute.ui.GetTestsResultParameter
import com.zenvino.mysecondmyinstitute.ui.GetTestsResultResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Test results, step two: MainActivity.selectedstudent's marks in each test of the chosen type.
 */
class StudentTestDetailFragment(var selectedtesttype: GetTestTypeResponse) : Fragment() {
    lateinit var rectestresults: RecyclerView
    var testresultlist = ArrayList<GetTestsResultResponse>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.studentlistscreen, container, false)
        root.findViewById<ImageButton>(R.id.btnstudlistback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        root.findViewById<TextView>(R.id.lblstudlisttitle).text = "" + selectedtesttype.testTypeName
        rectestresults = root.findViewById(R.id.recstudlist)
        rectestresults.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        getTestsResult()
        return root
    }

    fun getTestsResult() {
        Constants.showLoadingDialog("", requireActivity())
        val parameter = GetTestsResultParameter(
            MainActivity.selectedstudent!!.studentID.toInt(),
            selectedtesttype.testTypeId
        )
        ApiServiceClass.doLogin().GetTestsResult("bearer " + Constants.token, parameter)
            .enqueue(object : Callback<ArrayList<GetTestsResultResponse>> {
                override fun onFailure(call: Call<ArrayList<GetTestsResultResponse>>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context, t.message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<ArrayList<GetTestsResultResponse>>,
                    response: Response<ArrayList<GetTestsResultResponse>>
                ) {
                    Constants.dialog!!.dismiss()
                    if (response.isSuccessful && response.body()!!.size > 0) {
                        testresultlist = response.body()!!
                        val rows = ArrayList<Array<String>>()
                        for (item in testresultlist) {
                            val marks = if (item.isAbsent) "Absent" else "Marks : " + item.marks + " / " + item.totalMarks
                            rows.add(arrayOf("" + item.subjectName, "" + item.testDate, marks))
                        }
                        rectestresults.adapter = StudentRowListAdapter(requireContext(), rows)
                    } else {
                        Toast.makeText(context, "No data found.", Toast.LENGTH_LONG).show()
                    }
                }
            })
    }
}
