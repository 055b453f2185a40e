package com.zenvino.mysecondmyinstitute.ui

/** A student's marks in a test, as the teacher's marks screen reads them: the same record as AssistantStudentMarksData. */
typealias StudentMarksData = AssistantStudentMarksData
