// Stand-in for the Bukkit API: the colours the plug-in names, and & code translation.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), YELLOW('e'), GRAY('7');

    private static final String CODES = "0123456789abcdefklmnorx";
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }

    // Each altColorChar that stands before a colour or format code becomes §.
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            char next = Character.toLowerCase(chars[i + 1]);
            if (chars[i] == altColorChar && CODES.indexOf(next) >= 0) {
                chars[i] = '§';
                chars[i + 1] = next;
            }
        }
        return new String(chars);
    }
}
