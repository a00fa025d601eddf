/*
 * Shows the text sticker screen's tick view only while the etEnterText field holds at least one
 * character that is not blank. It checks this by trimming the text on every change. Any other
 * content, including an empty field, makes the tick invisible.
 */
package app.ui.listeners;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;

import com.lorronex.R;
import com.lorronex.activity.AddTextStickerActivity;

import java.util.Objects;

public final class StickerTextWatcher implements TextWatcher {
    public final AddTextStickerActivity activity;

    public StickerTextWatcher(AddTextStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // An empty field goes straight to the invisible branch at the end.
        if (((AppCompatEditText) this.activity.findViewById(R.id.etEnterText)).getText().length() > 0) {
            CharSequence text = ((AppCompatEditText) this.activity.findViewById(R.id.etEnterText)).getText();
            int hasVisibleText = 0;
            if (text.length() > 0) {
                AddTextStickerActivity stickerActivity = this.activity;
                Editable currentText = ((AppCompatEditText) stickerActivity.findViewById(R.id.etEnterText)).getText();
                String stickerText = currentText.toString();
                Objects.requireNonNull(stickerActivity);
                // Trim characters up to and including the space from both ends
                int trimEnd = stickerText.length() - 1;
                int trimStart = 0;
                boolean startFound = false;
                // The first phase moves trimStart forward past leading blanks. After the first
                // non-blank character, the second phase moves trimEnd back past trailing blanks.
                // For "  hi " this gives trimStart 2 and trimEnd 3, which is "hi".
                while (trimStart <= trimEnd) {
                    boolean isBlank = stickerText.charAt(!startFound ? trimStart : trimEnd) <= ' ';
                    if (!startFound) {
                        if (!isBlank) {
                            startFound = true;
                        } else {
                            trimStart++;
                        }
                    } else if (!isBlank) {
                        break;
                    } else {
                        trimEnd--;
                    }
                }
                // For all-blank text such as "   ", trimStart runs to 3 while trimEnd stays at 2.
                // The range is then empty, so the flag is set.
                if (stickerText.subSequence(trimStart, trimEnd + 1).toString().length() == 0) {
                    hasVisibleText = 1;
                }
                // The flip makes hasVisibleText 1 only when the trimmed text is non-empty.
                hasVisibleText ^= 1;
            }
            if (hasVisibleText != 0) {
                this.activity.findViewById(R.id.tick).setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached when the field is empty or the trimmed text is empty.
        this.activity.findViewById(R.id.tick).setVisibility(View.INVISIBLE);
    }
}
