/*
 * Holds static text helpers that translate & colour codes and lower-case text with the root
 * locale, so comparisons do not change with the server's default locale.
 */
package dev.raltadex.nwarp.util;

import java.util.Locale;

import org.bukkit.ChatColor;

public final class TextUtil {
    private TextUtil() {
    }

    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static String normalize(String text) {
        return text.toLowerCase(Locale.ROOT);
    }
}
