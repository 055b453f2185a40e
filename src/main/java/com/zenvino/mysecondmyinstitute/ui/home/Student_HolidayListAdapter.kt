/*
 * Binds a list of holidays to holidayrowitem rows, one row per list element. Only the secondary
 * constructor sets both the list and the inflater. With the primary constructor alone, the
 * inflater stays uninitialised, and getView would throw UninitializedPropertyAccessException. Each
 * row shows the holiday name and a day count with a singular or plural suffix. It also shows the
 * start date or a date range, and repeats the start date in the day label.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.GetHolidaysListResponse

class Student_HolidayListAdapter(var cxt : Context) : BaseAdapter()
{
    var holidaylist : ArrayList<GetHolidaysListResponse> = ArrayList()


    /**
     * lateinit. It is assigned only in the secondary constructor, which must be the one used
     * before getView runs.
     */
    lateinit var inflater : LayoutInflater



    constructor(context : Context, mname : ArrayList<GetHolidaysListResponse>) : this(context)
    {
        this.holidaylist = mname
        this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }


    /**
     * Groups a row's four TextViews. A fresh Holder is made on each getView call and is not stored
     * on the view, so it only holds lookups for the row being bound.
     */
    class Holder
    {
        var lblhdate : TextView? = null
        var lblhday : TextView? = null
        var lblhname : TextView? = null
        var lblhnoofdays : TextView? = null

    }

    override fun getCount(): Int
    {

        return holidaylist.size
    }

    override fun getItem(position: Int): Any
    {

        return holidaylist[position]
    }

    override fun getItemId(position: Int): Long
    {

        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View
    {


        // A new row is inflated on every call. convertView is never reused, so the four
        // findViewById lookups also repeat for every row.
        var view : View = inflater.inflate(R.layout.holidayrowitem, null)

        val holder = Holder()

        holder.lblhdate = view.findViewById(R.id.lblhdate) as TextView
        holder.lblhnoofdays = view.findViewById(R.id.lblhnoofdays) as TextView
        holder.lblhname = view.findViewById(R.id.lblhname) as TextView
        holder.lblhday = view.findViewById(R.id.lblhday) as TextView

        holder.lblhname!!.setText(holidaylist[position].holidayName)


        // This is an exact string match. "1" gives "1 Day". Any other value, including "01" or
        // "0", takes "Days"; for example, "3" gives "3 Days".
        if (holidaylist[position].noOfDays == "1")
        {
            holder.lblhnoofdays!!.setText(holidaylist[position].noOfDays + " Day")
        }
        else
        {
            holder.lblhnoofdays!!.setText(holidaylist[position].noOfDays + " Days")
        }


        // A null or empty end date marks a one-day holiday, shown by its start date alone.
        // Otherwise the label reads "<from> To <to>".
        if(holidaylist[position].toDateStr.isNullOrEmpty())
        {
            holder.lblhdate!!.setText(holidaylist[position].fromDateStr)
        }
        else
        {
            holder.lblhdate!!.setText(holidaylist[position].fromDateStr + " To " + holidaylist[position].toDateStr)
        }


        // The day label shows the start date text again, the same value the date label begins
        // with.
        holder.lblhday!!.setText("" + holidaylist[position].fromDateStr)





        return view
    }



}
