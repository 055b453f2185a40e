/*
 * Lets a teacher pick a medium, a standard and a class from three linked spinners, then either
 * fetch that class's attendance list or open the add-attendance screen for it. Spinner options
 * come from MainHomeFragment.loggedinteacher's mysubjects and classes, merged and deduplicated.
 * Choosing a medium rebuilds the standard spinner, and choosing a standard rebuilds the class
 * spinner; each choice is stored in the selected* fields and in stdid/divid. Both buttons first
 * call isDataValid. The list fetch is a Retrofit enqueue that opens Constants' loading dialog,
 * which each callback dismisses, and its rows fill recattendancelist inside the cadlist card.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.LoginActvity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceListResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantGetStudentsByStandardAndClassParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantGetStudentsByStandardAndClassResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EmpAttendanceList : Fragment() {
    lateinit var recattendancelist: RecyclerView
    lateinit var spnstandard: Spinner
    lateinit var spnclass: Spinner
    /**
     * Card that wraps the result list; it is visible only after a fetch returns at least one row.
     */
    var cadlist: CardView?=null
    lateinit var btnshow: Button
    lateinit var adapter: AssistantAttendanceListAdapter
    var attendancelist: ArrayList<AssistantAttendanceListResponse> = ArrayList()
    var selectedstandard: TeachersSubjects?=null
    var selectedclass: TeachersSubjects?=null
    /**
     * Standard id taken from the first class entry of the chosen standard and passed to the add
     * screen as "stdid".
     */
    var stdid: Int?=null
    /**
     * classId of the chosen class, passed to the add screen as "divid".
     */
    var divid: Int?=null
    var ClassList: ArrayList<TeachersSubjects> = ArrayList()
    lateinit var classadapter: TeacherSubjectAdapter
    lateinit var spnmedium: Spinner
    var selectedmedium: TeachersSubjects?=null
    var MediumLists: ArrayList<TeachersSubjects> = ArrayList()
    var StandardLists: ArrayList<TeachersSubjects> = ArrayList()
    lateinit var mediumadapter: TeacherSubjectAdapter
    lateinit var standardadatper: TeacherStandardAdapter
    @SuppressLint("MissingInflatedId")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view=inflater.inflate(R.layout.assistanceattendancelist,container, false)
        val btnback=view.findViewById<ImageButton>(R.id.btnassattback)
        btnback.setOnClickListener {
            requireActivity().onBackPressed()
        }
        spnclass=view.findViewById(R.id.spnclass)
        spnstandard=view.findViewById(R.id.spnstandard)
        recattendancelist=view.findViewById(R.id.recattendancelist)
        recattendancelist.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        cadlist=view.findViewById(R.id.cadlist)
        spnmedium=view.findViewById(R.id.spnmedium)
        val btnaddatt=view.findViewById<ImageButton>(R.id.btnaddatt)
        // The card starts hidden until AssistanceGetAttendanceList returns rows.
        cadlist!!.visibility=View.GONE
        // The add button is shown only when MainHomeFragment.taskfilter returns true for this task
        // name.
        val permission= MainHomeFragment.taskfilter("STUDENT ATTENDANCE ADD")
        if (permission){
            btnaddatt.visibility=View.VISIBLE
        }
        else{
            btnaddatt.visibility=View.GONE
        }
        btnaddatt.setOnClickListener{
            // Validation makes sure the three selections exist, so the !! on them below does not
            // throw for a missing choice.
            if (!isDataValid()) return@setOnClickListener
            val fragmentmanager=activity?.supportFragmentManager
            val fragmenttransection=fragmentmanager?.beginTransaction()
            val assistantaddattendance=AssistantAddAttendance(selectedmedium!!,selectedstandard!!,selectedclass!!)
            val bundle = Bundle().apply {
                putInt("stdid", stdid!!)
                putInt("divid", divid!!)
                putInt("attid", 0)
                putInt("btnid", 0)
            }

            assistantaddattendance.arguments = bundle

            // The add screen replaces whatever is in mycontainer; it receives the three selections
            // through its constructor and the ids through the bundle.
            fragmenttransection?.replace(R.id.mycontainer,assistantaddattendance)?.commit()
        }
        btnshow=view.findViewById(R.id.btnshow)
        btnshow.setOnClickListener{

            if(isDataValid()){
                AssistanceGetAttendanceList()
            }
        }

        // One entry per mediumName from the teacher's subjects, then the class entries are
        // appended and the list is deduplicated again by name. distinctBy keeps the first
        // occurrence, so a subjects entry wins. For example, subjects English and Gujarati plus
        // classes English and Hindi give English (from subjects), Gujarati, Hindi.
        MediumLists= ArrayList(MainHomeFragment.loggedinteacher!!.mysubjects.distinctBy { it.mediumName })
        for (list in MainHomeFragment.loggedinteacher!!.classes.distinctBy { it.mediumName }) {
            MediumLists.add(list)
        }
        MediumLists= ArrayList(MediumLists.distinctBy { it.mediumName })
        mediumadapter=TeacherSubjectAdapter(requireContext(),MediumLists,"medium")
        spnmedium.adapter=mediumadapter
        // Setting an adapter makes the Spinner select position 0 and fire this listener after
        // layout. That builds the standard list without a tap, and the standard listener then does
        // the same for classes.
        spnmedium.onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                val type = adapterView!!.adapter.getItem(p2) as TeachersSubjects
                if (type != null) {
                    selectedmedium = type
                    StandardLists= ArrayList(MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.mediumId==type.mediumId }.distinctBy { it.standardName })
                    StandardLists= ArrayList(MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.mediumId==type.mediumId }.distinctBy { it.standardName })
                    for (list in MainHomeFragment.loggedinteacher!!.classes.filter { it.mediumId==type.mediumId }.distinctBy {it.standardName}){
                        StandardLists.add(list)
                    }
                    StandardLists= ArrayList(StandardLists.filter { it.mediumId==type.mediumId }.distinctBy { it.standardName })
                    // context!! throws if the fragment has been detached when the selection event
                    // arrives.
                    standardadatper=TeacherStandardAdapter(context!!,StandardLists)
                    spnstandard.adapter=standardadatper
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }
        spnstandard.onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // Update spnclass based on the selected standard
                val type = adapterView!!.adapter.getItem(p2) as TeachersSubjects
                if (type != null) {
                    selectedstandard = type
                    ClassList= ArrayList(MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.standardId==type.standardId }.distinctBy { it.className })
                    for (list in MainHomeFragment.loggedinteacher!!.classes.filter { it.standardId==type.standardId }.distinctBy { it.className }){
                        if (list.classId>0){
                            ClassList.add(list)
                        }

                    }
                    // The final dedupe is by classId, so each class shows once.
                    ClassList= ArrayList(ClassList.filter { it.standardId==type.standardId }.distinctBy { it.classId })
                    classadapter=TeacherSubjectAdapter(context!!,ClassList,"class")
                    spnclass.adapter=classadapter
                    // stdid comes from the first class entry; with an empty list it keeps its
                    // earlier value, the class is cleared and a toast is shown.
                    if(ClassList.size>0){
                        stdid=ClassList[0].standardId
                    }
                    else{
                        selectedclass=null
                        Toast.makeText(context!!,"Class Not Found",Toast.LENGTH_LONG).show()
                    }

                }

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }
        spnclass.onItemSelectedListener=object :AdapterView.OnItemSelectedListener{
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // The class entry itself is kept for the add screen, and its classId becomes
                // divid.
                val type = p0!!.adapter.getItem(p2) as TeachersSubjects
                if (type != null) {
                    selectedclass = type
                    divid=type.classId
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
    return view
    }
    /**
     * Checks standard, medium and class in that order. The first missing one gets focus and the
     * method returns false, with no message shown.
     */
    fun isDataValid(): Boolean {
        return when {
            selectedstandard == null -> {
                spnstandard.requestFocus()
                false
            }

            selectedmedium == null -> {
                spnmedium.requestFocus()
                false
            }

            selectedclass == null -> {
                spnclass.requestFocus()
                false
            }


            else -> true
        }
    }
    /**
     * Sends the selected standardId and classId plus the login year and shows the raw response
     * body as a toast. toInt throws if the year string is not a whole number.
     */
    fun GetStudentsByStandardAndClass(){
        Constants.showLoadingDialog("",requireActivity())
        val stdid=selectedstandard!!.standardId
        val classid=selectedclass!!.classId
        val year=LoginActvity.myloginresponse!!.year.toInt()
        val apiRequest=AssistantGetStudentsByStandardAndClassParameter(stdid, classid, year)
        // The authorization header is "bearer " followed by Constants.token. The dialog opened
        // above is dismissed in both callbacks.
        ApiServiceClass.doLogin().AssistantGetStudentsByStandardAndClass("bearer ${Constants.token}",apiRequest).enqueue(object :Callback<ArrayList<AssistantGetStudentsByStandardAndClassResponse>>{
            override fun onResponse(
                call: Call<ArrayList<AssistantGetStudentsByStandardAndClassResponse>>,
                response: Response<ArrayList<AssistantGetStudentsByStandardAndClassResponse>>
            ) {
                Toast.makeText(context!!,"${response.body()}",Toast.LENGTH_LONG).show()
                Constants.dialog!!.dismiss()
            }

            override fun onFailure(
                call: Call<ArrayList<AssistantGetStudentsByStandardAndClassResponse>>,
                t: Throwable
            ) {
                Constants.dialog!!.dismiss()
                Toast.makeText(context!!,t.message,Toast.LENGTH_LONG).show()
            }

        })
    }
    /**
     * Only the standard and class ids are sent; the medium is not part of the request.
     */
    fun AssistanceGetAttendanceList(){
        Constants.showLoadingDialog("",requireActivity())
        val stdid=selectedstandard!!.standardId
        val classid=selectedclass!!.classId
        val parameter=AssistantAttendanceListParameter(stdid,classid)
        ApiServiceClass.doLogin().AssistantAttendanceList("bearer ${Constants.token}",parameter).enqueue(object :Callback<ArrayList<AssistantAttendanceListResponse>>{
            override fun onResponse(
                call: Call<ArrayList<AssistantAttendanceListResponse>>,
                response: Response<ArrayList<AssistantAttendanceListResponse>>
            ) {
                // The dialog is dismissed before the isAdded check, so it closes even if the user
                // has left the fragment. The early return stops the context!! calls below from
                // throwing on a detached fragment.
                Constants.dialog!!.dismiss()
                if (!isAdded) return
                // An unsuccessful response shows its status and hides the card of the earlier
                // selection.
                if (response.isSuccessful){
                    // A successful response with no body makes this !! throw.
                    attendancelist=response.body()!!
                    if (attendancelist.size>0){
                        // A new adapter and layout manager are created on every fetch, so the list
                        // shows only the latest result.
                        adapter=AssistantAttendanceListAdapter(context!!,attendancelist)
                        recattendancelist.layoutManager= LinearLayoutManager(context!!,LinearLayoutManager.VERTICAL,false)
                        recattendancelist.adapter=adapter
                        cadlist!!.visibility=View.VISIBLE
                    }
                    else{
                        Toast.makeText(context!!,"No Attendance Found.",Toast.LENGTH_LONG).show()
                        cadlist!!.visibility=View.GONE
                    }
                }
                else{
                    // response.message() is the HTTP status text, which can be empty.
                    Toast.makeText(context!!,response.message(),Toast.LENGTH_LONG).show()
                    cadlist!!.visibility=View.GONE
                }
            }

            override fun onFailure(
                call: Call<ArrayList<AssistantAttendanceListResponse>>,
                t: Throwable
            ) {
                Constants.dialog!!.dismiss()
                // As in onResponse, the dialog is closed first and the toast is skipped once the
                // fragment is detached. The card keeps whatever it showed before.
                if (!isAdded) return
                Toast.makeText(context!!,t.message,Toast.LENGTH_LONG).show()
            }

        })
    }
}
