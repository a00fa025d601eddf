/*
 * Shows a list of languages in a RecyclerView and checks the entry whose code matches the saved
 * "DEFAULT_LANGUAGE" preference. onCreate builds the list, gives LanguageAdapter that same list
 * object, and hands item taps and toolbar back taps to listener objects that each receive this
 * activity. Views are found through findViewCached, which remembers each one it finds by id.
 */
package com.lorronex.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapters.LanguageAdapter;
import app.ui.BaseActivity;
import app.ui.listeners.LanguageItemClickListener;
import app.ui.listeners.LanguagesBackClickListener;

import com.lorronex.R;
import com.lorronex.model.LanguageItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LanguagesActivity extends BaseActivity {
    public LanguageAdapter adapter;
    public Map<Integer, View> viewCache = new LinkedHashMap();
    public ArrayList<LanguageItem> languages = new ArrayList();

    @Override
    public void onBackPressed() {
        // The caller gets RESULT_CANCELED before the screen closes, so leaving by back reports no
        // choice.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_languages);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black_1f));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black_1f));
        // The toolbar must become the action bar first, because Intrinsics.checkNotNull below
        // throws NullPointerException when getSupportActionBar returns null.
        setSupportActionBar((Toolbar) findViewCached(R.id.language_toolbar));
        ActionBar actionBar = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        // An empty title and subtitle keep the toolbar from showing the activity label.
        actionBar.setTitle("");
        ActionBar actionBar2 = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar2);
        actionBar2.setSubtitle("");
        Toolbar toolbar = (Toolbar) findViewCached(R.id.language_toolbar);
        LanguagesBackClickListener languagesBackClickListener = new LanguagesBackClickListener(this);
        toolbar.setNavigationOnClickListener(languagesBackClickListener);
        try {
            // Clearing before addAll means the list holds exactly what getLanguages returns, with
            // nothing left from before.
            this.languages.clear();
            ArrayList<LanguageItem> arrayList = this.languages;
            LanguageItem languageItem = new LanguageItem();
            AppCompatActivity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            arrayList.addAll(languageItem.getLanguages(activity));
            int size = this.languages.size();
            // Mark the language that is currently saved as the default
            for (int i = 0; i < size; i++) {
                // Intrinsics.areEqual is null-safe, so a missing preference matches only items
                // whose code is also null. If several items carry the saved code, each of them is
                // checked.
                if (Intrinsics.areEqual(this.languages.get(i).getLanguageCode(), getPrefStore().getString("DEFAULT_LANGUAGE"))) {
                    this.languages.get(i).setChecked(true);
                }
            }
            RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.language_recyclerView);
            AppCompatActivity activity2 = getActivity();
            Intrinsics.checkNotNull(activity2);
            // The anonymous manager only overrides canScrollVertically to return true; its
            // orientation stays the LinearLayoutManager default, vertical.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity2) {

                @Override // androidx.recyclerview.widget.LinearLayoutManager
                public boolean canScrollVertically() {
                    return true;
                }
            });
            AppCompatActivity activity3 = getActivity();
            Intrinsics.checkNotNull(activity3);
            // The adapter is handed the languages field itself, not a copy made here.
            this.adapter = new LanguageAdapter(activity3, this.languages);
            ((RecyclerView) findViewCached(R.id.language_recyclerView)).setAdapter(this.adapter);
            LanguageAdapter languageAdapter = this.adapter;
            Intrinsics.checkNotNull(languageAdapter);
            LanguageItemClickListener languageItemClickListener = new LanguageItemClickListener(this);
            // The item listener is set on the adapter after the adapter is attached to the
            // RecyclerView.
            languageAdapter.itemClickListener = languageItemClickListener;
        } catch (Exception e) {
            // A failure anywhere in the list setup is only printed. The toolbar set up above
            // stays, but the list may be left empty or without an adapter.
            e.printStackTrace();
        }
    }

    // Looks a view up once and keeps it by id for later calls
    public View findViewCached(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View found = getDelegate().findViewById(id);
            // A missing id returns null and is not cached, so a later call searches again.
            if (found == null) {
                return null;
            }
            map.put(Integer.valueOf(id), found);
            return found;
        }
        return view;
    }
}
