/*
 * A URLSpan that routes clicks through GotoUriResolver and draws links without underline, except
 * urls containing "market=sg", which ignore clicks and keep the paint unchanged.
 */
package com.fentalor.stock.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.fentalor.stock.navigation.link.GotoUriResolver;

public class MarketUrlSpan extends URLSpan {

    /**
     * Constructs a {@code URLSpan} from a url string.
     *
     * @param url the url string
     */
    public MarketUrlSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        String url = getURL();
        // "market=sg" anywhere in the url disables the click; getURL must be non-null.
        if (!url.contains("market=sg")) {
            GotoUriResolver.canHandleUrl(widget.getContext(), url);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super is never called, so sg links get no link colour or underline, and the others get
        // the link colour without underline.
        if (!getURL().contains("market=sg")) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
}
