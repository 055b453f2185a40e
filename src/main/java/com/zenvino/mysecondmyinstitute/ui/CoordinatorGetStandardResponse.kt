/*
 * Gson JSON model pairing one medium's id and name with its list of CoordStandards entries.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class CoordinatorGetStandardResponse(
    @SerializedName("MediumId")
    var MediumId: Int,
    @SerializedName("MediumName")
    var MediumName: String,
    @SerializedName("Standards")
    var Standards: ArrayList<CoordStandards>
)
