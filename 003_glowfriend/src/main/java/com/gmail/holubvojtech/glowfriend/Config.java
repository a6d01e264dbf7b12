/*
 * Reads plugin settings from a YAML file when constructed and on each load() call. It keeps the
 * parsed block material, the update interval in ticks and the two toggle messages, which
 * GlowFriend reads through the getters.
 */
package com.gmail.holubvojtech.glowfriend;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Plugin configuration.
 */
public class Config {

    private File file;

    /**
     * load() replaces this value: when the "material" key is missing, fromString parses the
     * fallback string "89", not this initial value.
     */
    private MaterialData material = new MaterialData(Material.GLOWSTONE);
    private int interval = 2;
    private String enableMsg = "§9[§egf§9] §aYou spawned your GlowFriend";
    private String disableMsg = "§9[§egf§9] §cYou removed your GlowFriend";

    public Config(File file) {
        this.file = file;
        load();
    }

    /**
     * Load configuration from file.
     */
    public void load() {
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        interval = config.getInt("interval", interval);

        // fromString throws IllegalArgumentException on a malformed value, and that exception
        // propagates out of load() and the constructor.
        material = MaterialData.fromString(config.getString("material", "89"));
        // Ampersand codes in the file become section-sign color codes; the defaults above already
        // use section signs.
        enableMsg = ChatColor.translateAlternateColorCodes('&',
            config.getString("messages.enable", enableMsg));
        disableMsg = ChatColor.translateAlternateColorCodes('&',
            config.getString("messages.disable", disableMsg));
    }

    public MaterialData getMaterial() {
        return material;
    }

    /**
     * Block updating interval.
     * @return ticks
     */
    public int getInterval() {
        return interval;
    }

    public String getEnableMsg() {
        return enableMsg;
    }

    public String getDisableMsg() {
        return disableMsg;
    }
}
