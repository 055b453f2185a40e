/*
 * Holds one test type read from JSON, pairing TestTypeId with TestTypeName.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class GetTestTypeResponse(
    @SerializedName("TestTypeId")
    var testTypeId: Int,
    @SerializedName("TestTypeName")
    var testTypeName:String
)
