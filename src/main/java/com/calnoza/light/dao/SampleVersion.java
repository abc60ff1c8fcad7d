/*
 * Row of sample_version holding one version number per order.
 */
package com.calnoza.light.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The sample version the user has seen of an order (SampleVersionDao).
 */
@DatabaseTable(tableName = "sample_version")
public class SampleVersion {

    /**
     * Primary key, so an order has at most one row.
     */
    @DatabaseField(id = true)
    private String orderNo;
    /**
     * Primitive int, so an unset version reads as 0.
     */
    @DatabaseField
    private int version;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
