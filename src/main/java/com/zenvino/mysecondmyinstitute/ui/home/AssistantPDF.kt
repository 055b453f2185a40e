package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.font.PDFont
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font

import com.zenvino.mysecondmyinstitute.AppFunctions
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.StudentList

import java.io.File

/**
 * Attendance report, opened by AssistantAddAttendance after a save: the header, then one row per
 * student with roll number, name and Present/Absent, written as a PDF.
 */
class AssistantPDF() : Fragment() {
    var studentlist = ArrayList<StudentList>()
    var date = ""
    var medium = ""
    var standard = ""
    var classname = ""
    var reportFile: File? = null

    constructor(list: ArrayList<StudentList>, date: String, medium: String, standard: String, classname: String) : this() {
        this.studentlist = list
        this.date = date
        this.medium = medium
        this.standard = standard
        this.classname = classname
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.assistantpdf, container, false)
        val title = "Attendance Report"
        reportFile = writeAssistantReport(
            requireContext(), "Attendance_${standard}_${classname}_$date",
            listOf(title, "Date: $date", "Medium: $medium", "Standard: $standard   Class: $classname"),
            listOf("Roll No", "Name", "Status"),
            studentlist.map { listOf(it.rollNo ?: "", it.studentName, if (it.status) "Present" else "Absent") })
        showAssistantReport(this, view, title, reportFile!!)
        return view
    }
}

/**
 * Writes a report as a PDF (PDFBox, Helvetica, A4) in the folder AppFunctions.ReportDirectory under
 * the app's external files dir (its files dir when there is none): the header lines, a bold column
 * line and the rows, on as many pages as they need. Returns the file.
 */
fun writeAssistantReport(context: Context, name: String, header: List<String>, columns: List<String>, rows: List<List<String>>): File {
    PDFBoxResourceLoader.init(context.applicationContext)
    val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, AppFunctions.ReportDirectory)
    dir.mkdirs()
    val file = File(dir, name.replace(Regex("[^A-Za-z0-9_-]"), "_") + ".pdf")
    val columnX = floatArrayOf(50f, 120f, 430f)
    val document = PDDocument()
    var stream: PDPageContentStream? = null
    var y = 0f
    // Helvetica encodes WinAnsi only; other characters are written as "?".
    fun clean(text: String) = text.map { if (it.code in 32..126 || it.code in 160..255) it else '?' }.joinToString("")
    fun line(cells: List<String>, font: PDFont, size: Float) {
        if (stream == null || y < 50f) {
            stream?.close()
            val page = PDPage(PDRectangle.A4)
            document.addPage(page)
            stream = PDPageContentStream(document, page)
            y = page.mediaBox.height - 50f
        }
        cells.forEachIndexed { i, cell ->
            stream!!.beginText()
            stream!!.setFont(font, size)
            stream!!.newLineAtOffset(columnX[i], y)
            stream!!.showText(clean(cell))
            stream!!.endText()
        }
        y -= size + 6f
    }
    header.forEachIndexed { i, text -> line(listOf(text), PDType1Font.HELVETICA_BOLD, if (i == 0) 16f else 11f) }
    y -= 8f
    line(columns, PDType1Font.HELVETICA_BOLD, 11f)
    rows.forEach { line(it, PDType1Font.HELVETICA, 11f) }
    stream!!.close()
    document.save(file)
    document.close()
    return file
}

/**
 * Binds the assistantpdf layout: title, where the report was written, Back and an Open button that
 * hands the file to a PDF viewer (ACTION_VIEW through the app's FileProvider).
 */
fun showAssistantReport(fragment: Fragment, view: View, title: String, file: File) {
    view.findViewById<TextView>(R.id.lblpdftitle).text = title
    view.findViewById<TextView>(R.id.txtpdfpath).text = file.absolutePath
    view.findViewById<ImageButton>(R.id.btnpdfback).setOnClickListener {
        fragment.requireActivity().onBackPressed()
    }
    view.findViewById<Button>(R.id.btnopenpdf).setOnClickListener {
        val context = fragment.requireContext()
        try {
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "application/pdf")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            fragment.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "Cannot open the report: " + e.message, Toast.LENGTH_LONG).show()
        }
    }
}
