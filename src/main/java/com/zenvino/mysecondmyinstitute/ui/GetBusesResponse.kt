/*
 * Gson model for one bus: its id, the BusName, BusNo and RegNo strings, and an Active flag.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class GetBusesResponse(
    @SerializedName("BusId")
    var BusId:Int,
    @SerializedName("BusName")
    var BusName:String,
    @SerializedName("BusNo")
    var BusNo:String,
    @SerializedName("RegNo")
    var RegNo:String,
    @SerializedName("Active")
    var Active:Boolean
)
