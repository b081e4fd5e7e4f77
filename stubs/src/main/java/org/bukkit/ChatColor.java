// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
    GOLD, GREEN, RED, YELLOW;

    @Override
    public String toString() {
        return "\u00a7" + "6ace".charAt(ordinal());
    }
}
