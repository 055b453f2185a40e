/*
 * Shows one row per student for a test, with a roll number, a name, an editable marks field and an
 * absent checkbox. Edits are written straight back into the list passed to the secondary
 * constructor. Each row's TextWatcher checks the typed marks against the selected test's
 * totalMarks and records rejected rows in a position-keyed error set. Callers read
 * isErrorGenerated to learn whether any row still holds an invalid entry. The secondary
 * constructor must be used, because it sets the late-initialised fields that getView and getCount
 * read.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantStudentMarksData
import com.zenvino.mysecondmyinstitute.ui.AssistantTestListResponse

class AssistantTestDetailListViewAdapter(): BaseAdapter(){
    /**
     * The positions of the rows whose last edit was invalid; a valid edit in a row clears only
     * that row.
     */
    private  var errorrows=HashSet<Int>()
    lateinit var mylist:ArrayList<AssistantStudentMarksData>
    lateinit var contxt:Context
    lateinit var selectedtest:AssistantTestListResponse
    lateinit var inflater:LayoutInflater
    lateinit var mysubjectlist:ArrayList<AssistantStudentMarksData>
    constructor(
        cxt: Context,
        mydatalist: ArrayList<AssistantStudentMarksData>,
        selectedtest:AssistantTestListResponse
    ):this(){
        mysubjectlist=mydatalist
        this.contxt=cxt
        this.selectedtest=selectedtest
        inflater= cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
    /**
     * True while at least one row's most recent edit failed validation, so one bad row keeps this
     * true even after other rows are fixed.
     */
    fun isErrorGenerated():Boolean{
        return  this.errorrows.isNotEmpty()
    }
    fun setErrorGenerated(position:Int, mybool:Boolean){
        if(mybool) this.errorrows.add(position) else this.errorrows.remove(position)
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A fresh row is inflated on every call and convertView is not reused, so each row gets
        // its own Holder and its own listeners.
        val view  = inflater.inflate(R.layout.assistantaddmarksrowitem, parent, false)
        val holder = Holder(view)
        holder.chkabsent.setOnCheckedChangeListener(null)
        if(mysubjectlist[position].rollNo!=null)
            holder.txtrollnow.text = "${mysubjectlist[position].rollNo}"
        else
            holder.txtrollnow.text = ""
        holder.txtname.text ="${mysubjectlist[position].studentName}"
        // The stored marks and absent state are applied before the listeners are attached, so
        // restoring them does not run validation or change the model.
        holder.edtmarks.text ="${mysubjectlist[position].marks}"
        holder.chkabsent.isChecked =mysubjectlist[position].isAbsent
        holder.edtmarks.setSelectAllOnFocus(true)
        holder.chkabsent.setOnCheckedChangeListener(object:CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                if(p1) {
                    // This text change fires the TextWatcher, which stores 0 as the marks and
                    // clears the row's error flag.
                    holder.edtmarks.text="0"
                    holder.edtmarks.isEnabled = false
                }
                else {
                    holder.edtmarks.isEnabled = true
                    // Unchecking leaves the 0 in place and moves focus to the field so a real mark
                    // can be typed.
                    holder.edtmarks.requestFocus()
                }
                mysubjectlist[position].isAbsent=p1

            }

        })
        holder.edtmarks.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                  // Empty or non-numeric text throws here and is handled in the catch, which flags
                  // the row as invalid.
                  val value = s.toString().toInt()
                    // Example: with totalMarks 50, typing 60 flags the row and leaves the stored
                    // marks unchanged, while typing 45 stores 45 and clears the flag.
                    if(value>selectedtest.totalMarks) {
                        holder.edtmarks.setError("invalid")
                        setErrorGenerated(position, true)
                    }
                    else {

                            mysubjectlist[position].marks = value
                        setErrorGenerated(position, false)
                    }
                }
                catch(e:Exception)
                {
                    setErrorGenerated(position, true)
                    holder.edtmarks.setError("invalid")
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        return view
    }
    override fun getItem(position: Int): Any {
        return mysubjectlist[position]
    }

    override fun getCount(): Int {
        return mysubjectlist.size
    }

    override fun getItemId(position: Int): Long {
        // Row ids are simply the positions.
        return position.toLong()
    }
    /**
     * Looks up the row's widgets once for each inflated view. The marks field is typed as
     * TextView, so only TextView members are used on it.
     */
    class Holder(var rowview:View){
        var txtrollnow = rowview.findViewById(R.id.txtrollno) as TextView
        var txtname = rowview.findViewById(R.id.txtname) as TextView
        var edtmarks = rowview.findViewById(R.id.edtmarks) as TextView
        var chkabsent = rowview.findViewById(R.id.chkispresent) as CheckBox
    }
}
