/*
 * Builds a list of language entries from Android string-array resources and holds per-entry state
 * such as a checked flag. getLanguages loads the resource arrays into this object's list fields,
 * then walks them by index and creates one new LanguageItem for each name. The instance it is
 * called on therefore serves only as a loader. The returned entries start with empty lists of
 * their own, because their constructor sets only the three strings.
 */
package com.lorronex.model;

import android.content.Context;

import com.lorronex.R;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * A single language entry (name, code, translator), and also the holder for the three parallel
 * lists that getLanguages fills. It is Serializable, so all fields, including the lists, are
 * written when it is serialized.
 */
public final class LanguageItem implements Serializable {
    /**
     * Defaults to false; neither constructor sets it, so it changes only through setChecked.
     */
    private boolean isChecked;

    /**
     * Defaults to the empty string, so getters on a no-arg instance return "" rather than null
     * unless a setter is given null.
     */
    private String languageName = "";

    private String languageCode = "";

    private String translatedBy = "";

    private ArrayList<String> namesList = new ArrayList<>();

    private ArrayList<String> codesList = new ArrayList<>();

    private ArrayList<String> translatedByList = new ArrayList<>();

    public final ArrayList<String> getCodesList() {
        return this.codesList;
    }

    /**
     * Each call re-reads the resources and replaces all three list fields, so a list taken earlier
     * from getNamesList no longer belongs to this object. language_codes must have at least as
     * many entries as language_names, or get(index) throws IndexOutOfBoundsException; extra codes
     * are ignored. For example, 3 names and 3 codes give 3 items.
     */
    public final ArrayList<LanguageItem> getLanguages(Context context) {
        ArrayList<LanguageItem> arrayList = new ArrayList<>();
        String[] resourceArray = context.getResources().getStringArray(R.array.language_names);
        this.namesList = CollectionsKt.arrayListOf(resourceArray);
        resourceArray = context.getResources().getStringArray(R.array.language_codes);
        this.codesList = CollectionsKt.arrayListOf(resourceArray);
        resourceArray = context.getResources().getStringArray(R.array.language_codes);
        this.translatedByList = CollectionsKt.arrayListOf(resourceArray);
        int index = 0;
        // The name count alone bounds the loop, so an empty names array returns an empty list.
        int count = this.namesList.size();
        while (index < count) {
            String name = this.namesList.get(index);
            String code = this.codesList.get(index);
            arrayList.add(new LanguageItem(name, code, this.translatedByList.get(index)));
            index++;
        }
        return arrayList;
    }

    public final String getLanguageCode() {
        return this.languageCode;
    }

    public final String getLanguageName() {
        return this.languageName;
    }

    public final ArrayList<String> getNamesList() {
        return this.namesList;
    }

    public final String getTranslatedBy() {
        return this.translatedBy;
    }

    public final ArrayList<String> getTranslatedByList() {
        return this.translatedByList;
    }

    public final boolean isChecked() {
        return this.isChecked;
    }

    public final void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public final void setCodesList(ArrayList<String> codesList) {
        this.codesList = codesList;
    }

    public final void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public final void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public final void setNamesList(ArrayList<String> namesList) {
        this.namesList = namesList;
    }

    public final void setTranslatedBy(String translatedBy) {
        this.translatedBy = translatedBy;
    }

    public final void setTranslatedByList(ArrayList<String> translatedByList) {
        this.translatedByList = translatedByList;
    }

    /**
     * Leaves every field at its default; this is the form used to call getLanguages.
     */
    public LanguageItem() {}

    public LanguageItem(String languageName, String languageCode, String translatedBy) {
        this.languageName = languageName;
        this.languageCode = languageCode;
        this.translatedBy = translatedBy;
    }

}
