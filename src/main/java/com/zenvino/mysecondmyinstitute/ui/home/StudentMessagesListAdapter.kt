/*
 * Shows student notices in a RecyclerView and opens each one in a way that depends on its type.
 * Rows are bound from filterlist, which starts as the same list object as mylist. filter and
 * filtersubid replace filterlist with a narrowed copy and then redraw the list. A tap on a row
 * opens one of three things: an external viewer for the file URL, the YouTube player activity, or
 * MessagesDetailFragment inside MainActivity. playaudio keeps a single MediaPlayer, which is
 * stopped when the adapter is detached.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.AppFunctions
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.StudentGetNoticeResponse
import com.zenvino.mysecondmyinstitute.ui.StudentMessagesRowItem

import java.io.IOException

/**
 * Build this only through the two-argument constructor. The primary constructor leaves every
 * lateinit field unset, so the first bind or count would throw.
 */
class StudentMessagesListAdapter(cxt: Context) : RecyclerView.Adapter<StudentMessagesListAdapter.Holder>() {
    /**
     * This is reassigned on every bind, so it holds the button of the most recently bound row, and
     * playaudio swaps that button's icon.
     */
    lateinit var imgview: ImageView
    lateinit var mediaPlayer: MediaPlayer
    private var pause: Boolean = false
    /**
     * Becomes true after the first playaudio call. From then on, each later call stops the earlier
     * player first.
     */
    private var play: Boolean = false
    lateinit var mylist: ArrayList<StudentGetNoticeResponse>
    lateinit var filterlist: ArrayList<StudentGetNoticeResponse>
    lateinit var contxt: Context
    lateinit var inflater: LayoutInflater

    constructor (
        cxt: Context,
        mydatalist: ArrayList<StudentGetNoticeResponse>
    ) : this(cxt) {
        // Both fields point to the same ArrayList, not a copy, until a filter call replaces
        // filterlist.
        mylist = mydatalist
        filterlist = mydatalist
        contxt = cxt
        inflater = cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view: View = inflater.inflate(R.layout.studenmessagesrowitem, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return filterlist.size
    }

    override fun onBindViewHolder(hdl: Holder, position: Int) {
        // Prefixing with an empty string turns a null field into the text "null" instead of
        // failing.
        hdl.txtdate.text = "" + filterlist[position].date
        hdl.txtdetail.text = "" + filterlist[position].detail
        hdl.txtgivenby.text = "" + filterlist[position].heading
        imgview = hdl.imgsubmitted
        // Holders are recycled, so this undoes the GONE set for an earlier Video row. Type
        // matching is case-sensitive, so "video" would get ic_file.
        hdl.txtdetail.visibility = View.VISIBLE
        // icon depends on the notice type
        if (filterlist[position].noticeType.equals("Video")) {
            hdl.txtdetail.visibility = View.GONE
            hdl.imgsubmitted.setBackgroundResource(R.drawable.youtube_icon)
        } else if (filterlist[position].noticeType.equals("Audio")) {
            hdl.imgsubmitted.setBackgroundResource(R.drawable.ic_play_button)
        } else if (filterlist[position].noticeType.equals("Document")) {
            hdl.imgsubmitted.setBackgroundResource(R.drawable.ic_document)
        } else {
            hdl.imgsubmitted.setBackgroundResource(R.drawable.ic_file)
        }

        // The icon and the whole row share one handler. The position is captured at bind time and
        // indexes into the filterlist current at tap time.
        hdl.imgsubmitted.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onclickprocess(position)

            }
        })
        hdl.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                onclickprocess(position)

            }
        })
    }
/**
 * Chooses the action by noticeType. Audio, and Document files ending in pdf, open baseUrl plus
 * file through ACTION_VIEW. Any other type goes to the detail fragment.
 */
fun onclickprocess(position:Int){
    if (filterlist[position].noticeType.equals("Audio")) {
        val uri: Uri =
            Uri.parse("" + AppFunctions.baseUrl + filterlist[position].file)
        val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
        contxt.startActivity(intent)
    } else if (filterlist[position].noticeType.equals("Video")) {
        // The video URL is taken from detail and handed over through a static setter before the
        // activity starts.
        StudentMessages.setStrvideourl(filterlist[position].detail)
        val intent = Intent(contxt.applicationContext, AndroidYoutubePlayerActivity::class.java)
        contxt.startActivity(intent)
    } else if (filterlist[position].noticeType.equals("Document")) {
        // pdf files open in an external viewer, other documents in the detail fragment
        if(filterlist[position].file.takeLast(3).equals("pdf")){
        val uri: Uri =
            Uri.parse("" + AppFunctions.baseUrl + filterlist[position].file)
        val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
        contxt.startActivity(intent)
        }else{
            val list = StudentMessagesRowItem(
                filterlist[position].noticeType,
                filterlist[position].heading, filterlist[position].date,
                filterlist[position].detail, 0, filterlist[position].file
            )
            // contxt must be MainActivity, or this cast throws.
            val fragment: MessagesDetailFragment = MessagesDetailFragment.newInstance(list)
            (contxt as MainActivity).getSupportFragmentManager().beginTransaction()
                .replace(R.id.mycontainer, fragment).commit()

        }
    } else {
        val list = StudentMessagesRowItem(
            filterlist[position].noticeType,
            filterlist[position].heading, filterlist[position].date,
            filterlist[position].detail, 0, filterlist[position].file
        )
        val fragment: MessagesDetailFragment = MessagesDetailFragment.newInstance(list)
        (contxt as MainActivity).getSupportFragmentManager().beginTransaction()
            .replace(R.id.mycontainer, fragment).commit()
    }
}
    /**
     * On the first call the icon becomes ic_pause. On later calls the old player is stopped and
     * the icon reset. Each call then creates a new player for baseUrl plus file.
     */
    fun playaudio(position: Int) {
        if (play) {
            imgview.setBackgroundResource(R.drawable.ic_play_button)
            mediaPlayer.stop()
        } else {
            imgview.setBackgroundResource(R.drawable.ic_pause)
        }
        play = true
        var url = "" + AppFunctions.baseUrl + filterlist[position].file
        mediaPlayer = MediaPlayer()
        // below line is use to set the audio
        // stream type for our media player.

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

// below line is use to set our
// url to our media player.
        try {
            mediaPlayer.setDataSource(url);
            // below line is use to prepare
            // and start our media player.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (e: IOException) {
        }
    }

    /**
     * Looks up the row's four views once, so rebinding does not search the layout again.
     */
    class Holder(rowview: View) :
            RecyclerView.ViewHolder(rowview) {
        var imgsubmitted: ImageButton
        var txtgivenby: TextView
        var txtdate: TextView
        var txtdetail: TextView

        init {

            imgsubmitted = rowview.findViewById(R.id.imgsubmitted)
            txtgivenby = rowview.findViewById(R.id.txtgivenby)
            txtdate = rowview.findViewById(R.id.txtdate)
            txtdetail = rowview.findViewById(R.id.txtdetail)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops only if playaudio has created a player at least once.
        if (::mediaPlayer.isInitialized) mediaPlayer.stop()
    }

 /**
  * An empty string restores mylist itself. Otherwise rows are kept whose heading contains the
  * text, ignoring case, so "math" keeps "Maths Test".
  */
 fun filter(string:String){
     if(string.equals("")){
         filterlist=mylist
     }else{
         val tempList = mylist.filter { it.heading.toLowerCase().contains(string.toLowerCase())  }

         filterlist= ArrayList(tempList)
     }
     notifyDataSetChanged()
 }
    /**
     * Matches subjectId against the decimal text of subid, so subid 5 matches "5" but not "05". A
     * non-empty string also narrows by heading, as in filter.
     */
    fun filtersubid(subid:Int, string:String){

        if(string.equals("")){
            val tempList = mylist.filter { it.subjectId.equals(subid.toString())  }

            filterlist= ArrayList(tempList)
        }else{
            val tempList = mylist.filter { it.subjectId.equals(subid.toString())&&it.heading.toLowerCase().contains(string.toLowerCase())  }

            filterlist= ArrayList(tempList)
        }
        notifyDataSetChanged()
    }
    /**
     * Ids equal positions, so they change whenever filtering reorders the rows.
     */
    override fun getItemId(position: Int): Long {
                return position.toLong()
            }


}
