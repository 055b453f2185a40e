/*
 * Request body for subjects that sends standardid under the JSON key id.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class GetSubjectsParameter(
    @SerializedName("id")
    var standardid: Int
)
