/*
 * Wraps a payload with its view type, a generated string key and a selected flag for
 * HistoryAdapter rows; wrapAll wraps a whole list under one view type.
 */
package app.recycler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ListItem {
    public static int nextKey = 0;
    public final String key;
    public boolean selected;
    public final Object payload;
    public final int viewType;

    public ListItem(int viewType, String key, Object payload) {
        super();
        this.selected = false;
        this.payload = payload;
        this.key = key;
        this.viewType = viewType;
    }

    public static ArrayList wrapAll(int viewType, List payloads) {
        ArrayList list = new ArrayList();
        Iterator iterator = payloads.iterator();
        while (iterator.hasNext()) {
            Object payload = iterator.next();
            // Keys come from a static counter; with nextKey at 5, two payloads get ID5 and ID6 and
            // leave 7.
            int key = nextKey++;
            String keystr = "ID" + key;
            list.add(new ListItem(viewType, keystr, payload));
        }

        return list;
    }
}
