package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context

import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.CoordEmployeeListResponse

/**
 * Spinner rows (studentsubjectrowitem) of employee names; getItem returns the
 * CoordEmployeeListResponse itself.
 */
class CoordinatorEmpNameListAdapter(val cxt: Context, val myemplist: ArrayList<CoordEmployeeListResponse>) :
    SpinnerRowAdapter<CoordEmployeeListResponse>(
        cxt, myemplist, R.layout.studentsubjectrowitem, R.id.txtsubject, { it.employeeName }
    )
