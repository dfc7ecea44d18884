/*
 * Reads the config's categories section once, when the object is built, into an insertion-ordered
 * map keyed by the lower-cased id, and answers every lookup case-insensitively.
 */
package dev.raltadex.nwarp.category;

import dev.raltadex.nwarp.config.ConfigManager;
import dev.raltadex.nwarp.util.TextUtil;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public final class CategoryService {
    private final Map<String, Category> categories;

    public CategoryService(ConfigManager configManager) {
        this.categories = new LinkedHashMap<>();
        ConfigurationSection section = configManager.categoriesSection();
        // Without a categories section no categories exist, so exists is false for every id.
        if (section == null) {
            return;
        }
        for (String id : section.getKeys(false)) {
            // The stored Category keeps the id as written in the config, and its weight defaults
            // to 0.
            categories.put(TextUtil.normalize(id), new Category(id, section.getInt(id + ".weight", 0)));
        }
    }

    public Category get(String id) {
        // Unknown ids still resolve: get("Shops") with no such entry gives Category("Shops",
        // Integer.MAX_VALUE). The fallback object is built even when the id is found.
        return categories.getOrDefault(TextUtil.normalize(id), new Category(id, Integer.MAX_VALUE));
    }

    public boolean exists(String id) {
        return categories.containsKey(TextUtil.normalize(id));
    }

    public Collection<Category> all() {
        return categories.values();
    }
}
