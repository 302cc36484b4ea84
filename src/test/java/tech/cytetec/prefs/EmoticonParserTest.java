/*
 * Checks EmoticonParser.replaceEmoticons on markers of the form :emoticon:, hex code point, colon.
 * Closed markers with a valid code become that character, while unclosed, non-hex and out-of-range
 * markers stay as written.
 */
package tech.cytetec.prefs;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 27: emoticon markers become emoji. */
public class EmoticonParserTest {

    private static String emoji(int codePoint) {
        // toChars gives two chars for code points above 0xFFFF, so the expected strings hold
        // surrogate pairs.
        return new String(Character.toChars(codePoint));
    }

    @Test
    public void markerBecomesEmojiAndUnclosedMarkerStays() {
        assertEquals("Hi " + emoji(0x1F601) + " there",
                EmoticonParser.replaceEmoticons("Hi :emoticon:1F601: there"));
        assertEquals("Hi :emoticon:1F601", EmoticonParser.replaceEmoticons("Hi :emoticon:1F601"));
    }

    @Test
    public void adjacentMarkersAndCodesThatAreNoCodePoint() {
        assertEquals(emoji(0x1F601) + emoji(0x1F602) + "!",
                EmoticonParser.replaceEmoticons(":emoticon:1F601::emoticon:1F602:!"));
        assertEquals(":emoticon:xyz: and " + emoji(0x1F602),
                EmoticonParser.replaceEmoticons(":emoticon:xyz: and :emoticon:1F602:"));
        // 0x110000 is one past the highest code point, and -1 is negative.
        assertEquals(":emoticon:110000: and :emoticon:-1: stay",
                EmoticonParser.replaceEmoticons(":emoticon:110000: and :emoticon:-1: stay"));
    }
}
