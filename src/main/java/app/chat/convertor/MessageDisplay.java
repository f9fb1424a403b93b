package app.chat.convertor;

/**
 * A conversation's last-message summary as shown in the list: the text, whether to append the dot separator, and the
 * text color (0 = default).
 */
public class MessageDisplay {
    private final CharSequence text;
    private final boolean appendDot;
    private final int color;

    public MessageDisplay(CharSequence text, boolean appendDot, int color) {
        this.text = text;
        this.appendDot = appendDot;
        this.color = color;
    }

    public CharSequence getText() {
        return text;
    }

    public boolean isAppendDot() {
        return appendDot;
    }

    public int getColor() {
        return color;
    }
}
