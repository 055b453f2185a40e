package com.zenvino.mysecondmyinstitute.ui.home

/**
 * The assistant's dashboard: the assistant's own profile. Back re-selects the home tab
 * (MainActivity.onBackPressed).
 */
class AssistantDashboard : AssistantProfile()
