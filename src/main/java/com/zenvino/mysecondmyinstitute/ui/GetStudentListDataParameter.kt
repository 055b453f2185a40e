/*
 * Holds standard, class and year values that Gson writes under the quoted keys, such as StandarId.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class GetStudentListDataParameter(
    @SerializedName("StandarId")
    var StandardId: Int,
    @SerializedName("ClassId")
    var ClassId: Int,
    @SerializedName("Year")
    var Year: Int)
