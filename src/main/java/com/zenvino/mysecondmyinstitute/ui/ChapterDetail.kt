package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

/**
 * Property isCompleted maps to the JSON key "Status", not "IsCompleted".
 */
data class ChapterDetail(
    @SerializedName("ChapterId")
   var ChapterId:Int,
    @SerializedName("ChapterName")
   var ChapterName:String,
    @SerializedName("Status")
   var isCompleted:Boolean
)
