/*
 * Fills the shared list screen with the child's subjects. It fetches them from the server only
 * when HomeFragment.studentSubjectsList is null, and stores the fetched list there so later visits
 * skip the request. Both paths end in showSubjects.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.GetSubjectsParameter
import com.zenvino.mysecondmyinstitute.ui.GetSubjectsResponse
import com.zenvino.mysecondmyinstitute.ui.StdSubject

/**
 * The child's subjects (HomeworkSubjectListAdapter); a tap opens StudentHomeworkDetail. Uses the
 * subject list cached on HomeFragment when there is one, as StudentHomeworkDetail does.
 */
class StudentHomeworkSelectSubject : StudentListScreen() {
    /**
     * Alias for reclist, which onCreateView sets before load runs.
     */
    val recsubjects: RecyclerView get() = reclist

    override fun title(): CharSequence = getText(R.string.stud_homework)

    override fun load() {
        if (HomeFragment.studentSubjectsList == null) {
            getAllSubjects()
        } else {
            showSubjects(HomeFragment.studentSubjectsList!!)
        }
    }

    /**
     * Copies subdetail and subid of each entry in order; an empty list gives an empty adapter.
     */
    fun showSubjects(subjects: ArrayList<GetSubjectsResponse>) {
        val stdsubjects = ArrayList<StdSubject>()
        for (item in subjects) {
            stdsubjects.add(StdSubject(item.subdetail, item.subid))
        }
        recsubjects.adapter = HomeworkSubjectListAdapter(requireActivity(), stdsubjects)
    }

    fun getAllSubjects() {
        // Needs a selected student; its studentID is converted with toInt.
        val parameter = GetSubjectsParameter(MainActivity.selectedstudent!!.studentID.toInt())
        loadList(
            ApiServiceClass.doLogin().GetSubjectsByStudent("Bearer " + Constants.token, parameter),
            "Could not fetch detail", failuremessage = "Could not fetch detail", allowempty = true
        ) { subjects ->
            HomeFragment.studentSubjectsList = subjects
            // Because allowempty is true, an empty successful reply is cached as a non-null list
            // too, so later visits show it without refetching.
            showSubjects(HomeFragment.studentSubjectsList!!)
        }
    }
}
