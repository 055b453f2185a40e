package com.zenvino.mysecondmyinstitute.ui

/** The same record as TeacherFutureTestResponse, on the teacher's route. */
typealias TeacherTestPlanDetailResponse = TeacherFutureTestResponse
