/*
 * Holds a JSON response after Gson has filled it by reflection. The response is an envelope with a
 * count, a server time, a status flag and a list of Datum records. Each Datum can point to a
 * MainImage, whose Files entry groups three size records, _128px, _320px and Original, each with a
 * height, size and width. Every method only reads or writes one field, so values stay exactly as
 * decoded, and a key missing from the payload leaves its field null. The nested types are
 * non-static inner classes, so code that builds one by hand needs an enclosing instance, as in
 * outer.new Datum().
 */
package com.lorronex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataByCategory {

    /**
     * Boxed Integer, so an absent key leaves null; unboxing it into an int without a check throws
     * NullPointerException.
     */
    @SerializedName("count")
    private Integer count;
    /**
     * Starts null and stays null when the payload has no "data" key, so callers must check before
     * iterating; an empty JSON array gives an empty list instead.
     */
    @SerializedName("data")
    private List<Datum> data = null;
    /**
     * Any JSON number lands here as a Double, integral values included; this class applies no unit
     * or conversion.
     */
    @SerializedName("server_time")
    private Double serverTime;
    /**
     * Boxed Boolean, so three states reach callers: true, false, or null when the key is absent;
     * writing if (getStatus()) throws on the null case.
     */
    @SerializedName("status")
    private Boolean status;

    public Integer getCount() {
        return count;
    }

    /**
     * Returns the stored list itself with no copy, so a caller that adds or removes items changes
     * this object's data.
     */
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
     * The leading underscore is there because a Java identifier cannot start with a digit; the
     * "128px" key is bound by the field annotation in Files, not by this class name.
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

    /**
     * Same three fields as _128px and Original, but it is a separate type, so a value of one
     * cannot be passed where another is expected.
     */
    public class _320px {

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
     * One element of the data list. The date and gradient values are kept as raw strings with no
     * parsing here, so their format is left to callers.
     */
    public class Datum {

        @SerializedName("category_id")
        private Integer categoryId;
        @SerializedName("colorgradients")
        private String colorgradients;
        @SerializedName("created_at")
        private String createdAt;
        /**
         * Typed Object, so Gson picks the Java type from the JSON value: null, a String, a Double
         * for any number, or a map or list for nested JSON. Check with instanceof before casting.
         */
        @SerializedName("deleted_at")
        private Object deletedAt;
        @SerializedName("featured")
        private Integer featured;
        /**
         * Same typing rule as deletedAt.
         */
        @SerializedName("featured_at")
        private Object featuredAt;
        @SerializedName("id")
        private Integer id;
        @SerializedName("lock")
        private Integer lock;
        /**
         * Null when the key is absent or JSON null, so reaching a size through
         * getMainImage().getFiles().get128px() needs a null check at each step.
         */
        @SerializedName("main_image")
        private MainImage mainImage;
        @SerializedName("name")
        private String name;
        @SerializedName("paid")
        private Integer paid;
        @SerializedName("sort")
        private Integer sort;
        @SerializedName("status")
        private Integer status;
        @SerializedName("updated_at")
        private String updatedAt;

        public Integer getCategoryId() {
            return categoryId;
        }

        public String getColorgradients() {
            return colorgradients;
        }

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

        public Integer getLock() {
            return lock;
        }

        public MainImage getMainImage() {
            return mainImage;
        }

        public String getName() {
            return name;
        }

        public Integer getPaid() {
            return paid;
        }

        public Integer getSort() {
            return sort;
        }

        public Integer getStatus() {
            return status;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setCategoryId(Integer categoryId) {
            this.categoryId = categoryId;
        }

        public void setColorgradients(String colorgradients) {
            this.colorgradients = colorgradients;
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

        public void setLock(Integer lock) {
            this.lock = lock;
        }

        public void setMainImage(MainImage mainImage) {
            this.mainImage = mainImage;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPaid(Integer paid) {
            this.paid = paid;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

    }

    public class Files {

        /**
         * The field shares its name with the _128px type. Inside Files, the bare name in an
         * expression means the field, which is why set128px has to write this._128px to avoid
         * assigning the parameter to itself.
         */
        @SerializedName("128px")
        private _128px _128px;
        @SerializedName("320px")
        private _320px _320px;
        @SerializedName("original")
        private Original original;

        /**
         * Gson reads and writes the fields, not these accessors, so getter names such as get128px
         * need not match the JSON keys.
         */
        public _128px get128px() {
            return _128px;
        }

        public _320px get320px() {
            return _320px;
        }

        public Original getOriginal() {
            return original;
        }

        public void set128px(_128px _128px) {
            this._128px = _128px;
        }

        public void set320px(_320px _320px) {
            this._320px = _320px;
        }

        public void setOriginal(Original original) {
            this.original = original;
        }

    }

    /**
     * Keeps folder path, name and mimetype as separate strings; nothing here joins them into a
     * location.
     */
    public class MainImage {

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
     * Filled from the "original" key, with the same height, size and width fields as the two sized
     * records.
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

}
