/*
 * Lists the selected student's results for one test type. load sends the student's ID and the
 * type's testTypeId, and each returned result becomes a three-line row of subject, date and marks.
 * An empty or failed reply ends in loadList's toast, and the rows have no tap action.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.ui.GetTestTypeResponse
import com.zenvino.mysecondmyinstitute.ui.GetTestsResultParameter
import com.zenvino.mysecondmyinstitute.ui.GetTestsResultResponse

/**
 * Test results, step two: MainActivity.selectedstudent's marks in each test of the chosen type.
 */
class StudentTestDetailFragment(var selectedtesttype: GetTestTypeResponse) : StudentListScreen() {
    val rectestresults: RecyclerView get() = reclist
    var testresultlist = ArrayList<GetTestsResultResponse>()

    /**
     * The name of the type chosen on the previous screen.
     */
    override fun title(): CharSequence = "" + selectedtesttype.testTypeName

    override fun load() = getTestsResult()

    fun getTestsResult() {
        val parameter = GetTestsResultParameter(
            MainActivity.selectedstudent!!.studentID.toInt(),
            selectedtesttype.testTypeId
        )
        loadList(ApiServiceClass.doLogin().GetTestsResult("bearer " + Constants.token, parameter), "No data found.") { results ->
            testresultlist = results
            val rows = ArrayList<Array<String>>()
            for (item in testresultlist) {
                // For example, marks 18 of totalMarks 25 give "Marks : 18 / 25"; an absent result
                // shows no marks at all.
                val marks = if (item.isAbsent) "Absent" else "Marks : " + item.marks + " / " + item.totalMarks
                rows.add(arrayOf("" + item.subjectName, "" + item.testDate, marks))
            }
            rectestresults.adapter = StudentRowListAdapter(requireContext(), rows)
        }
    }
}
