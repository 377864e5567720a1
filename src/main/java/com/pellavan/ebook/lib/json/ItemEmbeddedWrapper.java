/*
 * Jackson maps the JSON object under the "_embedded" key onto an ItemWrapper, which getItemWrapper
 * and setItemWrapper expose.
 */
package com.pellavan.ebook.lib.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ItemEmbeddedWrapper {
    @JsonProperty("_embedded")
    private ItemWrapper itemWrapper;

    public ItemWrapper getItemWrapper() {
        return itemWrapper;
    }

    public void setItemWrapper(ItemWrapper itemWrapper) {
        this.itemWrapper = itemWrapper;
    }
}
