/*
 * Shares one Gson converter factory, made lenient so loosely formed JSON still parses, and one
 * OkHttp client with default settings, each built once when the object is first used.
 */
package com.zenvino.mysecondmyinstitute

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

object MyRetrofitClients {
    val gsonconverter: Converter.Factory = GsonConverterFactory.create(GsonBuilder().setLenient().create())
    val client: OkHttpClient = OkHttpClient.Builder().build()
}
