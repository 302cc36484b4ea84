/*
 * Replaces each emoticon marker with the character for its hexadecimal code point in a single
 * left-to-right pass. from tracks where uncopied text begins, and text between markers is copied
 * unchanged.
 */
package tech.cytetec.prefs;

public class EmoticonParser {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * 把 :emoticon:1F601: 这样的标记替换为对应码点的 emoji 字符。
     */
    public static String replaceEmoticons(String sentence) {
        StringBuilder builder = new StringBuilder();
        final String pattern = ":emoticon:";
        final int patternLength = pattern.length();
        int from = 0;

        do {
            int pos = sentence.indexOf(pattern, from);
            if (pos == -1) {
                break;
            }

            if( pos > from) {
                builder.append(sentence.substring(from, pos));
            }
            from = pos + patternLength;

            int numberEnd = sentence.indexOf(":", from);
            if (numberEnd == -1) {
                // A marker with no closing colon is left as it is: from goes back to pos, so the
                // final append copies the marker and the rest of the string.
                from = pos;
                break;
            }

            String number = sentence.substring(from, numberEnd); // "1F601
            try {
                // NumberFormatException is a subclass of IllegalArgumentException, so bad hex and
                // out-of-range values such as 110000 both reach the catch.
                char[] emoji = Character.toChars(Integer.parseInt(number, 16));
                builder.append(emoji);
                from = numberEnd + 1;
            } catch (IllegalArgumentException e) {
                // Not hex, or no Unicode code point: the marker is copied as it stands.
                // 这里不能用 from = pos, 否则会死循环
                builder.append(sentence, pos, from);
            }
        } while (true);

        builder.append(sentence.substring(from));

        return builder.toString();
    }
}
