package com.zenvino.mysecondmyinstitute.ui.home

import com.zenvino.mysecondmyinstitute.ui.AssistantGetAssistantDataResponse

/** Holds the logged-in coordinator's cached record (CoordProfile fills it), which the login and home screens clear. */
class CoordHomeFragment {
    companion object {
        var loggedinassistant: AssistantGetAssistantDataResponse? = null
    }
}
