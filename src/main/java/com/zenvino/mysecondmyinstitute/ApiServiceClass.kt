/*
 * Builds Retrofit implementations of ApiClass against AppFunctions.baseUrl, creating a new
 * Retrofit instance on each call. doLogin uses the converter and HTTP client held by
 * MyRetrofitClients plus an RxJava2 call adapter, while readSimpleText reads plain-text bodies.
 */
package com.zenvino.mysecondmyinstitute

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object ApiServiceClass {
    fun doLogin(): ApiClass {
        return Retrofit.Builder()
            .baseUrl(AppFunctions.baseUrl)
            .addConverterFactory(MyRetrofitClients.gsonconverter)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(MyRetrofitClients.client)
            .build().create(ApiClass::class.java)
    }
    /**
     * No call adapter is added here, so only Retrofit's built-in return types work with this
     * instance.
     */
    fun readSimpleText(): ApiClass {
        return Retrofit.Builder()
            .baseUrl(AppFunctions.baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build().create(ApiClass::class.java)
    }
}
