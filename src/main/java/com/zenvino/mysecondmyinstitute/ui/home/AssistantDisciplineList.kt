/*
 * Shows the logged-in assistant's discipline list, fetched from the server, above three linked
 * spinners for medium, standard and class. The spinner lists are built from the teacher's subjects
 * and classes held by MainHomeFragment. onCreate starts the fetch, and the callback fills the
 * RecyclerView that onCreateView looks up. Picking a medium rebuilds the standard spinner, and
 * picking a standard rebuilds the class spinner. Each pick is stored in a selected field, and
 * isDataValid reads those fields.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.LoginActvity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantDisciplineGetListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantDisciplineGetListResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AssistantDisciplineList: Fragment() {

    lateinit var recattendancelist: RecyclerView
    /**
     * Holds the last successful server response; it is replaced as a whole, never appended to.
     */
    var Disciplinelist:ArrayList<AssistantDisciplineGetListResponse> = ArrayList()
    lateinit var adapter: AssistancDisciplineAdapter

    lateinit var spnclass:Spinner
    lateinit var spnstandard:Spinner
    lateinit var spnmedium:Spinner
    lateinit var dislist:TextView
    lateinit var btndcadd:ImageButton

    lateinit var btnshow: Button

    /**
     * Rebuilt by the spinner listeners on each selection; the class and standard lists never carry
     * entries from an earlier pick.
     */
    var ClassList:ArrayList<TeachersSubjects> = ArrayList()
    var MediumLists:ArrayList<TeachersSubjects> = ArrayList()
    var StandardLists:ArrayList<TeachersSubjects> = ArrayList()

    lateinit var mediumadapter: TeacherSubjectAdapter
    lateinit var classadapter: TeacherSubjectAdapter

    /**
     * These stay null until the matching spinner reports a selection.
     */
    var selectedmedium: TeachersSubjects? = null
    var selectedstandard: TeachersSubjects? = null
    var selectedclass: TeachersSubjects? = null

    lateinit var standardadatper: TeacherStandardAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val myinflaterview = inflater.inflate(R.layout.assistantdisciplinelist, container, false)

        // Hands back navigation to the host activity rather than popping a fragment directly.
        val btnback= myinflaterview.findViewById<ImageButton>(R.id.btndcback)
        btnback.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                requireActivity().onBackPressed()
            }
        })
        recattendancelist = myinflaterview.findViewById(R.id.recdisclist)

        spnclass = myinflaterview.findViewById(R.id.spnclass)
        spnstandard = myinflaterview.findViewById(R.id.spnstandard)

        spnmedium = myinflaterview.findViewById(R.id.spnmedium)
        btndcadd = myinflaterview.findViewById(R.id.btndcadd)

        btnshow = myinflaterview.findViewById(R.id.btndcshow)

        // The show button has no action of its own
        btnshow.setOnClickListener { }

        btndcadd.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // No addToBackStack is called, so this fragment is not kept on the fragment back
                // stack under the create screen.
                requireFragmentManager().beginTransaction().replace(R.id.mycontainer,  AssistantDisciplineCreate()).commit()

            }
        })


        // Mediums from mysubjects and classes are de-duplicated separately and then again
        // together. For example, mysubjects [English, English, Hindi] and classes [Hindi,
        // Gujarati] give [English, Hindi], then [English, Hindi, Hindi, Gujarati], then [English,
        // Hindi, Gujarati]. Where a medium appears in both, the mysubjects entry is kept because
        // it comes first.
        MediumLists = MainHomeFragment.loggedinteacher!!.mysubjects.distinctBy { it.mediumName } as ArrayList<TeachersSubjects>

        for(subjects in MainHomeFragment.loggedinteacher!!.classes.distinctBy { it.mediumName }){
            MediumLists.add(subjects)
        }

        MediumLists =  MediumLists.distinctBy { it.mediumName } as ArrayList<TeachersSubjects>

        mediumadapter = TeacherSubjectAdapter(requireContext(),MediumLists,"medium")
        spnmedium.adapter = mediumadapter

        spnmedium.setOnItemSelectedListener(object :AdapterView.OnItemSelectedListener{
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // Runs again whenever the medium changes, so the standard list always follows the
                // current medium.
                selectedmedium = p0!!.adapter.getItem(p2) as TeachersSubjects

                StandardLists = MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.mediumId == selectedmedium!!.mediumId }.distinctBy { it.standardName } as ArrayList<TeachersSubjects>

                StandardLists = MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.mediumId == selectedmedium!!.mediumId }.distinctBy { it.standardName } as ArrayList<TeachersSubjects>

                // Adds standards that exist only on the teacher's classes for this medium, so
                // standards with no subject still appear.
                for(subjects in MainHomeFragment.loggedinteacher!!.classes.filter { it.mediumId == selectedmedium!!.mediumId }.distinctBy { it.standardName }){
                    StandardLists.add(subjects)
                }

                // The merged list is de-duplicated by standardName, and the first entry wins,
                // which is the mysubjects one when both lists have that standard.
                StandardLists=    StandardLists.filter { it.mediumId == selectedmedium!!.mediumId }.distinctBy { it.standardName } as ArrayList<TeachersSubjects>

                // Setting a new adapter resets the standard spinner's selection, and that in turn
                // drives the standard listener below to rebuild the class list.
                standardadatper = TeacherStandardAdapter(context!!,StandardLists)
                spnstandard.adapter = standardadatper
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        })


        spnstandard.setOnItemSelectedListener(object :AdapterView.OnItemSelectedListener{
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                selectedstandard = p0!!.adapter.getItem(p2) as TeachersSubjects

                // Classes are matched on standardId alone; the selected medium is not checked
                // again here.
                ClassList = MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.standardId == selectedstandard!!.standardId }.distinctBy { it.className } as ArrayList<TeachersSubjects>

                for(subjects in MainHomeFragment.loggedinteacher!!.classes.filter { it.standardId == selectedstandard!!.standardId }.distinctBy { it.className }){
                    // Entries from classes need a positive classId to be added; entries from
                    // mysubjects are not checked this way.
                    if(subjects.classId > 0){
                    ClassList.add(subjects)}
                }

                // The final class list keeps one entry per className.
                ClassList =   ClassList.filter { it.standardId == selectedstandard!!.standardId }.distinctBy { it.className } as ArrayList<TeachersSubjects>

                classadapter = TeacherSubjectAdapter(context!!,ClassList,"class")
                spnclass.adapter = classadapter

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        })



        spnclass.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // The last spinner in the chain; it only records the choice.
                selectedclass = p0!!.adapter.getItem(p2) as TeachersSubjects
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        })




        return myinflaterview
    }


    /**
     * Checks in the order standard, medium, class, and moves focus to the first spinner whose
     * selection is still null. All three must be set for it to return true.
     */
    fun isDataValid():Boolean{

        if(selectedstandard == null){
            spnstandard.requestFocus()
            return false
        }
        if(selectedmedium == null){
            spnmedium.requestFocus()
            return false
        }
        if(selectedclass == null){
            spnclass.requestFocus()
            return false
        }



        return true
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fetch runs once per fragment instance, from onCreate, not each time the view is
        // created.
        GetDisciplineListvalid()

    }


    /**
     * Shows the shared loading dialog and posts the employee id with a bearer token. The dialog is
     * dismissed on every path: failure, unsuccessful response and success.
     */
    fun GetDisciplineListvalid(){

        Constants.showLoadingDialog("",requireActivity())

        // toInt throws NumberFormatException if the stored employee id is not numeric.
        var employeeid = LoginActvity.myloginresponse!!.employeeId.toInt()

        var disciplineparam = AssistantDisciplineGetListParameter(
            employeeid
        )


        ApiServiceClass.doLogin().AssistantGetDisciplineList("bearer " + Constants.token,disciplineparam).enqueue(object : Callback<ArrayList<AssistantDisciplineGetListResponse>>{
            override fun onFailure(call: Call<ArrayList<AssistantDisciplineGetListResponse>>, t: Throwable) {

                Constants.dialog!!.dismiss()
                // A network or conversion failure is shown only as a long toast of the throwable's
                // message.
                Toast.makeText(context!!,t.message,Toast.LENGTH_LONG).show()

            }

            override fun onResponse(
                call: Call<ArrayList<AssistantDisciplineGetListResponse>>,
                response: Response<ArrayList<AssistantDisciplineGetListResponse>>
            ) {

                if(response.isSuccessful){

                    Disciplinelist = response.body()!!
                    // A new adapter and layout manager are created for each successful response.
                    adapter = AssistancDisciplineAdapter(context!!,Disciplinelist)
                    recattendancelist.layoutManager = LinearLayoutManager(context!!,LinearLayoutManager.VERTICAL,false)
                    recattendancelist.adapter = adapter

                    // The divider uses the app's listdivider drawable in place of the default
                    // divider.
                    val itemdecoration = DividerItemDecoration(activity!!,DividerItemDecoration.VERTICAL)
                    var listdividdrawable = ContextCompat.getDrawable(activity!!,R.drawable.listdivider)!!
                    itemdecoration.setDrawable(listdividdrawable)

                    recattendancelist.addItemDecoration(itemdecoration)

                    Constants.dialog!!.dismiss()

                }else{
                    // An unsuccessful HTTP status only closes the dialog; the list and any
                    // existing adapter are left unchanged.
                    Constants.dialog!!.dismiss()

                }
            }

        })
    }



}
