package com.gj.rong.emoji;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the emoji codes of a chat text ("[/uXXXX]", hexadecimal code point) into the emoji characters, keeping the
 * spans already on the text.
 */
public class EmojiParser {
    private static final Pattern EMOJI_CODE = Pattern.compile("\\[/u([0-9A-Fa-f]+)]");

    public static SpannableString parse(CharSequence text) {
        if (text == null) {
            return new SpannableString("");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = EMOJI_CODE.matcher(text);
        int shift = 0;
        while (matcher.find()) {
            String emoji;
            try {
                emoji = new String(Character.toChars(Integer.parseInt(matcher.group(1), 16)));
            } catch (IllegalArgumentException e) {
                continue;
            }
            builder.replace(matcher.start() - shift, matcher.end() - shift, emoji);
            shift += matcher.end() - matcher.start() - emoji.length();
        }
        return new SpannableString(builder);
    }
}
