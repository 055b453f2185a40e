/*
 * A titled row that can be flagged as a header and holds child rows of its own type.
 */
package com.zenvino.mysecondmyinstitute.ui

class AttendanceRowItem(var title: String) {
    private var header = false
    private val myChildren = ArrayList<AttendanceRowItem>()

    fun setHeader(isHeader: Boolean) {
        header = isHeader
    }

    fun isHeader(): Boolean = header

    /**
     * Returns the live list, not a copy, so adding to it changes this row's children.
     */
    fun getMyChildren(): ArrayList<AttendanceRowItem> = myChildren
}
