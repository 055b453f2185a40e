/*
 * Ties a string id, a bus id and a route id to one Loc value.
 */
package com.zenvino.mysecondmyinstitute.ui

data class MyLocation(var ids:String,var busid:Int,var routeid:Int,var myLocation: Loc)
