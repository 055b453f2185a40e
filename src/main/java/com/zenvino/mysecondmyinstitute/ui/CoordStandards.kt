/*
 * Gives Standardslist the second name CoordStandards; both name one type.
 */
package com.zenvino.mysecondmyinstitute.ui

typealias CoordStandards = Standardslist
