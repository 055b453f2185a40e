/*
 * Gson model of one class record, with each PascalCase JSON key mapped to a same-named mutable
 * property.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

/**
 * Ids for employee, medium, standard and subject sit beside their display names, plus an Int
 * lecture rate and an employee role string.
 */
data class Classes(
    @SerializedName("ClassId")
    var ClassId:Int,
    @SerializedName("EmployeeId")
    var EmployeeId:Int,
    @SerializedName("MediumId")
    var MediumId:Int,
    @SerializedName("StandardId")
    var StandardId:Int,
    @SerializedName("SubjectId")
    var SubjectId:Int,
    @SerializedName("LectureRate")
    var LectureRate:Int,
    @SerializedName("EmpRole")
    var EmpRole:String,
    @SerializedName("MediumName")
    var MediumName:String,
    @SerializedName("StandardName")
    var StandardName:String,
    @SerializedName("SubjectName")
    var SubjectName:String,
    @SerializedName("ClassName")
    var ClassName:String
)
