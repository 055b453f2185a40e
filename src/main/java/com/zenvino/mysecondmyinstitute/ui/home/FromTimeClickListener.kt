package com.zenvino.mysecondmyinstitute.ui.home

/**
 * From-time button of AssistantAddLectureDetail: the picked time (24 h, HH:mm) goes on the button
 * and into strfromtime.
 */
class FromTimeClickListener(val f: AssistantAddLectureDetail) : TimePickClickListener(f, { time ->
    f.strfromtime = time
    f.btnfromtime.text = f.strfromtime
})
