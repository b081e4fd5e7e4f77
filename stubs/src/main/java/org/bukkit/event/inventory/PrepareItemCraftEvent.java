// Stand-in for the Bukkit API: the event is its own view.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.*;

public record PrepareItemCraftEvent(Recipe recipe, Inventory inventory, Player player) {

    public Recipe getRecipe() { return recipe; }
    public Inventory getInventory() { return inventory; }
    public PrepareItemCraftEvent getView() { return this; }
    public Player getPlayer() { return player; }
}
