/*
 * An empty ViewModel with no state or methods of its own.
 */
package com.zenvino.mysecondmyinstitute

import androidx.lifecycle.ViewModel

class AttendacnceViewModel:ViewModel() {
}
