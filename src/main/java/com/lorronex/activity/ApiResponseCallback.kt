package com.lorronex.activity

import k.h0
import m.d_2
import m.f_2
import m.v

class ApiResponseCallback : f_2<h0> {
    override fun a(call: d_2<h0>, response: v<h0>) {

        try {
            // The response body is read and its result thrown away; any error while reading it is
            // only printed.
            response.b?.k()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    override fun b(call: d_2<h0>, t: Throwable) {

    }
}
