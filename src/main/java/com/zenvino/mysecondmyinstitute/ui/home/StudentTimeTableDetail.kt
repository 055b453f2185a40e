/*
 * Shows one day's timetable as a list. It takes the shared companion list timetabledata, keeps
 * only the entries whose day matches currentday, and hands those entries to
 * StudentTimeTableListBaseAdapter. The filter runs only in onCreateView, so timetabledata must be
 * filled before the view is created. currentday is set by newInstance and written to the
 * saved-state bundle, so it survives when the system recreates the fragment.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.StudentGetTimeTableResponse

class StudentTimeTableDetail : Fragment() {


    var lsttimetable: ListView? = null
    var currentday: String = ""
     var currentobject : ArrayList<StudentGetTimeTableResponse> = ArrayList()


    companion object {

         // Every instance of this fragment shares this list. Nothing here fills it, so callers
         // must assign it before any day's view is created.
         var timetabledata : ArrayList<StudentGetTimeTableResponse> = ArrayList()



        fun newInstance(myday: String): Fragment {

            val fragment = StudentTimeTableDetail()
            val args = Bundle()
            fragment.arguments = args
            // The day is stored in a field, not in args. After the system recreates the fragment,
            // the day comes back only through the saved state that onCreate reads.
            fragment.currentday = myday

            return fragment
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the day written by onSaveInstanceState. On a first creation the bundle is null
        // and the value from newInstance stays.
        if (savedInstanceState != null) currentday = savedInstanceState.getSerializable("currentday") as String
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("currentday", currentday)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        val rootView = inflater.inflate(R.layout.timetabledata, container, false)
        lsttimetable = rootView.findViewById<View>(R.id.lsttimetable) as ListView



        // Keep only the entries for the selected day
        var myobj : ArrayList<StudentGetTimeTableResponse> = ArrayList()
        for (i in timetabledata)
        {
            // The match ignores case, so "monday" matches "Monday".
            if (i.day.equals(currentday,true))
            {
                myobj.add(i)
            }
        }
        currentobject = myobj
        // context!! relies on the fragment being attached, which holds while onCreateView runs.
        val myadapter = StudentTimeTableListBaseAdapter(context!!, currentobject)
        lsttimetable!!.adapter = myadapter
        return rootView
    }
}
