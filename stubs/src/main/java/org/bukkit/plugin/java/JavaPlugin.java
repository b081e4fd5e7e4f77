// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.logging.*;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

    private Server server;
    private String name;
    private Path configFile;
    private FileConfiguration config;
    private Logger logger;

    public final void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.name = name;
        this.configFile = dataFolder.toPath().resolve("config.yml");
        this.logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                System.out.println("[" + record.getLevel() + "] [" + getName() + "] " + record.getMessage());
            }
        };
    }

    public void onEnable() { }
    public void onDisable() { }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) { return null; }
    public String getName() { return name; }
    public Server getServer() { return server; }
    public Logger getLogger() { return logger; }
    public Command getCommand(String name) { return server.getCommand(name); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * Missing or unreadable files throw IllegalStateException here; Bukkit yields an empty config
     * and adds the bundled config.yml as defaults.
     */
    public void reloadConfig() { io(() -> config = new FileConfiguration(new Yaml().load(Files.readString(configFile)))); }
    public void saveConfig() { io(() -> Files.writeString(configFile, new Yaml().dump(getConfig().values))); }

    public void saveDefaultConfig() {
        configFile.getParent().toFile().mkdirs();
        if (!Files.exists(configFile)) io(() -> Files.copy(getClass().getResourceAsStream("/config.yml"), configFile));
    }

    private static void io(Callable<?> action) {
        try {
            action.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public record FileConfiguration(Map<String, Object> values) {

        /**
         * Reads only top-level keys, taking the path as one key; Bukkit walks dotted paths into
         * sections.
         */
        public String getString(String path, String def) {
            Object value = values.get(path);
            return value == null ? def : value.toString();
        }

        public boolean getBoolean(String path, boolean def) {
            return values.get(path) instanceof Boolean value ? value : def;
        }

        public void set(String path, Object value) { values.put(path, value); }
    }
}
