/*
 * Converts chat HTML into styled text and plain previews. parseHtmlWithSpans turns newlines into
 * HTML breaks, parses the result with the given image getter and tag handler, adds FileUtils and
 * ClickableUserSpan spans over image ranges, and runs EmojiParser last. buildPlainText makes a
 * one-line preview from that parsed text, adding the localized image tag when the HTML mentions
 * "img". linkifyUrls overlays a LinkSpan on every URLSpan range.
 */
package com.gj.rong.utils;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.lormedex.calridex.R;
import com.gj.rong.emoji.EmojiParser;
import tv.zenlemex.core.util.AppUtils;

public class HtmlTextUtils {
    public static final String NEWLINE = "\n";
    public static final String HTML_LINE_BREAK = "<br/>";

    /**
     * The image tag is appended after the first non-empty line whenever the raw HTML contains
     * "img" anywhere.
     */
    public static String buildPlainText(String html, SpannableString spannableString) {
        StringBuilder result = new StringBuilder();
        result.append(firstNonEmptyLine(spannableString.toString()));
        if(html.contains("img")) {
            result.append(AppUtils.getFormattedString(R.string.image_tag));
        }
        return result.toString();
    }

    private static String firstNonEmptyLine(String originMessage) {
        String[] messages = originMessage.split("\n");
        if ( messages.length == 0 ) {
            return "";
        }

        for ( String message : messages ) {
            message = message.replace("\uFFFC", " ").trim();
            if ( !message.isEmpty() ) {
                return message;
            }
        }
        return "";
    }

    public static SpannableString parseHtmlWithSpans(final Context mContext, String linkHtml, Html.ImageGetter mImageGetter, Html.TagHandler mTagHandler) {
        if (linkHtml == null) {
            return new SpannableString("");
        }
        // Html.fromHtml treats raw newlines as whitespace, so they are turned into <br/> tags to
        // keep the line breaks.
        String html2 = linkHtml.replaceAll(NEWLINE, HTML_LINE_BREAK);
        Spanned spanned = Html.fromHtml(html2, mImageGetter, mTagHandler);
        SpannableStringBuilder spannableBuilder = SpannableStringBuilder.valueOf(spanned);
        ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        if (spans != null) {
            List<String> imgUrlList = new ArrayList();
            int i = 0;
            while (i < spans.length) {
                ImageSpan imageSpan = spans[i];
                // Only images whose source has neither "/emoji/" nor ".gif" get the extra spans. A
                // null source counts as a normal image.
                if ((imageSpan.getSource() == null || !imageSpan.getSource().contains("/emoji/")) && (imageSpan.getSource() == null || !imageSpan.getSource().contains(".gif"))) {
                    FileUtils imgSpan = new FileUtils(imageSpan.getDrawable());
                    imgUrlList.add(imageSpan.getSource());
                    int start = spanned.getSpanStart(imageSpan);
                    int end = spanned.getSpanEnd(imageSpan);
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge is
                    // not covered by these spans.
                    spannableBuilder.setSpan(imageSpan, start, end, 33);
                    // The ClickableUserSpan is built with the image source as its username and has
                    // an empty listener.
                    ClickableUserSpan clickSpan = new ClickableUserSpan(new ClickableUserSpan.SpanClickListener() {
                        @Override
                        public void onUserClick(String imageSrc, String uid) {
                        }

                        @Override
                        public void onUrlClick(String url) {
                        }
                    }, imageSpan.getSource(), "", "", -65536);
                    spannableBuilder.setSpan(clickSpan, start, end, 33);
                    // The FileUtils span is set last over the same range, wrapping the same
                    // drawable the ImageSpan returned.
                    spannableBuilder.setSpan(imgSpan, start, end, 33);
                    i++;
                } else {
                    return EmojiParser.parse(spannableBuilder);
                }
            }
        }
        return EmojiParser.parse(spannableBuilder);
    }

    /**
     * The original URLSpans are not removed: each range ends up with both spans, and the LinkSpan
     * copies the URL and flags. LinkSpan.onClick is empty.
     */
    public static SpannableStringBuilder linkifyUrls(Context context, CharSequence text) {
        SpannableStringBuilder sb = SpannableStringBuilder.valueOf(text);
        URLSpan[] annotations2 = sb.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan annotation2 : annotations2) {
            int start2 = sb.getSpanStart(annotation2);
            int end2 = sb.getSpanEnd(annotation2);
            sb.setSpan(new LinkSpan(annotation2.getURL()), start2, end2, sb.getSpanFlags(annotation2));
        }
        return sb;
    }

    public static class LinkSpan extends ClickableSpan {

        private String url;

        LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {}
    }
}
