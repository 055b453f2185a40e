/*
 * One message row with Type, Givenby, Dt, Detail, Id and File keys. It implements Serializable, so
 * a row can pass through Java serialization, such as a Bundle extra.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StudentMessagesRowItem(
    @SerializedName("Type")
    var type: String,
    @SerializedName("Givenby")
    var givenby: String,
    @SerializedName("Dt")
    var dt: String,
    @SerializedName("Detail")
    var detail: String,
    @SerializedName("Id")
    var id: Int,
    @SerializedName("File")
    var file: String
) : Serializable
