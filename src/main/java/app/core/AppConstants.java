/*
 * Keeps values shared across the whole app in static fields: mutable state such as the premium
 * flag, selected index, image size and several category, content and id lists, alongside fixed
 * preference keys, purchase product ids, layout numbers and broadcast action names. Any class can
 * read or change these without an instance, and the lists are created once at class initialization
 * and then filled or cleared in place. serverUrl is the one method with logic: it rewrites a URL's
 * origin from a system property.
 */
package app.core;

import com.lorronex.model.Content;
import com.lorronex.model.UserDataModel;

import java.util.ArrayList;
import java.util.regex.Matcher;

import kotlin.jvm.internal.Intrinsics;

import com.lorronex.model.Category;

public final class AppConstants {

    public static boolean isPremium;

    public static int selectedIndex;

    /**
     * Gives access to the two instance getters below, which just return the static values.
     */
    public static final AppConstants INSTANCE = new AppConstants();

    /**
     * The action name is the shared package prefix followed by .ACTION_CHECK_INTERNET, and senders
     * and receivers must use this exact string.
     */
    public static final String ACTION_CHECK_INTERNET = Intrinsics.stringPlus("com.no.crop.app.for.whatsapp.instagram", ".ACTION_CHECK_INTERNET");

    public static float imageWidth = 1080.0F;

    public static float imageHeight = 1080.0F;

    /**
     * This is a final reference to a mutable shared list, so an addition by one screen is seen by
     * every other reader.
     */
    public static final ArrayList<UserDataModel> userDataList = new ArrayList<>();

    public static String responseExtraContents = "RESPONSE_EXTRA_CONTENTS";

    public static final int NATIVE_AD_HOME;

    public static final int NATIVE_AD_SAVED;

    public static final int ORIENTATION_DEFAULT;

    public static final int SPAN_COUNT;

    public static final int COLUMN_COUNT;

    public static final String LICENSE_PUBLIC_KEY;

    public static final String SKU_REMOVE_ADS;

    public static final String SKU_LIFETIME;

    public static final String SKU_MONTHLY;

    public static String encodedValue;

    public static String SHORT_LINK_URL;

    public static ArrayList<Integer> selectedIds;

    public static ArrayList<Category.Data> categoryItems;

    public static ArrayList<Category.Data> favoriteCategories;

    public static ArrayList<Category.Data> premiumCategories;

    public static ArrayList<Content.Data> contentItems;

    public static ArrayList<Category.Data> dynamicArray = new ArrayList<>();

    public static final int DEFAULT_WIDTH;

    public static final int DEFAULT_HEIGHT;

    public static final String KEY_MIRROR_DEGREE;

    public static final String KEY_DEFAULT_LANGUAGE;

    public static final String KEY_IS_PREMIUM_PURCHASED;

    public static final String KEY_IS_LIFETIME_PREMIUM_PURCHASED;

    public static final String KEY_AD_STATUS;

    public static final String SHARE_IMAGE_FILE_NAME;

    public static final String ACTION_NOTIFICATION;

    public static final String ACTION_PREMIUM_PURCHASED;

    public static final String ACTION_LANGUAGE_CHANGE;

    public static final String ACTION_UPDATE_FOLDER_COUNT;

    static {
        // These finals are assigned here rather than at declaration, so they are not compile-time
        // constants. Other classes read them when this class initializes instead of inlining them,
        // and they cannot serve as switch case labels.
        NATIVE_AD_HOME = 1;
        NATIVE_AD_SAVED = 2;
        ORIENTATION_DEFAULT = 1;
        SPAN_COUNT = 4;
        COLUMN_COUNT = 2;
        LICENSE_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0LXOUUWMEUGT7XAWMLCtDZZFPPiMMexSbykPdUq4M4rTswhg8ux2Vki1DcG4VrrYQh/ZZDaEeg1ajV1G1D9hDX2950wq/S6I3WMjHQG7azYK/N4L48Z2mRt+xeS/8inSwrhtoACysvALUSNSrYMiMRDayB2e6SuHqEs8sUH67khhsYI99sTigsr2UTayA+nnIcbhDSEE9J13lOBVcod+xvR+Xztz7PJ5x9Uqul6C/gvjnE8OuytKbyZ2WFRYuXoj6UdTJC8/h4rmvo0ee790AKQxIh10hqm5Wvk1RyZhZk5PFnKGd+pgJPr9fjPN0xa9zmfxh7gHKL+2PInjCaIhvBO0IATqcSK95j+JPYXlaZgkI7dRIIHXDR";
        SKU_REMOVE_ADS = "remove_ads";
        SKU_LIFETIME = "lifetime";
        SKU_MONTHLY = "sub_month";
        encodedValue = "RHJQNlRZMjl0THRVY0NtNXZMbU55YjNBPUlQMWlabQ==";
        SHORT_LINK_URL = "http://short.example/app";
        // These lists are not final, so a caller may fill them in place or swap in a new list.
        selectedIds = new ArrayList<>();
        categoryItems = new ArrayList<>();
        favoriteCategories = new ArrayList<>();
        premiumCategories = new ArrayList<>();
        contentItems = new ArrayList<>();
        // ViewCapture uses DEFAULT_WIDTH as the pixel width of every captured bitmap.
        DEFAULT_WIDTH = 1080;
        DEFAULT_HEIGHT = 1080;
        KEY_MIRROR_DEGREE = "MIRROR_DEGREE";
        KEY_DEFAULT_LANGUAGE = "DEFAULT_LANGUAGE_NAME";
        KEY_IS_PREMIUM_PURCHASED = "IS_PREMIUM_PURCHASED";
        KEY_IS_LIFETIME_PREMIUM_PURCHASED = "IS_LIFETIME_PREMIUM_PURCHASED";
        KEY_AD_STATUS = "AD_STATUS";
        SHARE_IMAGE_FILE_NAME = "share_image.png";
        ACTION_NOTIFICATION = Intrinsics.stringPlus("com.no.crop.app.for.whatsapp.instagram", ".ACTION_NOTIFICATION");
        ACTION_PREMIUM_PURCHASED = Intrinsics.stringPlus("com.no.crop.app.for.whatsapp.instagram", ".ACTION_PREMIUM_PURCHASED");
        // This suffix is .LANGUAGE_CHANGE, without the ACTION_ part the other action names carry,
        // so receivers must match that exact text.
        ACTION_LANGUAGE_CHANGE = Intrinsics.stringPlus("com.no.crop.app.for.whatsapp.instagram", ".LANGUAGE_CHANGE");
        ACTION_UPDATE_FOLDER_COUNT = Intrinsics.stringPlus("com.no.crop.app.for.whatsapp.instagram", ".ACTION_UPDATE_FOLDER_COUNT");
    }

    /**
     * Returns url unchanged unless the system property "nocrop.server" is set; then its scheme and
     * host part is replaced by the property's value (for example "http://127.0.0.1:8080").
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("nocrop.server");
        if (server == null) {
            return url;
        }
        return url.replaceFirst("^https?://[^/]+", Matcher.quoteReplacement(server));
    }

    public final int getColumnCount() {
        return COLUMN_COUNT;
    }

    public final int getORIENTATION_DEFAULT() {
        return ORIENTATION_DEFAULT;
    }

    // Preference key of the language resource value (integer 2131427346) last stored by the
    // languages screen.
    public static final String KEY_LANGUAGE_RESOURCE = "LANGUAGE_RESOURCE";

    // Positions of the images My Collection asked the system to delete (read back with its answer).
    public static final ArrayList<Integer> selectedDeletePos = new ArrayList<>();
}
