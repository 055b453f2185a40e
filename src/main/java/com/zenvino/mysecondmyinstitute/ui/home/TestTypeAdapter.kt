/*
 * Lists test types in a spinner, each row labelled by its testTypeName through SpinnerRowAdapter;
 * TeacherTestTypeSpinnerAdapter names the same class.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import com.zenvino.mysecondmyinstitute.ui.GetTestTypeResponse

/** Spinner of test types. */
class TestTypeAdapter(
    val context: Context,
    val list: ArrayList<GetTestTypeResponse>,
    val mode: String
) : SpinnerRowAdapter<GetTestTypeResponse>(context, list, label = { it.testTypeName })

typealias TeacherTestTypeSpinnerAdapter = TestTypeAdapter
