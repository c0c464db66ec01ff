package userdata;

import com.fentalor.stock.badge.MessageBadgeManager;

/**
 * Forgets what the app shows of an account that has logged out.
 */
public class UserDataCleaner {

    /** The message dots of the account go; a guest has no messages. */
    public static void clear() {
        MessageBadgeManager.getInstance().clear();
    }
}
