package com.zenvino.mysecondmyinstitute.ui.home

import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.StudTestPlanParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherFutureTestResponse

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The upcoming tests of MainActivity.selectedstudent's standard (the student side of
 * TeacherTestPlan, with its row adapter). A tap opens StudTestPlanDetail for that test.
 */
class StudentTestPlan : StudentListScreen() {
    val rectestplan: RecyclerView get() = reclist
    var testlists = ArrayList<TeacherFutureTestResponse>()

    override fun title(): CharSequence = getText(R.string.stud_test_plan)

    override fun load() = getFutureTests()

    fun getFutureTests() {
        // Today's date as TeacherTestPlan sends it, e.g. "2026/03/05".
        val strDate = SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().time)
        val parameter = StudTestPlanParameter(MainActivity.selectedstudent!!.standardID.toInt(), strDate)
        loadList(
            ApiServiceClass.doLogin().StudentGetFutureTests("bearer " + Constants.token, parameter),
            "No test plan created."
        ) { tests ->
            testlists = tests
            // The teacher's row adapter opens StudTestPlanDetail when its host is StudentTestPlan.
            rectestplan.adapter = TeacherTestPlanTestListAdapter(this@StudentTestPlan, testlists)
        }
    }
}
