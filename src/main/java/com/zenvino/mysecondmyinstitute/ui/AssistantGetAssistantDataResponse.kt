/*
 * Profile reply: Name, Photo held as a string in myPhoto, and two lists of TeachersSubjects, one
 * under MySubjects and one under Classes.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantGetAssistantDataResponse(
    @SerializedName("Name")
    var name: String,
    @SerializedName("Photo")
    var myPhoto: String,
    @SerializedName("MySubjects")
    var mysubjects: ArrayList<TeachersSubjects>,
    @SerializedName("Classes")
    var classes: ArrayList<TeachersSubjects>
)
