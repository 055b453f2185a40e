/*
 * Holds one holiday entry that Gson builds from JSON, matching each property to the key in its
 * SerializedName annotation.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class GetHolidaysListResponse(
    @SerializedName("HolidayName") val holidayName: String,
    @SerializedName("FromDate") val FromDate: String,
    @SerializedName("ToDate") val ToDate: String,
    @SerializedName("NoOfDays") val noOfDays: String,
    @SerializedName("FromDateStr") val fromDateStr: String,
    @SerializedName("ToDateStr") val toDateStr: String

    )
