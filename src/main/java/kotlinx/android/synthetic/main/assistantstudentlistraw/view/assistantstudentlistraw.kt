package kotlinx.android.synthetic.main.assistantstudentlistraw.view

import android.view.View
import android.widget.TextView
import com.zenvino.mysecondmyinstitute.R

// Stand-in for the Kotlin Android Extensions accessors of layout assistantstudentlistraw that
// AssistantUpdateStudentListAdapter reads (this Maven build has no such plugin).
val View.lblRollno: TextView get() = findViewById(R.id.lblRollno)
val View.lblName: TextView get() = findViewById(R.id.lblName)
