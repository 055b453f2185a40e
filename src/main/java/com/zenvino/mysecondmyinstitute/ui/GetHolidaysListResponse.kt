package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

/**
 * Dates and NoOfDays stay strings as sent; Gson may leave these non-null fields null.
 */
data class GetHolidaysListResponse(
    @SerializedName("HolidayName") val HolidayName: String,
    @SerializedName("FromDate") val FromDate: String,
    @SerializedName("ToDate") val ToDate: String,
    @SerializedName("NoOfDays") val NoOfDays: String,
    @SerializedName("FromDateStr") val FromDateStr: String,
    @SerializedName("ToDateStr") val ToDateStr: String

    )
