/*
 * Robolectric tests for AddTextStickerActivity's result contract: it is started with a textIndex
 * and the sticker's current text, and the tick returns that same index with the typed text as
 * RESULT_OK and finishes the screen. The tick is shown only while the field holds some character
 * besides whitespace.
 */
package com.lorronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.lorronex.activity.AddTextStickerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The text editing screen, started as EditImageActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class AddTextStickerTest extends AppTest {

    /**
     * Builds the screen with textIndex 3 and the given text, and runs it through create, start and
     * resume via setup.
     */
    private static AddTextStickerActivity start(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTextStickerActivity.class)
                .putExtra("textIndex", 3).putExtra("sticker_txt", text);
        return Robolectric.buildActivity(AddTextStickerActivity.class, intent).setup().get();
    }

    @Test
    public void tickReturnsTheTypedText() {
        AddTextStickerActivity activity = start("Tap to edit");
        EditText text = activity.findViewById(R.id.etEnterText);
        View tick = activity.findViewById(R.id.tick);
        // Passing "Tap to edit" leaves the field empty with the tick hidden, while "Old" in the
        // next test shows the tick at once.
        assertEquals("", text.getText().toString());
        assertEquals(View.INVISIBLE, tick.getVisibility());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is already up when the screen opens.
        assertTrue(shadowOf(imm).isSoftInputVisible());

        text.setText("Hello");
        assertEquals(View.VISIBLE, tick.getVisibility());
        tick.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The index comes back unchanged, so the caller can tell which text sticker the result
        // belongs to.
        assertEquals(3, result.getIntExtra("textIndex", -1));
        assertEquals("Hello", result.getStringExtra("sticker_txt"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tickStaysHiddenForBlankText() {
        AddTextStickerActivity activity = start("Old");
        EditText text = activity.findViewById(R.id.etEnterText);
        View tick = activity.findViewById(R.id.tick);
        assertEquals(View.VISIBLE, tick.getVisibility());
        // Spaces, a newline and a tab together still count as blank and hide the tick.
        text.setText(" \n\t ");
        assertEquals(View.INVISIBLE, tick.getVisibility());
        // One visible character is enough, even with whitespace around it.
        text.setText(" x ");
        assertEquals(View.VISIBLE, tick.getVisibility());
    }
}
