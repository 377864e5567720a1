package com.pellavan.ebook.lib.json;

import com.pellavan.ebook.lib.dao.Item;

import java.util.List;

/**
 * Jackson fills items from the "items" array of the "_embedded" object.
 */
public class ItemWrapper {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
