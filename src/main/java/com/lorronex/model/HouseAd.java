/*
 * Holds a Gson-decoded JSON response with the usual envelope of count, data, server_time and
 * status. Each Datum holds text fields, a type string, a package string, position and contact
 * values, and an IconBannerImage. The image's Files entry groups four size records, _128px, _25pc,
 * _50pc and Original, each with a height, size and width. Everything is plain field access:
 * nothing is validated, and absent keys leave fields null. These non-static inner classes are
 * separate types from the same-named ones in DataByCategory, so values can only move between the
 * two models by copying field by field.
 */
package com.lorronex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HouseAd {

    /**
     * Boxed Integer; null when absent.
     */
    @SerializedName("count")
    private Integer count;
    /**
     * Null unless the payload has a "data" key, so check it before looping.
     */
    @SerializedName("data")
    private List<Datum> data = null;
    @SerializedName("server_time")
    private Double serverTime;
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

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public void setServerTime(Double serverTime) {
        this.serverTime = serverTime;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }


    public class Datum {

        /**
         * Any string is accepted; no set of allowed values is checked here, so comparisons are up
         * to callers.
         */
        @SerializedName("ads_type")
        private String adsType;
        @SerializedName("created_at")
        private String createdAt;
        @SerializedName("deleted_at")
        private Object deletedAt;
        /**
         * The field name matches its key letter for letter; the annotation string is what binds
         * it, so edit that only together with the payload.
         */
        @SerializedName("discription")
        private String discription;
        @SerializedName("featured")
        private Integer featured;
        @SerializedName("featured_at")
        private Object featuredAt;
        /**
         * Null when the key is missing, so reaching a size through getIconBannerImage().getFiles()
         * needs a null check at each step.
         */
        @SerializedName("icon_banner_image")
        private IconBannerImage iconBannerImage;
        @SerializedName("id")
        private Integer id;
        /**
         * left, link, mail and right are typed Object, so each can hold null, a String, a Double
         * for any number, or a map or list. Callers must test the type before casting.
         */
        @SerializedName("left")
        private Object left;
        @SerializedName("link")
        private Object link;
        @SerializedName("mail")
        private Object mail;
        @SerializedName("name")
        private String name;
        /**
         * Bound to the key spelled exactly as written in the annotation; changing the string stops
         * this field from being filled.
         */
        @SerializedName("pacakge")
        private String pacakge;
        @SerializedName("right")
        private Object right;
        @SerializedName("sort")
        private Integer sort;
        @SerializedName("status")
        private Integer status;
        @SerializedName("title")
        private String title;
        @SerializedName("updated_at")
        private String updatedAt;

        public String getAdsType() {
            return adsType;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public Object getDeletedAt() {
            return deletedAt;
        }

        public String getDiscription() {
            return discription;
        }

        public Integer getFeatured() {
            return featured;
        }

        public Object getFeaturedAt() {
            return featuredAt;
        }

        public IconBannerImage getIconBannerImage() {
            return iconBannerImage;
        }

        public Integer getId() {
            return id;
        }

        public Object getLeft() {
            return left;
        }

        public Object getLink() {
            return link;
        }

        public Object getMail() {
            return mail;
        }

        public String getName() {
            return name;
        }

        public String getPacakge() {
            return pacakge;
        }

        public Object getRight() {
            return right;
        }

        public Integer getSort() {
            return sort;
        }

        public Integer getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setAdsType(String adsType) {
            this.adsType = adsType;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setDeletedAt(Object deletedAt) {
            this.deletedAt = deletedAt;
        }

        public void setDiscription(String discription) {
            this.discription = discription;
        }

        public void setFeatured(Integer featured) {
            this.featured = featured;
        }

        public void setFeaturedAt(Object featuredAt) {
            this.featuredAt = featuredAt;
        }

        public void setIconBannerImage(IconBannerImage iconBannerImage) {
            this.iconBannerImage = iconBannerImage;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setLeft(Object left) {
            this.left = left;
        }

        public void setLink(Object link) {
            this.link = link;
        }

        public void setMail(Object mail) {
            this.mail = mail;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPacakge(String pacakge) {
            this.pacakge = pacakge;
        }

        public void setRight(Object right) {
            this.right = right;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

    }

    public class Files {

        /**
         * Each field shares its name with its type. In the setters, this. is what makes the
         * assignment reach the field rather than the parameter.
         */
        @SerializedName("128px")
        private _128px _128px;
        @SerializedName("25pc")
        private _25pc _25pc;
        @SerializedName("50pc")
        private _50pc _50pc;
        @SerializedName("original")
        private Original original;

        /**
         * Gson uses the fields and ignores these getters, so names such as get25pc can change
         * without affecting decoding.
         */
        public _128px get128px() {
            return _128px;
        }

        public _25pc get25pc() {
            return _25pc;
        }

        public _50pc get50pc() {
            return _50pc;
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

        public void setOriginal(Original original) {
            this.original = original;
        }

    }

    /**
     * Same four fields as DataByCategory.MainImage, but its files point to HouseAd.Files, which
     * has 25pc and 50pc entries where that model has 320px.
     */
    public class IconBannerImage {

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
     * Filled from the "original" key; same three boxed fields as the sized records.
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
     * A separate type from DataByCategory._128px even though the fields are the same.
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
     * Filled through the "25pc" key on Files.files; all three values stay null if that object is
     * missing.
     */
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

    /**
     * Filled through the "50pc" key; same shape and null behaviour as _25pc.
     */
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

}
