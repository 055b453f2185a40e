/*
 * Holds one MaterialId integer, written as {"MaterialId": n}.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantStudyMaterialdetailsParameter(
    @SerializedName("MaterialId")
    var materialId: Int
)
