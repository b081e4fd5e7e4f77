// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, CAVE_AIR, VOID_AIR, STONE, COBBLESTONE, DEEPSLATE, COBBLED_DEEPSLATE, OBSIDIAN,
    DIAMOND, DIRT;

    public static Material matchMaterial(String name) {
        try {
            // Spaces are not turned into underscores here, unlike Bukkit.
            return valueOf(name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public boolean isAir() {
        return this == AIR || this == CAVE_AIR || this == VOID_AIR;
    }
}
