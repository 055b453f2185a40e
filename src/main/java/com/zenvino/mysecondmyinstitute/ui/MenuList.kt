/*
 * Holds a menu entry as two mutable strings, a name and a nickname.
 */
package com.zenvino.mysecondmyinstitute.ui

data class MenuList(var name:String,var nickname:String)
