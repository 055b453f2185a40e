/*
 * Shows the logged-in teacher's homework for a chosen standard and class, picked through three
 * chained spinners for medium, standard and class. The spinner options come from merging the
 * teacher's mysubjects and classes lists on MainHomeFragment.loggedinteacher, with duplicates
 * removed by name or id. Choosing a medium rebuilds the standard spinner, choosing a standard
 * rebuilds the class spinner, and choosing a class stores it. The show button then calls
 * GetHomeworkList, which needs a stored standard and class. The request runs asynchronously
 * through Retrofit, the shared loading dialog in Constants is dismissed on every callback path,
 * and the result card is shown only when the list is non-empty.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.graphics.drawable.Drawable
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantGetHomeworkListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantGetHomeworkListResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AssistantHomeWorkList : Fragment() {

    lateinit var spnstandard :Spinner
    lateinit var spnclass     :Spinner
    lateinit var spnmeduim    :Spinner
    lateinit var btnshow      :Button
    lateinit var btnnewhomework: ImageButton
    lateinit var recmyhomeworklist:RecyclerView
    lateinit var standardadatper :TeacherStandardAdapter


    /**
     * Rebuilt on every spinner selection and swapped in as a new adapter, so they never keep items
     * from an earlier selection.
     */
    var mediumLists: ArrayList<TeachersSubjects> = ArrayList()
    var standardLists : ArrayList<TeachersSubjects> = ArrayList()
    var classList: ArrayList<TeachersSubjects> = ArrayList()

    lateinit var subjectdapter:TeacherSubjectAdapter
    lateinit var mediumadapter:TeacherSubjectAdapter
    /**
     * These stay null until the matching spinner reports a selection; GetHomeworkList returns
     * early while the standard or class is still null.
     */
    var selectedmedium:TeachersSubjects?=null
    var selectedstandard:TeachersSubjects?=null
    var selectedclass:TeachersSubjects?=null

    lateinit var adapter:AssistantHomeworkListadapter

    var myhomeworklist = ArrayList<AssistantGetHomeworkListResponse>()

    var cadlist : CardView ?=null
    override fun onCreateView( inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var view = inflater.inflate(R.layout.assistanthomeworklist, container, false)


        btnnewhomework = view.findViewById(R.id.btnassnewhomework)
        btnnewhomework.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                var  fm=requireFragmentManager()
                fm.beginTransaction().replace(R.id.mycontainer, TeacherCreateHomework()).commit()
            }
        })
        // Creating homework is only offered with full homework rights
        if(!Constants.isfullrights){
            // The permission check is cached in the shared Constants flag, so once it is true,
            // later visits skip this lookup.
            Constants.isfullrights= MainHomeFragment.taskfilter("HOMEWORK FULL")
            if(Constants.isfullrights)
            {
                btnnewhomework.visibility=View.VISIBLE
            }
            else{
                btnnewhomework.visibility=View.GONE
            }

        }


        view.findViewById<ImageButton>(R.id.btnasshomeback).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                requireActivity().onBackPressed()
            }
        })




        recmyhomeworklist         = view.findViewById(R.id.rechomeworklist)



        spnstandard = view.findViewById(R.id.spnteacherstandard)
        spnclass =view.findViewById(R.id.spnclass)
        spnmeduim=view.findViewById(R.id.spnmedium)
        btnshow = view.findViewById(R.id.btnshow)
        cadlist=view.findViewById(R.id.cadlist)


        //////recyclerview
        recmyhomeworklist.layoutManager=LinearLayoutManager(requireActivity(),RecyclerView.VERTICAL,false)
        val dividerItemDecoration = DividerItemDecoration(requireActivity(), RecyclerView.VERTICAL)
        // The !! throws if the divider drawable cannot be resolved.
        val horizontalDivider: Drawable = ContextCompat.getDrawable(requireActivity(), R.drawable.listdivider)!!
        dividerItemDecoration.setDrawable(horizontalDivider)
        recmyhomeworklist.addItemDecoration(dividerItemDecoration)


        // The cast to ArrayList lets entries from the classes list be appended to this list next.
        mediumLists=MainHomeFragment.loggedinteacher!!.mysubjects.distinctBy { it.mediumName }as ArrayList<TeachersSubjects>

        var medium = (MainHomeFragment.loggedinteacher!!.classes.distinctBy { it.mediumName }as ArrayList<TeachersSubjects>)

        for (subjects in medium){
            mediumLists.add(subjects)
        }

        // Both sources are merged and then deduplicated by name, keeping the first entry. For
        // example, subjects English, Hindi plus classes Hindi, Gujarati give English, Hindi,
        // Hindi, Gujarati, which becomes English, Hindi, Gujarati.
        mediumLists=mediumLists.distinctBy { it.mediumName }as ArrayList<TeachersSubjects>

        mediumadapter=TeacherSubjectAdapter(requireContext(),mediumLists,"medium")
        spnmeduim.adapter=mediumadapter

        spnmeduim.onItemSelectedListener=object: AdapterView.OnItemSelectedListener{
            override fun onItemSelected( p0: AdapterView<*>?,p1: View?, p2: Int,p3: Long,
            ) {
                // Android selects the first item of a newly set non-empty adapter, so this also
                // runs without a user tap and starts the cascade down to the class spinner.
                selectedmedium = p0!!.adapter!!.getItem(p2) as TeachersSubjects


                standardLists=(MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.mediumId==selectedmedium!!.mediumId}).distinctBy { it.standardName }as ArrayList<TeachersSubjects>

                standardLists=(MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.mediumId==selectedmedium!!.mediumId}).distinctBy { it.standardName }as ArrayList<TeachersSubjects>


                var teacherstandard =(MainHomeFragment.loggedinteacher!!.classes.filter { it.mediumId==selectedmedium!!.mediumId}).distinctBy { it.standardName }as ArrayList<TeachersSubjects>
                for (subjects in teacherstandard){
                    standardLists.add(subjects)
                }

                // Standards from both sources are limited to the chosen medium and deduplicated by
                // standardName, so two standards that share a name but have different ids collapse
                // into one.
                standardLists=(standardLists.filter { it.mediumId==selectedmedium!!.mediumId}).distinctBy { it.standardName }as ArrayList<TeachersSubjects>

                // Setting a new adapter reselects the first standard, which in turn rebuilds the
                // class spinner below.
                standardadatper=TeacherStandardAdapter(context!!,standardLists)
                spnstandard.adapter=standardadatper



            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }

        spnstandard.onItemSelectedListener=object: AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                p0: AdapterView<*>?,
                p1: View?,
                p2: Int,
                p3: Long
            ) {
                selectedstandard = p0!!.adapter!!.getItem(p2) as TeachersSubjects


                // Classes are keyed by classId here, unlike mediums and standards, which are keyed
                // by name.
                classList     =(MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.standardId==selectedstandard!!.standardId}).distinctBy { it.classId }as ArrayList<TeachersSubjects>
                var  myclasses=(MainHomeFragment.loggedinteacher!!.classes.filter { it.standardId==selectedstandard!!.standardId}).distinctBy { it.classId }as ArrayList<TeachersSubjects>

                for (subjects in myclasses){
                    // Only entries from the classes list must have a positive classId; entries
                    // taken from mysubjects are added without this check.
                    if(subjects.classId>0) {
                        classList.add(subjects)
                    }
                }

                classList=(classList.filter { it.standardId==selectedstandard!!.standardId}).distinctBy { it.classId }as ArrayList<TeachersSubjects>


                subjectdapter=TeacherSubjectAdapter(context!!,classList,"class")
                spnclass.adapter=subjectdapter



            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }

        spnclass.onItemSelectedListener=object: AdapterView.OnItemSelectedListener{
            override fun onItemSelected( p0: AdapterView<*>?,p1: View?, p2: Int,p3: Long,
            ) {
                // Only records the class; nothing is fetched until the show button is pressed.
                selectedclass = p0!!.adapter.getItem(p2)as TeachersSubjects




            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }

        // The result card stays hidden until a fetch returns at least one homework entry.
        cadlist!!.setVisibility(View.GONE)

        btnshow.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                GetHomeworkList()
            }

        })



        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


    }

    /**
     * Builds a one-element request from the selected standard and class ids and posts it with the
     * bearer token. It then fills the RecyclerView from the response.
     */
    fun GetHomeworkList(){
        // The selected medium is not checked or sent; only the standard id and the class id reach
        // the server.
        if( selectedstandard==null ||  selectedclass==null){
            return
        }
        Constants.showLoadingDialog("",requireActivity())
        var standardparameter=selectedstandard!!.standardId
        var classparameter= selectedclass!!.classId

        var homeworklist = AssistantGetHomeworkListParameter(standardparameter,classparameter)

        // The request body is a list, so the single parameter object is wrapped in a one-element
        // ArrayList.
        var listhomeworklist:ArrayList<AssistantGetHomeworkListParameter> = ArrayList()
        listhomeworklist.add(homeworklist)

        var apiservice = ApiServiceClass.doLogin()
        // The token is sent as an Authorization-style value with a lowercase "bearer " prefix.
        var homeworkcall= apiservice.AssistantGetHomeworkList("bearer "+Constants.token, listhomeworklist)
        homeworkcall.enqueue(object: Callback<ArrayList<AssistantGetHomeworkListResponse>> {
            override fun onResponse(
                call: Call<ArrayList<AssistantGetHomeworkListResponse>>,
                response: Response<ArrayList<AssistantGetHomeworkListResponse>>
            ) {
                // If the fragment has been detached, only the dialog is closed, because the views,
                // context and activity below may no longer be usable.
                if (!isAdded) { Constants.dialog!!.dismiss(); return }
                if(response.isSuccessful){
                   // The !! throws if a successful response has no body.
                   myhomeworklist = response.body()!!
                    if(myhomeworklist.size>0){
                        // A new adapter is created for each fetch instead of updating the old one
                        // in place.
                        adapter=AssistantHomeworkListadapter(activity!!,myhomeworklist)
                        recmyhomeworklist.adapter=adapter
                        cadlist!!.setVisibility(View.VISIBLE)
                        Constants.dialog!!.dismiss()
                    }
                    else{
                        Constants.dialog!!.dismiss()
                        cadlist!!.setVisibility(View.GONE)
                    }






                }//response
                else{
                    Constants.dialog!!.dismiss()
                    // On an HTTP error the card's visibility is left as it was, so results from an
                    // earlier fetch stay on screen.
                    Toast.makeText(context,"fail ${response.message()}",Toast.LENGTH_LONG).show()
                }

            }//onresponse

            override fun onFailure(call: Call<ArrayList<AssistantGetHomeworkListResponse>>, t: Throwable) {
                // The dialog is dismissed before the isAdded check so that it is closed even when
                // the fragment is already gone.
                Constants.dialog!!.dismiss()
                if (!isAdded) return
                Toast.makeText(context,"fail ${t.message}",Toast.LENGTH_LONG).show()
            }

        })

    }//homeworklist
}
