/*
 * Builds menu rows for a list widget from tasklist items, each with an icon chosen from the item's
 * name and a title from its moduleName. mysubjectlist holds every item and filterlist the ones on
 * screen. filter() replaces filterlist with a subset matched on name, and getCount, getItem and
 * getView all read filterlist. Tapping a row passes that item's name, its moduleName and the
 * fragment's activity to MainHomeFragment.redirecttotasklist.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.tasklist

import java.util.Locale

public class MenuListAdapter : BaseAdapter {

    var cxt: Context
    /**
     * Full item list; filter() searches it but never changes it.
     */
    var mysubjectlist: ArrayList<tasklist> = ArrayList()
    /**
     * Items now on screen; positions given to getView, getItem and getItemId index this list, so
     * they shift after each filter call.
     */
    var filterlist: ArrayList<tasklist> = ArrayList()
    var itemtype="";
    lateinit var inflater:LayoutInflater
    var frag:Fragment?=null
    class Holder
    {
        var lbltitle: TextView?=null
        var imghottag: ImageView? = null
    }

    /**
     * Leaves inflater unset, so getView works only on an adapter built by the four-argument
     * constructor.
     */
    constructor(context: Context):super(){
        cxt=context

    }

    public constructor(context: Context, mname:ArrayList<tasklist>,type:String,fmt:Fragment):this(context){
        mysubjectlist=mname
        // Same list object, not a copy, so an empty filter restores exactly the list passed in.
        filterlist=mysubjectlist
        itemtype=type
        frag=fmt
         inflater = context?.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater

    }
     override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View{

        var view = convertView
        var holder = Holder()
        // Inflates a new row on every call; convertView is not reused, and the Holder lives only
        // for this call.
        view = inflater!!.inflate(R.layout.menu_rowitem, null)
        holder.lbltitle = view!!.findViewById(R.id.lblmenutitle) as TextView
        holder.imghottag= view!!.findViewById(R.id.imgmenu) as ImageView
        // A null name becomes the string "null" here and gets the fallback icon from imagefetch.
        holder.imghottag!!.setImageResource(imagefetch(""+filterlist.get(position).name))
        var row_pos=filterlist!!.get(position)

        holder.lbltitle!!.text=""+filterlist.get(position).moduleName
        // position is captured now but filterlist is read at tap time, so a tap acts on whatever
        // item sits at that position in the list shown then; the fragment must be attached to an
        // activity.
        view?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

           MainHomeFragment.redirecttotasklist(""+filterlist.get(position).name,""+filterlist.get(position).moduleName,frag!!.activity!!)
            }

        })




        return view!!


    }
    override fun getItem(position: Int): Any? {
        return filterlist?.get(position)
    }

    /**
     * The id is the position in filterlist, so one item can have different ids before and after
     * filtering.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }



    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return super.getDropDownView(position, convertView, parent)
    }

    override fun getCount(): Int {
        return filterlist?.size!!
    }

    /**
     * Keeps the items whose name contains the text, ignoring case under the default locale; e.g.
     * "home" keeps "HOMEWORK VIEW" and "HOMEWORK FULL". An empty string restores mysubjectlist.
     * Every name must be non-null, or the loop throws.
     */
    fun filter(charText: String) {
        var charText = charText
        charText = charText.lowercase(Locale.getDefault())
        if (charText == "") {
            filterlist = mysubjectlist
        }
        else
        {
            val filteredList: MutableList<tasklist> = ArrayList()
            for (st in mysubjectlist) {
                if (st.name!!.lowercase(Locale.getDefault()).contains(charText)) {
                    filteredList.add(st)
                }
            }
            filterlist = filteredList as ArrayList<tasklist>
        }
        notifyDataSetChanged()
    }




    /**
     * Compares the name exactly and with case, and the first match wins; anything unmatched, such
     * as a lowercase "homework view", falls back to test_1.
     */
    fun imagefetch(strimagename:String): Int {
        if(strimagename=="TEST VIEW")
        {
            return R.drawable.test_1
        }
        if(strimagename=="HOMEWORK VIEW")
        {
            return R.drawable.homework_1
        }
        if(strimagename=="HOMEWORK FULL")
        {
            return R.drawable.homework_1
        }
        if(strimagename=="LECTURE DETAILS VIEW")
        {
            return R.drawable.lecture_2
        }
        if(strimagename=="NOTICE VIEW")
        {
            return R.drawable.lecture_1
        }
        if(strimagename=="STUDENT ATTENDANCE VIEW")
        {
            return R.drawable.attendance

        }
        if(strimagename=="STUDY MATERIAL FULL")
        {
            return R.drawable.study_material

        }
        if(strimagename=="STUDY MATERIAL VIEW")
        {
            return R.drawable.study_material

        }
        if(strimagename=="SYLLABUS FULL")
        {
            return R.drawable.ic_syllabus

        }
        if(strimagename=="SYLLABUS VIEW")
        {
            return R.drawable.ic_syllabus

        }
        if(strimagename=="TIME TABLE FULL")
        {
            return R.drawable.time_table_1

        }

        if(strimagename=="DISCIPLINE FULL")
        {
            return R.drawable.discipline

        }
        if(strimagename=="TEST VIEW")
        {
            return R.drawable.test_1

        }
        if(strimagename=="TESTTYPE VIEW")
        {
            return R.drawable.test_1
        }
        if(strimagename=="CHECKLIST DETAIL VIEW")
        {
            return R.drawable.check_list_1
        }
        if(strimagename=="EMPLOYEE ATTENDANCE VIEW")
        {
            return R.drawable.attendance
        }
        if(strimagename=="EMPLOYEE LEAVE VIEW")
        {
            return R.drawable.employee_leave_1
        }
        if(strimagename=="EMPLOYEE VIEW")
        {
            return R.drawable.ic_user_profile_icon
        }
        if(strimagename=="FEE RECEIPT VIEW")
        {
            return R.drawable.ic_user_profile_icon
        }
        if(strimagename=="Profile")
        {
            return R.drawable.ic_user_profile_icon
        }
        if(strimagename=="Feedback")
        {
            return R.drawable.feedback
        }
        if(strimagename=="FEEBACK FULL")
        {
            return R.drawable.feedback
        }
        return R.drawable.test_1
    }

}
