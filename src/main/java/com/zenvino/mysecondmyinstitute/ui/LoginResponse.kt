/*
 * Models a login reply that Gson maps through the JSON key in each annotation, holding either the
 * token, role and user data or the error and error_description pair.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("access_token") var token: String = "",
    @SerializedName("AssociateTaks") var associateTaks: String = "",
    @SerializedName("token_type") val tokentype: String = "",
    @SerializedName("expires_in") val expires: Int = -1,
    @SerializedName("role") var myrol: String = "",
    @SerializedName("roles") val roles:String = "",
    @SerializedName("error") val merror: String = "",
    @SerializedName("error_description") val merrormsg: String = "",
    @SerializedName("Year") val year:String = "",
    @SerializedName("UserId") val userid:String="",
    @SerializedName("EmployeeId") var employeeId:String,
)
