package com.zenvino.mysecondmyinstitute.ui

/** A period of the teacher's own time table: the same record as StudentGetTimeTableResponse. */
typealias TeacherGetTimeTableResponse = StudentGetTimeTableResponse
