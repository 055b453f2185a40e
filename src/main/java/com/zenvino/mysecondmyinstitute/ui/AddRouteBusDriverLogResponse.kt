/*
 * Gson reads a route-bus-driver log reply, mapping the JSON keys "Status" and "Message" onto
 * status and msg.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AddRouteBusDriverLogResponse(
    @SerializedName("Status")
    var status:String,
    @SerializedName("Message")
    var msg :String
)
