// Stand-in for the Bukkit API's ChatColor: the colour code a message starts with.
package org.bukkit;

public enum ChatColor {
    /**
     * Only AQUA is defined; Bukkit's ChatColor has every colour.
     */
    AQUA('b');

    private final char code;

    ChatColor(final char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
