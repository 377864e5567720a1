/*
 * Parses a two-item catalog in the _embedded/items JSON shape with Jackson, then stores both items
 * through EBDao and reads them back.
 */
package com.pellavan.ebook.lib.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pellavan.ebook.lib.dao.EBDao;
import com.pellavan.ebook.lib.dao.EBDaoTest;
import com.pellavan.ebook.lib.dao.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemEmbeddedWrapperTest {

    @Test
    public void readsACatalogAndStoresIt() throws Exception {
        // Absent keys, such as website or image, leave those Item fields at their defaults. The
        // second item's parentCategoryId of 5 makes it a child of Hotels.
        String json = "{\"_embedded\": {\"items\": ["
                + "{\"categoryId\": 5, \"sourceId\": 1, \"parentCategoryId\": 5, \"seqNo\": 1, \"name\": \"Hotels\","
                + " \"leafCategory\": false, \"phone\": \"555 1234\"},"
                + "{\"categoryId\": 6, \"sourceId\": 1, \"parentCategoryId\": 5, \"seqNo\": 2, \"name\": \"Sea View\","
                + " \"leafCategory\": true, \"email\": \"sea@example.org\", \"lat\": \"12.5\", \"log\": \"-3.25\"}"
                + "]}}";

        List<Item> items = new ObjectMapper().readValue(json, ItemEmbeddedWrapper.class).getItemWrapper().getItems();

        assertEquals(2, items.size());
        assertEquals("Hotels", items.get(0).getName());
        assertEquals("555 1234", items.get(0).getPhone());
        assertFalse(items.get(0).isLeafCategory());
        assertEquals(5, items.get(1).getParentCategoryId());
        assertTrue(items.get(1).isLeafCategory());

        // Starts from empty tables, since the database outlives each test.
        EBDao dao = EBDaoTest.emptyDao();
        for (Item item : items) {
            assertTrue(dao.createItem(item));
        }
        Item stored = dao.getItemById(6);
        assertEquals("sea@example.org", stored.getEmail());
        assertEquals("-3.25", stored.getLog());
        // Sea View is the only listed child of 5, since Hotels, whose parent is also 5, is not
        // listed as its own child.
        assertEquals("Sea View", dao.getAllItemsInCategory(5).get(0).getName());
    }
}
