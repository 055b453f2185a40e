/*
 * Gson model pairing a class id with its name, read from ClassId and ClassName.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class ClassesList(
    @SerializedName("ClassId")
    var classId:Int,
    @SerializedName("ClassName")
    var className:String
)
