/*
 * Shows saved images in a swipeable ViewPager2 with one ImagePreviewFragment per entry of
 * AppConstants.userDataList, opening at the position passed in the intent, and offers a back
 * button and four share buttons. onCreate reads the "savedPath" extra into filePath, builds the
 * fragments list and gives that same list to FragmentsAdapter; onBackPressed later empties it. It
 * also posts four tasks on the share buttons, delayed 0, 100, 150 and 200 ms. onClick sends each
 * button tap through a 600 ms debounce kept in the static MediaUtils.lastActionTime. It then
 * builds an ACTION_SEND intent carrying a FileProvider content URI for filePath, opened in a
 * general chooser or aimed at one installed package, and shows a Snackbar when the package is
 * absent or the send fails.
 */
package com.lorronex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.BaseActivity;
import app.ui.listeners.SavedDetailAllAnimTask;
import app.ui.listeners.SavedDetailWpAnimTask;
import app.ui.listeners.SavedImageDetailPageChangeListener;
import app.ui.listeners.ShowFbShareButtonRunnable;
import app.ui.listeners.ShowInstaShareButtonRunnable;
import app.ui.preview.ImagePreviewFragment;
import app.core.AppConstants;
import app.core.MediaUtils;

import com.google.android.material.snackbar.Snackbar;
import com.lorronex.R;
import com.lorronex.model.UserDataModel;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SavedImageDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final int NO_RESULT_CODE = 0;
    /**
     * FragmentsAdapter holds this same list object, so adding to it before setAdapter and clearing
     * it in onBackPressed both change what the pager shows.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * onCreate replaces this unconditionally with String.valueOf of the extra. A missing extra
     * therefore gives the four-letter text "null", not an empty string.
     */
    public String filePath = "";
    /**
     * After onCreate this points at the same list as AppConstants.userDataList; no copy is made.
     */
    public ArrayList<UserDataModel> models = new ArrayList<>();
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Serves pages straight from a prebuilt list: position n gets the n-th fragment instance, and
     * the page count is the list size at the moment it is asked.
     */
    public static final class FragmentsAdapter extends FragmentStateAdapter {
        public final ArrayList<Fragment> fragments;

        public FragmentsAdapter(FragmentActivity fragmentActivity, ArrayList<Fragment> fragmentArray) {
            super(fragmentActivity);
            // Keeps the caller's list object, so later changes to that list change getItemCount.
            this.fragments = fragmentArray;
        }

        @Override // androidx.viewpager2.adapter.FragmentStateAdapter
        public Fragment createFragment(int position) {
            // Returns the stored instance for that position rather than building a new one.
            // Position must be below the list size, or get throws IndexOutOfBoundsException.
            return this.fragments.get(position);
        }

        @Override // androidx.viewpager2.adapter.FragmentStateAdapter
        public int getItemCount() {
            return this.fragments.size();
        }
    }

    @Override
    public void onBackPressed() {
        // The dispatcher runs its back handling first. The list is cleared afterwards, which also
        // leaves the adapter that shares it with zero items.
        getOnBackPressedDispatcher().onBackPressed();
        this.fragments.clear();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // This becomes true only when at least 600 ms have passed; each case tests it once.
        boolean canClick = false;
        // Every branch shares the 600 ms debounce stored in MediaUtils.lastActionTime, so a tap on
        // any button also blocks the others for that time.
        switch (view.getId()) {
            case R.id.btn_back_saved_img_detail:
                // Taps within 600 ms of the last accepted one are ignored
                if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime >= 600) {
                    canClick = true;
                }
                if (canClick) {
                    // Only accepted taps store a new time, so ignored taps do not stretch the
                    // wait. With the last accepted tap at 10,000 ms, a tap at 10,450 is dropped
                    // (gap 450), and one at 10,600 is accepted (gap 600, which meets >= 600).
                    MediaUtils.lastActionTime = SystemClock.elapsedRealtime();
                    // This goes through this class's onBackPressed, so the fragment list is
                    // cleared as well.
                    onBackPressed();
                    return;
                }
                return;
            case R.id.share_detail_ig:
                if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime >= 600) {
                    canClick = true;
                }
                if (canClick) {
                    MediaUtils.lastActionTime = SystemClock.elapsedRealtime();
                    // The root layout is both the Snackbar anchor and the Context used to load the
                    // share strings.
                    ConstraintLayout rootLayout = (ConstraintLayout) findViewCached(R.id.root_savedDetail);
                    String path = this.filePath;
                    Intrinsics.checkNotNull(path);
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        // The flag grants the receiving app read access to the content URI added
                        // below.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The subject, and the text with the short link, are added only when
                        // filePath is empty. The text "null" left by a missing extra is not empty,
                        // so it skips this.
                        if (path.length() == 0) {
                            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
                            Context context = rootLayout.getContext();
                            Intrinsics.checkNotNull(context);
                            String shareMessage = context.getString(R.string.share_message);
                            intent.putExtra(Intent.EXTRA_TEXT, shareMessage + " \n\n" + AppConstants.SHORT_LINK_URL);
                        }
                        intent.setType("image/*");
                        // getUriForFile needs the authority, a fixed prefix joined with
                        // ".provider", to match a FileProvider declared for this app. It throws
                        // IllegalArgumentException when the file lies outside that provider's
                        // configured paths, and such a failure lands in the catch below.
                        Uri uri = FileProvider.getUriForFile(this, Intrinsics.stringPlus("com.no.crop.app.for.whatsapp.instagram", ".provider"), new File(path));
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        Context context = rootLayout.getContext();
                        Intrinsics.checkNotNull(context);
                        // createChooser wraps the intent so the system picker is shown, titled
                        // with the share string.
                        startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
                        return;
                    } catch (Exception e) {
                        // A failure in building the URI or starting the chooser shows
                        // app_not_found. A Snackbar error is printed and swallowed, so onClick
                        // still returns normally.
                        Context context = rootLayout.getContext();
                        Intrinsics.checkNotNull(context);
                        String message = context.getString(R.string.app_not_found);
                        try {
                            Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case R.id.share_detail_wp:
                if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime >= 600) {
                    canClick = true;
                }
                if (canClick) {
                    MediaUtils.lastActionTime = SystemClock.elapsedRealtime();
                    ConstraintLayout rootLayout = (ConstraintLayout) findViewCached(R.id.root_savedDetail);
                    String path = this.filePath;
                    Intrinsics.checkNotNull(path);
                    try {
                        // Installation is probed with getPackageInfo: if it returns, the flag is
                        // set, and NameNotFoundException leaves the flag false.
                        PackageManager packageManager = getPackageManager();
                        boolean whatsAppInstalled = false;
                        try {
                            Intrinsics.checkNotNull("com.whatsapp");
                            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                            whatsAppInstalled = true;
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        // When the first package is present, the intent is bound to it and the
                        // second package is never checked.
                        if (whatsAppInstalled) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // setPackage limits the send to activities of that one package, so the
                            // chooser wraps only its targets.
                            intent.setPackage("com.whatsapp");
                            if (path.length() == 0) {
                                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
                                Context context = rootLayout.getContext();
                                Intrinsics.checkNotNull(context);
                                String shareMessage = context.getString(R.string.share_message);
                                intent.putExtra(Intent.EXTRA_TEXT, shareMessage + " \n\n" + AppConstants.SHORT_LINK_URL);
                            }
                            intent.setType("text/plain");
                            Uri uri = FileProvider.getUriForFile(this, Intrinsics.stringPlus("com.no.crop.app.for.whatsapp.instagram", ".provider"), new File(path));
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.setType("*/*");
                            Context context = rootLayout.getContext();
                            Intrinsics.checkNotNull(context);
                            startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
                            return;
                        }
                        // Reached only when the first package is absent. The same probe and intent
                        // build are repeated for the second package id.
                        PackageManager packageManager2 = getPackageManager();
                        boolean businessInstalled = false;
                        try {
                            Intrinsics.checkNotNull("com.whatsapp.w4b");
                            packageManager2.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
                            businessInstalled = true;
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        if (businessInstalled) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setPackage("com.whatsapp.w4b");
                            if (path.length() == 0) {
                                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
                                Context context = rootLayout.getContext();
                                Intrinsics.checkNotNull(context);
                                String shareMessage = context.getString(R.string.share_message);
                                intent.putExtra(Intent.EXTRA_TEXT, shareMessage + " \n\n" + AppConstants.SHORT_LINK_URL);
                            }
                            intent.setType("text/plain");
                            Uri uri = FileProvider.getUriForFile(this, Intrinsics.stringPlus("com.no.crop.app.for.whatsapp.instagram", ".provider"), new File(path));
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.setType("*/*");
                            Context context = rootLayout.getContext();
                            Intrinsics.checkNotNull(context);
                            startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
                            return;
                        }
                        // Neither package was found, so need_wa_install is shown and no intent is
                        // started.
                        Context context = rootLayout.getContext();
                        Intrinsics.checkNotNull(context);
                        String message = context.getString(R.string.need_wa_install);
                        try {
                            Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        return;
                    } catch (Exception e4) {
                        // Failures after a package was found, such as from getUriForFile or
                        // startActivity, show the same need_wa_install message as a missing app.
                        Context context = rootLayout.getContext();
                        Intrinsics.checkNotNull(context);
                        String message = context.getString(R.string.need_wa_install);
                        try {
                            Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                        e4.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case R.id.share_detail_insta:
                if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime >= 600) {
                    canClick = true;
                }
                if (canClick) {
                    MediaUtils.lastActionTime = SystemClock.elapsedRealtime();
                    ConstraintLayout rootLayout = (ConstraintLayout) findViewCached(R.id.root_savedDetail);
                    String path = this.filePath;
                    Intrinsics.checkNotNull(path);
                    try {
                        PackageManager packageManager = getPackageManager();
                        boolean instagramInstalled = false;
                        try {
                            Intrinsics.checkNotNull("com.instagram.android");
                            packageManager.getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
                            instagramInstalled = true;
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        // Only one package is probed here and there is no fallback, so its absence
                        // goes straight to need_insta_install.
                        if (instagramInstalled) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setPackage("com.instagram.android");
                            intent.setType("image/*");
                            Uri uri = FileProvider.getUriForFile(this, Intrinsics.stringPlus("com.no.crop.app.for.whatsapp.instagram", ".provider"), new File(path));
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            // Unlike the other targets, this branch adds the subject and the text
                            // with the short link on every send, not only when the path is empty.
                            // It also titles the chooser through this activity's getString.
                            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
                            Context context = rootLayout.getContext();
                            Intrinsics.checkNotNull(context);
                            String shareMessage = context.getString(R.string.share_message);
                            intent.putExtra(Intent.EXTRA_TEXT, shareMessage + " \n\n" + AppConstants.SHORT_LINK_URL);
                            startActivity(Intent.createChooser(intent, getString(R.string.share)));
                            return;
                        }
                        Context context = rootLayout.getContext();
                        Intrinsics.checkNotNull(context);
                        String message = context.getString(R.string.need_insta_install);
                        try {
                            Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT);
                            snackbar.show();
                            // The return sits inside the try, so the method ends here whether the
                            // Snackbar is shown or fails.
                            return;
                        } catch (Exception e6) {
                            e6.printStackTrace();
                            return;
                        }
                    } catch (Exception e7) {
                        // Any exception from the probe, the URI or startActivity ends here with
                        // the need_insta_install message.
                        Context context = rootLayout.getContext();
                        Intrinsics.checkNotNull(context);
                        String message = context.getString(R.string.need_insta_install);
                        try {
                            Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        } catch (Exception e8) {
                            e8.printStackTrace();
                        }
                        e7.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case R.id.share_detail_fb:
                if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime >= 600) {
                    canClick = true;
                }
                if (canClick) {
                    MediaUtils.lastActionTime = SystemClock.elapsedRealtime();
                    ConstraintLayout rootLayout = (ConstraintLayout) findViewCached(R.id.root_savedDetail);
                    String path = this.filePath;
                    Intrinsics.checkNotNull(path);
                    try {
                        Context activityContext = getActivity();
                        // If getActivity() returns null, this throws NullPointerException, which
                        // the outer catch turns into the need_fb_message_install Snackbar.
                        PackageManager packageManager = activityContext.getPackageManager();
                        boolean facebookInstalled = false;
                        try {
                            Intrinsics.checkNotNull("com.facebook.katana");
                            packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
                            facebookInstalled = true;
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        if (facebookInstalled) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setPackage("com.facebook.katana");
                            if (path.length() == 0) {
                                // For an empty path only an empty EXTRA_TEXT is set, with no
                                // subject or share message.
                                intent.putExtra(Intent.EXTRA_TEXT, "");
                            }
                            intent.setType("image/*");
                            // This branch builds the content URI with getActivity() as the Context
                            // instead of this.
                            Uri uri = FileProvider.getUriForFile(getActivity(), Intrinsics.stringPlus("com.no.crop.app.for.whatsapp.instagram", ".provider"), new File(path));
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            Context context = rootLayout.getContext();
                            Intrinsics.checkNotNull(context);
                            startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
                            return;
                        }
                        // There is no return in this path; control falls out of the try to the
                        // return after the if block.
                        Context context = rootLayout.getContext();
                        Intrinsics.checkNotNull(context);
                        String message = context.getString(R.string.need_fb_message_install);
                        try {
                            Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        } catch (Exception e9) {
                            e9.printStackTrace();
                        }
                    } catch (Exception e10) {
                        Context context = rootLayout.getContext();
                        Intrinsics.checkNotNull(context);
                        String message = context.getString(R.string.need_fb_message_install);
                        try {
                            Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        } catch (Exception e11) {
                            e11.printStackTrace();
                        }
                        e10.printStackTrace();
                    }
                }
                // Reached after every outcome of this case, including a tap rejected by the
                // debounce.
                return;
            default:
                // Taps on views not listed above are ignored.
                return;
        }
    }

    // Looks a view up once and keeps it by id for later calls
    public View findViewCached(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View found = getDelegate().findViewById(id);
            if (found == null) {
                return null;
            }
            map.put(Integer.valueOf(id), found);
            return found;
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.actvity_saved_images_detail);
        String savedPath = getIntent().getStringExtra("savedPath");
        this.filePath = String.valueOf(savedPath);
        // Defaults to 0, the first page, when the extra is absent; it indexes the same order as
        // userDataList.
        int selectedPosition = getIntent().getIntExtra("selectedPosition", 0);
        // models and the pager both follow this shared list, and its order sets the page order.
        ArrayList<UserDataModel> savedImages = AppConstants.userDataList;
        this.models = savedImages;
        // All fragments are created before the pager gets its adapter, so the item count and the
        // jump to selectedPosition see the full list. Each fragment's arguments carry its own
        // entry under "FileObject". The pager then keeps up to three pages on each side alive and
        // jumps to selectedPosition without animation.
        for (UserDataModel userDataModel : savedImages) {
            ArrayList<Fragment> arrayList2 = this.fragments;
            Bundle arguments = new Bundle();
            arguments.putSerializable("FileObject", userDataModel);
            ImagePreviewFragment imagePreviewFragment = new ImagePreviewFragment();
            imagePreviewFragment.setArguments(arguments);
            arrayList2.add(imagePreviewFragment);
        }
        ((ViewPager2) findViewCached(R.id.photo_viewpager_detail)).setAdapter(new FragmentsAdapter(this, this.fragments));
        ((ViewPager2) findViewCached(R.id.photo_viewpager_detail)).setUserInputEnabled(true);
        ((ViewPager2) findViewCached(R.id.photo_viewpager_detail)).setOffscreenPageLimit(3);
        ((ViewPager2) findViewCached(R.id.photo_viewpager_detail)).setCurrentItem(selectedPosition, false);
        ViewPager2 viewPager2 = (ViewPager2) findViewCached(R.id.photo_viewpager_detail);
        // The page change callback receives this activity and is registered after the jump to
        // selectedPosition.
        SavedImageDetailPageChangeListener savedImageDetailPageChangeListener = new SavedImageDetailPageChangeListener(this);
        viewPager2.registerOnPageChangeCallback(savedImageDetailPageChangeListener);
        // All five buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        findViewCached(R.id.share_detail_ig).setOnClickListener(this);
        findViewCached(R.id.share_detail_insta).setOnClickListener(this);
        findViewCached(R.id.share_detail_wp).setOnClickListener(this);
        findViewCached(R.id.share_detail_fb).setOnClickListener(this);
        findViewCached(R.id.btn_back_saved_img_detail).setOnClickListener(this);
        ((AppCompatImageView) findViewCached(R.id.share_detail_ig)).postDelayed(new SavedDetailAllAnimTask(this), 0);
        ((AppCompatImageView) findViewCached(R.id.share_detail_wp)).postDelayed(new SavedDetailWpAnimTask(this), 100);
        ((AppCompatImageView) findViewCached(R.id.share_detail_fb)).postDelayed(new ShowFbShareButtonRunnable(this), 150);
        ((AppCompatImageView) findViewCached(R.id.share_detail_insta)).postDelayed(new ShowInstaShareButtonRunnable(this), 200);
    }
}
