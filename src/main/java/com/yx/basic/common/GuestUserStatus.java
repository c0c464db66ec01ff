/*
 * UserStatus variant whose isGuest() always returns true.
 */
package com.yx.basic.common;

class GuestUserStatus extends UserManager.UserStatus {
    GuestUserStatus(UserManager userManager) {
        userManager.super();
    }

    @Override
    public boolean isGuest() { return true;}
}
