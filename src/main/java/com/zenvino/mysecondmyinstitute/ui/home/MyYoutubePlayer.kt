package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.os.PersistableBundle

import androidx.appcompat.app.AppCompatActivity

class MyYoutubePlayer :AppCompatActivity() {

    /**
     * Android calls this overload only for activities declared with persistableMode
     * persistAcrossReboots.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }
}
