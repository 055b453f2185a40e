package kotlinx.android.synthetic.main.assistanthomeworkdetailsraw.view

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.zenvino.mysecondmyinstitute.R

// Stand-in for the Kotlin Android Extensions accessors of layout assistanthomeworkdetailsraw that
// AssitantStudyMaterialDetailsStudentListAdapter reads (this Maven build has no such plugin).
val View.lblRollno: TextView get() = findViewById(R.id.lblRollno)
val View.lblName: TextView get() = findViewById(R.id.lblName)
val View.chkSubmit: CheckBox get() = findViewById(R.id.chkSubmit)
