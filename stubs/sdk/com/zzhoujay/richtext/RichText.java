// Stand-in for the RichText library (com.zzhoujay.richtext), which is not served: HTML rendered into a TextView.
package com.zzhoujay.richtext;

import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.zzhoujay.richtext.ig.DefaultImageGetter;

/**
 * Renders an HTML string into a TextView with android.text.Html: text styles and paragraphs,
 * and, when an image getter is given, the {@code <img>} pictures loaded by it.
 * Built as {@code RichText.from(html).imageGetter(..).bind(owner).into(textView)}.
 */
public class RichText {

    private final String html;
    private DefaultImageGetter imageGetter;
    private Object tag;

    private RichText(String html) {
        this.html = html;
    }

    /**
     * Starts rendering {@code html}; null renders as empty text.
     */
    public static RichText from(String html) {
        return new RichText(html);
    }

    /**
     * Loads the pictures of {@code <img>} tags. Without one, a picture shows as a placeholder.
     */
    public RichText imageGetter(DefaultImageGetter imageGetter) {
        this.imageGetter = imageGetter;
        return this;
    }

    /**
     * Ties the rendering to its owner (an Activity or Fragment): pictures that arrive after the
     * owner has gone are dropped.
     */
    public RichText bind(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Renders into {@code textView}, replacing its text.
     */
    @SuppressWarnings("deprecation")
    public void into(TextView textView) {
        Html.ImageGetter getter = imageGetter == null ? null : imageGetter.forTextView(textView, tag);
        Spanned text = Html.fromHtml(html == null ? "" : html, getter, null);
        textView.setText(text);
    }
}
