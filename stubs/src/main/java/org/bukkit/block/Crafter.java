// Stand-in for the Bukkit API: the crafter is its own block state.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public record Crafter(Inventory inventory) {

    public Object getState() { return this; }
    public Inventory getInventory() { return inventory; }
}
