/*
 * Gson request body that logs a route, bus and driver on a given date, each property sent under
 * its capitalized JSON key.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AddRouteBusDriverLogParameter(


    @SerializedName("Id")
    var Id: Int,

    @SerializedName("LogDate")
    var LogDate: String,


    @SerializedName("RouteId")
    var RouteId: Int,

    @SerializedName("BusId")
    var BusId:Int,

    @SerializedName("DriverId")
    var DriverId:Int



)
