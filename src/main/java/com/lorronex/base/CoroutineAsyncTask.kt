package com.lorronex.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * AsyncTask-like base on coroutines: execute runs onPreExecute on the calling thread,
 * doInBackground on the IO dispatcher, then onPostExecute with its result on the main thread.
 */
abstract class CoroutineAsyncTask<Params, Progress, Result> {

    open fun onPreExecute() {}

    abstract fun doInBackground(vararg params: Params): Result?

    open fun onPostExecute(result: Result?) {}

    fun execute(vararg params: Params) {
        onPreExecute()
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) { doInBackground(*params) }
            onPostExecute(result)
        }
    }
}
