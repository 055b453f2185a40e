/*
 * Fills the staff profile screen for an assistant through OwnProfileFragment's overridable
 * members. cached reads and writes the static AssistantHomeFragment.loggedinassistant. request
 * builds the data call. fill writes the name, role and subject lines and returns the photo value.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.LoginActvity
import com.zenvino.mysecondmyinstitute.ui.AssistantGetAssistantDataParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantGetAssistantDataResponse
import retrofit2.Call

/**
 * The logged-in assistant's profile: name, role, photo and subjects, from
 * AssistantHomeFragment.loggedinassistant (fetched through api/Assistant/GetAssistantData when not
 * cached yet). Uses the staff profile layout.
 */
open class AssistantProfile : OwnProfileFragment<AssistantGetAssistantDataResponse>(true) {
    /**
     * Backed by a static field, so the data outlives this fragment instance and is shared with
     * AssistantHomeFragment.
     */
    override var cached: AssistantGetAssistantDataResponse?
        get() = AssistantHomeFragment.loggedinassistant
        set(value) { AssistantHomeFragment.loggedinassistant = value }

    override fun request(): Call<AssistantGetAssistantDataResponse> {
        // Both values come from LoginActvity.myloginresponse, which must be set before this runs,
        // and are converted with toInt().
        val param = AssistantGetAssistantDataParameter(
            LoginActvity.myloginresponse!!.employeeId.toInt(),
            LoginActvity.myloginresponse!!.year.toInt()
        )
        return ApiServiceClass.doLogin().AssistantGetAssistantData("bearer " + Constants.token, param)
    }

    override fun fill(data: AssistantGetAssistantDataResponse): String? {
        txtname.text = "" + data.name
        txtrole.text = "Assistant"
        var subjects = ""
        for (s in data.mysubjects) {
            // Each subject becomes one line, e.g. "8(English)-A : Maths". The trim below drops the
            // last newline.
            subjects += s.standardName + "(" + s.mediumName + ")-" + s.className + " : " + s.subjectName + "\n"
        }
        txtsubjects.text = subjects.trim()
        return data.myPhoto
    }
}
