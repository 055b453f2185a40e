package com.zenvino.mysecondmyinstitute.ui.home

import com.zenvino.mysecondmyinstitute.ui.TeacherGetTeacherDataResponse

/** The old teacher home: only its cached teacher is left, which the login and home screens clear. */
class TeacherHomeFragment {
    companion object {
        var loggedinteacher: TeacherGetTeacherDataResponse? = null
    }
}
