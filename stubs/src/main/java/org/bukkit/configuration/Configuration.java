// Stand-in for the Bukkit API (see README): the root section of a configuration.
package org.bukkit.configuration;

public class Configuration extends ConfigurationSection {
}
