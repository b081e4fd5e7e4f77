// Stand-in for the game server: loads the plug-in from plugin.yml and runs console lines.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.block.Crafter;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.CrafterCraftEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Server {

    final Map<NamespacedKey, ShapedRecipe> recipes = new HashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<Method, Listener> handlers = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final JavaPlugin plugin;

    public Server(File folder) throws Exception {
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) commands.put((String) name, new Command());
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        String name = (String) description.get("name");
        plugin.init(this, name, new File(folder, name));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) server.execute(line);
        server.stop();
    }

    /**
     * Returns the server itself as plugin manager, where Bukkit returns a separate PluginManager.
     */
    public Server getPluginManager() { return this; }
    public Command getCommand(String name) { return commands.get(name); }
    public void stop() { plugin.onDisable(); }

    /**
     * Only public annotated methods are kept, with no priority; Bukkit also finds private handlers
     * and orders them by priority.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.put(method, listener);
        }
    }

    public void execute(String line) {
        String[] words = line.split(" ");
        try {
            switch (words[0]) {
                case "as", "tab" -> dispatch(player(words[1]), line.split(" ", 3)[2], words[0].equals("tab"));
                case "op" -> player(words[1]).setOp(true);
                case "perm" -> player(words[1]).addPermission(words[2]);
                case "hold" -> player(words[1]).getInventory().getMatrix()[0] = new ItemStack(Material.valueOf(words[2]), 1);
                case "craft" -> craft(player(words[1]), words, 2);
                case "crafter" -> craft(null, words, 1);
                default -> dispatch(new CommandSender(null, true), line, false);
            }
        } catch (Exception e) {
            System.out.println("Error: " + e);
        }
    }

    private Player player(String name) { return players.computeIfAbsent(name, Player::new); }

    private void dispatch(CommandSender sender, String line, boolean tab) {
        String[] words = line.replaceFirst("^/", "").split(" ", tab ? -1 : 0);
        Command command = commands.get(words[0]);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (command == null) {
            System.out.println("Unknown command: " + line);
        } else if (tab) {
            System.out.println("completions: " + command.getTabCompleter().onTabComplete(sender, command, words[0], args));
        } else {
            command.getExecutor().onCommand(sender, command, words[0], args);
        }
    }

    // A crafting table when a player lays the grid, else a powered crafter.
    private void craft(Player player, String[] words, int from) throws Exception {
        ItemStack[] grid = Arrays.stream(words, from, from + 9).map(name -> new ItemStack(Material.valueOf(name), 1)).toArray(ItemStack[]::new);
        ShapedRecipe recipe = recipes.values().stream().filter(shaped -> shaped.matches(grid)).findFirst().orElse(null);
        Inventory inventory = new Inventory(grid);
        inventory.setResult(recipe == null ? null : recipe.getResult());
        if (player != null) {
            fire(new PrepareItemCraftEvent(recipe, inventory, player));
        } else if (recipe != null) {
            CrafterCraftEvent event = new CrafterCraftEvent(new Crafter(inventory), recipe);
            fire(event);
            if (event.isCancelled()) inventory.setResult(null);
        }
        System.out.println("result: " + (inventory.getResult() == null ? "none" : inventory.getResult()));
    }

    private void fire(Object event) throws Exception {
        // Handlers run in hash-map order, and a throwing handler ends the whole line with an Error
        // print; Bukkit runs them by priority and logs a failing handler while the rest still run.
        for (Method method : handlers.keySet()) {
            if (method.getParameterTypes()[0].isInstance(event)) method.invoke(handlers.get(method), event);
        }
    }
}
