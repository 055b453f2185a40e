package com.zenvino.mysecondmyinstitute.ui

/** The same record as CoordSyllabousDetailParameter, on the teacher's route. */
typealias TeacherSyllabousDetailParameter = CoordSyllabousDetailParameter
