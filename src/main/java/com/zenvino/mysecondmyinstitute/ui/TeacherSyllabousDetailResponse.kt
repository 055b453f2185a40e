package com.zenvino.mysecondmyinstitute.ui

/** The same record as CoordSyllabousDetailResponse, on the teacher's route. */
typealias TeacherSyllabousDetailResponse = CoordSyllabousDetailResponse
