/*
 * Keeps the saved accounts and the current one: the list is loaded from a key-value store when
 * constructed and written back in the background after changes. Login and switch put the active
 * account at index 0, and getCurrentUser resolves the current account lazily from that first entry
 * or falls back to one shared guest account. Changes are announced on the RxBus with two fixed
 * UserStatus objects. Public mutators and getCurrentUser lock the instance, and the background
 * save takes the same lock.
 */
package com.yx.basic.common;

import android.text.TextUtils;

import com.yx.basic.base.contract.Destroyable;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.util.GsonUtils;
import com.yx.basic.utils.log.AppLog;

import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserManager implements Destroyable {

    private List<UserAccount> userList = new ArrayList<>();

    private UserAccount currentUser;

    private UserAccount guestUser;

    /**
     * Posted by postUserEvent(true), and its isGuest() returns true; loggedOutNotifier's isGuest()
     * returns false.
     */
    private final UserStatus loggedInNotifier = new GuestUserStatus(this);
    private final UserStatus loggedOutNotifier = new UserStatus();

    private final UserChangeListener userChangeListener = user -> {
        onUserSelected(user);
    };

    private MmkvStore userInfoStore;

    protected UserManager() {
        userInfoStore = new MmkvStore("user_info_record");

        try {
            String userInfoJson = userInfoStore.getSafeString("key_user_info_list");
            if (!TextUtils.isEmpty(userInfoJson)) {
                AppLog.verbose("UserManager", "init userList");
                // Any exception here, including a null parse result, is logged and leaves userList
                // holding the accounts added so far.
                List<UserAccount> list = GsonUtils.getGson().fromJson(userInfoJson, new TypeToken<List<UserAccount>>() {}.getType());
                for (UserAccount u : list) {
                    u.setListener(userChangeListener);
                    userList.add(u);
                }
            }
        }catch (Exception e) {
            AppLog.error("UserManager",  e.toString());
        }

    }
    private void onUserSelected(UserAccount user) {
        refreshCurrentUser(user);
    }

    /**
     * Runs on the IO scheduler under the instance lock, so it waits for the synchronized caller
     * that requested it and writes the list as it stands at that moment. An empty list deletes the
     * key, and the emitter completes with true even when the write fails.
     */
    private void saveUsers(ObservableEmitter emitter) throws Throwable {
        try {
            synchronized (this) {
                if (userList.size() > 0) {
                    String userInfoJson = com.yx.basic.util.GsonUtils.getGson().toJson(userList);
                    AppLog.verbose("UserManager", "save userList");
                    userInfoStore.putSafeString("key_user_info_list", userInfoJson);
                } else {
                    userInfoStore.remove2("key_user_info_list");
                }
            }
        }catch (Exception e) {
            AppLog.error("UserManager", e.toString());
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void postUserEvent(boolean loggedIn) {
        if (loggedIn) {
            // The same two objects are posted every time; getUser() returns the current account
            // when it is called, not when it was posted.
            SingleManager.getRxBus().post(loggedInNotifier);
        } else {
            SingleManager.getRxBus().post(loggedOutNotifier);
        }

    }
    /**
     * Acts only when the changed account is the current one. A restored or logged-in account posts
     * the false event; otherwise the current account is resolved again (the first entry if it is
     * logged in, else the guest) and the true event is posted. The list is saved in every case.
     */
    private synchronized void refreshCurrentUser(UserAccount user) {
        if (currentUser == user) {
            if (currentUser.isRestored() || currentUser.isLoggedIn()) {
                postUserEvent(false);
            } else {
                currentUser = null;
                currentUser = getCurrentUser();
                postUserEvent(true);
            }
        }

        persistUsers();
    }

    public synchronized void deleteUser(UserAccount user) {
        AppLog.verbose("UserManager", "delete");
        // Restored accounts cannot be deleted; the call returns without changes.
        if (user.isRestored()) {
            return;
        }

        if (currentUser == user) {
            currentUser = null;
        }
        userList.remove(user);
        persistUsers();

        // A replacement is picked only after the save has been requested, and only then is the
        // event posted.
        if (currentUser == null) {
            currentUser = getCurrentUser();
            postUserEvent(true);
        }
    }

    /**
     * Example: with the list [A logged out, B logged in] and no current account, only A is
     * checked, so the guest account is returned.
     */
    public synchronized UserAccount getCurrentUser() {
        if (currentUser == null) {
            if (userList.size() > 0) {
                UserAccount _currentUser = userList.get(0);
                if (_currentUser.isLoggedIn()) {
                    currentUser = _currentUser;
                }
            }
            if (currentUser == null) {
                if (guestUser == null) {
                    guestUser = new UserAccount(true);
                }
                currentUser = guestUser;
            }
        }

        return currentUser;
    }

    public synchronized List<UserAccount> getUserList() {
        AppLog.verbose("UserManager", "getUserList");
        // Returns a copy so callers can iterate while the list changes; the account objects
        // themselves are shared.
        return new ArrayList<>(userList);
    }

    @Override
    public void destroy() {
        AppLog.verbose("UserManager", "destroy");
        persistUsers();
    }

    public synchronized void switchUser(UserAccount user) {
        AppLog.verbose("UserManager", "login3");
        if (user.isRestored()) {
            return;
        }

        if (currentUser == user) {
            return;
        }

        // Moves the account to index 0, adding it if absent, but does not save the list.
        userList.remove(user);
        userList.add(0, user);
        currentUser = user;

        postUserEvent(true);

    }

    public synchronized void login(LoginResponse userInfo) {
        AppLog.verbose("UserManager", "login1");
        loginUser(userInfo, false);
    }

    /**
     * keepLocal: the device's language and line colour win over the server's.
     */
    public synchronized void login(LoginResponse userInfo, boolean keepLocal) {
        loginUser(userInfo, keepLocal);
    }

    public void saveLogin(LoginResponse userInfo) {
        login(userInfo);
    }

    public void onLoginSuccess(LoginResponse userInfo) {
        login(userInfo);
    }

    public void removeUser(UserAccount user) {
        deleteUser(user);
    }

    /** Makes the account the current one (switching accounts) and saves the list. */
    public void updateUser(UserAccount user) {
        // Each step takes the lock on its own. Once switchUser has made the account current,
        // refreshCurrentUser posts the false event for a logged-in account and always saves the
        // list.
        switchUser(user);
        refreshCurrentUser(user);
    }

    public synchronized void loginUser(LoginResponse userInfo, boolean logTime) {
        AppLog.verbose("UserManager", "login2");
        UserAccount user = new UserAccount(userInfo, logTime);
        user.setListener(userChangeListener);

        currentUser = user;

        // Example: the list [A uid 1, B uid 2] and a login for uid 2 give [new B, A]; entries are
        // compared by loadUid() using ==.
        if (userList.size() > 0) {
            Iterator<UserAccount> ite = userList.iterator();

            while (ite.hasNext()) {
                if (ite.next().loadUid() == user.loadUid()) {
                    ite.remove();
                }
            }
        }

        userList.add(0, user);
        persistUsers();

        postUserEvent(true);
    }

    /**
     * Returns at once; the write happens later on the IO scheduler, and the subscription is not
     * kept.
     */
    protected void persistUsers() {
        AppLog.verbose("UserManager", "save");

        // Writes the user list in the background
        Observable.create(emitter -> saveUsers(emitter)).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).subscribe(result -> {
            AppLog.verbose("UserManager", "save result = " + result);
        });

    }

    protected interface UserChangeListener {
        void onChanged(UserAccount userAccount);
    }


    public class UserStatus {
        public UserAccount getUser() {
            return getCurrentUser();
        }

        UserStatus() {}

        public boolean isGuest() { return false;}
    }
}
