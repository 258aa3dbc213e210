// Stand-in for the Bukkit API: a section of a loaded YAML file, read by dotted paths.
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MemorySection {
    protected final Map<?, ?> map;

    protected MemorySection(Map<?, ?> map) {
        this.map = map;
    }

    public Object get(String path) {
        return get(path, null);
    }

    /** A nested map comes back as a MemorySection. */
    public Object get(String path, Object def) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return def;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        if (value == null) {
            return def;
        }
        return value instanceof Map ? new MemorySection((Map<?, ?>) value) : value;
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    /** The keys of this section; the stand-in lists only the first level, deep or not. */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.keySet().forEach(key -> keys.add(String.valueOf(key)));
        return keys;
    }
}
