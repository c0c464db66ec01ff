// Stand-in for the broker's backend: the user centre (phone check and captchas, captcha and
// password login with new-device verification, registration, login password reset, third-party
// phone binding and activation, logout and unregister, profile, trade password, fund account,
// feedback, country codes, user settings, US quote statement). No SMS is sent: the last captcha of
// each phone is a random code kept in the store under "captchas" (see lastCaptcha).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;

public class UserEndpoints implements Endpoints {
    private static final long CAPTCHA_LIFE_MS = 5 * 60 * 1000;
    private static final long CAPTCHA_INTERVAL_MS = 60 * 1000;
    private static final int MAX_PASSWORD_FAILURES = 5;
    private static final String[] USER_CONFIG = {"languageCn", "languageHk", "lineColorHk", "quoteChartHk",
            "phoneSet", "smsSet", "emailSet", "mailSet"};

    private final SecureRandom random = new SecureRandom();

    /** The last captcha sent to the phone (areaCode without "+"), or null. */
    public static String lastCaptcha(Store store, String areaCode, String phone) {
        JsonElement c = store.object("captchas").get(phoneKey(areaCode, phone));
        return c == null ? null : c.getAsJsonObject().get("code").getAsString();
    }

    @Override
    public void register(Router router, Store store) {
        // ---- phone and captcha -------------------------------------------------------------
        router.get("/intel-trade/api/user/check-phone/v1", r -> {
            String phone = secret(r, "phoneNumber");
            if (!validPhone(phone)) return Reply.error(300309, "invalid phone number");
            JsonObject out = new JsonObject();
            out.addProperty("registered", findUser(store, r.param("areaCode"), phone) != null);
            return out;
        });
        router.post("/intel-trade/api/user/send-phone-captcha/v1", r ->
                sendCaptcha(store, r.param("areaCode"), secret(r, "phoneNumber"), r.paramInt("type", 0)));
        router.get("/intel-trade/api/user/token-send-phone-captcha/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            return sendCaptcha(store, str(user, "areaCode"), str(user, "phoneNumber"), r.paramInt("type", 0));
        });
        router.get("/intel-trade/api/user/check-captcha-with-phone/v1", r ->
                checked(store, r.param("areaCode"), secret(r, "phoneNumber"), r.param("captcha"), r.paramInt("type", 0), false));
        router.get("/intel-trade/api/user/check-phone-captcha/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            return checked(store, str(user, "areaCode"), str(user, "phoneNumber"), r.param("captcha"), r.paramInt("type", 0), false);
        });

        // ---- login and registration --------------------------------------------------------
        router.post("/intel-trade/api/user/captcha/login/v1", r -> {
            String areaCode = r.param("areaCode", "86");
            String phone = secret(r, "phoneNumber");
            Reply bad = checkCaptcha(store, areaCode, phone, r.param("captcha"), 0, false);
            if (bad != null) return bad;
            JsonObject user = findUser(store, areaCode, phone);
            if (user != null && bool(user, "needActivate")) return Reply.error(300707, "please verify your identity to activate the account");
            consumeCaptcha(store, areaCode, phone);
            if (user == null) user = newUser(store, r.jsonObject(), areaCode, phone, null);
            return signInFromDevice(store, user, r);
        });
        Router.Handler captchaLogin = r -> {
            String areaCode = r.param("areaCode", "86");
            String phone = secret(r, "phoneNumber");
            Reply bad = checkCaptcha(store, areaCode, phone, r.param("captcha"), 0, true);
            if (bad != null) return bad;
            JsonObject user = findUser(store, areaCode, phone);
            if (user == null) return Reply.error(300701, "the phone number is not registered");
            if (bool(user, "needActivate")) return Reply.error(300707, "please verify your identity to activate the account");
            consumeCaptcha(store, areaCode, phone);
            return signInFromDevice(store, user, r);
        };
        router.post("/aggregation-server/api/captcha-login-aggregation/v1", captchaLogin);
        router.post("/aggregation-server/api/org-user-phone-captcha-login-aggregation/v1", captchaLogin);
        router.post("/aggregation-server/api/captcha-activate-login-aggregation/v1", r -> {
            String areaCode = r.param("areaCode", "86");
            String phone = secret(r, "phoneNumber");
            Reply bad = checkCaptcha(store, areaCode, phone, r.param("captcha"), 0, false);
            if (bad != null) return bad;
            JsonObject user = findUser(store, areaCode, phone);
            if (user == null) return Reply.error(300701, "the phone number is not registered");
            if (!identityMatches(store, user, r.param("identifyCode"))) return Reply.error(300710, "the identity number does not match");
            consumeCaptcha(store, areaCode, phone);
            user.addProperty("needActivate", false);
            return signInFromDevice(store, user, r);
        });
        router.post("/intel-trade/api/user/password/login/v1", r -> {
            JsonObject user = findUser(store, r.param("areaCode", "86"), secret(r, "phoneNumber"));
            if (user == null) return Reply.error(300701, "the phone number is not registered");
            if (bool(user, "needActivate")) return Reply.error(300706, "please log in with a captcha to activate the account");
            if (!user.has("password")) return Reply.error(300705, "no login password is set, please log in with a captcha");
            JsonObject failures = store.object("loginFailures");
            String uid = user.get("uuid").getAsString();
            int failed = failures.has(uid) ? failures.get(uid).getAsInt() : 0;
            if (failed >= MAX_PASSWORD_FAILURES) return Reply.error(300102, "the account is locked, please reset the password");
            if (!str(user, "password").equals(secret(r, "password"))) {
                failures.addProperty(uid, ++failed);
                return failed >= MAX_PASSWORD_FAILURES ? Reply.error(300102, "the account is locked, please reset the password")
                        : Reply.error(300702, "wrong password, " + (MAX_PASSWORD_FAILURES - failed) + " attempts left");
            }
            failures.remove(uid);
            if (!knownDevice(store, user, r.header("X-Dev-Id"))) return Reply.error(300809, "new device, please verify your phone");
            return store.signIn(user, r.header("X-Dev-Id"));
        });
        Router.Handler signUp = r -> {
            String areaCode = r.param("areaCode", "86");
            String phone = secret(r, "phoneNumber");
            if (findUser(store, areaCode, phone) != null) return Reply.error(300700, "the phone number is already registered");
            Reply bad = checkCaptcha(store, areaCode, phone, r.param("captcha"), 101, false);
            if (bad != null) return bad;
            if (!validPassword(secret(r, "password"))) return Reply.error(300103, "the password must have 8 or more letters and digits");
            consumeCaptcha(store, areaCode, phone);
            JsonObject user = newUser(store, r.jsonObject(), areaCode, phone, secret(r, "password"));
            if (r.param("thirdPartyId") != null) user.addProperty("thirdPartyId", r.param("thirdPartyId"));
            return signInFromDevice(store, user, r);
        };
        router.post("/aggregation-server/api/sign-aggregation/v1", signUp);
        router.post("/aggregation-server/api/third-sign-aggregation/v1", signUp);
        router.post("/intel-trade/api/user/reset-login-password/v1", r -> {
            String areaCode = r.param("areaCode", "86");
            String phone = secret(r, "phoneNumber");
            JsonObject user = findUser(store, areaCode, phone);
            if (user == null) return Reply.error(300701, "the phone number is not registered");
            Reply bad = checkCaptcha(store, areaCode, phone, r.param("phoneCaptcha"), 102, false);
            if (bad != null) return bad;
            if (!validPassword(secret(r, "password"))) return Reply.error(300103, "the password must have 8 or more letters and digits");
            consumeCaptcha(store, areaCode, phone);
            setPassword(user, secret(r, "password"));
            store.object("loginFailures").remove(user.get("uuid").getAsString());
            return null;
        });
        router.get("/intel-trade/api/user/logout/v1", r -> {
            store.signOut(r.token());
            return null;
        });
        router.post("/intel-trade/api/user/cancel/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            if (bool(user, "openedAccount")) return Reply.error(300711, "an account with a trade account cannot be cancelled");
            store.list("users").remove(user);
            store.signOut(r.token());
            return null;
        });

        // ---- third-party login: bind a phone, activate ----------------------------------------
        router.post("/aggregation-server/api/three-login-tel-aggregation/v1", r -> {
            String areaCode = r.param("areaCode", "86");
            String phone = secret(r, "phoneNumber");
            Reply bad = checkCaptcha(store, areaCode, phone, r.param("captcha"), 104, true);
            if (bad != null) return bad;
            String type = r.param("thirdLoginType", "0");
            String identity = thirdIdentity(r);
            if (identity == null) return Reply.error(301022, "the third-party login has expired, please log in again");
            JsonObject user = findUser(store, areaCode, phone);
            JsonObject bindings = store.object("thirdBindings");
            if (user != null) {
                for (java.util.Map.Entry<String, JsonElement> e : bindings.entrySet()) {
                    if (e.getKey().startsWith(type + ":") && !e.getKey().equals(type + ":" + identity)
                            && e.getValue().getAsLong() == user.get("uuid").getAsLong()) {
                        return Reply.error(301019, "the phone number is bound to another account of this kind, please log in with the phone");
                    }
                }
                if (bool(user, "needActivate")) return Reply.error(301020, "please verify your identity to activate the account");
            }
            consumeCaptcha(store, areaCode, phone);
            if (user == null) user = newUser(store, r.jsonObject(), areaCode, phone, null);
            return bindThird(store, user, type, identity, r);
        });
        router.post("/aggregation-server/api/three-login-guest-activate-aggregation/v1", r -> {
            String areaCode = r.param("areaCode", "86");
            String phone = secret(r, "phoneNumber");
            Reply bad = checkCaptcha(store, areaCode, phone, r.param("captcha"), 0, false);
            if (bad != null) return bad;
            JsonObject user = findUser(store, areaCode, phone);
            String identity = thirdIdentity(r);
            if (user == null) return Reply.error(300701, "the phone number is not registered");
            if (identity == null) return Reply.error(301022, "the third-party login has expired, please log in again");
            if (!identityMatches(store, user, r.param("identifyCode"))) return Reply.error(300710, "the identity number does not match");
            consumeCaptcha(store, areaCode, phone);
            user.addProperty("needActivate", false);
            return bindThird(store, user, r.param("thirdLoginType", "0"), identity, r);
        });

        // ---- account security ----------------------------------------------------------------
        router.put("/intel-trade/api/user/update-login-password/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            if (!str(user, "password").equals(secret(r, "oldPassword"))) return Reply.error(300702, "the old password is wrong");
            if (!validPassword(secret(r, "password"))) return Reply.error(300103, "the password must have 8 or more letters and digits");
            setPassword(user, secret(r, "password"));
            return null;
        });
        router.post("/intel-trade/api/user/set-login-password/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            boolean needCaptcha = !"false".equals(r.param("needCaptcha"));
            if (!needCaptcha && user.has("password")) return Reply.error(300202, "please verify your phone first");
            if (needCaptcha) {
                Reply bad = checkCaptcha(store, str(user, "areaCode"), str(user, "phoneNumber"), r.param("phoneCaptcha"), 0, true);
                if (bad != null) return bad;
                consumeCaptcha(store, str(user, "areaCode"), str(user, "phoneNumber"));
            }
            if (!validPassword(secret(r, "password"))) return Reply.error(300103, "the password must have 8 or more letters and digits");
            setPassword(user, secret(r, "password"));
            return null;
        });
        router.put("/intel-trade/api/user/verify-replace-phone/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            Reply bad = checkCaptcha(store, str(user, "areaCode"), str(user, "phoneNumber"), r.param("captcha"), 202, false);
            if (bad != null) return bad;
            if (!str(user, "password").equals(secret(r, "password"))) return Reply.error(300702, "the login password is wrong");
            consumeCaptcha(store, str(user, "areaCode"), str(user, "phoneNumber"));
            store.object("phoneReplaceVerified").addProperty(user.get("uuid").getAsString(), System.currentTimeMillis());
            return null;
        });
        router.put("/intel-trade/api/user/replace-phone/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            JsonObject verified = store.object("phoneReplaceVerified");
            String uid = user.get("uuid").getAsString();
            if (!verified.has(uid) || System.currentTimeMillis() - verified.get(uid).getAsLong() > CAPTCHA_LIFE_MS) {
                return Reply.error(300202, "please verify the old phone number again");
            }
            String areaCode = r.param("areaCode", "86");
            String phone = secret(r, "phoneNumber");
            if (findUser(store, areaCode, phone) != null) return Reply.error(300700, "the phone number is already registered");
            Reply bad = checkCaptcha(store, areaCode, phone, r.param("captcha"), 103, true);
            if (bad != null) return bad;
            consumeCaptcha(store, areaCode, phone);
            verified.remove(uid);
            user.addProperty("areaCode", areaCode);
            user.addProperty("phoneNumber", phone);
            return null;
        });
        Router.Handler bindPhone = r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            String areaCode = r.param("areaCode", "86");
            String phone = secret(r, "phoneNumber");
            if (findUser(store, areaCode, phone) != null) return Reply.error(300700, "the phone number is already registered");
            Reply bad = checkCaptcha(store, areaCode, phone, r.param("captcha"), 104, true);
            if (bad != null) return bad;
            if (!validPassword(secret(r, "password"))) return Reply.error(300103, "the password must have 8 or more letters and digits");
            consumeCaptcha(store, areaCode, phone);
            user.addProperty("areaCode", areaCode);
            user.addProperty("phoneNumber", phone);
            user.addProperty("thirdBindBit", intOf(user, "thirdBindBit") | 1);
            setPassword(user, secret(r, "password"));
            return null;
        };
        router.get("/intel-trade/api/user/bind-phone/v1", bindPhone);
        router.post("/intel-trade/api/user/bind-phone/v2", bindPhone);

        // ---- profile and settings ------------------------------------------------------------
        router.put("/intel-trade/api/user/update-base-user-info/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            String nickname = r.param("nickname");
            if (nickname != null) {
                int width = nickname.codePoints().map(c -> c >= 0x4e00 && c < 0x9fa5 ? 2 : 1).sum();
                if (nickname.trim().isEmpty() || width > 20) return Reply.error(300104, "the nickname must be 1 to 20 characters");
                if (!nickname.matches("[\\p{L}\\p{N}_\\- ]+")) return Reply.error(300105, "the nickname may hold letters, digits, _ and - only");
                user.addProperty("nickname", nickname);
            }
            if (r.param("avatar") != null) user.addProperty("avatar", r.param("avatar"));
            if (r.param("profile") != null) user.addProperty("profile", r.param("profile"));
            return null;
        });
        router.post("/intel-trade/api/user/modify-user-config/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            JsonObject body = r.jsonObject();
            for (String field : USER_CONFIG) {
                if (body.has(field) && !body.get(field).isJsonNull()) user.add(field, body.get(field));
            }
            return null;
        });
        router.post("/config-manager/api/get-country-area/v1", r -> store.object("countryArea"));
        router.post("/intel-trade/api/config/add-feedback/v1", r -> {
            String content = r.param("content", "").trim();
            if (content.isEmpty()) return Reply.error(300106, "please describe the problem");
            JsonObject user = store.currentUser(r);
            JsonObject entry = r.jsonObject().deepCopy();
            entry.addProperty("id", store.nextId());
            entry.addProperty("uuid", user == null ? 0 : user.get("uuid").getAsLong());
            entry.addProperty("time", System.currentTimeMillis());
            store.list("feedback").add(entry);
            return null;
        });
        router.post("/user-account-server/api/save-cust-us-stock-market-statement/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            JsonObject statement = new JsonObject();
            statement.addProperty("skip", "true".equals(r.param("skip")));
            statement.addProperty("time", System.currentTimeMillis());
            store.object("usQuoteStatements").add(user.get("uuid").getAsString(), statement);
            return null;
        });

        // ---- collected news ----------------------------------------------------------------------
        router.get("/news-msgdisplay/api/v1/collectlist", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            JsonArray all = collected(store, user);
            int offset = Math.max(0, r.paramInt("offset", 0));
            int size = Math.max(1, r.paramInt("pagesize", 30));
            JsonArray page = new JsonArray();
            for (int i = offset; i < Math.min(all.size(), offset + size); i++) page.add(all.get(i));
            JsonObject out = new JsonObject();
            out.add("list", page);
            out.addProperty("total", all.size());
            return out;
        });
        router.get("/news-msgdisplay/api/v1/collect", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            JsonArray all = collected(store, user);
            JsonArray added = new JsonArray();
            for (String id : r.param("newsids", "").split("\\|")) {
                if (id.isEmpty()) continue;
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (id.equals(str(all.get(i).getAsJsonObject(), "news_id"))) all.remove(i);
                }
                if ("true".equals(r.param("collectflag"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("news_id", id);
                    item.addProperty("title", id);
                    item.addProperty("publish_time", System.currentTimeMillis());
                    item.addProperty("skip_type", 1);
                    added.add(item);
                }
            }
            added.addAll(all);
            store.object("collectedNews").add(user.get("uuid").getAsString(), added);
            return null;
        });

        // ---- trade password --------------------------------------------------------------------
        router.get("/intel-trade/api/user/get-customer-identify-type/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            JsonObject out = new JsonObject();
            out.addProperty("identifyType", intOf(user, "identifyType"));
            return out;
        });
        router.get("/intel-trade/api/user/verify-identify-id/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            return identityMatches(store, user, r.param("identifyId")) ? null : Reply.error(300710, "the identity number does not match");
        });
        router.get("/intel-trade/api/user/check-trade-password/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            return checkTradePassword(store, user, secret(r, "password"));
        });
        router.post("/intel-trade/api/user/set-trade-password/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            if (bool(user, "tradePassword")) return Reply.error(301004, "the trade password is already set");
            return setTradePassword(store, user, secret(r, "password"));
        });
        router.put("/intel-trade/api/user/update-trade-password/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            Reply bad = checkTradePassword(store, user, secret(r, "oldPassword"));
            return bad != null ? bad : setTradePassword(store, user, secret(r, "password"));
        });
        router.put("/intel-trade/api/user/reset-trade-password/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            Reply bad = checkCaptcha(store, str(user, "areaCode"), str(user, "phoneNumber"), r.param("phoneCaptcha"), 201, true);
            if (bad != null) return bad;
            consumeCaptcha(store, str(user, "areaCode"), str(user, "phoneNumber"));
            store.object("tradePasswordFailures").remove(user.get("uuid").getAsString());
            return setTradePassword(store, user, secret(r, "password"));
        });

        // ---- fund account ------------------------------------------------------------------------
        router.post("/intel-trade/api/account/account-bind/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            String account = r.param("mobile");
            JsonElement fund = store.object("fundAccounts").get(account == null ? "" : account);
            if (fund == null || !fund.getAsJsonObject().get("password").getAsString().equals(Rsa.decrypt(r.param("fundAccount")))) {
                return Reply.error(301005, "the fund account or its password is wrong");
            }
            user.addProperty("fundAccount", account);
            user.addProperty("hasBindFundAccount", true);
            user.addProperty("openedAccount", true);
            return null;
        });
        router.put("/intel-trade/api/account/update-trade-password/v1", r -> {
            JsonObject user = store.currentUser(r);
            if (user == null) return Reply.error(300101, "token invalid");
            JsonElement fund = store.object("fundAccounts").get(str(user, "fundAccount"));
            if (fund == null) return Reply.error(301006, "no fund account is bound");
            JsonObject account = fund.getAsJsonObject();
            if (!account.get("password").getAsString().equals(Rsa.decrypt(secret(r, "oldPassword")))) {
                return Reply.error(301003, "the old fund password is wrong");
            }
            String password = Rsa.decrypt(secret(r, "password"));
            if (password == null || !password.matches("\\d{6}")) return Reply.error(301007, "the fund password must be 6 digits");
            account.addProperty("password", password);
            return null;
        });
    }

    // ---- users ---------------------------------------------------------------------------------

    static String phoneKey(String areaCode, String phone) {
        return (areaCode == null ? "" : areaCode.replace("+", "")) + " " + phone;
    }

    static JsonObject findUser(Store store, String areaCode, String phone) {
        String code = areaCode == null ? "" : areaCode.replace("+", "");
        for (JsonElement e : store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "phoneNumber").equals(phone) && (code.isEmpty() || str(u, "areaCode").equals(code))) return u;
        }
        return null;
    }

    private static JsonObject newUser(Store store, JsonObject request, String areaCode, String phone, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("areaCode", areaCode.replace("+", ""));
        u.addProperty("phoneNumber", phone);
        u.addProperty("nickname", "User" + phone.substring(Math.max(0, phone.length() - 4)));
        u.addProperty("avatar", "");
        u.addProperty("profile", "");
        u.addProperty("openedAccount", false);
        u.addProperty("hasBindFundAccount", false);
        u.addProperty("fundAccount", "");
        u.addProperty("tradePassword", false);
        u.addProperty("existPassword", false);
        u.addProperty("extendStatusBit", 0);
        u.addProperty("thirdBindBit", 1);
        u.addProperty("identifyType", 0);
        u.addProperty("userRoleType", 0);
        for (String field : USER_CONFIG) {
            JsonElement v = request.get(field);
            u.add(field, v == null || v.isJsonNull() ? new JsonPrimitive(1) : v);
        }
        JsonObject added = store.addUser(u);
        if (password != null) setPassword(added, password);
        return added;
    }

    private static void setPassword(JsonObject user, String password) {
        user.addProperty("password", password);
        user.addProperty("existPassword", true);
        user.addProperty("extendStatusBit", intOf(user, "extendStatusBit") | 1);
    }

    /**
     * Signs in and remembers the device, which a captcha or registration proves; firstLoginDevice
     * tells the app that the device was new (it may then ask for the password too).
     */
    private static JsonObject signInFromDevice(Store store, JsonObject user, Request r) {
        String device = r.header("X-Dev-Id");
        boolean first = device != null && !knownDevice(store, user, device);
        if (first) {
            JsonObject devices = store.object("knownDevices");
            String uid = user.get("uuid").getAsString();
            if (!devices.has(uid)) devices.add(uid, new JsonArray());
            devices.getAsJsonArray(uid).add(device);
        }
        JsonObject login = store.signIn(user, device);
        login.addProperty("firstLoginDevice", first);
        return login;
    }

    private static boolean knownDevice(Store store, JsonObject user, String device) {
        JsonElement list = store.object("knownDevices").get(user.get("uuid").getAsString());
        return list != null && device != null && list.getAsJsonArray().contains(new JsonPrimitive(device));
    }

    private static boolean identityMatches(Store store, JsonObject user, String identifyId) {
        JsonElement id = store.object("identities").get(user.get("uuid").getAsString());
        return id != null && identifyId != null && id.getAsString().equalsIgnoreCase(identifyId.trim());
    }

    private static String thirdIdentity(Request r) {
        for (String field : new String[]{"openId", "weiboUid", "googleId", "accessToken"}) {
            String v = r.param(field);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    private static JsonObject bindThird(Store store, JsonObject user, String type, String identity, Request r) {
        store.object("thirdBindings").addProperty(type + ":" + identity, user.get("uuid").getAsLong());
        user.addProperty("thirdBindBit", intOf(user, "thirdBindBit") | 1 | (1 << (Integer.parseInt(type) + 1)));
        for (String field : new String[]{"phoneSet", "smsSet", "emailSet", "mailSet"}) {
            String v = r.param(field);
            if (v != null) user.addProperty(field, Integer.parseInt(v));
        }
        return signInFromDevice(store, user, r);
    }

    /** The user's collected news, newest first (seed key "collectedNews": uuid -> list). */
    private static JsonArray collected(Store store, JsonObject user) {
        JsonObject byUser = store.object("collectedNews");
        String uid = user.get("uuid").getAsString();
        if (!byUser.has(uid)) byUser.add(uid, new JsonArray());
        return byUser.getAsJsonArray(uid);
    }

    // ---- captchas ------------------------------------------------------------------------------

    private Object sendCaptcha(Store store, String areaCode, String phone, int type) {
        if (!validPhone(phone)) return Reply.error(300309, "invalid phone number");
        JsonObject captchas = store.object("captchas");
        String key = phoneKey(areaCode, phone);
        JsonElement last = captchas.get(key);
        long now = System.currentTimeMillis();
        if (last != null && now - last.getAsJsonObject().get("sentAt").getAsLong() < CAPTCHA_INTERVAL_MS) {
            return Reply.error(300302, "a captcha was sent less than a minute ago, please use it");
        }
        JsonObject c = new JsonObject();
        c.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        c.addProperty("type", type);
        c.addProperty("sentAt", now);
        captchas.add(key, c);
        return new JsonObject();
    }

    /** null when the captcha is the phone's last one, unexpired and (type != 0) of that type; else the error. */
    private static Reply checkCaptcha(Store store, String areaCode, String phone, String captcha, int type, boolean wrongIs202) {
        JsonElement last = store.object("captchas").get(phoneKey(areaCode, phone));
        if (last == null) return Reply.error(300305, "the captcha has expired, please get a new one");
        JsonObject c = last.getAsJsonObject();
        if (System.currentTimeMillis() - c.get("sentAt").getAsLong() > CAPTCHA_LIFE_MS) {
            return Reply.error(300305, "the captcha has expired, please get a new one");
        }
        if (!c.get("code").getAsString().equals(captcha) || (type != 0 && c.get("type").getAsInt() != type)) {
            return Reply.error(wrongIs202 ? 300202 : 300305, "the captcha is wrong");
        }
        return null;
    }

    private static Object checked(Store store, String areaCode, String phone, String captcha, int type, boolean wrongIs202) {
        Reply bad = checkCaptcha(store, areaCode, phone, captcha, type, wrongIs202);
        if (bad != null) return bad;
        JsonObject out = new JsonObject();
        out.addProperty("captcha", captcha);
        return out;
    }

    private static void consumeCaptcha(Store store, String areaCode, String phone) {
        store.object("captchas").remove(phoneKey(areaCode, phone));
    }

    // ---- trade password ----------------------------------------------------------------------

    private static Reply checkTradePassword(Store store, JsonObject user, String password) {
        String uid = user.get("uuid").getAsString();
        JsonObject failures = store.object("tradePasswordFailures");
        int failed = failures.has(uid) ? failures.get(uid).getAsInt() : 0;
        if (failed >= MAX_PASSWORD_FAILURES) return Reply.error(600006, "the trade password is locked, please reset it");
        JsonElement stored = store.object("tradePasswords").get(uid);
        if (stored == null || !stored.getAsString().equals(password)) {
            failures.addProperty(uid, ++failed);
            return failed >= MAX_PASSWORD_FAILURES ? Reply.error(600006, "the trade password is locked, please reset it")
                    : Reply.error(301003, "wrong trade password, " + (MAX_PASSWORD_FAILURES - failed) + " attempts left");
        }
        failures.remove(uid);
        return null;
    }

    private static Reply setTradePassword(Store store, JsonObject user, String password) {
        if (password == null || !password.matches("\\d{6}")) return Reply.error(301007, "the trade password must be 6 digits");
        store.object("tradePasswords").addProperty(user.get("uuid").getAsString(), password);
        user.addProperty("tradePassword", true);
        return null;
    }

    // ---- values ------------------------------------------------------------------------------

    /** A phone number or password, which the app sends RSA-encrypted (see TradeEndpoints.plain) or plain. */
    static String secret(Request r, String name) {
        return TradeEndpoints.plain(r.param(name));
    }

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("\\d{5,15}");
    }

    /** 8 or more characters, not all digits and not all letters of one case (the app's own rule). */
    static boolean validPassword(String password) {
        return password != null && password.length() >= 8 && !password.matches("\\d+|[a-z]+|[A-Z]+");
    }

    static String str(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static boolean bool(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v != null && !v.isJsonNull() && v.getAsBoolean();
    }

    static int intOf(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    /** The backend's RSA key: the app encrypts fund passwords with its public half (RSAUtil). */
    static final class Rsa {
        private static final String PRIVATE_KEY =
            "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBALIrtw9WznXkubue1enQnfmC8wVgPjLQVwPnswkGtCft6EUi"
            + "Hi0HrUWCuvx1nLqdUxHt0UqDbVNGQB13hVuo8jNbziUDPCaWK/dt8N+j/M/TeLwac2joWOrm/xWFGnt67cSWmAv9SmSa7qYT"
            + "RDDvs5TfhQ0XD89BBRpVZt4DWKo/AgMBAAECgYEAo4UjeVx+GA1XuS5JvVHN6tWYHPL7or87XUYlNr+EULE0X160uzc0e3tE"
            + "CbgXo94IA4h0cSK2D5uF9IVhS4J+5cMo+fe3I38aTFT5YsivGbgnueqrgOWNQLxe/w4KDNLy8avql1Bf5qtGO1JNy1PUxACO"
            + "hFB6oNdQd45dqsYmFyECQQDjjG1hBfqMXjrzPkzEtYlMjgEDi8Keh29f1+k4oSvYXiZgXKIkxrHAu5zrHlpJiftto3Lo1Qpc"
            + "0DKdOXVQrUP1AkEAyHLCtri80tci4sMWs9LMquai1g1Go6X5iaPHcK4+4OOqiuUIlpTLpM5f9p5H9VgGwTBApvBh+EXvRC7e"
            + "RWbI4wJASHHP7QDbSM9DU2f1RvdI9B+NwRRA7PnPgqMZ9FaTv/oRm8JCORUtSGAy0EREmH8elkRgdDJHb081ngrKB9px9QJA"
            + "FU8V4gTblfJm9AJXTICRX22rS+QXaVhAoeA2WIU9i/zH6YIVmqRwzbFexEHpVmyoMytlBBoz4AfXOsFcwbX+jwJBAMSLN94B"
            + "jzjvPSWWuqmhN6FXCIIJxPMF8v6jcSqe6V8tn4QSovbLnSqn8GDpRX2euwYZmKEFyvdK4rYlBiH8SQY=";

        /** The plain text of base64 RSA/ECB/PKCS1 cipher text, or null when it isn't one. */
        static String decrypt(String base64) {
            if (base64 == null) return null;
            try {
                java.security.PrivateKey key = java.security.KeyFactory.getInstance("RSA").generatePrivate(
                        new java.security.spec.PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(PRIVATE_KEY)));
                javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
                return new String(cipher.doFinal(java.util.Base64.getMimeDecoder().decode(base64)), java.nio.charset.StandardCharsets.UTF_8);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
