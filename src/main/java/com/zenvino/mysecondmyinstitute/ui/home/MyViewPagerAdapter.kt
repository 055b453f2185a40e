package com.zenvino.mysecondmyinstitute.ui.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * One time table page per day. isStudent picks the page: StudentTimeTableDetail (a student's time
 * table) or TimeTableDetail (a class's time table for staff). Titles are the tab captions.
 */
class MyViewPagerAdapter(
    var isStudent: Boolean,
    var titles: List<String>,
    var days: List<String>,
    fm: FragmentManager
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        if (isStudent) {
            return StudentTimeTableDetail.newInstance(days[position])
        }
        return TimeTableDetail.newInstance(days[position])
    }

    override fun getCount(): Int {
        return days.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
