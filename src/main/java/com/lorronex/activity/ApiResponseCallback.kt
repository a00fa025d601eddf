/*
 * Retrofit callback that reads a successful body into a string and drops it, printing any read
 * error; a failed call does nothing.
 */
package com.lorronex.activity

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiResponseCallback : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

        try {
            response.body()?.string()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

    }
}
