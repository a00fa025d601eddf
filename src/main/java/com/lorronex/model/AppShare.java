/*
 * A Gson-mapped model of a JSON listing response: a top-level count, list, server time and status,
 * with each entry in the list carrying text fields, sort and feature values, timestamps and an
 * image description. Gson fills every field by the key named in its @SerializedName annotation,
 * and callers read the result by walking getData(), then Datum.getImage(), then Image.getFiles(),
 * then one size variant's getters. No method computes anything: getters return the stored
 * reference and setters replace it, so any null from a missing key passes straight through to the
 * caller.
 */
package com.lorronex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppShare {

    /**
     * Boxed so that a missing "count" key leaves null; unboxing it into an int throws
     * NullPointerException. Nothing here keeps it equal to the size of data.
     */
    @SerializedName("count")
    private Integer count;
    /**
     * The explicit null is the same as the default: Gson replaces it with a list only when "data"
     * is present and not JSON null, so callers must null-check before iterating.
     */
    @SerializedName("data")
    private List<Datum> data = null;
    /**
     * A JSON number read into a Double keeps a fraction if there is one; a whole value such as 42
     * is read as 42.0.
     */
    @SerializedName("server_time")
    private Double serverTime;
    /**
     * Top-level status is a Boolean, while Datum.status for the same key name is an Integer, so
     * the two cannot be compared directly.
     */
    @SerializedName("status")
    private Boolean status;

    public Integer getCount() {
        return count;
    }

    public List<Datum> getData() {
        return data;
    }

    public Double getServerTime() {
        return serverTime;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getData().
     */
    public void setData(List<Datum> data) {
        this.data = data;
    }

    public void setServerTime(Double serverTime) {
        this.serverTime = serverTime;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * A non-static inner class, so code that builds one by hand needs an enclosing instance, as in
     * share.new Datum().
     */
    public class Datum {

        @SerializedName("created_at")
        private String createdAt;
        /**
         * Declared as Object, so Gson's default mapping gives null, a String, a Double, a List or
         * a Map according to the JSON value; readers must check the runtime type before casting.
         */
        @SerializedName("deleted_at")
        private Object deletedAt;
        @SerializedName("featured")
        private Integer featured;
        /**
         * Same Object mapping as deletedAt; the actual type depends on what the JSON holds for
         * this key.
         */
        @SerializedName("featured_at")
        private Object featuredAt;
        @SerializedName("id")
        private Integer id;
        /**
         * May be null when the key is absent, so each step of getImage().getFiles() needs its own
         * null check.
         */
        @SerializedName("image")
        private Image image;
        @SerializedName("link")
        private String link;
        @SerializedName("name")
        private String name;
        /**
         * Only stored; no ordering is applied here, so the list keeps the order in which the JSON
         * gives the entries.
         */
        @SerializedName("sort")
        private Integer sort;
        @SerializedName("status")
        private Integer status;
        @SerializedName("text")
        private String text;
        @SerializedName("updated_at")
        private String updatedAt;

        public String getCreatedAt() {
            return createdAt;
        }

        public Object getDeletedAt() {
            return deletedAt;
        }

        public Integer getFeatured() {
            return featured;
        }

        public Object getFeaturedAt() {
            return featuredAt;
        }

        public Integer getId() {
            return id;
        }

        public Image getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public Integer getSort() {
            return sort;
        }

        public Integer getStatus() {
            return status;
        }

        public String getText() {
            return text;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setDeletedAt(Object deletedAt) {
            this.deletedAt = deletedAt;
        }

        public void setFeatured(Integer featured) {
            this.featured = featured;
        }

        public void setFeaturedAt(Object featuredAt) {
            this.featuredAt = featuredAt;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setImage(Image image) {
            this.image = image;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

    }

    /**
     * Groups the size variants of one image. Each variant has its own class even though all of
     * them hold the same three fields, so code handling them must treat each type separately.
     */
    public class Files {

        /**
         * A JSON key that starts with a digit cannot be a Java identifier, so the annotation maps
         * "128px" onto the underscore-prefixed field; the other variant fields follow the same
         * pattern.
         */
        @SerializedName("128px")
        private _128px _128px;
        @SerializedName("25pc")
        private _25pc _25pc;
        @SerializedName("50pc")
        private _50pc _50pc;
        @SerializedName("75pc")
        private _75pc _75pc;
        @SerializedName("original")
        private Original original;

        public _128px get128px() {
            return _128px;
        }

        public _25pc get25pc() {
            return _25pc;
        }

        public _50pc get50pc() {
            return _50pc;
        }

        public _75pc get75pc() {
            return _75pc;
        }

        public Original getOriginal() {
            return original;
        }

        public void set128px(_128px _128px) {
            this._128px = _128px;
        }

        public void set25pc(_25pc _25pc) {
            this._25pc = _25pc;
        }

        public void set50pc(_50pc _50pc) {
            this._50pc = _50pc;
        }

        public void set75pc(_75pc _75pc) {
            this._75pc = _75pc;
        }

        public void setOriginal(Original original) {
            this.original = original;
        }

    }

    /**
     * Describes one stored image: the folder path and name are kept as separate strings and are
     * never joined here, and files holds the per-variant dimensions.
     */
    public class Image {

        @SerializedName("files")
        private Files files;
        @SerializedName("folder_path")
        private String folderPath;
        @SerializedName("mimetype")
        private String mimetype;
        @SerializedName("name")
        private String name;

        public Files getFiles() {
            return files;
        }

        public String getFolderPath() {
            return folderPath;
        }

        public String getMimetype() {
            return mimetype;
        }

        public String getName() {
            return name;
        }

        public void setFiles(Files files) {
            this.files = files;
        }

        public void setFolderPath(String folderPath) {
            this.folderPath = folderPath;
        }

        public void setMimetype(String mimetype) {
            this.mimetype = mimetype;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * Height, width and size are independent Integers; nothing here relates size to the dimensions
     * or checks that they are positive.
     */
    public class Original {

        @SerializedName("height")
        private Integer height;
        @SerializedName("size")
        private Integer size;
        @SerializedName("width")
        private Integer width;

        public Integer getHeight() {
            return height;
        }

        public Integer getSize() {
            return size;
        }

        public Integer getWidth() {
            return width;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

    }

    /**
     * Same three-field shape as Original and the other variants, each field null if its key is
     * missing.
     */
    public class _128px {

        @SerializedName("height")
        private Integer height;
        @SerializedName("size")
        private Integer size;
        @SerializedName("width")
        private Integer width;

        public Integer getHeight() {
            return height;
        }

        public Integer getSize() {
            return size;
        }

        public Integer getWidth() {
            return width;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

    }

    public class _25pc {

        @SerializedName("height")
        private Integer height;
        @SerializedName("size")
        private Integer size;
        @SerializedName("width")
        private Integer width;

        public Integer getHeight() {
            return height;
        }

        public Integer getSize() {
            return size;
        }

        public Integer getWidth() {
            return width;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

    }

    public class _50pc {

        @SerializedName("height")
        private Integer height;
        @SerializedName("size")
        private Integer size;
        @SerializedName("width")
        private Integer width;

        public Integer getHeight() {
            return height;
        }

        public Integer getSize() {
            return size;
        }

        public Integer getWidth() {
            return width;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

    }

    public class _75pc {

        @SerializedName("height")
        private Integer height;
        @SerializedName("size")
        private Integer size;
        @SerializedName("width")
        private Integer width;

        public Integer getHeight() {
            return height;
        }

        public Integer getSize() {
            return size;
        }

        public Integer getWidth() {
            return width;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

    }

}
