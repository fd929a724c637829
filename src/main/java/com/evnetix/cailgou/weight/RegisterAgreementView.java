/*
 * Builds a SpannableString for an agreement line and puts it into a TextView. The first character
 * is shown as a check-box image that toggles when tapped, and each agreement name inside the text
 * gets its color and a click callback. A Builder holds the shared text and the checked flag. click
 * must run first because it creates the text, checkBox then adds the box, and clickInto puts the
 * result on the TextView and enables link clicks.
 */
package com.evnetix.cailgou.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evnetix.cailgou.R;

/**
 * 注册/登录页的协议勾选文字：开头是可点击的勾选框，文中的协议名着色并可点击。
 * 用法：getBuilder().click(全文, 颜色, 点击回调, 协议名...).checkBox(...).clickInto(textView)
 */
public class RegisterAgreementView {

    /**
     * Each call returns a fresh Builder, so the checked state starts false every time.
     */
    public static Builder getBuilder() {
        return new Builder();
    }

    public interface OnTextClickListener {
        /**
         * @param position 被点击的协议名在 click 参数中的序号
         */
        void onClick(int position);
    }

    public interface OnImageClickListener {
        void onChecked();

        void onUnChecked();
    }

    public static class Builder {
        /**
         * Created by click. checkBox and clickInto act on it, so calling either one before click
         * fails with a null text.
         */
        private SpannableString text;
        /**
         * Flipped by each tap on the check box. It chooses which image setCheckImage shows.
         */
        private boolean checked;

        /**
         * 全文 text 中每个 keys 按 color 着色，点击时回调它的序号。
         */
        public Builder click(String fullText, final int color, final OnTextClickListener listener, String... keys) {
            // Each call to click replaces the text, discarding any spans added earlier.
            text = new SpannableString(fullText);
            for (int i = 0; i < keys.length; i++) {
                // Only the first occurrence of each key is made clickable. A key missing from the
                // text gets no span, but the keys after it keep their own positions.
                int start = fullText.indexOf(keys[i]);
                if (start < 0) {
                    continue;
                }
                // The index is copied into a final local so each span reports its own key's
                // position in keys.
                final int position = i;
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.onClick(position);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The color and the removed underline apply only to the key range this
                        // span covers.
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                }, start, start + keys[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return this;
        }

        /**
         * 用全文的第一个字符位置显示勾选框（默认未勾选），点击切换并回调。
         */
        public Builder checkBox(final Context context, final TextView textView, final OnImageClickListener listener) {
            // Shows the unchecked image first, since checked is still false at this point.
            setCheckImage(context);
            // This click span covers the same first character as the image, so tapping the box
            // toggles it.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The image is swapped before the text is set again, so the TextView picks up
                    // the new image span. The listener runs after the view is updated.
                    checked = !checked;
                    setCheckImage(context);
                    textView.setText(text);
                    if (checked) {
                        listener.onChecked();
                    } else {
                        listener.onUnChecked();
                    }
                }

                // Left empty so the check-box character keeps the default paint instead of the
                // link style.
                @Override
                public void updateDrawState(TextPaint ds) {
                }
            }, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Pass the same TextView that was given to checkBox, because taps on the box re-set the
         * text on that view.
         */
        public Builder clickInto(TextView textView) {
            textView.setText(text);
            // LinkMovementMethod is what routes taps to ClickableSpan.onClick. Without it none of
            // the spans respond.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Transparent, so a tapped span shows no highlight behind it.
            textView.setHighlightColor(Color.TRANSPARENT);
            return this;
        }

        private void setCheckImage(Context context) {
            // Removes the old image before adding the new one, so spans do not pile up at position
            // 0 on each toggle.
            for (ImageSpan old : text.getSpans(0, 1, ImageSpan.class)) {
                text.removeSpan(old);
            }
            Drawable drawable = ContextCompat.getDrawable(context, checked ? R.drawable.icon_confirm_cb_yes : R.drawable.icon_confirm_cb_no);
            // The box is 14 dp, rounded to the nearest pixel. At density 2.75 it is 38.5 + 0.5,
            // giving 39 px.
            int size = (int) (14 * context.getResources().getDisplayMetrics().density + 0.5f);
            drawable.setBounds(0, 0, size, size);
            text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
