/*
 * Lets the user edit one sticker's text and hands the result back to the activity that launched
 * it. onCreate reads the current text and the sticker index from the launch intent, fills the
 * field unless the text equals the tap-to-edit placeholder, focuses it and asks for the soft
 * keyboard. A StickerTextWatcher is attached to the field. Tapping the tick returns the same index
 * with the edited text as a RESULT_OK result and closes the screen.
 */
package com.lorronex.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import app.ui.listeners.StickerTextWatcher
import com.lorronex.R

class AddTextStickerActivity : AppCompatActivity(), View.OnClickListener {

    private val etEnterText get() = findViewById<AppCompatEditText>(R.id.etEnterText)
    private val tick get() = findViewById<ImageView>(R.id.tick)

    private var textIndex: Int = 0
    private var stickerText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_text_sticker)
        window.statusBarColor = ContextCompat.getColor(this, R.color.bottomNavigationColor)
        // A missing extra becomes the literal text "null" through the string template, which does
        // not match the placeholder and so is put into the field.
        stickerText = "${intent.getStringExtra("sticker_txt")}"
        textIndex = intent.getIntExtra("textIndex", 0)
        // The placeholder is kept out of the field, so editing a new sticker starts from an empty
        // box.
        if (stickerText != getString(R.string.str_tap_to_edit)) {
            etEnterText.setText(stickerText)
        }
        etEnterText.gravity = Gravity.CENTER
        etEnterText.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(etEnterText, InputMethodManager.SHOW_IMPLICIT)
        // This sets the tick only from the starting text: the placeholder case leaves it
        // invisible, while prefilled text shows it.
        if (etEnterText.text!!.isNotEmpty() && !etEnterText.text!!.isEmpty()) {
            tick.visibility = View.VISIBLE
        } else {
            tick.visibility = View.INVISIBLE
        }
        tick.setOnClickListener(this)
        etEnterText.addTextChangedListener(StickerTextWatcher(this))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tick -> {
                val returnIntent = Intent()
                // The index goes back unchanged, so the result is paired with the sticker named at
                // launch.
                returnIntent.putExtra("textIndex", textIndex)
                returnIntent.putExtra("sticker_txt", "${etEnterText.text}")
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }
        }
    }
}
