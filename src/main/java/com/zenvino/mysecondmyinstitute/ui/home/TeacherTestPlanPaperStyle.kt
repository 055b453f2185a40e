/*
 * Loads a test plan, lets the user edit its paper style and posts the whole plan back. The test
 * lives in the companion object, not the instance, so every instance reads the test most recently
 * set by any of them, including one made with the empty constructor. onCreateView requires it to
 * be non-null. Save does nothing until GetTestPlanDetail has stored a plan, and UpdateTestPlan
 * writes the edited text into that plan object before sending it.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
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
import com.zenvino.mysecondmyinstitute.ui.UpdateTeacherTestPlanResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Edits the paper style of one planned test: the plan is read from api/User/GetTestPlanDetail and
 * posted back with the new paper style to api/User/UpdateTestPlan. Back (MainActivity) rebuilds
 * TeacherTestPlanDetail from selectedtest.
 */
class TeacherTestPlanPaperStyle : Fragment {
    constructor()
    constructor(test: TeacherFutureTestResponse) {
        selectedtest = test
    }

    // MainActivity.onBackPressed reads it from the fragment; the companion holds the value.
    var selectedtest: TeacherFutureTestResponse?
        get() = Companion.selectedtest
        set(value) {
            // Writing through the instance property overwrites the one shared value: opening this
            // screen for test B after test A makes every instance see B.
            Companion.selectedtest = value
        }

    companion object {
        var selectedtest: TeacherFutureTestResponse? = null
    }

    /**
     * Null until the detail request succeeds, and Save checks it.
     */
    var plan: TeacherTestPlanDetailResponse? = null
    lateinit var edtpaperstyle: EditText

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.teachertestplanpaperstyle, container, false)
        view.findViewById<ImageButton>(R.id.btntppsback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        // The title and the editor are first filled from the list entry, so a paper style shows
        // before the request returns.
        val test = selectedtest!!
        view.findViewById<TextView>(R.id.txttestname).text =
            test.testTypeName + " - " + test.subjectName + " (" + test.testDate + ")"
        edtpaperstyle = view.findViewById(R.id.edtpaperstyle)
        edtpaperstyle.setText(test.paperStyle)
        view.findViewById<Button>(R.id.btnsave).setOnClickListener {
            // Without a fetched plan there is nothing to post back, so the tap is ignored.
            if (plan != null) {
                UpdateTestPlan()
            }
        }
        GetTestPlanDetail()
        return view
    }

    fun GetTestPlanDetail() {
        Constants.showLoadingDialog("", requireActivity())
        ApiServiceClass.doLogin().TeacherGetTestPlanDetail(
            "bearer " + Constants.token,
            TeacherTestPlanDetailParameter(selectedtest!!.testMasterId)
        ).enqueue(object : Callback<TeacherTestPlanDetailResponse> {
            override fun onResponse(
                call: Call<TeacherTestPlanDetailResponse>,
                response: Response<TeacherTestPlanDetailResponse>
            ) {
                Constants.dialog!!.dismiss()
                if (response.isSuccessful && response.body() != null) {
                    plan = response.body()!!
                    // The server's paper style replaces the prefilled text, including anything
                    // typed while the request was pending.
                    edtpaperstyle.setText(plan!!.paperStyle)
                } else {
                    Toast.makeText(context!!, "No test plan found.", Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<TeacherTestPlanDetailResponse>, t: Throwable) {
                Constants.dialog!!.dismiss()
                Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
            }
        })
    }

    fun UpdateTestPlan() {
        Constants.showLoadingDialog("", requireActivity())
        // The plan is changed in place before the call, so it keeps the new text even if the save
        // fails.
        plan!!.paperStyle = edtpaperstyle.text.toString()
        ApiServiceClass.doLogin().UpdaeTeacherTestPlan("bearer " + Constants.token, plan!!)
            .enqueue(object : Callback<UpdateTeacherTestPlanResponse> {
                override fun onResponse(
                    call: Call<UpdateTeacherTestPlanResponse>,
                    response: Response<UpdateTeacherTestPlanResponse>
                ) {
                    Constants.dialog!!.dismiss()
                    if (response.isSuccessful) {
                        Toast.makeText(context!!, "Paper style saved.", Toast.LENGTH_LONG).show()
                        // The screen is left only after a successful save; on failure it stays, so
                        // the text can be sent again.
                        requireActivity().onBackPressed()
                    } else {
                        Toast.makeText(context!!, "Could not save the paper style.", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<UpdateTeacherTestPlanResponse>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }
            })
    }
}
