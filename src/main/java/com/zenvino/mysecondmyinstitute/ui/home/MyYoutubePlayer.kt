package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.zenvino.mysecondmyinstitute.R

/**
 * StudentMessagesListAdapter starts this activity under the name AndroidYoutubePlayerActivity.
 */
typealias AndroidYoutubePlayerActivity = MyYoutubePlayer

/**
 * Plays the video notice that StudentMessages.getStrvideourl() holds (a YouTube link or a bare
 * video id) in a WebView on the video's embed page. Back finishes it and returns to StudentMessages.
 */
class MyYoutubePlayer :AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.youtubeplayer)
        val webview = findViewById<WebView>(R.id.webyoutubeplayer)
        webview.settings.javaScriptEnabled = true
        webview.webViewClient = WebViewClient()
        webview.loadUrl("https://www.youtube.com/embed/" + videoId(StudentMessages.getStrvideourl()))
    }

    /**
     * "https://youtu.be/ID", "https://www.youtube.com/watch?v=ID&t=5", ".../embed/ID" and "ID" all
     * give ID.
     */
    fun videoId(link: String): String {
        var id = link.trim()
        if (id.contains("v=")) {
            id = id.substringAfter("v=")
        } else {
            id = id.substringAfterLast("/")
        }
        return id.substringBefore("&").substringBefore("?")
    }
}
