/*
 * Holds a Gson-decoded JSON response with the same envelope shape as DataByCategory: count, data,
 * server_time and status. Each Datum carries timestamps, sort and status numbers, plus contact and
 * policy fields. Only field reads and writes happen here, so missing keys leave fields null and
 * nothing is checked beyond Gson's own typing.
 */
package com.lorronex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Extra {

    /**
     * Boxed Integer; null when the key is absent, and unboxing that throws NullPointerException.
     */
    @SerializedName("count")
    private Integer count;
    /**
     * Null unless the payload contains a "data" key, so callers must check before iterating.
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


    /**
     * A non-static inner class and a different type from DataByCategory.Datum and HouseAd.Datum
     * despite the shared simple name; the import or qualified name decides which one a caller
     * gets.
     */
    public class Datum {

        @SerializedName("created_at")
        private String createdAt;
        @SerializedName("deleted_at")
        private Object deletedAt;
        @SerializedName("featured")
        private Integer featured;
        @SerializedName("featured_at")
        private Object featuredAt;
        @SerializedName("feedback_mail")
        private String feedbackMail;
        @SerializedName("id")
        private Integer id;
        /**
         * Declared String, whereas purchasePolicyUrl below is Object.
         */
        @SerializedName("policy_url")
        private String policyUrl;
        /**
         * Typed Object, so it can hold whatever JSON value arrives: null, String, Double, map or
         * list. Check with instanceof before use.
         */
        @SerializedName("purchase_policy_url")
        private Object purchasePolicyUrl;
        @SerializedName("sort")
        private Integer sort;
        @SerializedName("status")
        private Integer status;
        /**
         * Stored as the raw string from the payload; no date parsing happens here.
         */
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

        public String getFeedbackMail() {
            return feedbackMail;
        }

        public Integer getId() {
            return id;
        }

        public String getPolicyUrl() {
            return policyUrl;
        }

        public Object getPurchasePolicyUrl() {
            return purchasePolicyUrl;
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

        public void setFeedbackMail(String feedbackMail) {
            this.feedbackMail = feedbackMail;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setPolicyUrl(String policyUrl) {
            this.policyUrl = policyUrl;
        }

        public void setPurchasePolicyUrl(Object purchasePolicyUrl) {
            this.purchasePolicyUrl = purchasePolicyUrl;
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

}
