/*
 * Holds a Gson-decoded JSON response with an analytics id, a list of reports, the server time and
 * a status flag; it contains only fields and accessors.
 */
package com.lorronex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Install {

    /**
     * Object and List<Object> leave typing to Gson, so values arrive as null, String, Double, map
     * or list and need instanceof checks before use.
     */
    @SerializedName("analytics_id")
    private Object analyticsId;
    @SerializedName("reports")
    private List<Object> reports = null;
    @SerializedName("server_time")
    private Double serverTime;
    @SerializedName("status")
    private Boolean status;

    public Object getAnalyticsId() {
        return analyticsId;
    }

    public List<Object> getReports() {
        return reports;
    }

    public Double getServerTime() {
        return serverTime;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setAnalyticsId(Object analyticsId) {
        this.analyticsId = analyticsId;
    }

    public void setReports(List<Object> reports) {
        this.reports = reports;
    }

    public void setServerTime(Double serverTime) {
        this.serverTime = serverTime;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

}
