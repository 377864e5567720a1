/*
 * Checks EBDao against the Robolectric database. It covers storing and browsing items and the
 * source, ignoring a second create of a stored id, null results for unknown ids, and seqNo
 * ordering. Its static helpers emptyDao, item and source are also used by the json and ui tests to
 * build the same fixtures.
 */
package com.pellavan.ebook.lib.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EBDaoTest {

    private EBDao dao;

    /** ebook.db stays open for the whole run, so each test starts by emptying it. */
    public static EBDao emptyDao() {
        EBDao dao = new EBDao(RuntimeEnvironment.getApplication());
        dao.open();
        dao.deleteAllItem();
        dao.deleteAllSource();
        return dao;
    }

    @Before
    public void openEmpty() {
        dao = emptyDao();
    }

    /**
     * Every fixture item has sourceId 1, matching source(); fields that are not passed stay null,
     * false or 0.
     */
    public static Item item(int categoryId, int parentCategoryId, int seqNo, String name) {
        Item item = new Item();
        item.setCategoryId(categoryId);
        item.setParentCategoryId(parentCategoryId);
        item.setSeqNo(seqNo);
        item.setName(name);
        item.setSourceId(1);
        return item;
    }

    /**
     * Version 3 is fixed so that storesAndBrowsesACatalog can read it back.
     */
    public static Source source(String name, String style) {
        Source source = new Source();
        source.setSourceId(1);
        source.setName(name);
        source.setVersion(3);
        source.setStyle(style);
        return source;
    }

    private static List<String> names(List<Item> items) {
        List<String> names = new ArrayList<String>();
        for (Item item : items) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void storesAndBrowsesACatalog() {
        assertTrue(dao.createSource(source("Guide", "toolBarText=#000000")));
        Item child = item(6, 5, 1, "City");
        child.setLeafCategory(true);
        child.setImage(new byte[] { 1, 2, 3 });
        child.setPhone("555 1234");
        child.setEmail("city@example.org");
        child.setWebsite("example.org");
        child.setLat("12.5");
        child.setLog("-3.25");
        child.setAddress("1 Main St");
        assertTrue(dao.createItem(item(5, 5, 2, "Hotels")));
        assertTrue(dao.createItem(item(7, 5, 2, "Beach")));
        assertTrue(dao.createItem(child));
        assertTrue(dao.createItem(item(9, 9, 1, "Food")));

        // Only Food (9, 9) and Hotels (5, 5) have a parentCategoryId equal to their own id. They
        // come back by seqNo, 1 then 2, so Food leads.
        assertEquals(Arrays.asList("Food", "Hotels"), names(dao.getMasterItems()));
        // Beach was stored before City, but City has seqNo 1, so it comes first. Hotels also has
        // parent 5, yet it is not listed as its own child.
        assertEquals(Arrays.asList("City", "Beach"), names(dao.getAllItemsInCategory(5)));

        Item read = dao.getItemById(6);
        assertEquals(5, read.getParentCategoryId());
        assertEquals(1, read.getSourceId());
        assertTrue(read.isLeafCategory());
        assertArrayEquals(new byte[] { 1, 2, 3 }, read.getImage());
        assertEquals(Arrays.asList("555 1234", "city@example.org", "example.org", "12.5", "-3.25", "1 Main St"),
                Arrays.asList(read.getPhone(), read.getEmail(), read.getWebsite(), read.getLat(), read.getLog(),
                        read.getAddress()));

        Source current = dao.getCurrentSource();
        assertEquals("Guide", current.getName());
        assertEquals(3, current.getVersion());
        assertEquals("toolBarText=#000000", current.getStyle());
        // The source's image was never set, so it reads back as null.
        assertNull(current.getImage());
    }

    @Test
    public void createOfAStoredIdLeavesTheRowUnchanged() {
        dao.createItem(item(5, 5, 1, "Hotels"));
        dao.createSource(source("Guide", ""));

        // Create still reports true for an id that is already stored, but the first row's values
        // are kept.
        assertTrue(dao.createItem(item(5, 5, 1, "Other")));
        assertTrue(dao.createSource(source("Other", "")));

        assertEquals("Hotels", dao.getItemById(5).getName());
        assertEquals("Guide", dao.getSourceById(1).getName());
    }

    @Test
    public void unknownIdsGiveNullAndDeletesEmptyTheTables() {
        dao.createItem(item(5, 5, 1, "Hotels"));
        dao.createSource(source("Guide", ""));
        assertNull(dao.getItemById(42));
        assertNull(dao.getSourceById(42));

        dao.deleteAllItem();
        dao.deleteAllSource();

        // After both deletes, lookups give null and lists come back empty rather than throwing.
        assertNull(dao.getItemById(5));
        assertTrue(dao.getMasterItems().isEmpty());
        assertNull(dao.getCurrentSource());
    }

    @Test
    public void itemsOrderBySeqNo() {
        // A negative seqNo, -1, sorts before 2 and 3.
        List<Item> items = new ArrayList<Item>(Arrays.asList(item(1, 1, 3, "c"), item(2, 2, -1, "a"), item(3, 3, 2, "b")));
        Collections.sort(items);
        assertEquals(Arrays.asList("a", "b", "c"), names(items));

        // Shuffling first makes the ItemComparator pass start from a fresh order rather than from
        // the already sorted list.
        Collections.shuffle(items);
        Collections.sort(items, new ItemComparator());
        assertEquals(Arrays.asList("a", "b", "c"), names(items));
    }
}
