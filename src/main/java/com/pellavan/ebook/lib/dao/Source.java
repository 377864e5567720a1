/*
 * Holds the source record that EBDao.createSource stores and getCurrentSource reads back, as a
 * plain bean with unchecked setters.
 */
package com.pellavan.ebook.lib.dao;

/**
 * One row of the source table. style is properties text, read by the screens for their colours.
 */
public class Source {

    private int sourceId;
    private String name;
    private int version;
    /**
     * An empty or null style leaves the item screen on its colour resources, as
     * DisplayContentActivityTest checks.
     */
    private String style;
    /**
     * The tests never set it, and it reads back as null.
     */
    private byte[] image;

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
