/*
 * Sorts SQL parameters so auto-increment or primary-key ones come first; any two in the same group
 * compare equal.
 */
package com.briveno.core.database.util;

import java.util.Comparator;

public class ComparatorUtil implements Comparator<SQLParam>
{

    @Override
    public int compare(SQLParam o1, SQLParam o2)
    {
        if (o1.isAutoInCrement() || o1.isPrimaryKey())
        {
            // Two key-like parameters tie, so a stable sort such as Collections.sort keeps their
            // order.
            return (o2.isAutoInCrement() || o2.isPrimaryKey()) ? 0 : -1;
        }
        if (o2.isAutoInCrement() || o2.isPrimaryKey())
        {
            return 1;
        }
        return 0;
    }
}
