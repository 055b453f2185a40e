/*
 * Gson model reading the JSON boolean "IsBirthday" into a mutable property.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class CheckStudentBirthdayResponse (
    @SerializedName("IsBirthday")
    var IsBirthday:Boolean
)
