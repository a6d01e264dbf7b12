// Stand-in for the Bukkit API (see README): a section of a configuration. Paths use '.' between
// sections; a key written with a dot is the same path as the nested form.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    private final Map<String, Object> values = new LinkedHashMap<>();

    /** The keys of this section; deep: also the full path of every nested section and value. */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof ConfigurationSection)
                for (String key : ((ConfigurationSection) entry.getValue()).getKeys(true))
                    keys.add(entry.getKey() + "." + key);
        }
        return keys;
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return values.get(path);
        Object section = values.get(path.substring(0, dot));
        return section instanceof ConfigurationSection ? ((ConfigurationSection) section).get(path.substring(dot + 1)) : null;
    }

    /** Makes the sections on the way; a map becomes a section, null removes the value. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            section(path.substring(0, dot)).set(path.substring(dot + 1), value);
        } else if (value instanceof Map) {
            ConfigurationSection section = section(path);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                section.set(String.valueOf(entry.getKey()), entry.getValue());
        } else if (value == null) {
            values.remove(path);
        } else {
            values.put(path, value);
        }
    }

    private ConfigurationSection section(String key) {
        Object section = values.get(key);
        if (!(section instanceof ConfigurationSection)) {
            section = new ConfigurationSection();
            values.put(key, section);
        }
        return (ConfigurationSection) section;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    /** Any scalar as text; def for a missing value, a section or a list. */
    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection || value instanceof Iterable ? def : value.toString();
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public boolean isString(String path) {
        return get(path) instanceof String;
    }

    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public boolean isInt(String path) {
        return get(path) instanceof Integer;
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean isBoolean(String path) {
        return get(path) instanceof Boolean;
    }

    /** The values as nested maps, for writing. */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            map.put(entry.getKey(), value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap() : value);
        }
        return map;
    }
}
