/*
 * Stand-in for the IM SDK's TextContent (JMessage), which no registry serves: the text of a message.
 * The in-memory IM client sends text messages only.
 */
package cn.jpush.im.android.api.content;

public class TextContent {
    private final String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
