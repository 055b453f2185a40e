package com.zenvino.mysecondmyinstitute.ui.home

import com.zenvino.mysecondmyinstitute.ui.AssistantGetAssistantDataResponse

/** The old coordinator home: only its cached record is left, which the login and home screens clear. */
class CoordHomeFragment {
    companion object {
        var loggedinassistant: AssistantGetAssistantDataResponse? = null
    }
}
