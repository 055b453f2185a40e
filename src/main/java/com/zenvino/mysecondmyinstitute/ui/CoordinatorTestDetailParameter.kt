/*
 * Gson model whose TestMasterId is read and written under the JSON key "id", and classid under
 * "ClassId".
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class CoordinatorTestDetailParameter(
    @SerializedName("id")
    var TestMasterId:Int,
    @SerializedName("ClassId")
    var classid:Int
)
