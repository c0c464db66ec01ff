package com.brirotix.support.skin;

/**
 * A view that re-resolves its colours and drawables through SkinResources when the skin changes.
 */
public interface SkinCompatSupportable {
    void applySkin();
}
