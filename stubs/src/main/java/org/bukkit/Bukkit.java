// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.inventory.*;

public final class Bukkit {

    static Server server;

    public static boolean addRecipe(Recipe recipe) {
        // Only shaped recipes are accepted here; Bukkit takes any recipe.
        ShapedRecipe shaped = (ShapedRecipe) recipe;
        return server.recipes.putIfAbsent(shaped.getKey(), shaped) == null;
    }

    public static boolean removeRecipe(NamespacedKey key) {
        return server.recipes.remove(key) != null;
    }
}
