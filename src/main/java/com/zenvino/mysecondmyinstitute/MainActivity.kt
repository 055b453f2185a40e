/*
 * Hosts the app's screens as fragments swapped into one container and driven by a three-item
 * bottom navigation bar. At start-up onCreate reads the user's role list from the launching intent
 * and selects the home item, which runs loadFragment to pick the first screen from that role list,
 * the current role in the companion object and the selected student. Back presses never pop a
 * fragment back stack: onBackPressed looks at the fragment now shown and replaces it with a fixed
 * parent screen. The role and student values live in the companion object, so they outlive any one
 * activity instance.
 */
package com.zenvino.mysecondmyinstitute

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zenvino.mysecondmyinstitute.ui.GetStudentListResponse
import com.zenvino.mysecondmyinstitute.ui.home.AssistanceAttendanceList
import com.zenvino.mysecondmyinstitute.ui.home.AssistantAddAttendance
import com.zenvino.mysecondmyinstitute.ui.home.AssistantAddLectureDetail
import com.zenvino.mysecondmyinstitute.ui.home.AssistantAddOrUpdateTestMarks
import com.zenvino.mysecondmyinstitute.ui.home.AssistantDashboard
import com.zenvino.mysecondmyinstitute.ui.home.AssistantDisciplineCreate
import com.zenvino.mysecondmyinstitute.ui.home.AssistantDisciplineList
import com.zenvino.mysecondmyinstitute.ui.home.AssistantEmpLeaveListFragment
import com.zenvino.mysecondmyinstitute.ui.home.AssistantHomeWorkList
import com.zenvino.mysecondmyinstitute.ui.home.AssistantLectureDetail
import com.zenvino.mysecondmyinstitute.ui.home.AssistantProfile
import com.zenvino.mysecondmyinstitute.ui.home.AssistantStudyMaterial
import com.zenvino.mysecondmyinstitute.ui.home.AssistantStudyMaterialDetails
import com.zenvino.mysecondmyinstitute.ui.home.AssistantTestList
import com.zenvino.mysecondmyinstitute.ui.home.AssistantTimeTable
import com.zenvino.mysecondmyinstitute.ui.home.AssistantUpdateHomework
import com.zenvino.mysecondmyinstitute.ui.home.AssistantUpdateLectureDetail
import com.zenvino.mysecondmyinstitute.ui.home.AssitatntTimeTable
import com.zenvino.mysecondmyinstitute.ui.home.AttendanceFragment
import com.zenvino.mysecondmyinstitute.ui.home.CoordAddCheckListFragment
import com.zenvino.mysecondmyinstitute.ui.home.CoordAddSyllabousDetail
import com.zenvino.mysecondmyinstitute.ui.home.CoordAttendanceList
import com.zenvino.mysecondmyinstitute.ui.home.CoordCheckListFragment
import com.zenvino.mysecondmyinstitute.ui.home.AssistantCheckListFragment
import com.zenvino.mysecondmyinstitute.ui.home.CoordEmpAddLeaveFragment
import com.zenvino.mysecondmyinstitute.ui.home.CoordEmpLeaveFragment
import com.zenvino.mysecondmyinstitute.ui.home.CoordEmpLeaveListFragment
import com.zenvino.mysecondmyinstitute.ui.home.CoordProfile
import com.zenvino.mysecondmyinstitute.ui.home.CoordShowAttendance
import com.zenvino.mysecondmyinstitute.ui.home.CoordSyllabousList
import com.zenvino.mysecondmyinstitute.ui.home.CoordSyllabousListdetails
import com.zenvino.mysecondmyinstitute.ui.home.CoordTestPlan
import com.zenvino.mysecondmyinstitute.ui.home.CoordTestPlanDetail
import com.zenvino.mysecondmyinstitute.ui.home.CoordTimeTable
import com.zenvino.mysecondmyinstitute.ui.home.CoordUpdateCheckList
import com.zenvino.mysecondmyinstitute.ui.home.CoordUpdateSyllabousDetail
import com.zenvino.mysecondmyinstitute.ui.home.CoordinatorTestList
import com.zenvino.mysecondmyinstitute.ui.home.CoordinatorTestMarksDetail
import com.zenvino.mysecondmyinstitute.ui.home.DisciplineFragment
import com.zenvino.mysecondmyinstitute.ui.home.HomeFragment
import com.zenvino.mysecondmyinstitute.ui.home.MainHomeFragment
import com.zenvino.mysecondmyinstitute.ui.home.MessagesDetailFragment
import com.zenvino.mysecondmyinstitute.ui.home.NoNotification
import com.zenvino.mysecondmyinstitute.ui.home.NoRoleDashboard
import com.zenvino.mysecondmyinstitute.ui.home.OptionsFragment
import com.zenvino.mysecondmyinstitute.ui.home.SelectStudent
import com.zenvino.mysecondmyinstitute.ui.home.StudTestPlanDetail
import com.zenvino.mysecondmyinstitute.ui.home.StudentHolidayList
import com.zenvino.mysecondmyinstitute.ui.home.StudentHomeworkDetail
import com.zenvino.mysecondmyinstitute.ui.home.StudentHomeworkSelectSubject
import com.zenvino.mysecondmyinstitute.ui.home.StudentMessages
import com.zenvino.mysecondmyinstitute.ui.home.StudentProfileDashboard
import com.zenvino.mysecondmyinstitute.ui.home.StudentTestDetailFragment
import com.zenvino.mysecondmyinstitute.ui.home.StudentTestPlan
import com.zenvino.mysecondmyinstitute.ui.home.StudentTestTypeListFragment
import com.zenvino.mysecondmyinstitute.ui.home.StudentTimeTable
import com.zenvino.mysecondmyinstitute.ui.home.TeacherAttendanceList
import com.zenvino.mysecondmyinstitute.ui.home.TeacherCreateHomework
import com.zenvino.mysecondmyinstitute.ui.home.TeacherCreateTest
import com.zenvino.mysecondmyinstitute.ui.home.TeacherDashboard
import com.zenvino.mysecondmyinstitute.ui.home.TeacherGetLectureDetails
import com.zenvino.mysecondmyinstitute.ui.home.TeacherHomeWorkDetail
import com.zenvino.mysecondmyinstitute.ui.home.TeacherHomeWorkList
import com.zenvino.mysecondmyinstitute.ui.home.TeacherNoticeFragment
import com.zenvino.mysecondmyinstitute.ui.home.TeacherProfile
import com.zenvino.mysecondmyinstitute.ui.home.TeacherShowAttendance
import com.zenvino.mysecondmyinstitute.ui.home.TeacherSyllabousDetail
import com.zenvino.mysecondmyinstitute.ui.home.TeacherSyllabousListdetails
import com.zenvino.mysecondmyinstitute.ui.home.TeacherTestList
import com.zenvino.mysecondmyinstitute.ui.home.TeacherTestMarksDetail
import com.zenvino.mysecondmyinstitute.ui.home.TeacherTestPlan
import com.zenvino.mysecondmyinstitute.ui.home.TeacherTestPlanDetail
import com.zenvino.mysecondmyinstitute.ui.home.TeacherTestPlanPaperStyle
import com.zenvino.mysecondmyinstitute.ui.home.TeacherTimeTable
import com.zenvino.mysecondmyinstitute.ui.home.TeacherUpdateHomework
import com.zenvino.mysecondmyinstitute.ui.home.TeacherUpdateTest
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Every screen change in this activity is a plain replace into R.id.mycontainer, so the fragment
 * found there is the only record of where the user is.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; the AssistantDashboard branch of onBackPressed needs it to be set
     * before any back press.
     */
    lateinit var navView: BottomNavigationView
    /**
     * Called by the bottom bar for each tap and also when the code calls setSelectedItemId, so
     * selecting an item in code loads its screen too.
     */
    var myitemselector = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            loadFragment(item.getItemId())
            // Returning true lets the bar mark the tapped item as selected.
            return true
        }
    }
    /**
     * Comma-separated role list taken from the intent in onCreate; loadFragment only splits it on
     * commas and compares it, ignoring case, to single role names.
     */
    var type = ""
    /**
     * Replaces Android's default back behaviour with a fixed child-to-parent map, tested in order
     * so that the first matching type wins. Because no transaction here is added to a back stack,
     * each back press commits a fresh replace instead of popping. Branches that return to a
     * student screen build HomeFragment from the shared selectedstudent and throw
     * NullPointerException when it is null.
     */
    override fun onBackPressed() {
        // Reads whatever is in the container now; null or any unlisted type ends up in the last
        // else.
        val fragment = supportFragmentManager.findFragmentById(R.id.mycontainer)
        if (fragment is AssistanceAttendanceList) {
            // Most list and top-level screens return to MainHomeFragment, the role home built in
            // loadFragment.
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is AssistantDashboard) {
            // Instead of replacing directly, selecting the home item fires myitemselector, so the
            // home screen is rebuilt by loadFragment with its role checks.
            navView.setSelectedItemId(R.id.nav_home)
        } else if (fragment is AssistantAddAttendance) {
            val myfragment = AssistanceAttendanceList()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is StudentMessages) {
            // From StudentMessages, back navigates only when this shared flag is true; otherwise
            // the press is used up and nothing happens. Opening messages through the profile tab
            // clears the flag first, so that path leaves back inert.
            if (HomeFragment.strstudentyoutubefilter) {
                val selectedstudent = selectedstudent
                if (selectedstudent == null) {
                    throw NullPointerException()
                }
                // Student screens are rebuilt around the stored student so the home screen shows
                // that child again.
                val myfragment = HomeFragment(selectedstudent)
                supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                    .commit()
            }
        } else if (fragment is AssistantEmpLeaveListFragment) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is AssistantTestList) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is AssistantTimeTable) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is AssistantAddOrUpdateTestMarks) {
            val myfragment = AssistantTestList()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is AssistantUpdateHomework) {
            val myfragment = AssistantHomeWorkList()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is TeacherTestPlan) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is TeacherTestPlanDetail) {
            val myfragment = TeacherTestPlan()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is TeacherTestPlanPaperStyle) {
            // The detail screen needs the test the paper-style screen was opened for, which is
            // read back from the fragment before it is replaced.
            val responce = fragment.selectedtest
            if (responce == null) {
                throw NullPointerException()
            }
            val myfragment = TeacherTestPlanDetail(responce)
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is TeacherCreateHomework) {
            // Creating or updating homework returns to the assistant's homework list, not to a
            // teacher list.
            val myfragment = AssistantHomeWorkList()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is TeacherUpdateHomework) {
            val myfragment = AssistantHomeWorkList()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is AssistantProfile) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is AssistantHomeWorkList) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is AssistantLectureDetail) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is AssistantAddLectureDetail) {
            val myfragment = AssistantLectureDetail()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is AssistantUpdateLectureDetail) {
            val myfragment = AssistantLectureDetail()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is AssistantDisciplineList) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is AssistantDisciplineCreate) {
            val myfragment = AssistantDisciplineList()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is AssistantStudyMaterial) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is AssistantStudyMaterialDetails) {
            val myfragment = AssistantStudyMaterial()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is AssitatntTimeTable) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is TeacherTimeTable) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is TeacherAttendanceList) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is TeacherShowAttendance) {
            val myfragment = TeacherAttendanceList()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is TeacherTestList) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is TeacherTestMarksDetail) {
            val myfragment = TeacherTestList()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is TeacherUpdateTest) {
            // An updated test returns to the assistant test list.
            val myfragment = AssistantTestList()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is TeacherNoticeFragment) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is TeacherCreateTest) {
            // The parent depends on the task stored by MainHomeFragment: "TEST VIEW" goes back to
            // the teacher test list and any other value goes back to the assistant test list.
            if (MainHomeFragment.selectedtask == "TEST VIEW") {
                val myfragment = TeacherTestList()
                supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                    .commit()
            } else {
                val myfragment = AssistantTestList()
                supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                    .commit()
            }
        } else if (fragment is TeacherGetLectureDetails) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is TeacherSyllabousDetail) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is TeacherSyllabousListdetails) {
            val myfragment = TeacherSyllabousDetail()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is TeacherProfile) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is CoordTestPlan) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is CoordTestPlanDetail) {
            val myfragment = CoordTestPlan()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is CoordEmpLeaveFragment) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is CoordProfile) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is CoordAttendanceList) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is CoordShowAttendance) {
            val myfragment = CoordAttendanceList()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is CoordSyllabousList) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is CoordSyllabousListdetails) {
            val myfragment = CoordSyllabousList()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is CoordUpdateSyllabousDetail) {
            val myfragment = CoordSyllabousList()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is CoordAddSyllabousDetail) {
            val myfragment = CoordSyllabousList()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is CoordEmpLeaveListFragment) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is CoordEmpAddLeaveFragment) {
            val myfragment = CoordEmpLeaveListFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is CoordSyllabousList) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is CoordTimeTable) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is CoordCheckListFragment || fragment is AssistantCheckListFragment) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is CoordAddCheckListFragment) {
            val myfragment = CoordCheckListFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is CoordUpdateCheckList) {
            val myfragment = CoordCheckListFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is TeacherHomeWorkList) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is TeacherHomeWorkDetail) {
            val myfragment = TeacherHomeWorkList()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is CoordinatorTestList) {
            val myfragment = MainHomeFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is CoordinatorTestMarksDetail) {
            val myfragment = CoordinatorTestList()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is StudentHomeworkSelectSubject) {
            // Student screens below all repeat the same pattern: take the stored student, fail
            // fast if it is missing, and rebuild that student's HomeFragment.
            val selectedstudent = selectedstudent
            if (selectedstudent == null) {
                throw NullPointerException()
            }
            val myfragment = HomeFragment(selectedstudent)
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is StudTestPlanDetail) {
            // The detail screen returns to the plan list, which then returns to HomeFragment.
            val myfragment = StudentTestPlan()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is StudentTestPlan) {
            val selectedstudent = selectedstudent
            if (selectedstudent == null) {
                throw NullPointerException()
            }
            val myfragment = HomeFragment(selectedstudent)
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is StudentHolidayList || fragment is StudentHomeworkDetail) {
            val selectedstudent = selectedstudent
            if (selectedstudent == null) {
                throw NullPointerException()
            }
            val myfragment = HomeFragment(selectedstudent)
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is StudentTestTypeListFragment) {
            val selectedstudent = selectedstudent
            if (selectedstudent == null) {
                throw NullPointerException()
            }
            val myfragment = HomeFragment(selectedstudent)
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is StudentTestDetailFragment) {
            // Test detail steps back to the test-type list, one level short of the student home.
            val myfragment = StudentTestTypeListFragment()
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is StudentTimeTable) {
            val selectedstudent = selectedstudent
            if (selectedstudent == null) {
                throw NullPointerException()
            }
            val myfragment = HomeFragment(selectedstudent)
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is DisciplineFragment) {
            val selectedstudent = selectedstudent
            if (selectedstudent == null) {
                throw NullPointerException()
            }
            val myfragment = HomeFragment(selectedstudent)
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                .commit()
        } else if (fragment is StudentMessages) {
        } else {
            // Nested chain: message detail goes back to the message list, attendance goes back to
            // the student home, and StudentProfileDashboard or NoNotification swallow the press
            // with empty branches.
            if (fragment is MessagesDetailFragment) {
                val myfragment = StudentMessages()
                supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                    .commit()
            } else if (fragment is AttendanceFragment) {
                val selectedstudent = selectedstudent
                if (selectedstudent == null) {
                    throw NullPointerException()
                }
                val myfragment = HomeFragment(selectedstudent)
                supportFragmentManager.beginTransaction().replace(R.id.mycontainer, myfragment)
                    .commit()
            } else if (fragment is StudentProfileDashboard) {
            } else if (fragment is NoNotification) {
            } else {
                // Reached only for fragments missing from every branch above; with no back stack
                // entries, the default handling typically finishes the activity.
                super.onBackPressed()
            }
        }
    }

    /**
     * Builds or reuses the screen for a bottom-bar item and puts it in the container. Home depends
     * on the role list in type and on currentrole. Dashboard and profile depend on currentrole and
     * on the role list stored in LoginActvity.myloginresponse. An item id that matches no branch
     * throws instead of loading anything.
     */
    fun loadFragment(itemid: Int) {
        // Every call overwrites the shared student with a zero-filled blank record, so the student
        // checks below see this blank record and not a student picked earlier.
        selectedstudent = GetStudentListResponse(0, "", "", "", "", "", "", 0, 0, 0, "", 0, 0, "", 0, "")
        var tag = ""
        tag = itemid.toString()
        // Looks for a fragment already registered under the item id as its tag; a new one is built
        // only when none is found.
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = when (itemid) {
                // An empty currentrole means no role has been chosen yet, so the decision rests on
                // the intent's role list alone.
                R.id.nav_home -> if (currentrole.isEmpty()) {
                    // A comma means more than one role, for example "Teacher,Coordinator" splits
                    // into 2 parts and goes to MainHomeFragment.
                    val mytype = type.split(",")
                    if (mytype.size > 1) {
                        MainHomeFragment()
                    } else {
                        // A single role is recorded in the shared flag before the role names are
                        // compared.
                        isMultiRole = false
                        // Repeats the split on the same string, so for a single role this size
                        // test is false and the name checks decide.
                        val mytype = type.split(",")
                        if (mytype.size > 1) {
                            MainHomeFragment()
                        } else if (type.equals("Admin",true)) {
                            MainHomeFragment()
                        } else if (type.equals("Teacher",true)) {
                            MainHomeFragment()
                        } else if (type.equals("Assistant",true)) {
                            MainHomeFragment()
                        } else if (type.equals("Coordinator",true)) {
                            MainHomeFragment()
                        } else {
                            // Any other role is treated as a student-side user: a stored student
                            // without a class name sends the user to SelectStudent first,
                            // otherwise that student's HomeFragment opens.
                            if (selectedstudent == null) {
                                SelectStudent()
                            } else if (selectedstudent == null) {
                                throw NullPointerException()
                            } else {
                                if (selectedstudent!!.className.isEmpty()) {
                                    SelectStudent()
                                } else {
                                    if (selectedstudent == null) throw NullPointerException()
                                    HomeFragment(selectedstudent!!)
                                }
                            }
                        }
                    }
                } else {
                    // With a role already chosen, several roles in the intent still win and lead
                    // to MainHomeFragment before currentrole is looked at.
                    val mytype = type.split(",")
                    if (mytype.size > 1) {
                        MainHomeFragment()
                    } else {
                        // Role names are compared ignoring case, so "Teacher" and "teacher" both
                        // match.
                        if (currentrole.equals("admin",true)) {
                            MainHomeFragment()
                        } else if (currentrole.equals("teacher",true)) {
                            MainHomeFragment()
                        } else if (currentrole.equals("assistant",true)) {
                            MainHomeFragment()
                        } else if (currentrole.equals("coordinator",true)) {
                            MainHomeFragment()
                        } else if (currentrole.equals("selectrole",true)) {
                            // A "selectrole" value shows the role picker, fed with the role string
                            // from the login response; the !! throws if no login response is
                            // stored.
                            val roles = LoginActvity.myloginresponse!!.myrol
                            OptionsFragment(roles)
                        } else {
                            if (selectedstudent == null) {
                                SelectStudent()
                            } else if (selectedstudent == null) {
                                throw NullPointerException()
                            } else {
                                if (selectedstudent!!.className.isEmpty()) {
                                    SelectStudent()
                                } else {
                                    if (selectedstudent == null) throw NullPointerException()
                                    HomeFragment(selectedstudent!!)
                                }
                            }
                        }
                    }
                }
                // Staff roles share TeacherDashboard. "selectrole" and "selectstudent" must match
                // exactly in case and show NoRoleDashboard. Any other value falls back to the
                // login role list.
                R.id.nav_dashboard ->
                    if (currentrole.equals("teacher",true)) {
                        TeacherDashboard()
                    } else if (currentrole.equals("assistant",true)) {
                        TeacherDashboard()
                    } else if (currentrole.equals("coordinator",true)) {
                        TeacherDashboard()
                    } else if (currentrole == "selectrole") {
                        NoRoleDashboard()
                    } else if (currentrole == "selectstudent") {
                        NoRoleDashboard()
                    } else{
                        if (LoginActvity.myloginresponse?.myrol != null) {
                            val roles = LoginActvity.myloginresponse?.myrol?.split(",")
                            // For example, a login role string "Teacher,Assistant" splits into 2
                            // parts and gives TeacherDashboard; a single role or no role list
                            // gives StudentProfileDashboard.
                            if (roles!!.size > 1) {
                                TeacherDashboard()
                            } else {
                                StudentProfileDashboard()
                            }
                        } else {
                            StudentProfileDashboard()

                        }
                    }
                // Staff roles, "selectrole" and multi-role logins all get NoNotification. Only a
                // single role or an absent login role list reaches StudentMessages.
                R.id.nav_profile -> if (currentrole.equals("teacher",true)) {
                    NoNotification()
                } else if (currentrole.equals("assistant",true)) {
                    NoNotification()
                } else if (currentrole.equals("coordinator",true)) {
                    NoNotification()
                } else if (currentrole == "selectrole") {
                    NoNotification()
                } else if (currentrole == "selectrole") {
                    NoRoleDashboard()
                } else {
                    if (LoginActvity.myloginresponse?.myrol != null) {
                        val roles = LoginActvity.myloginresponse?.myrol?.split(",")
                        if (roles!!.size > 1) {
                            NoNotification()
                        } else {
                            // Clearing the flag before opening messages from this tab makes back
                            // on StudentMessages do nothing, as onBackPressed only acts when it is
                            // true.
                            HomeFragment.strstudentyoutubefilter=false
                            StudentMessages()
                        }
                    } else {
                        HomeFragment.strstudentyoutubefilter=false
                        StudentMessages()

                    }
                }
                else -> null
            }
            // Reached for an item id with no branch above, which then fails with an exception
            // instead of leaving the container unchanged.
            fragment ?: throw TypeCastException("null cannot be cast to non-null type androidx.fragment.app.Fragment")
        }
        if (fragment != null) {
            // Replace is committed without a tag or back stack entry, so back handling stays
            // entirely in onBackPressed.
            supportFragmentManager.beginTransaction().replace(R.id.mycontainer, fragment).commit()
        }
    }

    /**
     * Start-up order matters: the layout must be inflated before the bar is found, and the
     * listener must be set before the home item is selected, or the first screen would never load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val mybundle = getIntent().extras
        // Missing extras give "Admin", while extras without a "type" key give "admin"; both match
        // the admin test in loadFragment because it ignores case.
        type = mybundle?.getString("type", "admin") ?: "Admin"
        navView = findViewById<BottomNavigationView>(R.id.nav_view)
        navView.setOnNavigationItemSelectedListener(myitemselector)
        // Fires myitemselector, which calls loadFragment for the home item and shows the first
        // screen.
        navView.setSelectedItemId(R.id.nav_home)
    }

    /**
     * Reports true when the active network uses cellular, Wi-Fi or Ethernet transport, checked in
     * that order, and logs which one matched. It tests only the transport type, not whether the
     * connection can reach any server.
     */
    fun isOnline(mycontext: Context): Boolean {
        val cm =
            mycontext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        if (cm != null) {
            // The capabilities of the active network come back as null when there is no active
            // network, which leads to false.
            val nc = cm.getNetworkCapabilities(cm.activeNetwork)
            // Checks for cellular, wifi and ethernet transports
            if (nc != null) {
                if (nc.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    )
                ) {
                    Log.i("Internet", "NetworkCapabilities.TRANSPORT_CELLULAR");

                    return true
                } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    Log.i("Internet", "NetworkCapabilities.TRANSPORT_WIFI");

                    return true
                } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    Log.i("Internet", "NetworkCapabilities.TRANSPORT_ETHERNET");

                    return true
                }
            }
        }
        // Also returned when a network exists but uses none of the three listed transports.
        return false
    }



    /**
     * Shared role and student state, read and written across screens as MainActivity fields; it
     * lives for the whole process and is not saved with the activity's instance state.
     */
    companion object {
        /**
         * Set to false by loadFragment when the intent's role list holds a single role.
         */
        var isMultiRole: Boolean = false
        /**
         * Empty until a role is chosen; loadFragment and onBackPressed compare it to role names
         * and to the "selectrole" and "selectstudent" markers.
         */
        var currentrole: String = ""
        /**
         * Student whose screens are shown; back navigation throws when it is null, and each
         * loadFragment call resets it to a blank record.
         */
        var selectedstudent: GetStudentListResponse? = null
        var sdata: GetStudentListResponse? = null

    }
}
