/*
 * Holds one catalog entry as a plain bean whose setters store any value without checks. Jackson
 * fills it from the catalog JSON by these property names, EBDao stores it and reads it back, and
 * the item screen receives it inside an Intent.
 */
package com.pellavan.ebook.lib.dao;

import java.io.Serializable;

/**
 * One row of the item table. It travels as the "item" Intent extra, so it is Serializable, and it
 * orders by seqNo, as ItemComparator does.
 */
public class Item implements Serializable, Comparable<Item> {

    /**
     * Kept fixed so that the serialized form's class version stays the same when the class
     * changes, instead of being computed from the class.
     */
    private static final long serialVersionUID = 1L;

    private int categoryId;
    private int sourceId;
    /**
     * The tests mark a top-level item by setting this to its own categoryId, e.g. item(5, 5, ...)
     * for Hotels.
     */
    private int parentCategoryId;
    private int seqNo;
    private String name;
    private boolean leafCategory;
    private byte[] image;
    private String phone;
    private String email;
    private String website;
    /**
     * lat and log are kept as text, e.g. "12.5" and "-3.25", and the item screen joins them as
     * geo:12.5,-3.25 when no address is set.
     */
    private String lat;
    private String log;
    private String address;

    @Override
    public int compareTo(Item another) {
        // Delegates to a new ItemComparator on each call, so natural order and explicit comparator
        // order always agree.
        return new ItemComparator().compare(this, another);
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isLeafCategory() {
        return leafCategory;
    }

    public void setLeafCategory(boolean leafCategory) {
        this.leafCategory = leafCategory;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
