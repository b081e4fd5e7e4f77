// Stand-in for the Bukkit API.
package org.bukkit.util;

import java.util.List;

public final class StringUtil {

    /**
     * Returns nothing here; Bukkit returns the filled collection.
     */
    public static void copyPartialMatches(String token, List<String> originals, List<String> collection) {
        for (String original : originals) {
            if (original.regionMatches(true, 0, token, 0, token.length())) collection.add(original);
        }
    }
}
