package com.zenvino.mysecondmyinstitute.ui.home

/** The leave list under its older name; MainActivity's back branch for it agrees with the list's. */
typealias CoordEmpLeaveFragment = CoordEmpLeaveListFragment
