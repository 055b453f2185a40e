package com.zenvino.mysecondmyinstitute.ui.home

/**
 * To-time button of AssistantAddLectureDetail: the picked time (24 h, HH:mm) goes on the button and
 * into strtotime.
 */
class ToTimeClickListener(val f: AssistantAddLectureDetail) : TimePickClickListener(f, { time ->
    f.strtotime = time
    f.btntotime.text = f.strtotime
})
