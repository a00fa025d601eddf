/*
 * Dialog button listener that cancels its dialog; a null dialog is ignored.
 */
package com.lorronex.activity

import android.content.DialogInterface

object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.cancel()
    }
}
