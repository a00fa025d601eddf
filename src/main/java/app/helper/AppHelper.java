/*
 * Static helpers that bundle short, repeated steps: building strings from fixed pieces, filling
 * JSON objects, configuring image views and tool models, reading a binder from a parcel, and small
 * arithmetic on hashes and coordinates. The class has no fields, so no call depends on another.
 * The caller supplies every object a method touches. Methods that take a StringBuilder append to
 * the caller's builder in place. Methods that pass a value with a name string to the single-letter
 * helpers make that call before they use the value.
 */
package app.helper;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.zzbl;
import com.lorronex.activity.EditActivity;
import com.lorronex.activity.MirrorEditActivity;
import com.lorronex.mirrorview.SubsamplingScaleImageView;
import com.lorronex.model.FilterItem;
import com.lorronex.model.ToolsModel;

import d.b.c.j_2;
import d.g.c.c_2;

import e.c.d.x.g.w;
import app.core.ImageAnimationListener;

import i.i.b.g_2;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class AppHelper {
    /**
     * The capacity is only an initial size hint: the builder grows past it when needed, and a
     * negative value throws NegativeArraySizeException. The returned builder stays open for more
     * appends, e.g. (16, "w=", 3, "x", 4) holds "w=3x4".
     */
    public static StringBuilder buildStringBuilderWithIntsAndStrings(int capacity, String prefix, int first, String separator, int second) {
        return new StringBuilder(capacity).append(prefix).append(first).append(separator).append(second);
    }

    public static StringBuilder buildStringBuilderWithCapacity(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    public static StringBuilder newStringBuilderFrom(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newStringBuilderWithInt(String prefix, int number, String suffix) {
        return new StringBuilder().append(prefix).append(number).append(suffix);
    }

    public static StringBuilder newStringBuilderPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder newStringBuilderTriple(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /**
     * Copies the entries into a fresh HashMap before wrapping, so later changes to the source map
     * are not seen through the result. Any put or remove on the result throws
     * UnsupportedOperationException, and a null map fails in the HashMap copy constructor.
     */
    public static Map copyUnmodifiableMap(HashMap map) {
        return Collections.unmodifiableMap(new HashMap(map));
    }

    /**
     * If both keys are equal, the second put replaces the first value and leaves a single entry.
     */
    public static JSONObject newJsonPair(String firstKey, String firstValue, String secondKey, String secondValue) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(firstKey, firstValue);
        jsonObject.put(secondKey, secondValue);
        return jsonObject;
    }

    /**
     * String.valueOf turns a null text into "null", so a null input counts as length 4: null with
     * offset 2 returns 6 instead of failing.
     */
    public static int stringLengthOffset(String text, int offset) {
        return String.valueOf(text).length() + offset;
    }

    /**
     * Adds the given object to the array first, then passes each value with its name to the
     * single-letter checks, and only then builds the result. The returned object holds just the
     * one key/value pair and is not added to the array, so the caller must place it.
     */
    public static JSONObject appendJsonAndCreate(JSONArray jsonArray, JSONObject jsonObject, String first, String firstName, String second, String secondName, String third, String thirdName, String key, String value) throws JSONException {
        jsonArray.put(jsonObject);
        g_2.e(first, firstName);
        g_2.e(second, secondName);
        g_2.e(third, thirdName);
        JSONObject result = new JSONObject();
        result.put(key, value);
        return result;
    }

    /**
     * The listener is attached to the first animation, while the view starts the second one right
     * away, so the listener reacts only when the first animation itself runs.
     */
    public static void startAnimationChain(AppCompatImageView imageView, Animation animation, Animation nextAnimation) {
        animation.setAnimationListener(new ImageAnimationListener(imageView));
        imageView.startAnimation(nextAnimation);
    }

    public static void setViewState(AppCompatImageView imageView, boolean enabled, boolean clickable, boolean focusable) {
        imageView.setEnabled(enabled);
        imageView.setClickable(clickable);
        imageView.setFocusable(focusable);
    }

    /**
     * Resolves the text in the activity's current locale and hands it to the check with its name
     * before appending, so list order follows call order.
     */
    public static void addLocalizedString(EditActivity editActivity, int resId, String name, List list) {
        String string = editActivity.getString(resId);
        g_2.d(string, name);
        list.add(string);
    }

    /**
     * Same steps as the EditActivity variant, but the string is read from the mirror editor
     * screen.
     */
    public static void addMirrorLocalizedString(MirrorEditActivity mirrorEditActivity, int resId, String name, List list) {
        String string = mirrorEditActivity.getString(resId);
        g_2.d(string, name);
        list.add(string);
    }

    /**
     * Sets both icons and the label but leaves the selected flag as it was; the selection setters
     * below also change the flag.
     */
    public static void configureToolImages(ToolsModel toolsModel, int selectedImage, int unselectedImage, EditActivity editActivity, int labelRes) {
        toolsModel.setToolImageSelected(selectedImage);
        toolsModel.setToolImageUnSelected(unselectedImage);
        toolsModel.setToolLabel(editActivity.getString(labelRes));
    }

    public static void configureMirrorToolImages(ToolsModel toolsModel, int selectedImage, int unselectedImage, MirrorEditActivity mirrorEditActivity, int labelRes) {
        toolsModel.setToolImageSelected(selectedImage);
        toolsModel.setToolImageUnSelected(unselectedImage);
        toolsModel.setToolLabel(mirrorEditActivity.getString(labelRes));
    }

    public static void setToolSelectionState(ToolsModel toolsModel, boolean selected, int selectedImage, int unselectedImage) {
        toolsModel.setToolIsSelected(selected);
        toolsModel.setToolImageSelected(selectedImage);
        toolsModel.setToolImageUnSelected(unselectedImage);
    }

    public static void setToolSelectionWithLabel(ToolsModel toolsModel, boolean selected, int selectedImage, int unselectedImage, String label) {
        toolsModel.setToolIsSelected(selected);
        toolsModel.setToolImageSelected(selectedImage);
        toolsModel.setToolImageUnSelected(unselectedImage);
        toolsModel.setToolLabel(label);
    }

    /**
     * Integer.parseInt throws NumberFormatException on text that is not a plain decimal integer,
     * before the calendar is touched. Otherwise the field gets the parsed number plus the offset,
     * e.g. "7" with offset -1 sets 6.
     */
    public static void setCalendarFromParsed(String value, int offset, Calendar calendar, int field) {
        calendar.set(field, Integer.parseInt(value) + offset);
    }

    /**
     * Int arithmetic wraps on overflow, and a null text throws NullPointerException. Example: "a"
     * has hash code 97, so offset 31 and factor 31 give (97 + 31) * 31 = 3968.
     */
    public static int hashCodeScaled(String text, int offset, int factor) {
        return (text.hashCode() + offset) * factor;
    }

    /**
     * Appends to the caller's builder in place, so the logged message includes anything already in
     * it, and the builder keeps the added text afterwards.
     */
    public static void appendAndLogWarning(StringBuilder sb, String first, String second, String tag) {
        sb.append(first);
        sb.append(second);
        Log.w(tag, sb.toString());
    }

    public static void appendFourStrings(StringBuilder sb, String first, String second, String third, String fourth) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
    }

    public static void appendThreeAndLog(StringBuilder sb, String first, String second, String third, String tag) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        Log.w(tag, sb.toString());
    }

    /**
     * The check receives the text before equals runs. The comparison is exact and case-sensitive
     * against the string resolved for the activity's current locale.
     */
    public static boolean equalsStringResource(String text, EditActivity editActivity, int resId) {
        g_2.c(text);
        return text.equals(editActivity.getString(resId));
    }

    /**
     * Only builds the exception after the message and cause are passed to the logging call; the
     * caller has to throw it.
     */
    public static RemoteException logAndCreateRemoteException(String message, Throwable throwable) {
        e.c.b.b.e.l.l.a.l2(message, throwable);
        return new RemoteException();
    }

    public static View setIdAndGetView(SubsamplingScaleImageView imageView, c_2 constraintSet, MirrorEditActivity mirrorEditActivity, int viewId) {
        constraintSet.c(imageView.getId());
        return mirrorEditActivity.findCachedView(viewId);
    }

    /**
     * Measures the value from the origin, scales that distance, then shifts it: value 5, origin 1,
     * scale 2, offset 3 give (5 - 1) * 2 + 3 = 11.
     */
    public static float scaleAndOffset(float value, float origin, float scale, float offset) {
        return ((value - origin) * scale) + offset;
    }

    public static c_2 setVisibilityAndCreate(SubsamplingScaleImageView imageView, int visibility) {
        imageView.setVisibility(visibility);
        return new c_2();
    }

    /**
     * Multiplies before dividing so the fraction keeps precision, then int division truncates
     * toward zero: value 7, numerator 3, denominator 2, offset 1 give 21 / 2 + 1 = 11. A zero
     * denominator throws ArithmeticException, and a large product can wrap.
     */
    public static int proportionalOffset(int value, int numerator, int denominator, int offset) {
        return ((value * numerator) / denominator) + offset;
    }

    /**
     * The binder must be read before recycle. After this call the parcel is back in the pool, and
     * the caller must not read from it again.
     */
    public static e.c.b.b.f.a readBinderInterface(Parcel parcel) {
        e.c.b.b.f.a wrapper = e.c.b.b.f.a.a_2.r0(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    /**
     * The enum's name, the count and the list go to the logging call first. The lookup then throws
     * IndexOutOfBoundsException if the index is outside 0 to size - 1.
     */
    public static Object logAndGetListItem(zzbl enumValue, int count, List list, int index) {
        e.c.b.b.e.l.l.a.b1(enumValue.name(), count, list);
        return list.get(index);
    }

    public static Object putAndGetValue(Long value, w target, String key, e.c.d.x.n.c_2 source) {
        target.d(key, value);
        return source.b();
    }

    /**
     * Unlike the builder variants above, these return finished Strings, and the builder is not
     * kept after one use.
     */
    public static String concatIntStringInt(int capacity, String text, int number) {
        return new StringBuilder(capacity).append(text).append(number).toString();
    }

    public static String concatIntStringIntStringInt(int capacity, String text, int first, String separator, int second) {
        return new StringBuilder(capacity).append(text).append(first).append(separator).append(second).toString();
    }

    public static String concatIntStringString(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static String concatIntStringStringString(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static String concatIntFourStrings(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }

    /**
     * Appends to the caller's builder, so the returned text starts with whatever the builder
     * already held.
     */
    public static String appendViewDescription(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(recyclerView.A());
        return sb.toString();
    }

    public static String lowerFilterName(FilterItem filterItem, String name) {
        String lowerCase = filterItem.getFilterName().toLowerCase();
        g_2.d(lowerCase, name);
        return lowerCase;
    }

    /**
     * The simple name is written on both sides of the middle text: a class named Foo with "/" and
     * "." yields "Foo/Foo." after any existing builder content.
     */
    public static String appendSimpleNameTwice(Class cls, StringBuilder sb, String middle, String suffix) {
        sb.append(cls.getSimpleName());
        sb.append(middle);
        sb.append(cls.getSimpleName());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Hands each view and the activity, paired with its name, to the single-letter checks before
     * reading the first view's visibility. The activity and the other view are used for nothing
     * else.
     */
    public static int checkViewVisibility(AppCompatImageView imageView, String imageViewName, j_2 activity, String activityName, AppCompatImageView otherView, String otherViewName) {
        g_2.d(imageView, imageViewName);
        g_2.e(activity, activityName);
        g_2.e(otherView, otherViewName);
        return imageView.getVisibility();
    }

    /**
     * String concatenation writes null references as "null", so these never throw on null. Objects
     * such as the Uri, Fragment or Type contribute their toString output.
     */
    public static String concatStringInt(String text, int number) {
        return text + number;
    }

    public static String concatStringLong(String text, long value) {
        return text + value;
    }

    public static String concatStringUri(String text, Uri uri) {
        return text + uri;
    }

    public static String concatStringFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatTwoStrings(String first, String second) {
        return first + second;
    }

    public static String concatThreeStrings(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatStringType(String text, Type type) {
        return text + type;
    }

    public static String appendIntCharToString(StringBuilder sb, int number, char c) {
        sb.append(number);
        sb.append(c);
        return sb.toString();
    }

    public static String appendIntStringToString(StringBuilder sb, int number, String suffix) {
        sb.append(number);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendTwoToString(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    /**
     * Same arithmetic as hashCodeScaled but for any object's hash code: it wraps on overflow and
     * throws on null.
     */
    public static int hashScaled(Object obj, int offset, int factor) {
        return (obj.hashCode() + offset) * factor;
    }

    public static String appendThreeToString(StringBuilder sb, String first, String second, String third) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        return sb.toString();
    }

    /**
     * Appends the parser's position text and then the suffix, giving a message that points at the
     * current place in the XML being read.
     */
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }
}
