package com.zenvino.mysecondmyinstitute.ui.home

/** The homework creation screen under the name AdminHomeworkListadapter uses. */
typealias AdminCreateHomeWork = TeacherCreateHomework
