package com.torreza.emoji;

/**
 * One emoji, kept as the text that is inserted into a message.
 */
public class Emojicon {

    private String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    /**
     * Builds the emoji from a single Unicode code point; code points above U+FFFF become a
     * surrogate pair.
     */
    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}
