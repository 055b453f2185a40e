/*
 * Gives ClassesList the second name CoordClasses; both name one type.
 */
package com.zenvino.mysecondmyinstitute.ui

typealias CoordClasses = ClassesList
