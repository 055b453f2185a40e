/*
 * Lets a teacher pick an attachment for a notice. Tapping the image opens the gallery, and the
 * upload button opens a PDF picker; each uses startActivityForResult with its own request code.
 * onActivityResult tells the two results apart by that code, shows an image in imgupload or a PDF
 * in pdfview, and logs the content as Base64 with Log.v. Images are decoded and re-compressed as
 * JPEG before encoding, while PDFs are encoded from their raw bytes. imgupload and pdfview are
 * lateinit and set in onCreateView, which must have run before a result is handled.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.zenvino.mysecondmyinstitute.R
import com.github.barteksc.pdfviewer.PDFView
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

class TeacherCreateNotice : Fragment() {


    lateinit var imgupload : ImageView
    /**
     * The two codes must differ so onActivityResult can send each result to its own branch.
     */
    val REQUEST_CODE = 100
    val PDF_REQUEST_CODE = 200
    lateinit var pdfview : PDFView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        val rootView = inflater.inflate(R.layout.teachercreatenotice, container, false)
        imgupload = rootView.findViewById(R.id.imgupload)
        pdfview = rootView.findViewById(R.id.pdfview)
        var btnuploadimage: Button = rootView.findViewById(R.id.btnuploadimage)

        imgupload.setOnClickListener {

            openGalleryForImage()
        }

        btnuploadimage.setOnClickListener {

            fetchPDF()

        }




        return rootView
    }

    private fun fetchPDF()
    {
        // ACTION_GET_CONTENT lets any content provider supply a file of type application/pdf. The
        // result returns under PDF_REQUEST_CODE.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "application/pdf"
        startActivityForResult(intent,PDF_REQUEST_CODE)

    }

    private fun openGalleryForImage() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick has a result code other than RESULT_OK, so it matches neither branch
        // and nothing happens.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE)
        {
            imgupload.setImageURI(data?.data)
            // data!! throws if a successful result carries no URI. The image has already been
            // shown from the URI by this point.
            val selectedImage = data?.data!!
            // The stream is null when the fragment has no activity, because of the safe calls.
            val imageStream: InputStream? = activity?.contentResolver?.openInputStream(selectedImage)
            // decodeStream returns null for data it cannot decode; such a pick is not encoded.
            val selectedImageBitmap = BitmapFactory.decodeStream(imageStream) ?: return
            val encodedImage = encodeImage(selectedImageBitmap)

            // Both branches log the same value, so an empty result is logged just like a full one.
            if (encodedImage.isEmpty())
            {
                Log.v("myimage",encodedImage)
            }
            else
            {
                Log.v("myimage",encodedImage)
            }
        }
        else if(resultCode == RESULT_OK && requestCode == PDF_REQUEST_CODE)
        {
            val selectedImage = data?.data!!
            val imageStream: InputStream? = activity?.contentResolver?.openInputStream(selectedImage)
            // The whole file is read into memory and turned into one string. The Base64 text is
            // about 4/3 the file's size, plus line breaks.
            val encodedstring = Base64.encodeToString(imageStream!!.readBytes(), Base64.DEFAULT)

            if (encodedstring.isEmpty())
            {
                Log.v("mypdf",encodedstring)
            }
            else
            {
                Log.v("mypdf",encodedstring)
            }

                // The PDF is rendered again from its URI, not from the bytes already read.
                // Rendering starts at page 0 with a spacing of 10 between pages.
                pdfview.fromUri(selectedImage).defaultPage(0).spacing(10).load()

        }
    }

    private fun encodeImage(bm: Bitmap): String {
        val baos = ByteArrayOutputStream()
        // Quality 100 is the highest JPEG setting. JPEG keeps no alpha channel, so any
        // transparency in the picked image is lost.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val b = baos.toByteArray()
        // Base64.DEFAULT wraps the output with a line break every 76 characters.
        val encImage = Base64.encodeToString(b, Base64.DEFAULT)
        return encImage
    }

    /**
     * Does the same JPEG-and-Base64 encoding as the Bitmap overload, but starts from a file path.
     * If the file is missing, the exception is only printed and fis stays null.
     */
    private fun encodeImage(path: String): String {
        val imagefile = File(path)
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(imagefile)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        val bm = BitmapFactory.decodeStream(fis)
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val b = baos.toByteArray()
        return Base64.encodeToString(b, Base64.DEFAULT)
    }


}
