/*
 * Supplies the coordinator's data to the shared own-profile screen. The cached property reads and
 * writes CoordHomeFragment.loggedinassistant, so a stored record stays after this fragment is
 * gone. request() builds the coordinator data call, and fill() writes the name, role and classes
 * to the views and returns the photo value.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.LoginActvity
import com.zenvino.mysecondmyinstitute.ui.AssistantGetAssistantDataParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantGetAssistantDataResponse
import retrofit2.Call

/**
 * The logged-in coordinator's profile: name, role, photo and classes, from
 * CoordHomeFragment.loggedinassistant, fetched through api/User/GetCoordinatorData when not cached
 * yet. Uses the staff profile layout; back goes to MainHomeFragment.
 */
class CoordProfile : OwnProfileFragment<AssistantGetAssistantDataResponse>(true) {
    override var cached: AssistantGetAssistantDataResponse?
        get() = CoordHomeFragment.loggedinassistant
        set(value) { CoordHomeFragment.loggedinassistant = value }

    /**
     * Employee id and year come from LoginActvity.myloginresponse, which must already be set; a
     * null response throws here.
     */
    override fun request(): Call<AssistantGetAssistantDataResponse> {
        val param = AssistantGetAssistantDataParameter(
            LoginActvity.myloginresponse!!.employeeId.toInt(),
            LoginActvity.myloginresponse!!.year.toInt()
        )
        return ApiServiceClass.doLogin().CoordGetCoordinatorData("bearer " + Constants.token, param)
    }

    override fun fill(data: AssistantGetAssistantDataResponse): String? {
        txtname.text = "" + data.name
        txtrole.text = "Coordinator"
        var classes = ""
        // Subjects are listed before classes, one per line, as standard(medium)-class plus " :
        // subject" when subjectName is not empty. For example: 10(English)-A : Maths. The trim()
        // below removes the final newline.
        for (s in data.mysubjects + data.classes) {
            classes += s.standardName + "(" + s.mediumName + ")-" + s.className +
                    (if (s.subjectName.isNullOrEmpty()) "" else " : " + s.subjectName) + "\n"
        }
        txtsubjects.text = classes.trim()
        return data.myPhoto
    }
}
