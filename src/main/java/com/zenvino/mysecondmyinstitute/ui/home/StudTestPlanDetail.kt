/*
 * Inflates the test-plan detail layout, binds its five labels, then immediately asks the server
 * for the plan of selectedtest by its testMasterId and fills the labels when the answer arrives.
 * The shared loading dialog in Constants is shown before the request and dismissed first in both
 * callbacks. The labels are bound before getTestPlanDetail runs because the response callback
 * writes straight into them.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.TeacherFutureTestResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherTestPlanDetailParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherTestPlanDetailResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The read-only plan of one upcoming test picked on StudentTestPlan.
 */
class StudTestPlanDetail(var selectedtest: TeacherFutureTestResponse) : Fragment() {
    /**
     * Set in onCreateView before the request starts, so the callback can always reach them.
     */
    lateinit var lbltpsubject: TextView
    lateinit var lbltpdate: TextView
    lateinit var lbltpmarks: TextView
    lateinit var lbltppaperstyle: TextView
    lateinit var lbltpremarks: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.studtestplandetail, container, false)
        // Back leaves this screen through the activity's back handling.
        root.findViewById<ImageButton>(R.id.btnstudtpback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        lbltpsubject = root.findViewById(R.id.lbltpsubject)
        lbltpdate = root.findViewById(R.id.lbltpdate)
        lbltpmarks = root.findViewById(R.id.lbltpmarks)
        lbltppaperstyle = root.findViewById(R.id.lbltppaperstyle)
        lbltpremarks = root.findViewById(R.id.lbltpremarks)
        getTestPlanDetail()
        return root
    }

    /**
     * Sends only selectedtest.testMasterId with the bearer token; the dialog opened here is read
     * back through Constants.dialog in each callback.
     */
    fun getTestPlanDetail() {
        Constants.showLoadingDialog("", requireActivity())
        ApiServiceClass.doLogin().StudentGetTestPlanDetail(
            "bearer " + Constants.token,
            TeacherTestPlanDetailParameter(selectedtest.testMasterId)
        ).enqueue(object : Callback<TeacherTestPlanDetailResponse> {
            override fun onFailure(call: Call<TeacherTestPlanDetailResponse>, t: Throwable) {
                Constants.dialog!!.dismiss()
                // A network or parsing failure shows the throwable's own message.
                Toast.makeText(context, t.message, Toast.LENGTH_LONG).show()
            }

            override fun onResponse(
                call: Call<TeacherTestPlanDetailResponse>,
                response: Response<TeacherTestPlanDetailResponse>
            ) {
                Constants.dialog!!.dismiss()
                if (response.isSuccessful) {
                    val plan = response.body()!!
                    // String concatenation turns a null field into the word null; for example,
                    // subject "Maths" and type "Unit Test" give "Maths - Unit Test".
                    lbltpsubject.text = "" + plan.subjectName + " - " + plan.testTypeName
                    lbltpdate.text = "Date : " + plan.testDate
                    lbltpmarks.text = "Total Marks : " + plan.totalMarks
                    lbltppaperstyle.text = "" + plan.paperStyle
                    lbltpremarks.text = "" + plan.remarks
                } else {
                    // Any non-2xx answer ends here, and the labels keep whatever the layout put in
                    // them.
                    Toast.makeText(context, "Could not get the data.", Toast.LENGTH_LONG).show()
                }
            }
        })
    }
}
