/*
 * Orders items by ascending seqNo: seqNo 3 against 5 gives -2, so 3 sorts first.
 */
package com.pellavan.ebook.lib.dao;

import java.util.Comparator;

public class ItemComparator implements Comparator<Item>
{
    @Override
    public int compare(Item lhs, Item rhs) {
        return lhs.getSeqNo() - rhs.getSeqNo();
    }
}
