/*
 * Builds an editable text sticker: a RelativeLayout, filled from a layout with a text view, a
 * border and corner buttons, placed centred inside a parent RelativeLayout. The sticker is moved,
 * resized and rotated by changing its layout params, translation and rotation. Each handle has its
 * own listener class, and they share the outer fields pivotX/pivotY, centerX/centerY,
 * startWidth/startHeight and startMarginX/startMarginY: each listener fills them on its own down
 * event and reads them on move, so a press on one handle overwrites what another left. Style
 * setters push values to the text view and keep a copy in fields so the getters can report them
 * back. Callers learn of selection, taps, edit requests and removal through EditListener and
 * ViewChangeListener, which the handlers call without null checks, together with
 * getTag().toString().
 */
package app.sticker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorronex.R;
import com.lorronex.widget.AutoResizeTextView;

import app.core.PrefStore;

public class TextStickerView extends RelativeLayout {

    /**
     * Shared point whose meaning depends on the last handle pressed: the raw down position for
     * resize, the start touch vector from the centre (y up) for rotate, and the finger's offset
     * from the left and top margins for drag.
     */
    public int pivotX, pivotY;
    /**
     * Rotation at the moment the rotate handle went down; each move adds its angle to this value,
     * not to the current rotation, so the angle does not build up from one event to the next.
     */
    public float startRotation;
    /**
     * Size at the start of a resize or pinch, the base that every move's change is added to.
     */
    public int startWidth, startHeight;
    /**
     * Margins at the start of a resize or pinch; in RTL the horizontal one is the right margin,
     * otherwise the left one.
     */
    public float startMarginX, startMarginY;
    /**
     * Sticker centre in container coordinates, set when the rotate handle goes down.
     */
    public int centerX, centerY;
    /**
     * Set by the constructor from the saved language; in RTL, resizing works on the right margin
     * and dragging uses translation instead of margins.
     */
    public boolean isRtl = false;

    public ImageView moveIcon, borderImage;
    public ImageButton deleteButton, rotateButton, editButton, resizeButton;
    public LayoutInflater inflater;
    public RelativeLayout stickerLayout, parentView;
    public AutoResizeTextView textView;
    public Activity activity;
    public int textColor = 0;
    public int textGravityIndex = 1; // 0=start, 1=center, 2=end
    /**
     * Level as given by the caller; setLatterSpacing turns it into ems by dividing by 20.
     */
    public int letterSpacing = 0;
    /**
     * Step index handed to setLineSpacing, not a pixel amount.
     */
    public int lineSpacing = 0;
    public String fontName = "";
    public Typeface typeFace = null;
    public float textAlpha = 1;
    public int fontSelectionIndex = 0;
    public int fontTypeSelectionIndex = 0;
    /**
     * Running product of pinch scale factors, kept between 0.1 and 100 by ScaleListener.
     */
    public float scaleFactor = 0.1f;
    /**
     * Last raw touch position while dragging in RTL, used to get per-event deltas; -1 until the
     * first down.
     */
    public float lastRawX = -1, lastRawY = -1;
    /**
     * Seek bar thumb position stored by setColorForSticker and returned by getThumbX.
     */
    public float thumbX = 30f;
    public ViewChangeListener viewChangeListener;
    public FrameLayout overlayLayout;
    public PrefStore preferences;
    public EditListener editListener;
    public View centerHorizontalGuide;
    public View centerVerticalGuide;
    public RelativeLayout container;

    /**
     * The parent must be a RelativeLayout that has already been laid out, because its size places
     * the sticker in the centre: a 1080×1920 parent and a 400×200 sticker give margins 340 and
     * 860. A parent of size 0 would give -200 and -100. textSize goes to TextView.setTextSize, so
     * it is in scaled pixels.
     */
    public TextStickerView(final Activity context, View parent, int drawableId, View centerHorizontalGuide, View centerVerticalGuide, int width, int height, float textSize, int color, boolean touchEnabled) {
        super(context);
        this.activity = context;
        preferences = new PrefStore(this.activity);
        String[] myLangValues = this.activity.getResources().getStringArray(R.array.language_codes);

        // The layout is treated as RTL when the saved language equals the third entry of the
        // language code array.
        if (preferences.getString("DEFAULT_LANGUAGE").equals(myLangValues[2])) {
            this.isRtl = true;
        } else {
            this.isRtl = false;
        }

        parentView = (RelativeLayout) parent;

        this.centerHorizontalGuide = centerHorizontalGuide;
        this.centerVerticalGuide = centerVerticalGuide;
        getScreenSizeInPixels();
        this.stickerLayout = this;
        // Pivot and centre start at the parent's centre; each handler overwrites them on its first
        // down event.
        this.pivotX = parent.getWidth() / 2;
        this.pivotY = parent.getHeight() / 2;
        this.centerX = parent.getWidth() / 2;
        this.centerY = parent.getHeight() / 2;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout's views as children of this sticker, so
        // the findViewById calls below search among them.
        inflater.inflate(R.layout.text_resizable_rotatable_text_view, this, true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = parent.getWidth() / 2 - params.width / 2;
        params.topMargin = parent.getHeight() / 2 - params.height / 2;
        this.stickerLayout.setLayoutParams(params);
        container = (RelativeLayout) getParent();

        textView = findViewById(R.id.textView);

        textView.setText(R.string.text);
        textView.setGravity(Gravity.CENTER);
        textGravityIndex = 1; // Align center index
        // disable the size cache and fit the text again
        textView.cacheSizes = false;
        textView.textLengthSizes.clear();
        textView.getText().toString();
        textView.adjustTextSize();
        textView.setCursorVisible(false);
        // TextView.setTextSize(float) reads the value in scaled pixels.
        textView.setTextSize(textSize);
        textView.setTextColor(Color.BLACK);
        textColor = Color.BLACK;
        textView.setMinTextSize(12);
        deleteButton = findViewById(R.id.deleteButton);
        rotateButton = findViewById(R.id.rotateButton);
        resizeButton = findViewById(R.id.resizeButton);
        borderImage = findViewById(R.id.imageView_text_sticker_border);

        overlayLayout = findViewById(R.id.frameLayout_overlay);
        overlayLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        moveIcon = findViewById(R.id.dragButton);
        // The drag icon is shown here, and hideControls never hides it, so the sticker can still
        // be tapped or dragged to bring the controls back.
        moveIcon.setVisibility(VISIBLE);

        editButton = findViewById(R.id.editButton);

        // Without touchEnabled no listener is attached, so the buttons and the drag icon ignore
        // touches and the sticker is display only.
        if (touchEnabled) {

            resizeButton.setOnTouchListener(new ResizeTouchListener());
            rotateButton.setOnTouchListener(new RotateTouchListener());
            deleteButton.setOnClickListener(new RemoveClickListener());
            moveIcon.setOnTouchListener(new DragTouchListener());

            new ScaleGestureDetector(getContext(), new ScaleListener());

            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEditMode(true);
                    // Needs editListener and a tag to be set before the click, since both are
                    // dereferenced here.
                    editListener.onEditRequested(TextStickerView.this, TextStickerView.this.getTag().toString());
                }
            });
        }
    }

    /**
     * Edit mode only marks the text view as selected and clickable; false undoes both.
     */
    public void setEditMode(boolean editMode) {
        textView.setSelected(editMode);
        textView.setClickable(editMode);
    }

    /**
     * Hides the four buttons and the border; the drag icon stays visible, and a drag or single tap
     * on it calls showControls.
     */
    public void hideControls(){
        deleteButton.setVisibility(View.GONE);
        rotateButton.setVisibility(View.GONE);
        resizeButton.setVisibility(View.GONE);
        borderImage.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
    }

    public void showControls(){
        deleteButton.setVisibility(View.VISIBLE);
        rotateButton.setVisibility(View.VISIBLE);
        resizeButton.setVisibility(View.VISIBLE);
        borderImage.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);
    }

    public String getFontName() {
        return fontName;
    }

    public int getFontSelectionIndex() {
        return fontSelectionIndex;
    }

    public int getFontTypeSelectionIndex() {
        return fontTypeSelectionIndex;
    }

    public int getLatterSpacing() {
        return letterSpacing;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public TextPaint getPaint() {
        return textView.getPaint();
    }

    /**
     * Reads the default display's metrics and returns {width, height} in pixels.
     */
    public int[] getScreenSizeInPixels() {
        DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int[] result = new int[2];
        result[0] = dm.widthPixels;
        int i = 1 | 1;
        result[1] = dm.heightPixels;
        return result;
    }

    public String getText() {
        return textView.getText().toString();
    }

    public float getTextAlpha() {
        return textAlpha;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextGravityIndex() {
        return textGravityIndex;
    }

    /**
     * TextView.getTextSize returns pixels, while setTextSize below takes scaled pixels, so passing
     * one to the other changes the size by the display's scale factor.
     */
    public float getTextSize() {
        return this.textView.getTextSize();
    }

    public Float getThumbX() {
        return thumbX;
    }

    public Typeface getTypeFace() {
        return typeFace;
    }

    /**
     * Only stores the seek bar thumb position and requests a redraw; getThumbX returns it.
     */
    public void setColorForSticker(Float xPosFromSeekBar) {
        this.thumbX = xPosFromSeekBar;
        invalidate();
    }

    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }

    /**
     * Keeps the typeface for getTypeFace, applies it to the text view and then refits the text to
     * the box.
     */
    public void setFont(Typeface typeface) {
        this.typeFace = typeface;
        textView.setTypeface(null, 0);
        textView.setTypeface(typeface);
        textView.refitText();
    }

    public void setFontName(String name) {
        fontName = name;
    }

    public void setFontSelectionIndex(int index) {
        this.fontSelectionIndex = index;
    }

    public void setFontTypeSelectionIndex(int index) {
        this.fontTypeSelectionIndex = index;
    }

    public void setFreeze(boolean action) {
    }

    /**
     * Letter spacing in ems is level / 20: level 4 gives 0.2 em and level 20 a full em. The text
     * is refitted afterwards because wider spacing changes how much fits.
     */
    public void setLatterSpacing(int level) {
        this.letterSpacing = level;
        textView.setLetterSpacing(level / 20f);
        textView.refitText();
    }

    /**
     * Turns a step into a line height multiplier with zero extra spacing. Steps 0 to 20 rise by
     * 0.05 from 1.0 to 2.0, so 12 gives 1.6. The listed negative steps fall below 1.0, down to
     * 0.05 at -20, so -5 gives 0.80. Any value without a case, including values beyond ±20, gets
     * 1.0. lineSpacing keeps the value passed in, even when the default case is used.
     */
    public void setLineSpacing(int value) {
        this.lineSpacing = value;

        // The switch runs on the value's decimal string, so each case label is the integer written
        // out with its sign.
        switch (String.valueOf(value)) {
            case "0":
                textView.setLineSpacing(0, 1.00f);
                break;
            case "1":
                textView.setLineSpacing(0, 1.05f);
                break;
            case "2":
                textView.setLineSpacing(0, 1.1f);
                break;

            case "3":
                textView.setLineSpacing(0, 1.15f);
                break;
            case "4":
                textView.setLineSpacing(0, 1.2f);
                break;

            case "5":
                textView.setLineSpacing(0, 1.25f);
                break;

            case "6":
                textView.setLineSpacing(0, 1.3f);
                break;
            case "7":
                textView.setLineSpacing(0, 1.35f);
                break;
            case "8":
                textView.setLineSpacing(0, 1.4f);
                break;
            case "9":
                textView.setLineSpacing(0, 1.45f);
                break;
            case "10":
                textView.setLineSpacing(0, 1.5f);
                break;
            case "11":
                textView.setLineSpacing(0, 1.55f);
                break;
            case "12":
                textView.setLineSpacing(0, 1.6f);
                break;
            case "13":
                textView.setLineSpacing(0, 1.65f);
                break;
            case "14":
                textView.setLineSpacing(0, 1.7f);
                break;
            case "15":
                textView.setLineSpacing(0, 1.75f);
                break;
            case "16":
                textView.setLineSpacing(0, 1.8f);
                break;
            case "17":
                textView.setLineSpacing(0, 1.85f);
                break;
            case "18":
                textView.setLineSpacing(0, 1.9f);
                break;
            case "19":
                textView.setLineSpacing(0, 1.95f);
                break;
            case "20":
                textView.setLineSpacing(0, 2.0f);
                break;
            case "-1":
                textView.setLineSpacing(0, 0.95f);
                break;
            case "-3":
                textView.setLineSpacing(0, 0.90f);
                break;
            case "-4":
                textView.setLineSpacing(0, 0.85f);
                break;
            case "-5":
                textView.setLineSpacing(0, 0.80f);
                break;
            case "-6":
                textView.setLineSpacing(0, 0.75f);
                break;
            case "-7":
                textView.setLineSpacing(0, 0.70f);
                break;
            case "-8":
                textView.setLineSpacing(0, 0.65f);
                break;
            case "-9":
                textView.setLineSpacing(0, 0.60f);
                break;
            case "-10":
                textView.setLineSpacing(0, 0.55f);
                break;
            case "-11":
                textView.setLineSpacing(0, 0.50f);
                break;
            case "-12":
                textView.setLineSpacing(0, 0.45f);
                break;
            case "-13":
                textView.setLineSpacing(0, 0.40f);
                break;
            case "-14":
                textView.setLineSpacing(0, 0.35f);
                break;
            case "-15":
                textView.setLineSpacing(0, 0.30f);
                break;
            case "-16":
                textView.setLineSpacing(0, 0.25f);
                break;
            case "-17":
                textView.setLineSpacing(0, 0.20f);
                break;
            case "-18":
                textView.setLineSpacing(0, 0.15f);
                break;
            case "-19":
                textView.setLineSpacing(0, 0.10f);
                break;
            case "-20":
                textView.setLineSpacing(0, 0.05f);
                break;
            default:
                textView.setLineSpacing(0, 1.0f);
                break;
        }
    }

    public void setShadowColor(int action) {
    }

    public void setStorkeColor(int action) {
    }

    /**
     * Replaces the text only; unlike the colour, font and spacing setters it does not call
     * refitText.
     */
    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * This is the view alpha, so it fades the whole text view, from 0 (invisible) to 1 (opaque).
     */
    public void setTextAlpha(float alpha) {
        this.textAlpha = alpha;
        textView.setAlpha(alpha);
    }

    public void setTextColor(int color) {
        this.textColor = color;
        textView.setTextColor(color);
        textView.refitText();
    }

    /**
     * 0 aligns to the start and 2 to the end, both centred vertically, and 1 centres on both axes.
     * Any other index is stored but leaves the gravity unchanged, so the index and the shown
     * alignment can then differ.
     */
    public void setTextGravityIndex(int index) {
        this.textGravityIndex = index;
        if (index != 0) {
            int i = 6 | 1;
            if (index == 1) {
                textView.setGravity(Gravity.CENTER);
            } else if (index == 2) {
                textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            }
        } else {
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Applies raw Gravity flags without touching textGravityIndex, so getTextGravityIndex does not
     * follow this call.
     */
    public void setTextGrevity(int grevity) {
        textView.setGravity(grevity);
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setViewChangeListener(ViewChangeListener viewChangeListener) {
        this.viewChangeListener = viewChangeListener;
    }

    /**
     * Called from the edit button (onEditRequested), from a double tap on the drag icon
     * (onStickerDoubleTapped) and from a down on the drag icon (onStickerSelected). Each call
     * passes this sticker and its tag as a string.
     */
    public interface EditListener {

        void onEditRequested(View view, String tag);

        void onStickerDoubleTapped(View view, String tag);

        void onStickerSelected(View view, String tag);
    }

    /**
     * onStickerRemoved comes from the delete button while the sticker is still attached.
     * onStickerTouched comes from a drag down with raw coordinates and singleTap false, and from a
     * confirmed single tap with singleTap true.
     */
    public interface ViewChangeListener {

        void onStickerRemoved(View view, String tag);

        void onStickerTouched(View view, String tag, float x, float y, boolean singleTap);
    }

    public class RemoveClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The parent is read when the click happens: it is clicked first, the listener is told
            // while the sticker is still in it, and only then is the sticker removed.
            container = (RelativeLayout) TextStickerView.this.getParent();
            container.performClick();
            viewChangeListener.onStickerRemoved(TextStickerView.this, TextStickerView.this.getTag().toString());
            container.removeView(stickerLayout);
        }
    }

    /**
     * Resizes around the sticker's centre: each move changes the width by twice the drag's
     * component along the sticker's width axis and shifts the margin by that component once, so
     * the centre stays where it was.
     */
    public class ResizeTouchListener implements View.OnTouchListener {

        @Override
        @SuppressLint("NewApi")
        public boolean onTouch(View v, MotionEvent event) {
            // Raw screen coordinates are used because the handle moves along with the layout being
            // resized, so its local coordinates would shift under the finger.
            int X = (int) event.getRawX();
            int Y = (int) event.getRawY();
            container = (RelativeLayout) TextStickerView.this.getParent();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerLayout.getLayoutParams();
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The down event stores the touch point, the current size and the margin on
                    // the side that resizing anchors to.
                    pivotX = X;
                    pivotY = Y;
                    startWidth = stickerLayout.getWidth();
                    startHeight = stickerLayout.getHeight();
                    int[] location = new int[2];
                    stickerLayout.getLocationOnScreen(location);
                    if (isRtl) {
                        startMarginX = params.rightMargin;
                    } else {
                        startMarginX = params.leftMargin;
                    }
                    startMarginY = params.topMargin;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Distance of the finger from the down point.
                    double changeX = X - pivotX, changeY = Y - pivotY;
                    double change = Math.sqrt(changeX * changeX + changeY * changeY);
                    // Direction of the drag in degrees, shifted from -180..180 into 0..360.
                    float angle = (float) Math.toDegrees(Math.atan2(Y - pivotY, X - pivotX));
                    if (angle < 0) {
                        angle += 360;
                    }
                    // Subtracting the sticker's rotation projects the drag onto the sticker's own
                    // axes. For example, at rotation 90 a 30 px drag straight down has angle 90,
                    // so the difference is 0, giving changeX 30 and changeY 0: the width grows,
                    // because down on screen runs along the rotated width.
                    changeX = (int) (change * Math.cos(Math.toRadians(angle - stickerLayout.getRotation())));
                    // the vertical change is projected from the same distance
                    changeY = (int) (change * Math.sin(Math.toRadians(angle - stickerLayout.getRotation())));

                    // RTL mirrors the horizontal rule: the width shrinks by twice changeX and the
                    // right margin grows by changeX.
                    if (isRtl) {
                        // A new width is taken only if it is at most 1.5 times the container width
                        // and more than 100 px, and only while the text size is at least 10 px;
                        // otherwise the width stays as it was.
                        if ((startWidth - 2 * changeX)
                                <= (container.getWidth() + container.getWidth() / 2)) {
                            if (textView.getTextSize() >= 10 && (startWidth - 2 * changeX) > 100) {
                                params.width = (int) (startWidth - 2 * changeX);
                                params.rightMargin = (int) (startMarginX + changeX);
                            }
                        }
                    } else {
                        if ((startWidth + 2 * changeX)
                                <= (container.getWidth() + container.getWidth() / 2)) {
                            if (textView.getTextSize() >= 10 && (startWidth + 2 * changeX) > 100) {
                                // Example: 300 px wide at left margin 100, dragged 20 px right
                                // with no rotation, gives 340 px at margin 80, and the centre
                                // stays at 250.
                                params.width = (int) (startWidth + 2 * changeX);

                                params.leftMargin = (int) (startMarginX - changeX);
                            }
                        }
                    }

                    // The height follows the same rule with a lower bound of 90 px; there is no
                    // RTL variant because the vertical direction does not mirror.
                    if ((startHeight + 2 * changeY)
                            <= (container.getHeight() + container.getHeight() / 2)) {
                        if (textView.getTextSize() >= 10 && (startHeight + 2 * changeY) > 90) {
                            params.height = (int) (startHeight + 2 * changeY);
                            params.topMargin = (int) (startMarginY - changeY);
                        }
                    }

                    stickerLayout.setLayoutParams(params);
                    break;
            }
            stickerLayout.invalidate();
            // Returning false lets the button's own touch handling run after this listener.
            return false;
        }
    }

    /**
     * Rotates by the angle between the finger's direction from the sticker's centre at down and
     * its direction now.
     */
    public class RotateTouchListener implements OnTouchListener {
        /**
         * Touch position relative to the container's top-left corner, worked out again from every
         * event.
         */
        public int touchOffsetX = 0, touchOffsetY = 0;
        public int[] containerLocation = new int[2];

        @Override
        @SuppressLint("NewApi")
        public boolean onTouch(View v, MotionEvent event) {
            float dy;
            float dx;
            int actualAngle;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerLayout.getLayoutParams();
            container = (RelativeLayout) getParent();
            container.getLocationOnScreen(containerLocation);
            // Subtracting the container's screen position puts the touch in the same frame as the
            // margins and the centre.
            touchOffsetX = (int) event.getRawX() - containerLocation[0];
            touchOffsetY = (int) event.getRawY() - containerLocation[1];

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startRotation = stickerLayout.getRotation();
                    // Calculate the center considering the layout's layoutParams (right or left) according to isRtl
                    if (isRtl) {
                        // The centre is in container coordinates, the same frame as the touch
                        // offsets computed from containerLocation above; the right margin counts
                        // from the container's right edge.
                        centerX = container.getWidth() - params.rightMargin - getWidth() / 2;
                    } else {
                        centerX = params.leftMargin + getWidth() / 2;
                    }
                    // The vertical centre comes from the top margin in both layout directions.
                    centerY = params.topMargin + getHeight() / 2;

                    // The down vector from the centre, with y flipped so that up is positive, as
                    // atan2 expects.
                    pivotX = touchOffsetX - centerX;
                    pivotY = centerY - touchOffsetY;
                    break;
                case MotionEvent.ACTION_MOVE:

                    dx = touchOffsetX - centerX;
                    dy = centerY - touchOffsetY;

                    // Start angle minus current angle turns counter-clockwise maths angles into
                    // the clockwise sense of View rotation. Example: starting to the right, at
                    // (100, 0) with angle 0, and moving below the centre gives dy -100, dx 0 and
                    // atan2 -90. So actualAngle is 90 and the sticker turns a quarter clockwise.
                    // The result is cut to whole degrees.
                    actualAngle = (int) (Math.toDegrees(Math.atan2(pivotY, pivotX))
                            - Math.toDegrees(Math.atan2(dy, dx)));

                    // A negative difference is raised by one full turn, so -30 becomes 330, which
                    // points the same way.
                    if (actualAngle < 0) {
                        actualAngle += 360;
                    }

                    // The modulo keeps the stored rotation below 360 after adding to the starting
                    // rotation.
                    stickerLayout.setRotation((startRotation + actualAngle) % 360);


                    // The overlay shows only while the rotation sits exactly on a right angle, and
                    // hides at any other angle and when the finger lifts.
                    if (stickerLayout.getRotation() == 0 ||
                            stickerLayout.getRotation() == 90 ||
                            stickerLayout.getRotation() == 180 ||
                            stickerLayout.getRotation() == 270 ||
                            stickerLayout.getRotation() == 360
                    ) {
                        overlayLayout.setVisibility(View.VISIBLE);
                    } else {
                        overlayLayout.setVisibility(View.GONE);
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    overlayLayout.setVisibility(View.GONE);
                    break;
            }
            stickerLayout.invalidate();
            stickerLayout.setEnabled(true);
            // Returning true keeps the move events coming to this handle for the whole gesture.
            return true;
        }
    }

    /**
     * Moves the sticker with the drag icon, snaps it to the parent's centre lines while showing
     * the guide views, takes a second finger as a pinch start, and passes every event to a tap
     * detector.
     */
    public class DragTouchListener implements View.OnTouchListener {
        public float pinchStartDistance;
        public final GestureDetector gestureDetector;
        /**
         * True while the sticker's centre is within 3 px of the parent's centre line on that axis.
         */
        public boolean alignWithParentX = false,
                alignWithParentY = false;
        /**
         * Raw finger position where the snap took hold, with 0 meaning no snap yet; the finger
         * must move more than 3 px from it before the sticker follows again.
         */
        public int oldXvalueToSnap = 0;
        public int oldYvalueToSnap = 0;

        /**
         * Latest raw finger position.
         */
        public int oldx = 0, oldy = 0;

        /**
         * A confirmed single tap, which comes only after the double-tap timeout, reports singleTap
         * true and shows the controls; a double tap turns on edit mode and reports it.
         */
        public class TapListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                viewChangeListener.onStickerTouched(TextStickerView.this, TextStickerView.this.getTag().toString(), e.getRawX(), e.getRawY(), true);
                showControls();
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setEditMode(true);
                editListener.onStickerDoubleTapped(TextStickerView.this, TextStickerView.this.getTag().toString());
                return false;
            }


        }

        public DragTouchListener() {
            // these objects are created but not kept
            new Matrix();
            new Matrix();
            new PointF();
            new PointF();
            pinchStartDistance = 1.0f;
            // The detector is built with the activity and gets every event from onTouch.
            gestureDetector = new GestureDetector(activity, new TapListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            container = (RelativeLayout) getParent();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerLayout.getLayoutParams();

            // Masking removes the pointer index, so second-finger down and up events reach their
            // own cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    oldx = (int) event.getRawX();
                    oldy = (int) event.getRawY();
                    alignWithParentX = false;
                    alignWithParentY = false;
                    oldXvalueToSnap = oldYvalueToSnap = 0;
                    container = (RelativeLayout) getParent();
                    stickerLayout.performClick();
                    editListener.onStickerSelected(TextStickerView.this, getTag().toString());
                    viewChangeListener.onStickerTouched(TextStickerView.this, getTag().toString(), oldx, oldy, false);
                    showControls();
                    // Bringing the sticker to the front draws it above the other stickers in the
                    // same parent.
                    stickerLayout.bringToFront();
                    // The finger's offset from the sticker's top-left margin. Each move sets
                    // margin = finger - offset, so the same point stays under the finger: margin
                    // 100 with the finger at 160 gives offset 60, and the finger at 200 then gives
                    // margin 140.
                    pivotX = (int) (oldx - params.leftMargin);
                    pivotY = (int) (oldy - params.topMargin);
                    if (isRtl) {
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    oldx = (int) event.getRawX();
                    oldy = (int) event.getRawY();
                    // In RTL the sticker moves by translation, adding the change since the last
                    // event, and skips the bounds checks below.
                    if (isRtl) {
                        float deltaX = event.getRawX() - lastRawX;
                        float deltaY = event.getRawY() - lastRawY;
                        setX(getX() + deltaX);
                        setY(getY() + deltaY);
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                    } else {

                        // A new left margin is taken only while it is more than minus one third of
                        // the width, less than the container width minus one sixth of the width,
                        // and less than the parent width minus 150. Otherwise x stays put, so the
                        // sticker stops at the edge while the finger goes on.
                        if ((oldx - pivotX) > -(stickerLayout.getWidth() * 2 / 6)
                                && (oldx - pivotX)
                                < (container.getWidth() - stickerLayout.getWidth() / 6)) {
                            // While snapped, the sticker holds still and the offset is taken again
                            // each event. Once the finger moves more than 3 px away, the sticker
                            // goes on from the held spot instead of jumping.
                            if (alignWithParentX) {
                                if (Math.abs(this.oldXvalueToSnap - oldx) > 3) {
                                    this.alignWithParentX = false;
                                    this.oldXvalueToSnap = 0;
                                    if ((oldx - pivotX) < (parentView.getWidth() - 150)) {
                                        params.leftMargin = (oldx - pivotX);
                                    }
                                } else {
                                    pivotX = (int) (oldx - params.leftMargin);
                                }
                            } else if ((oldx - pivotX) < (parentView.getWidth() - 150)) {
                                params.leftMargin = (oldx - pivotX);
                            }
                        }
                        // The vertical axis follows the same rules, with 70 instead of 150 as the
                        // distance from the far edge.
                        if ((oldy - pivotY) > -(stickerLayout.getHeight() * 2 / 6)
                                && (oldy - pivotY)
                                < (container.getHeight() - stickerLayout.getHeight() / 6)) {
                            if (alignWithParentY) {
                                if (Math.abs(oldYvalueToSnap - oldy) > 3) {
                                    alignWithParentY = false;
                                    oldYvalueToSnap = 0;
                                    if ((oldy - pivotY) < (parentView.getHeight() - 70)) {
                                        params.topMargin = (oldy - pivotY);
                                    }
                                } else {
                                    pivotY = (int) (oldy - params.topMargin);
                                }
                            } else if ((oldy - pivotY) < (parentView.getHeight() - 70)) {
                                params.topMargin = (oldy - pivotY);
                            }
                        }

                        // Large negative right and bottom margins keep RelativeLayout from
                        // squeezing the sticker when it nears the right or bottom edge.
                        params.rightMargin = -1000;
                        params.bottomMargin = -1000;
                    }

                    // The snap test uses getX from the last layout pass, because the params set
                    // below only take effect at the next layout. The centre plus 4 must be within
                    // 3 px of half the parent width, so 537 to 543 for a width of 1080.
                    int xValueToBeSnap = parentView.getWidth() / 2;
                    if ((getX() + 4 + getWidth() / 2) >= (xValueToBeSnap - 3)
                            && (getX() + 4 + getWidth() / 2) <= (xValueToBeSnap + 3)) {
                        if (centerHorizontalGuide != null) {
                            centerHorizontalGuide.setVisibility(View.VISIBLE);
                        }
                        alignWithParentX = true;
                        // On the first event of a snap the offset is taken again from the current
                        // margin, so the sticker stays at the snapped spot.
                        if (oldXvalueToSnap <= 0) {
                            pivotX = (int) (oldx - params.leftMargin);
                            try {
                                Thread.sleep(50);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Remembers where the finger was while snapped, the point the 3 px release
                        // distance is measured from.
                        oldXvalueToSnap = oldx;
                    } else {
                        if (centerHorizontalGuide != null) {
                            centerHorizontalGuide.setVisibility(View.GONE);
                        }
                        alignWithParentX = false;
                    }
                    // The same test runs for the vertical centre line, reusing the variable for
                    // half the parent height.
                    xValueToBeSnap = parentView.getHeight() / 2;
                    if ((getY() + 4 + getHeight() / 2) >= (xValueToBeSnap - 3)
                            && (getY() + 4 + getHeight() / 2) <= (xValueToBeSnap + 3)) {
                        if (centerVerticalGuide != null) {
                            centerVerticalGuide.setVisibility(View.VISIBLE);
                        }
                        alignWithParentY = true;

                        if (oldYvalueToSnap <= 0) {
                            pivotY = (int) (oldy - params.topMargin);
                            try {
                                Thread.sleep(50);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        oldYvalueToSnap = oldy;
                    } else {
                        if (centerVerticalGuide != null) {
                            centerVerticalGuide.setVisibility(View.GONE);
                        }
                        alignWithParentY = false;
                    }
                    // Both axes' margins are applied together in one setLayoutParams call.
                    stickerLayout.setLayoutParams(params);
                    break;
                case MotionEvent.ACTION_UP:
                    // The guides are hidden only when both exist; the snap state is cleared so the
                    // next drag starts unsnapped.
                    if (null != centerHorizontalGuide && null != centerVerticalGuide) {
                        centerHorizontalGuide.setVisibility(View.GONE);
                        centerVerticalGuide.setVisibility(View.GONE);
                    }

                    alignWithParentX = false;
                    alignWithParentY = false;
                    oldYvalueToSnap = 0;
                    oldXvalueToSnap = 0;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:

                    PointF newMidPoint;
                    float oldX2, oldX1, oldY2, oldY1;

                    // When a second finger goes down, the midpoint of the two pointers, in
                    // view-local coordinates unlike the raw ones used elsewhere, becomes the
                    // pivot. The start size and margins are also recorded.
                    newMidPoint = new PointF(oldx, oldy);
                    newMidPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    pivotX = (int) newMidPoint.x;
                    pivotY = (int) newMidPoint.y;

                    startWidth = stickerLayout.getWidth();
                    startHeight = stickerLayout.getHeight();

                    final int location[] = new int[2];
                    stickerLayout.getLocationOnScreen(location);
                    startMarginX = params.leftMargin;
                    startMarginY = params.topMargin;
                    oldX1 = event.getX(0);
                    oldY1 = event.getY(0);
                    oldX2 = event.getX(1);
                    oldY2 = event.getY(1);
                    // Distance between the first two pointers; points (0,0) and (30,40) give 50.
                    pinchStartDistance = (float) Math.sqrt(
                            (event.getX(0) - event.getX(1))
                                    * (event.getX(0) - event.getX(1))
                                    + (event.getY(0) - event.getY(1))
                                    * (event.getY(0) - event.getY(1)));
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // When a finger lifts, the pinch distance goes back to 1 and the offset is
                    // taken from the event's raw position against the current margins, so a drag
                    // with the remaining finger continues from where the sticker is.
                    pinchStartDistance = 1.0f;
                    pivotX = (int) (event.getRawX() - params.leftMargin);
                    pivotY = (int) (event.getRawY() - params.topMargin);
                    break;
                default:
                    break;
            }
            stickerLayout.invalidate();
            // Every event, including those handled above, goes to the gesture detector, and its
            // result is returned as whether the event was consumed.
            return gestureDetector.onTouchEvent(event);

        }
    }

    /**
     * Multiplies the stored scale by each gesture step's factor, so 0.1 × 1.5 gives 0.15, then
     * redraws the text view.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleFactor *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 100.0f));
            textView.invalidate();
            return true;
        }
    }
}
