// Stand-in for marqueelibrary's AnimationListenerAdapter (library not served): an Animation.AnimationListener that does nothing until overridden.
package com.gongwen.marqueen.util;

import android.view.animation.Animation;

public class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
