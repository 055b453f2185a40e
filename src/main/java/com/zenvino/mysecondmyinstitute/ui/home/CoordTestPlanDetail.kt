package com.zenvino.mysecondmyinstitute.ui.home

import android.view.View
import android.widget.Button
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.ui.TeacherFutureTestResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherTestPlanDetailParameter

/**
 * One planned test of CoordTestPlan, read-only, from api/User/GetTestPlanDetail (the same route and
 * types as TeacherTestPlanDetail, whose layout it uses); back goes to CoordTestPlan.
 */
class CoordTestPlanDetail : TestPlanDetailFragment {
    constructor()
    constructor(test: TeacherFutureTestResponse) {
        selectedtest = test
    }

    // The coordinator only reads the plan; the paper style editor is the teacher's.
    override fun paperStyleButton(button: Button) {
        button.visibility = View.GONE
    }

    override fun detailCall(parameter: TeacherTestPlanDetailParameter) =
        ApiServiceClass.doLogin().CoordGetTestPlanDetail("bearer " + Constants.token, parameter)
}
