/*
 * A Gson-mapped model of a category listing: a top-level count, a data list of Datum entries, a
 * server time and a status, where each entry carries ids, integer flags, a sort value, timestamps
 * and a preview image with 320px, 128px and original variants. Datum also holds a contentList with
 * no @SerializedName annotation, so Gson fills it only from a JSON key spelled like the field;
 * otherwise setContentList attaches entries of DataByCategory.Datum after parsing. Every nested
 * type is an inner class, and Java serialization of one also writes its enclosing Categories
 * through the implicit outer reference.
 */
package com.lorronex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper for the category listing, deserialized by Gson. It and its nested entry classes
 * are Serializable, so a parsed listing can be written through Java serialization.
 */
public final class Categories implements Serializable {

    /**
     * Boxed, so an absent "count" key leaves null and unboxing it into an int throws
     * NullPointerException; it is not checked against data's size.
     */
    @SerializedName("count")
    private Integer count;

    /**
     * Left null unless the JSON has a non-null "data" array, so callers must null-check before
     * iterating.
     */
    @SerializedName("data")
    private List<Datum> data;

    @SerializedName("server_time")
    private Double serverTime;

    @SerializedName("status")
    private Boolean status;

    public final Integer getCount() {
        return this.count;
    }

    public final List<Datum> getData() {
        return this.data;
    }

    public final Double getServerTime() {
        return this.serverTime;
    }

    public final Boolean getStatus() {
        return this.status;
    }

    public final void setCount(Integer count) {
        this.count = count;
    }

    /**
     * Keeps the caller's list reference without copying, so later edits to that list are seen
     * through getData().
     */
    public final void setData(List<Datum> data) {
        this.data = data;
    }

    public final void setServerTime(Double serverTime) {
        this.serverTime = serverTime;
    }

    public final void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Unlike the image variants in other models, this one maps only three keys; any other size
     * keys in the JSON are ignored by Gson.
     */
    public final class Files implements Serializable {

        /**
         * The annotation maps the digit-leading JSON key "320px" onto a legal Java field name.
         */
        @SerializedName("320px")
        private _320px _320px;

        @SerializedName("128px")
        private _128px _128px;

        @SerializedName("original")
        private Original original;

        public final _320px get320px() {
            return this._320px;
        }

        public final _128px get128px() {
            return this._128px;
        }

        public final Original getOriginal() {
            return this.original;
        }

        public final void set320px(_320px _320px) {
            this._320px = _320px;
        }

        public final void set128px(_128px _128px) {
            this._128px = _128px;
        }

        public final void setOriginal(Original original) {
            this.original = original;
        }
    }

    /**
     * The folder path and name are separate strings that nothing here joins; files may be null
     * when the key is absent.
     */
    public final class PreviewImage implements Serializable {

        @SerializedName("files")
        private Files files;

        @SerializedName("folder_path")
        private String folderPath;

        @SerializedName("mimetype")
        private String mimetype;

        @SerializedName("name")
        private String name;

        public final Files getFiles() {
            return this.files;
        }

        public final String getFolderPath() {
            return this.folderPath;
        }

        public final String getMimetype() {
            return this.mimetype;
        }

        public final String getName() {
            return this.name;
        }

        public final void setFiles(Files files) {
            this.files = files;
        }

        public final void setFolderPath(String folderPath) {
            this.folderPath = folderPath;
        }

        public final void setMimetype(String mimetype) {
            this.mimetype = mimetype;
        }

        public final void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Same height, size and width shape as _320px and Original, each null if its key is missing.
     */
    public final class _128px implements Serializable {

    @SerializedName("height")
    private Integer height;

    @SerializedName("size")
    private Integer size;

    @SerializedName("width")
    private Integer width;

    public final Integer getHeight() {
        return this.height;
    }

    public final Integer getSize() {
        return this.size;
    }

    public final Integer getWidth() {
        return this.width;
    }

    public final void setHeight(Integer height) {
        this.height = height;
    }

    public final void setSize(Integer size) {
        this.size = size;
    }

    public final void setWidth(Integer width) {
        this.width = width;
    }
}

    public final class _320px implements Serializable {

        @SerializedName("height")
        private Integer height;

        @SerializedName("size")
        private Integer size;

        @SerializedName("width")
        private Integer width;

        public final Integer getHeight() {
            return this.height;
        }

        public final Integer getSize() {
            return this.size;
        }

        public final Integer getWidth() {
            return this.width;
        }

        public final void setHeight(Integer height) {
            this.height = height;
        }

        public final void setSize(Integer size) {
            this.size = size;
        }

        public final void setWidth(Integer width) {
            this.width = width;
        }
    }

    /**
     * One category entry. Java serialization writes every non-transient field, including
     * contentList and the implicit reference to the enclosing Categories, so all of them must be
     * serializable when an entry is written.
     */
    public final class Datum implements Serializable {

        /**
         * Carried separately from id; nothing here relates the two values.
         */
        @SerializedName("category_id")
        private Integer categoryId;

        @SerializedName("created_at")
        private String createdAt;

        /**
         * Typed as Object, so Gson's default mapping yields null, a String, a Double, a List or a
         * Map according to the JSON value; readers must check the runtime type.
         */
        @SerializedName("deleted_at")
        private Object deletedAt;

        @SerializedName("featured")
        private Integer featured;

        @SerializedName("featured_at")
        private Object featuredAt;

        @SerializedName("id")
        private Integer id;

        /**
         * Lock, paid, featured and status are plain Integers; no allowed range is enforced, and
         * each is null if its key is absent.
         */
        @SerializedName("lock")
        private Integer lock;

        @SerializedName("name")
        private String name;

        @SerializedName("paid")
        private Integer paid;

        /**
         * May be null, so getPreviewImage().getFiles().get320px() needs a null check at each step.
         */
        @SerializedName("preview_image")
        private PreviewImage previewImage;

        @SerializedName("sort")
        private Integer sort;

        @SerializedName("status")
        private Integer status;

        @SerializedName("updated_at")
        private String updatedAt;

        /**
         * Like every inner-class constructor, this one implicitly takes the enclosing Categories,
         * so code builds one with categories.new Datum().
         */
        public Datum() {
        }

        /**
         * Not annotated, so Gson fills it only from a JSON key named exactly like the field;
         * otherwise it stays null until setContentList is called.
         */
        private List<? extends DataByCategory.Datum> contentList;

        public final Integer getCategoryId() {
            return this.categoryId;
        }

        public final String getCreatedAt() {
            return this.createdAt;
        }

        public final Object getDeletedAt() {
            return this.deletedAt;
        }

        public final Integer getFeatured() {
            return this.featured;
        }

        public final Object getFeaturedAt() {
            return this.featuredAt;
        }

        public final Integer getId() {
            return this.id;
        }

        public final Integer getLock() {
            return this.lock;
        }

        public final String getName() {
            return this.name;
        }

        public final Integer getPaid() {
            return this.paid;
        }

        public final PreviewImage getPreviewImage() {
            return this.previewImage;
        }

        public final Integer getSort() {
            return this.sort;
        }

        public final Integer getStatus() {
            return this.status;
        }

        public final String getUpdatedAt() {
            return this.updatedAt;
        }


        public final void setCategoryId(Integer categoryId) {
            this.categoryId = categoryId;
        }

        public final void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public final void setDeletedAt(Object deletedAt) {
            this.deletedAt = deletedAt;
        }

        public final void setFeatured(Integer featured) {
            this.featured = featured;
        }

        public final void setFeaturedAt(Object featuredAt) {
            this.featuredAt = featuredAt;
        }

        public final void setId(Integer id) {
            this.id = id;
        }

        public final void setLock(Integer lock) {
            this.lock = lock;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void setPaid(Integer paid) {
            this.paid = paid;
        }

        public final void setPreviewImage(PreviewImage previewImage) {
            this.previewImage = previewImage;
        }

        public final void setSort(Integer sort) {
            this.sort = sort;
        }

        public final void setStatus(Integer status) {
            this.status = status;
        }

        public final void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        /**
         * The cast is unchecked and does nothing at run time, so a list stored as a subtype list
         * comes back under the wider element type; adding a plain DataByCategory.Datum to it can
         * later cause a ClassCastException in code that still holds the subtype list.
         */
        @SuppressWarnings("unchecked")
        public final List<DataByCategory.Datum> getContentList() {
            return (List<DataByCategory.Datum>) this.contentList;
        }

        /**
         * Accepts a list of any subtype of DataByCategory.Datum and stores the reference without
         * copying it.
         */
        public final void setContentList(List<? extends DataByCategory.Datum> contentList) {
            this.contentList = contentList;
        }
    }


    /**
     * Holds only the three dimension fields; nothing relates size to width and height.
     */
    public final class Original implements Serializable {

        @SerializedName("height")
        private Integer height;

        @SerializedName("size")
        private Integer size;

        @SerializedName("width")
        private Integer width;

        public final Integer getHeight() {
            return this.height;
        }

        public final Integer getSize() {
            return this.size;
        }

        public final Integer getWidth() {
            return this.width;
        }

        public final void setHeight(Integer height) {
            this.height = height;
        }

        public final void setSize(Integer size) {
            this.size = size;
        }

        public final void setWidth(Integer width) {
            this.width = width;
        }
    }
}
