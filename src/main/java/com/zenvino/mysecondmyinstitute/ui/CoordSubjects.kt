/*
 * Gives SubjectsList, a subject id and name, the second name CoordSubjects.
 */
package com.zenvino.mysecondmyinstitute.ui

typealias CoordSubjects = SubjectsList
