// Stand-in for the cloud service (it keeps users' accounts and commands their devices and cannot be had
// here): the paths of accounts, sessions, codes, settings of the app, and the push server.
package standin;

import static standin.CloudStandIn.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AccountPaths {

    /** Wrong passwords after which login asks for a picture code. */
    static final int CAPTCHA_AFTER = 3;

    static void register(CloudStandIn s) {
        // ---- login and session
        s.on("POST", "/v3/users/login", false, r -> login(s, r, s.findAccount(r.p("account"))));
        s.on("POST", "/v3/users/oauth/login", false, r -> {
            for (Account a : s.accounts.values()) {
                if (r.p("oAuthId") != null && r.p("oAuthId").equals(a.oauth.get(r.p("oAuth")))) {
                    return login(s, r, a);
                }
            }
            return v3err(USER_NOT_EXIST, "no account linked");
        });
        s.on("POST", "/api/user/login", false, r -> {
            Map<String, Object> v3 = login(s, r, s.findAccount(r.p("account")));
            Map<?, ?> meta = (Map<?, ?>) v3.get("meta");
            if (!Integer.valueOf(200).equals(meta.get("code"))) {
                return err((Integer) meta.get("code"));
            }
            Account a = s.findAccount(r.p("account"));
            return ok("loginResp", obj("sessionId", ((Map<?, ?>) v3.get("loginSession")).get("sessionId"),
                    "userId", a.userId, "userCode", a.userId, "https", 0, "userDto", userDto(a),
                    "isOpenTerminal", a.terminalCheck && !a.terminals.isEmpty() ? 1 : 0,
                    "isBindTerminal", a.terminals.contains(String.valueOf(r.p("featureCode"))) ? 1 : 0));
        });
        s.on("PUT", "/v3/users/login", false, r -> {
            for (Account a : s.accounts.values()) {
                if (a.refreshIds.contains(r.p("refreshSessionId"))) {
                    return v3("sessionInfo", obj("sessionId", s.newSession(a), "refreshSessionId", r.p("refreshSessionId")));
                }
            }
            return v3err(SESSION_ERROR, "refresh session invalid");
        });
        s.on("DELETE", "/v3/users/logout", true, r -> {
            r.account.sessions.remove(sid(r));
            return v3();
        });
        s.on("GET", "/v3/captcha", false, r -> {
            String code = String.format("%04d", (int) (Math.random() * 10000));
            s.captchas.put(String.valueOf(r.p("account")), code);
            log("captcha for " + r.p("account") + ": " + code);
            return codePicture(code);
        });
        // ---- the user
        s.on("GET", "/v3/users/info", true, r -> v3("userInfo", userInfo(s, r.account)));
        s.on("PUT", "/v3/users/info/area", false, r -> {
            Account a = r.account != null ? r.account : s.sessionAccount(r.header("tempToken"));
            if (a == null) {
                return v3err(SESSION_ERROR, "session invalid");
            }
            a.areaId = r.i("toUpdateAreaId", a.areaId);
            return v3("loginSession", obj("sessionId", sid(r)), "loginArea", area(s, a), "loginUser", userInfo(s, a));
        });
        s.on("POST", "/api/user/update", true, r -> {
            Account a = r.account;
            if (r.p("phone") != null && s.findAccount(r.p("phone")) != null && s.findAccount(r.p("phone")) != a) {
                return err(PHONE_USED);
            }
            if (r.p("email") != null && s.findAccount(r.p("email")) != null && s.findAccount(r.p("email")) != a) {
                return err(EMAIL_USED);
            }
            a.nickName = or(r.p("homeTitle"), a.nickName);
            a.contact = or(r.p("contact"), a.contact);
            a.fixedPhone = or(r.p("fixedPhone"), a.fixedPhone);
            a.address = or(r.p("location", "companyAddress"), a.address);
            return ok();
        });
        s.on("POST", "/api/user/avatar/upload", true, r -> {
            r.account.avatarPath = s.url() + "/avatar/" + r.account.userId + ".png";
            return ok("avatarPath", r.account.avatarPath);
        });
        s.on("POST", "/api/user/password/modify", true, r -> {
            if (!passwordMatches(r.account, r.p("oldPassword"))) {
                return err(PASSWORD_ERROR);
            }
            r.account.password = r.p("newPassword");
            return ok();
        });
        s.on("PUT", "/v3/users/info/{what}", true, r -> {
            Account a = r.account;
            String to = r.p("newPhone", "newEmail");
            if (!s.checkCode(r.p("oldCheckcode"), a.phone, a.email, a.userName)
                    || !s.checkCode(r.p("newPhoneCheckcode", "newEmailCheckcode"), to)) {
                return v3err(CODE_ERROR, "code error");
            }
            if (s.findAccount(to) != null) {
                return v3err(r.vars.get("what").equals("phone") ? PHONE_USED : EMAIL_USED, "in use");
            }
            if (r.vars.get("what").equals("phone")) {
                a.phone = to;
            } else {
                a.email = to;
            }
            return v3();
        });
        s.on("GET", "/v3/userdevices/v1/users/annul", true, r -> v3());
        s.on("DELETE", "/v3/users", true, r -> {
            if (!s.checkCode(r.p("checkcode"), r.account.phone, r.account.email, r.account.userName)) {
                return v3err(CODE_ERROR, "code error");
            }
            s.accounts.remove(r.account.userName);
            s.devices.removeIf(d -> r.account.userName.equals(d.get("owner")));
            return v3();
        });
        // ---- codes: sms and e-mail
        s.on("POST", "/v3/sms/login/checkcode", true, r -> {
            s.newCode(contactOf(r.account));
            return v3();
        });
        s.on("PUT", "/v3/sms/login/checkcode", true, r -> s.checkCode(r.p("checkcode"), contactOf(r.account))
                ? v3() : v3err(CODE_ERROR, "code error"));
        s.on("POST", "/v3/sms/nologin/checkcode", false, r -> {
            Account a = s.findAccount(r.p("from", "account"));
            if (a == null && r.account != null && r.p("from") != null) {
                // a new phone or e-mail of the signed-in user: the code goes to it
                s.newCode(r.p("from"));
                return v3("contact", obj("type", r.p("from").contains("@") ? "EMAIL" : "PHONE", "fuzzyContact", fuzzy(r.p("from"))));
            }
            if (a == null && r.account == null) {
                return v3err(USER_NOT_EXIST, "no such account");
            }
            a = a == null ? r.account : a;
            s.newCode(contactOf(a));
            return v3("contact", contact(a));
        });
        s.on("PUT", "/v3/sms/nologin/checkcode", false, r -> {
            Account a = s.findAccount(r.p("account"));
            if (a == null && r.account != null && s.checkCode(r.p("checkcode"), r.p("account"))) {
                return v3();
            }
            if (a != null && s.checkCode(r.p("checkcode"), contactOf(a))) {
                if ("TERMINAL_BIND".equals(r.p("bizType"))) {
                    a.terminals.add(String.valueOf(r.header("featureCode")));
                }
                return v3();
            }
            return v3err(CODE_ERROR, "code error");
        });
        s.on("POST", "/api/other/smsCode/regist", false, r -> {
            if (s.findAccount(r.p("phoneNumber")) != null) {
                return err(PHONE_USED);
            }
            s.newCode(r.p("phoneNumber"));
            return ok("contact", obj("type", "PHONE", "fuzzyContact", fuzzy(r.p("phoneNumber"))));
        });
        s.on("POST", "/api/other/email/regist", false, r -> {
            if (s.findAccount(r.p("email", "account")) != null) {
                return err(EMAIL_USED);
            }
            s.newCode(r.p("email", "account"));
            return ok("contact", obj("type", "EMAIL", "fuzzyContact", fuzzy(r.p("email", "account"))));
        });
        s.on("POST", "/api/other/smsCode/reset", false, r -> {
            Account a = s.findAccount(r.p("account"));
            if (a == null) {
                return err(USER_NOT_EXIST);
            }
            s.newCode(contactOf(a));
            return ok("phoneNumber", fuzzy(a.phone), "contact", contact(a));
        });
        s.on("POST", "/api/other/smsCode/bind", false, r -> {
            Account a = s.findAccount(r.p("account"));
            if (a == null) {
                return err(USER_NOT_EXIST);
            }
            if (!passwordMatches(a, r.p("password"))) {
                return err(PASSWORD_ERROR);
            }
            s.newCode(contactOf(a));
            return ok("contact", contact(a));
        });
        s.on("POST", "/api/other/smsCode/deviceOp", true, r -> {
            s.newCode(contactOf(r.account));
            return ok("contact", contact(r.account));
        });
        s.on("POST", "/api/user/sms/check", false, r -> {
            Account a = s.findAccount(r.p("account"));
            return s.checkCode(r.p("smsCode"), r.p("account"), a == null ? null : contactOf(a)) ? ok() : err(CODE_ERROR);
        });
        // ---- registration and password
        s.on("POST", "/api/user/regist", false, r -> {
            String name = or(r.p("userName"), r.p("email"));
            String contact = or(r.p("phoneNumber"), r.p("email"));
            if (name == null || r.p("password") == null) {
                return err(PARAM_ERROR);
            }
            if (s.findAccount(name) != null) {
                return err(USER_EXISTS);
            }
            if (s.findAccount(contact) != null) {
                return err(r.p("phoneNumber") != null ? PHONE_USED : EMAIL_USED);
            }
            if (r.p("oAuth") == null && !s.checkCode(r.p("smsCode"), contact)) {
                return err(CODE_ERROR);
            }
            Account a = s.addAccount(name, r.p("password"), r.p("phoneNumber"), r.p("email"));
            a.areaId = r.i("areaId", 1);
            if (r.p("oAuth") != null) {
                a.oauth.put(r.p("oAuth"), r.p("oAuthId"));
            }
            return ok("userName", name);
        });
        s.on("POST", "/api/user/password/reset", false, r -> {
            Account a = s.findAccount(r.p("account"));
            if (a == null) {
                return err(USER_NOT_EXIST);
            }
            if (!s.checkCode(r.p("smsCode"), contactOf(a), r.p("account"))) {
                return err(CODE_ERROR);
            }
            a.password = r.p("newPassword");
            a.failedLogins = 0;
            return ok();
        });
        s.on("POST", "/api/user/queryPhone", false, r -> {
            Account a = s.findAccount(r.p("userName"));
            return a == null ? err(USER_NOT_EXIST) : ok("phone", fuzzy(a.phone));
        });
        // ---- trusted terminals
        s.on("POST", "/api/user/terminal/bind", true, r -> {
            if (!s.checkCode(r.p("smsCode", "checkcode", "smCode"), contactOf(r.account))) {
                return err(CODE_ERROR);
            }
            r.account.terminals.add(String.valueOf(r.p("featureCode")));
            return ok();
        });
        s.on("POST", "/api/user/terminal/delete", false, r -> {
            Account a = r.account != null ? r.account : s.findAccount(r.p("account", "userName"));
            if (a != null) {
                a.terminals.remove(r.p("featureCode", "terminalId"));
            }
            return ok();
        });
        // the trusted-phone switch: 1 turns the check on with this phone trusted, 0 turns it off
        s.on("POST", "/api/user/terminal/enable", true, r -> {
            if (r.p("status") == null || r.p("featureCode") == null) {
                return err(PARAM_ERROR);
            }
            r.account.terminalCheck = r.i("status", 0) == 1;
            if (r.account.terminalCheck && !r.account.terminals.contains(r.p("featureCode"))) {
                r.account.terminals.add(r.p("featureCode"));
            }
            return ok();
        });
        // ---- linked sign-ins
        s.on("POST", "/api/social/oauth/bind", false, r -> {
            Account a = s.findAccount(r.p("userName"));
            if (a == null) {
                return err(USER_NOT_EXIST);
            }
            if (!passwordMatches(a, r.p("password"))) {
                return err(PASSWORD_ERROR);
            }
            a.oauth.put(r.p("oAuth"), r.p("oAuthId"));
            return ok();
        });
        s.on("POST", "/api/social/oauth/list", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> e : r.account.oauth.entrySet()) {
                list.add(obj("userId", r.account.userId, "oAuthId", e.getValue(), "oAuthType", e.getKey(), "addTime", ""));
            }
            return ok("oauths", list);
        });
        s.on("POST", "/api/social/oauth/unbind", true, r -> {
            r.account.oauth.remove(r.p("oAuth", "oAuthType"));
            return ok();
        });
        s.on("POST", "/api/user/weakAccountInit", false, r -> ok());
        // ---- policy, settings of the app, reports
        s.on("POST", "/api/policy/check", true, r -> ok("needAgree", !r.account.policyAccepted));
        s.on("POST", "/api/policy/set", true, r -> {
            r.account.policyAccepted = true;
            return ok();
        });
        s.on("GET", "/v3/configurations/gray/info", false, r -> {
            Map<String, Object> infos = obj();
            split(r.p("grayTypes")).forEach(t -> infos.put(t, obj("switchStatus", 0)));
            return v3("grayConfigInfos", infos);
        });
        s.on("POST", "/api/user/fetchConfig", true, r -> ok("config", obj(String.valueOf(r.p("grayType")), 0)));
        s.on("POST", "/api/version/isNeedReview", false, r -> ok("needReview", false));
        s.on("POST", "/api/version/review", false, r -> ok());
        // update type 0 none, 1 offered, 2 forced: from the newest release against the client's version
        s.on("POST", "/api/other/version/check", false, r -> {
            boolean newer = s.latestAppVersion != null && newer(s.latestAppVersion, String.valueOf(r.p("clientVersion")));
            byte[] apk = s.appPackage();
            return ok("version", obj("latestVersionName", newer ? s.latestAppVersion : r.p("clientVersion"),
                    "apkUrl", s.url() + "/app.apk", "apkSize", apk.length, "md5", md5(apk),
                    "updateType", !newer ? 0 : s.latestAppForced ? 2 : 1, "silenceUpdate", 0, "changLog", ""));
        });
        // the newest release's package, which the update downloads
        s.on("GET", "/app.apk", false, r -> s.appPackage());
        s.on("POST", "/api/area/list", false, r -> ok("areas", s.areas));
        s.on("POST", "/api/user/notices/get", true, r -> ok("notices", new ArrayList<>()));
        s.on("POST", "/api/user/trans/percent", true, r -> ok("percent", 0));
        s.on("POST", "/api/user/token/get", true, r -> {
            List<String> tokens = new ArrayList<>();
            for (int i = 0; i < r.i("count", 1); i++) {
                tokens.add(s.newSession(r.account));
            }
            return ok("tokenArray", tokens);
        });
        s.on("POST", "/api/server/info/get", true, r -> ok("serverResp", obj("authAddr", "127.0.0.1",
                "pushAddr", "127.0.0.1", "pushHttpPort", s.port(), "pushHttpsPort", s.pushPort(),
                "stun1Addr", "127.0.0.1", "stun1Port", 6002, "stun2Addr", "127.0.0.1", "stun2Port", 6002,
                "pmsAddr", "127.0.0.1", "pmsPort", s.port(), "devicePicDomain", s.url(), "dcLogAddr", "127.0.0.1",
                "dcLogPort", s.port())));
        for (String p : new String[]{"/api/other/data/client/report", "/api/other/data/report", "/api/gather/report"}) {
            s.on("POST", p, false, r -> ok());
        }
        s.on("POST", "/api/gather/config", false, r -> ok("config", obj("gather", 0)));
        s.on("POST", "/feedback", false, r -> {
            s.feedback.add(r.p("feedbackContent"));
            return "1"; // the app's parser takes this plain body as success
        });
        // ---- push server
        s.on("*", "/inter.do", false, r -> {
            Account a = s.findAccount(r.p("username"));
            String deviceId = r.p("deviceid", "token");
            if (a == null) {
                return "0";
            }
            // the phone logs out of push as the account logs out, so its registration is taken off
            // from its user even when the session it registered with has ended since
            if ("logout".equals(r.p("action"))) {
                boolean registered = a.pushRegistrations.removeIf(p -> String.valueOf(p.get("deviceid")).equals(deviceId));
                return registered || a.sessions.contains(r.p("sessionid")) ? "1" : "0";
            }
            if (!a.sessions.contains(r.p("sessionid"))) {
                return "0";
            }
            // one registration a phone: registering again replaces the one before
            for (Account other : s.accounts.values()) {
                other.pushRegistrations.removeIf(p -> String.valueOf(p.get("deviceid")).equals(deviceId));
            }
            a.pushRegistrations.add(obj("type", r.p("type"), "appType", r.p("appType"), "token", r.p("token"),
                    "deviceid", deviceId, "sim", r.p("sim")));
            // the XMPP client asks for its notification server, the other one for a 1
            return r.p("deviceid") != null ? s.notifierAddress() : "1";
        });
        // the alarm push rule of a phone: set, and read back
        s.on("POST", "/api/push/rule/config", true, r -> {
            r.account.pushRules.put(r.p("token"), r.p("rule"));
            return ok();
        });
        s.on("POST", "/api/push/rule/get", true, r -> ok("rule", r.account.pushRules.getOrDefault(r.p("token"), "")));
    }

    /** Checks the account, password, picture code and trusted phone; answers as v3/users/login does. */
    static Map<String, Object> login(CloudStandIn s, Req r, Account a) {
        if (a == null) {
            return v3err(USER_NOT_EXIST, "no such user");
        }
        if (a.failedLogins >= CAPTCHA_AFTER && r.p("oAuth") == null) {
            String want = s.captchas.get(r.p("account"));
            if (r.p("imageCode") == null) {
                return v3err(NEED_CAPTCHA, "picture code needed");
            }
            if (!r.p("imageCode").equals(want)) {
                return v3err(CODE_ERROR, "picture code error");
            }
        }
        if (r.p("oAuth") == null && !passwordMatches(a, r.p("password"))) {
            a.failedLogins++;
            return v3err(a.failedLogins >= CAPTCHA_AFTER ? NEED_CAPTCHA : PASSWORD_ERROR, "password error");
        }
        String feature = r.p("featureCode");
        if (a.terminalCheck && !a.terminals.isEmpty() && feature != null && !a.terminals.contains(feature)) {
            if (!"TERMINAL_BIND".equals(r.p("bizType")) || !s.checkCode(r.p("smsCode"), contactOf(a))) {
                return v3err(6002, "this phone is not trusted");
            }
            a.terminals.add(feature);
        }
        a.failedLogins = 0;
        String rf = java.util.UUID.randomUUID().toString();
        a.refreshIds.add(rf);
        return v3("loginSession", obj("sessionId", s.newSession(a), "rfSessionId", rf),
                "loginArea", area(s, a), "loginUser", userInfo(s, a));
    }

    /** The area's API domain: the one the area names, else this server's own address. */
    static Map<String, Object> area(CloudStandIn s, Account a) {
        for (Map<String, Object> area : s.areas) {
            if (Integer.valueOf(a.areaId).equals(area.get("id"))) {
                return obj("apiDomain", area.getOrDefault("apiDomain", s.url()), "areaName", area.get("name"), "areaId", a.areaId);
            }
        }
        return obj("apiDomain", s.url(), "areaName", "", "areaId", a.areaId);
    }

    static Map<String, Object> userInfo(CloudStandIn s, Account a) {
        return obj("userId", a.userId, "userCode", a.userId, "username", a.userName, "areaId", a.areaId,
                "areaName", area(s, a).get("areaName"),
                "areaDomain", "", "avatarPath", a.avatarPath, "category", 0, "confusedEmail", fuzzy(a.email),
                "confusedPhone", fuzzy(a.phone), "contact", a.contact, "email", or(a.email, ""),
                "homeTitle", a.nickName, "location", a.address, "phone", or(a.phone, ""), "userType", 1,
                "fixedPhone", a.fixedPhone);
    }

    static Map<String, Object> userDto(Account a) {
        return obj("avatarPath", a.avatarPath, "contact", a.contact, "email", a.email, "phone", a.phone,
                "homeTitle", a.nickName, "location", a.address, "fixedPhone", a.fixedPhone, "userName", a.userName,
                "userId", a.userId, "areaId", a.areaId);
    }

    static String contactOf(Account a) {
        return a.phone != null ? a.phone : a.email != null ? a.email : a.userName;
    }

    static Map<String, Object> contact(Account a) {
        return obj("type", a.phone != null ? "PHONE" : "EMAIL", "fuzzyContact", fuzzy(contactOf(a)));
    }

    static String fuzzy(String s) {
        return s == null ? "" : s.length() <= 4 ? s : s.substring(0, 2) + "****" + s.substring(s.length() - 2);
    }

    static String sid(Req r) {
        return r.p("sessionId") != null ? r.p("sessionId") : r.header("sessionId");
    }

    /** A dotted version name is newer than another: its first differing number is greater. */
    static boolean newer(String version, String than) {
        String[] a = version.replaceAll("[^0-9.]", "").split("\\."), b = than.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0, y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    static String or(String a, String b) {
        return a == null ? b : a;
    }
}
