/*
 * Fills StudentDateRangeFragment's three hooks for discipline remarks. The title names the
 * selected student. The request sends that student's id, with the base class's fromdate and
 * todate, to the discipline endpoint. Each answer item becomes one row's texts.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.GetDisciplineDetailResponse
import com.zenvino.mysecondmyinstitute.ui.GetDisciplineParameter

import retrofit2.Call

/**
 * The discipline remarks staff entered for MainActivity.selectedstudent: pick From and To, then
 * Show lists date, remark and who wrote it.
 */
class DisciplineFragment : StudentDateRangeFragment<GetDisciplineDetailResponse>() {
    /**
     * Another name for the base class's list view.
     */
    val recdiscipline: RecyclerView get() = reclist

    override fun title(): String {
        return getString(R.string.stud_discipline) + " : " + MainActivity.selectedstudent!!.studentName
    }

    override fun request(): Call<ArrayList<GetDisciplineDetailResponse>> {
        // studentID is converted with toInt, so it must hold a whole number.
        val parameter = GetDisciplineParameter(MainActivity.selectedstudent!!.studentID.toInt(), fromdate, todate)
        return ApiServiceClass.doLogin().GetDisciplineDetail("bearer " + Constants.token, parameter)
    }

    override fun row(item: GetDisciplineDetailResponse): Array<String> {
        // Row texts are in the order remark, date, author; a null field shows as the text null.
        return arrayOf("" + item.remarks, "" + item.date, "By : " + item.employeeName)
    }
}
