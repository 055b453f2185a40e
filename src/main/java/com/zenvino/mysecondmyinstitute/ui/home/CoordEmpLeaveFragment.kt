package com.zenvino.mysecondmyinstitute.ui.home

/** Another name of the leave list; MainActivity's back branch for it agrees with the list's. */
typealias CoordEmpLeaveFragment = CoordEmpLeaveListFragment
