/*
 * Sends a MaterialId with its Students list, matching the keys of the study material details
 * reply.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantUpdateStudyMaterialdetailsParameter(
    @SerializedName("MaterialId")
    var materialId: Int,
    @SerializedName("Students")
    var students: ArrayList<StudentList>
)
