/*
 * Holds one student record read from JSON. Gson fills each property from the capitalised key named
 * in its @SerializedName. The class is Serializable, so an instance can be written through Java
 * serialization, such as into a Bundle.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The student, medium, standard and class ids are Long, while the two route ids are Int. Each
 * route id pairs with a route name: one for home to school and one for school to home.
 */
data class GetStudentListResponse(
    @SerializedName("StudentId")
    val studentID:Long,
    @SerializedName("StudentName")
    val studentName:String,
    @SerializedName("ContactNo")
    val contactNo:String,
    @SerializedName("RollNo")
    val rollNo:String,
    @SerializedName("MediumName")
    val mediumName:String,
    @SerializedName("StandardName")
    val standardName:String,
    @SerializedName("ClassName")
    val className:String,
    @SerializedName("MediumId")
    val mediumID:Long,
    @SerializedName("StandardId")
    val standardID:Long,
    @SerializedName("ClassId")
    val classID:Long,
    @SerializedName("Photo")
    val photo:String,
    @SerializedName("Year")
    val year:Long,
        @SerializedName("RouteIdHomeToSchool")
    val RouteIdHomeToSchool:Int,
   @SerializedName("RouteNameHomeToSchool")
    val RouteNameHomeToSchool:String,
 @SerializedName("RouteIdSchoolToHome")
    val RouteIdSchoolToHome:Int,
   @SerializedName("RouteNameSchoolToHome")
    val RouteNameSchoolToHome:String

) : Serializable
