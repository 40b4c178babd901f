/*
 * Stand-in for the document server's client library, which can't be had here (see README): the
 * items of a list in an answer, read one at a time.
 */
package com.newgen.dmsapi;

import java.util.List;

public class DMSXmlList {

    private final List<String> items;
    private int current;

    DMSXmlList(List<String> items) {
        this.items = items;
    }

    public boolean hasMoreElements(boolean flag) {
        return current < items.size();
    }

    public String getVal(String tag) {
        return new DMSXmlResponse(items.get(current)).getVal(tag);
    }

    public DMSXmlList createList(String parentTag, String itemTag) {
        return new DMSXmlResponse(items.get(current)).createList(parentTag, itemTag);
    }

    public void skip(boolean flag) {
        current++;
    }

    @Override
    public String toString() {
        return String.join("", items);
    }
}
