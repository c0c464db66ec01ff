package com.fentalor.stock.views.keyboard.pages;

import android.content.Context;

/**
 * The number pad of a field tagged for whole numbers only, whatever its input type.
 */
public class TaggedKeyPadPage extends KeyPadPage {
    public TaggedKeyPadPage(Context context) {
        super(context, true);
    }
}
