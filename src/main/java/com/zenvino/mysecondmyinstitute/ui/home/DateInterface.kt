package com.zenvino.mysecondmyinstitute.ui.home

import java.util.Calendar

/**
 * Receives a date picked through MyUtilities.setDate: the label text (dd-MMM-yyyy), the value sent
 * to the server (yyyy-MM-dd) and the picked day as a Calendar.
 */
interface DateInterface {
    fun returnData(retdate: String?, sqlDate: String?, calender: Calendar?)
}
