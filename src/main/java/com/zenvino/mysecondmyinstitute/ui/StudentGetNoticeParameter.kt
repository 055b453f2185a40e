/*
 * Bundles ClassId, Year and NoticeDate for Gson; Year goes out as a JSON string, not a number.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class StudentGetNoticeParameter(

        @SerializedName("ClassId") var ClassId : Int,
        @SerializedName("Year") var Year : String,
        @SerializedName("NoticeDate") var NoticeDate : String


        )
