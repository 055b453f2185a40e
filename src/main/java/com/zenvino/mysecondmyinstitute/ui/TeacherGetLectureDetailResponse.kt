package com.zenvino.mysecondmyinstitute.ui

/** The same record as AssistantLectureDetailResponse, on the teacher's route. */
typealias TeacherGetLectureDetailResponse = AssistantLectureDetailResponse
