/*
 * Gives StudentMarksData, itself an alias of AssistantStudentMarksData, the name StudentMarks.
 */
package com.zenvino.mysecondmyinstitute.ui

typealias StudentMarks = StudentMarksData
