/*
 * Keeps the caller's full text and shows it either whole or cut to three lines followed by a
 * clickable expand hint. Clicking that hint, or the shrink hint after expanded text, flips the
 * expanded flag and renders again. render puts the full text in place, with the shrink hint
 * appended when expanded. onLayout then shortens it once the laid-out collapsed text proves longer
 * than three lines, so the cut follows the view's real width.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text shown in at most a few lines, ending with a hint that expands it to the full text (and a
 * hint that shrinks it back). expandClipCount trailing characters of the text are left out of the
 * shortened form, where the hint replaces them.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 3;

    private CharSequence fullText = "";
    private boolean expanded;
    private boolean rendering;
    private String toExpandHint = "...";
    private String toShrinkHint = "";
    /**
     * Characters removed before the expand hint on top of the hint's own length, leaving room for
     * the hint on the third line.
     */
    private int expandClipCount;
    private OnClickListener spanClickListener;

    /**
     * Span over the expand or shrink hint. It is drawn in the view's text color without underline,
     * so the hint matches the text around it.
     */
    private final ClickableSpan toggleSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            expanded = !expanded;
            render();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(getCurrentTextColor());
            ds.setUnderlineText(false);
        }
    };

    private final ClickableSpan touchableSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            if (spanClickListener != null) {
                spanClickListener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text given in XML reached TextView directly during construction, so it is copied into
        // fullText here.
        fullText = getText();
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's constructor sets its text before this class's fields exist.
        if (toggleSpan == null) {
            super.setText(text, type);
            return;
        }
        // Every new text starts collapsed.
        fullText = text == null ? "" : text;
        expanded = false;
        render();
    }

    public void setToExpandHint(String hint) {
        toExpandHint = hint == null ? "" : hint;
    }

    public void setToShrinkHint(String hint) {
        toShrinkHint = hint == null ? "" : hint;
    }

    public void setExpandClipCount(int count) {
        expandClipCount = Math.max(0, count);
    }

    public void setSpanClickListener(OnClickListener listener) {
        spanClickListener = listener;
    }

    /** A span for the caller's text that reports a click to the span click listener. */
    public ClickableSpan getTouchableSpan() {
        return touchableSpan;
    }

    private void render() {
        rendering = true;
        if (expanded && !toShrinkHint.isEmpty()) {
            SpannableStringBuilder sb = new SpannableStringBuilder(fullText).append(toShrinkHint);
            sb.setSpan(toggleSpan, fullText.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setText(sb, BufferType.SPANNABLE);
        } else {
            super.setText(fullText, BufferType.SPANNABLE);
        }
        rendering = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        // There is nothing to cut while expanded, before the first layout, or when three lines are
        // enough.
        if (rendering || expanded || layout == null || layout.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        // Cut point example: a third line ending at character 120, hint "..." and a clip count of
        // 2 give end 115, so the first 115 characters plus "..." are shown. The result is then
        // clamped to 0..fullText.length().
        int end = layout.getLineEnd(COLLAPSED_LINES - 1) - toExpandHint.length() - expandClipCount;
        end = Math.max(0, Math.min(end, fullText.length()));
        SpannableStringBuilder sb = new SpannableStringBuilder(fullText.subSequence(0, end)).append(toExpandHint);
        sb.setSpan(toggleSpan, end, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rendering = true;
        super.setText(sb, BufferType.SPANNABLE);
        rendering = false;
        // Posted so the shortened text is laid out again after the current pass finishes.
        post(this::requestLayout);
    }
}
