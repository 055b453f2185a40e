/*
 * Gson request model carrying an id and type string.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class CheckStudentBirthdayParam(
    @SerializedName("id")
    var id:Int,

    @SerializedName("type")
    var type:String
)
