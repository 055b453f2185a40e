/*
 * Fetches every test type, sending only the token, and lists each one as a title-only row. A tap
 * replaces the container with StudentTestDetailFragment for that type.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.GetTestTypeResponse

/**
 * Test results, step one: the test types. A tap opens StudentTestDetailFragment for that type.
 */
class StudentTestTypeListFragment : StudentListScreen() {
    val rectesttypes: RecyclerView get() = reclist
    var testtypelist = ArrayList<GetTestTypeResponse>()

    override fun title(): CharSequence = getText(R.string.stud_test_types)

    override fun load() = getTestTypes()

    fun getTestTypes() {
        loadList(ApiServiceClass.doLogin().GetTestTypes("bearer " + Constants.token), "No data found.") { types ->
            testtypelist = types
            val rows = ArrayList<Array<String>>()
            for (item in testtypelist) {
                // With a single element, StudentRowListAdapter hides the date and detail lines.
                rows.add(arrayOf("" + item.testTypeName))
            }
            // Rows are built from testtypelist in the same order, so the tapped position indexes
            // the matching type.
            rectesttypes.adapter = StudentRowListAdapter(requireContext(), rows) { position ->
                requireFragmentManager().beginTransaction()
                    .replace(R.id.mycontainer, StudentTestDetailFragment(testtypelist[position])).commit()
            }
        }
    }
}
