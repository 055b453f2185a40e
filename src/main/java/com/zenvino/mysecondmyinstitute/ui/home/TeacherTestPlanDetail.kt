/*
 * Splits the test plan screen into a base fragment and a teacher variant. The base inflates the
 * layout, caches its eight text views, lets the subclass wire the Paper Style button, then starts
 * the request returned by detailCall and fills the views from its response. TeacherTestPlanDetail
 * supplies the teacher's API call and a button that opens the paper style editor. selectedtest
 * must be set before the view is created, because both the request and the button read it.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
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
 * One planned test, read from api/User/GetTestPlanDetail into the teachertestplandetail layout;
 * TeacherTestPlanDetail and CoordTestPlanDetail differ only in the Paper Style button and the call.
 */
abstract class TestPlanDetailFragment : Fragment() {
    /**
     * lateinit and set only by the subclass constructor; reading it on an instance made with the
     * empty constructor throws UninitializedPropertyAccessException.
     */
    lateinit var selectedtest: TeacherFutureTestResponse

    /** What the Paper Style button of the layout does on this screen. */
    abstract fun paperStyleButton(button: Button)

    /** The GetTestPlanDetail call of this screen's role. */
    abstract fun detailCall(parameter: TeacherTestPlanDetailParameter): Call<TeacherTestPlanDetailResponse>

    /**
     * Kept as fields because the asynchronous response fills them after onCreateView has returned.
     */
    var txttesttype: TextView? = null
    var txtmedium: TextView? = null
    var txtstandard: TextView? = null
    var txtsubject: TextView? = null
    var txtgivendate: TextView? = null
    var txttotalmarks: TextView? = null
    var txtpaperstyle: TextView? = null
    var txtremarks: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.teachertestplandetail, container, false)
        view.findViewById<ImageButton>(R.id.btntpdback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        txttesttype = view.findViewById(R.id.txttesttype)
        txtmedium = view.findViewById(R.id.txtmedium)
        txtstandard = view.findViewById(R.id.txtstandard)
        txtsubject = view.findViewById(R.id.txtsubject)
        txtgivendate = view.findViewById(R.id.txtgivendate)
        txttotalmarks = view.findViewById(R.id.txttotalmarks)
        txtpaperstyle = view.findViewById(R.id.txtpaperstyle)
        txtremarks = view.findViewById(R.id.txtremarks)
        // Order matters: the views are found before the request starts, because the response
        // callback writes into them.
        paperStyleButton(view.findViewById(R.id.btnpaperstyle))
        GetTestPlanDetail()
        return view
    }

    fun GetTestPlanDetail() {
        Constants.showLoadingDialog("", requireActivity())
        // The plan is looked up by the test's testMasterId only; the subclass decides which
        // endpoint and authorization header carry it.
        detailCall(TeacherTestPlanDetailParameter(selectedtest.testMasterId)).enqueue(object : Callback<TeacherTestPlanDetailResponse> {
            override fun onResponse(
                call: Call<TeacherTestPlanDetailResponse>,
                response: Response<TeacherTestPlanDetailResponse>
            ) {
                Constants.dialog!!.dismiss()
                // A successful status with a null body is handled like a failed one: only a toast
                // is shown, and the views keep their layout text.
                if (response.isSuccessful && response.body() != null) {
                    val plan = response.body()!!
                    txttesttype!!.text = "" + plan.testTypeName
                    txtmedium!!.text = "" + plan.mediumName
                    txtstandard!!.text = "" + plan.standardName
                    txtsubject!!.text = "" + plan.subjectName
                    txtgivendate!!.text = "" + plan.testDate
                    txttotalmarks!!.text = "" + plan.totalMarks
                    txtpaperstyle!!.text = "" + plan.paperStyle
                    txtremarks!!.text = "" + plan.remarks
                } else {
                    Toast.makeText(context!!, "No test plan found.", Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<TeacherTestPlanDetailResponse>, t: Throwable) {
                // Dismisses the shared loading dialog on this path too, as onResponse does.
                Constants.dialog!!.dismiss()
                Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
            }
        })
    }
}

/**
 * One planned test, read from api/User/GetTestPlanDetail. Paper Style opens
 * TeacherTestPlanPaperStyle for the same test; back goes to TeacherTestPlan.
 */
class TeacherTestPlanDetail : TestPlanDetailFragment {
    constructor()
    constructor(test: TeacherFutureTestResponse) {
        selectedtest = test
    }

    override fun paperStyleButton(button: Button) {
        // Passes the same TeacherFutureTestResponse on, so the editor shows and updates this test;
        // no back stack entry is added.
        button.setOnClickListener {
            requireFragmentManager().beginTransaction()
                .replace(R.id.mycontainer, TeacherTestPlanPaperStyle(selectedtest)).commit()
        }
    }

    /**
     * Sends the stored token with a bearer prefix.
     */
    override fun detailCall(parameter: TeacherTestPlanDetailParameter) =
        ApiServiceClass.doLogin().TeacherGetTestPlanDetail("bearer " + Constants.token, parameter)
}
