package com.zenvino.mysecondmyinstitute.ui.home

/**
 * The assistant's time table card opens the class time table screen: medium, standard and class,
 * Show, then the week in day tabs. MainActivity.onBackPressed sends all three names back to
 * MainHomeFragment, so they are one screen.
 */
typealias AssistantTimeTable = CoordTimeTable

typealias AssitatntTimeTable = CoordTimeTable
