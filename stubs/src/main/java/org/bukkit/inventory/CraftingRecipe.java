// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import org.bukkit.Keyed;

public interface CraftingRecipe extends Recipe, Keyed {
}
