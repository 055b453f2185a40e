/*
 * Wraps one integer Year, which Gson writes as a JSON number.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class StudentGetHolidayListParameter(
        @SerializedName("Year") var Year : Int
        )
