/*
 * Stand-in for the document server's client library, which can't be had here (see README): a tag
 * reader over an answer, not a strict XML parser.
 */
package com.newgen.dmsapi;

import java.util.ArrayList;
import java.util.List;

public class DMSXmlResponse {

    private final String xml;

    public DMSXmlResponse(String xml) {
        this.xml = xml == null ? "" : xml;
    }

    /** The text between the first <tag> and its </tag>, unescaped; "" when the tag is missing. */
    public String getVal(String tag) {
        String inner = inner(xml, tag);
        if (inner == null) {
            return "";
        }
        return inner.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    /** The <itemTag> elements inside the first <parentTag>. */
    public DMSXmlList createList(String parentTag, String itemTag) {
        List<String> items = new ArrayList<>();
        String parent = inner(xml, parentTag);
        String open = "<" + itemTag + ">";
        String close = "</" + itemTag + ">";
        int start = parent == null ? -1 : parent.indexOf(open);
        while (start >= 0) {
            int end = parent.indexOf(close, start);
            if (end < 0) {
                break;
            }
            items.add(parent.substring(start, end + close.length()));
            start = parent.indexOf(open, end);
        }
        return new DMSXmlList(items);
    }

    private static String inner(String xml, String tag) {
        String open = "<" + tag + ">";
        int start = xml.indexOf(open);
        if (start < 0) {
            return null;
        }
        start += open.length();
        int end = xml.indexOf("</" + tag + ">", start);
        return end < 0 ? null : xml.substring(start, end);
    }

    @Override
    public String toString() {
        return xml;
    }
}
