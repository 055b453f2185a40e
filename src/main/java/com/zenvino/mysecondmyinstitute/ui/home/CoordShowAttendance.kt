package com.zenvino.mysecondmyinstitute.ui.home

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceDetailParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceDetailResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceListResponse
import retrofit2.Call

/**
 * One saved attendance of CoordAttendanceList, read-only: api/User/GetAttendanceDetail lists each
 * student as present or absent. Back goes to CoordAttendanceList.
 */
class CoordShowAttendance : ShowAttendanceFragment {
    constructor()
    constructor(att: AssistantAttendanceListResponse) {
        selectedattendance = att
    }

    override fun detailCall(parameter: AssistantAttendanceDetailParameter): Call<AssistantAttendanceDetailResponse> {
        return ApiServiceClass.doLogin().CoordGetAttendanceDetail("bearer " + Constants.token, parameter)
    }
}
