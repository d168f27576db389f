/*
 * Stand-in for the host platform's SwiftTagsUtils: finds tags by name in a message's tag list.
 */
package kd.ebg.aqap.proxy.swift.utils;

import java.util.List;
import java.util.stream.IntStream;

import kd.ebg.aqap.proxy.swift.model.Tag;

public class SwiftTagsUtils {

    public static int[] getTagsIndex(List<Tag> tags, String name) {
        return IntStream.range(0, tags.size()).filter(i -> tags.get(i).getTagName().equals(name)).toArray();
    }

    /**
     * The first tag of that name after position from, up to position to included.
     */
    public static Tag getTagBetween(List<Tag> tags, String name, int from, int to) {
        for (int i = from + 1; i <= to && i < tags.size(); i++) {
            if (tags.get(i).getTagName().equals(name)) {
                return tags.get(i);
            }
        }
        return null;
    }
}
