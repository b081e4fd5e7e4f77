// Stand-in for the Bukkit API: the console (no name) or a player.
package org.bukkit.command;

import java.util.*;

public class CommandSender {

    private final String name;
    private boolean op;
    private final Set<String> permissions = new HashSet<>();

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    /**
     * Op passes every check here; Bukkit ops still fail explicitly denied permissions.
     */
    public boolean hasPermission(String permission) { return op || permissions.contains(permission); }
    public void addPermission(String permission) { permissions.add(permission); }
    public void setOp(boolean op) { this.op = op; }

    public void sendMessage(String message) {
        System.out.println((name == null ? "" : name + ": ") + message.replaceAll("\u00a7.", ""));
    }
}
