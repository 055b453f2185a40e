/*
 * Describes one standard by its id and name, along with the nested lists of classes and subjects
 * that Gson fills from the Classes and Subjects arrays of the JSON.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Standardslist(@SerializedName("StandardId")
                         var StandardId:Int,
                         @SerializedName("StandardName")
                         var StandardName:String,
                         @SerializedName("Classes")
                         var Classes: ArrayList<ClassesList>,
                         @SerializedName("Subjects")
                         var Subjects: ArrayList<SubjectsList>)
