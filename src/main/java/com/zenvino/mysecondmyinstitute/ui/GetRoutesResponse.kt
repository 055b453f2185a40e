/*
 * Holds one route record from JSON, with Gson mapping each capitalized key onto the property of
 * the same name.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class GetRoutesResponse(
    @SerializedName("RouteId") var RouteId: Int,
    @SerializedName("RouteName") var RouteName: String,
    @SerializedName("Description") var Description: String,
    @SerializedName("DepartureTime") var DepartureTime: String,
    @SerializedName("ArrivalTime") var ArrivalTime: String,
    @SerializedName("Active") var Active: Boolean

    )
