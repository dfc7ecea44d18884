/*
 * Storage backend kinds, parsed leniently from config text.
 */
package dev.raltadex.nwarp.storage;

public enum DatabaseType {
    YAML,
    SQLITE,
    MYSQL;

    public static DatabaseType fromString(String value) {
        if (value == null) {
            return YAML;
        }
        // Matching trims spaces and ignores case, so " mysql " gives MYSQL. Null or unknown text
        // falls back to YAML.
        try {
            return DatabaseType.valueOf(value.trim().toUpperCase());
        } catch (IllegalArgumentException ex) {
            return YAML;
        }
    }
}
