/*
 * Pairs a standard id with a class id, each mapped by Gson to the JSON key in its annotation.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class StandardsAndClasses(@SerializedName("StandardId")
                               var standardId:Int,
                               @SerializedName("ClassId")
                               var classId:Int)
