package com.zenvino.mysecondmyinstitute.ui

/** The same record as AssistantGetHomeworkListResponse, on the teacher's route. */
typealias TeacherGetHomeworkListResponse = AssistantGetHomeworkListResponse
