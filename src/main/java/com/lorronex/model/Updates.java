/*
 * Gson data model for a JSON response that holds a list of update entries. The top level carries
 * count, data, server_time and status, and each element of data is a Datum with its own version,
 * name, type, flag and timestamp fields. Each Java field is bound to its JSON key by
 * @SerializedName, so a field can be renamed but the annotation value must still match the
 * payload. Getters and setters only read and write fields, and nothing here checks values or ties
 * count to the size of data.
 */
package com.lorronex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Updates {

    /**
     * Wrapper types are used instead of primitives, so a key missing from the JSON leaves the
     * field null rather than 0 or false. Callers unboxing count, serverTime or status must check
     * for null first.
     */
    @SerializedName("count")
    private Integer count;
    /**
     * Stays null when the payload has no data key, so getData can return null as well as an empty
     * list.
     */
    @SerializedName("data")
    private List<Datum> data = null;
    /**
     * server_time is read as a Double, so both whole and fractional JSON numbers bind to it.
     */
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

    /**
     * Non-static inner class, so each Datum is tied to an enclosing Updates. Timestamps such as
     * created_at and updated_at are kept as raw strings and are not parsed here.
     */
    public class Datum {

        @SerializedName("app_ver")
        private String appVer;
        @SerializedName("created_at")
        private String createdAt;
        /**
         * Object-typed fields take whatever JSON value arrives. Under Gson's default handling a
         * string becomes String, a number becomes Double, an object becomes a map, an array
         * becomes a list, and JSON null stays null, so callers must check the type before casting.
         */
        @SerializedName("deleted_at")
        private Object deletedAt;
        @SerializedName("featured")
        private Integer featured;
        @SerializedName("featured_at")
        private Object featuredAt;
        /**
         * force, featured, sort and status are Integer wrappers and are null when their key is
         * absent.
         */
        @SerializedName("force")
        private Integer force;
        @SerializedName("id")
        private Integer id;
        @SerializedName("link")
        private Object link;
        @SerializedName("link_text")
        private Object linkText;
        @SerializedName("name")
        private String name;
        @SerializedName("notice_message")
        private Object noticeMessage;
        @SerializedName("sort")
        private Integer sort;
        @SerializedName("status")
        private Integer status;
        @SerializedName("update_type")
        private String updateType;
        @SerializedName("updated_at")
        private String updatedAt;

        public String getAppVer() {
            return appVer;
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

        public Integer getForce() {
            return force;
        }

        public Integer getId() {
            return id;
        }

        public Object getLink() {
            return link;
        }

        public Object getLinkText() {
            return linkText;
        }

        public String getName() {
            return name;
        }

        public Object getNoticeMessage() {
            return noticeMessage;
        }

        public Integer getSort() {
            return sort;
        }

        public Integer getStatus() {
            return status;
        }

        public String getUpdateType() {
            return updateType;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setAppVer(String appVer) {
            this.appVer = appVer;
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

        public void setForce(Integer force) {
            this.force = force;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setLink(Object link) {
            this.link = link;
        }

        public void setLinkText(Object linkText) {
            this.linkText = linkText;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNoticeMessage(Object noticeMessage) {
            this.noticeMessage = noticeMessage;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setUpdateType(String updateType) {
            this.updateType = updateType;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }
}
