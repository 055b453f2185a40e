/*
 * Gson-mapped task record; every parameter has a default, so it can be built with no arguments.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class tasklist(
    @SerializedName("Id")
    var id: Int = -1,
    @SerializedName("Name")
    var  name: String = "",
    @SerializedName("ModuleName")
    var moduleName: String = ""
)
