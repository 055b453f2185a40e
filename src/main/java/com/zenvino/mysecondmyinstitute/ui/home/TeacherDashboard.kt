package com.zenvino.mysecondmyinstitute.ui.home

/**
 * The dashboard tab for staff: the same profile as TeacherProfile, without a back button;
 * MainActivity.onBackPressed has no branch for it.
 */
class TeacherDashboard : StaffProfileFragment(false)
