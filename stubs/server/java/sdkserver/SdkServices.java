// Stand-in for the SDK's account and payment server (the "service" calls posted to the api host):
// plain in-memory accounts, codes, roles and orders for tests and the launcher; not the vendor's code.
package sdkserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers one service call: {"stateCode":"1"|"0","message":..,"data":{..}}. */
final class SdkServices {

    private static final String OK = "1";
    private static final String FAIL = "0";
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    /** One account; user_name and a bound email are both login names. */
    private static final class Account {
        String uid;
        String userName;
        String password;
        String passwordMd5;
        String email;
        boolean bindFb;
        boolean bindGoogle;
        final Set<String> loginDays = new HashSet<>();
    }

    /** A code "mailed" for one account, of type resetpass or bindemail. */
    private static final class Code {
        String code;
        String type;
        Account account;
        long deadline;
    }

    private static final class Order {
        String orderId;
        String price;
        String sku;
        String paidToken;
    }

    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, Account> mByName = new HashMap<>();
    private final Map<String, Account> mGuestByUdid = new HashMap<>();
    private final Map<String, Account> mByThirdId = new HashMap<>();
    private final Map<String, Code> mCodes = new HashMap<>();
    private final Map<String, Order> mOrders = new HashMap<>();
    private final Set<String> mUsedTokens = new HashSet<>();
    final Map<String, String> settings = new LinkedHashMap<>();
    final List<String> services = new ArrayList<>();
    final List<Map<String, String>> roles = new ArrayList<>();
    long latestVersion;
    String updateUrl = "";
    private int mNextUid = 100001;
    private int mNextOrder = 1;

    SdkServices() {
        settings.put("work_url", "https://help.sdkhost.example/");
        settings.put("fbmsg", "https://m.me/sdkhost.example");
        settings.put("fbfans", "https://www.facebook.com/sdkhost.example");
        settings.put("email", "support@sdkhost.example");
        settings.put("fb_isopen", "1");
        settings.put("enableHeartReport", "0");
    }

    synchronized JSONObject answer(String clientId, String service, String data) throws JSONException {
        services.add(String.valueOf(service));
        if (isEmpty(clientId)) {
            return reply(FAIL, "unknown game", null);
        }
        JSONObject in;
        try {
            in = new JSONObject(isEmpty(data) ? "{}" : data);
        } catch (JSONException e) {
            return reply(FAIL, "data is not JSON", null);
        }
        switch (String.valueOf(service)) {
            case "sdk.game.initsdk": return reply(OK, "ok", new JSONObject(settings));
            case "sdk.info.versionUpdate": return versionUpdate(in);
            case "sdk.user.quickLoginNew": return quickLogin(in);
            case "sdk.user.guestLogin": return guestLogin(in);
            case "sdk.other.silentLogin":
            case "sdk.other.silentLoginNew": return thirdLogin(in);
            case "sdk.other.silentLoginBind":
            case "sdk.other.silentLoginBindNew": return thirdBind(in);
            case "sdk.user.sendEmailCode": return sendEmailCode(in);
            case "sdk.user.bindEmail": return bindEmail(in);
            case "sdk.user.updatePwdByEmail": return updatePassword(in);
            case "sdk.game.entergame": return enterGame(in);
            case "sdk.pay.fororder": return createOrder(in);
            case "sdk.pay.notification":
            case "sdk.pay.notificationSupplement": return verifyPurchase(in);
            default: return reply(FAIL, "unknown service " + service, null);
        }
    }

    private JSONObject versionUpdate(JSONObject in) throws JSONException {
        long current;
        try {
            current = Long.parseLong(in.optString("gameversion"));
        } catch (NumberFormatException e) {
            return reply(FAIL, "bad gameversion", null);
        }
        String url = latestVersion > current ? updateUrl : "";
        JSONObject out = reply(OK, "ok", new JSONObject().put("url", url));
        return out.put("state", new JSONObject().put("code", OK));
    }

    private JSONObject quickLogin(JSONObject in) throws JSONException {
        String udid = in.optString("udid");
        if (isEmpty(udid)) {
            return reply(FAIL, "udid is required", null);
        }
        Account account = mGuestByUdid.get(udid);
        if (account == null) {
            account = newAccount(null, randomPassword());
            mGuestByUdid.put(udid, account);
        }
        return reply(OK, "ok", login(account).put("password", account.password));
    }

    private JSONObject guestLogin(JSONObject in) throws JSONException {
        Account account = mByName.get(in.optString("username"));
        if (account == null || !account.passwordMd5.equalsIgnoreCase(in.optString("passwd"))) {
            return reply(FAIL, "wrong account or password", null);
        }
        return reply(OK, "ok", login(account));
    }

    private JSONObject thirdLogin(JSONObject in) throws JSONException {
        String key = thirdKey(in);
        if (key == null) {
            return reply(FAIL, "platform and openId or IdToken are required", null);
        }
        Account account = mByThirdId.get(key);
        int isNew = 0;
        if (account == null) {
            account = newAccount(null, randomPassword());
            bindThird(account, key, in.optString("platform"));
            isNew = 1;
        }
        return reply(OK, "ok", login(account).put("password", account.password).put("isnew", isNew));
    }

    private JSONObject thirdBind(JSONObject in) throws JSONException {
        Account account = mByName.get(in.optString("username"));
        String key = thirdKey(in);
        if (account == null || key == null) {
            return reply(FAIL, "unknown account, or no platform and openId or IdToken", null);
        }
        Account owner = mByThirdId.get(key);
        if (owner != null && owner != account) {
            return reply(FAIL, "this login is already bound to another account", null);
        }
        bindThird(account, key, in.optString("platform"));
        return reply(OK, "ok", flags(account, new JSONObject().put("uid", account.uid).put("user_name", account.userName)));
    }

    private JSONObject sendEmailCode(JSONObject in) throws JSONException {
        String email = in.optString("email");
        String type = in.optString("type");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return reply(FAIL, "bad email", null);
        }
        Account account;
        if ("resetpass".equals(type)) {
            account = mByName.get(email);
            if (account == null || !email.equals(account.email)) {
                return reply(FAIL, "this email is not bound to any account", null);
            }
        } else if ("bindemail".equals(type)) {
            account = mByName.get(in.optString("username"));
            if (account == null || !account.uid.equals(in.optString("userid", account.uid))) {
                return reply(FAIL, "unknown account", null);
            }
            if (mByName.containsKey(email) && mByName.get(email) != account) {
                return reply(FAIL, "this email is already bound", null);
            }
        } else {
            return reply(FAIL, "unknown type", null);
        }
        Code code = new Code();
        code.code = String.format("%06d", mRandom.nextInt(1000000));
        code.type = type;
        code.account = account;
        code.deadline = System.currentTimeMillis() + CODE_LIFETIME_MS;
        mCodes.put(email, code);
        // The code is printed to standard output instead of being mailed, and tests read it back
        // through lastCode.
        System.out.println("SdkServer: " + type + " code " + code.code + " mailed to " + email);
        return reply(OK, "ok", new JSONObject().put("user_name", account.userName).put("deadline", String.valueOf(code.deadline / 1000)));
    }

    private JSONObject bindEmail(JSONObject in) throws JSONException {
        String email = in.optString("email");
        Account account = mByName.get(in.optString("username"));
        Code code = takeCode(email, "bindemail", in.optString("code"), account);
        if (code == null) {
            return reply(FAIL, "wrong or expired code", null);
        }
        if (account.email != null) {
            mByName.remove(account.email);
        }
        account.email = email;
        mByName.put(email, account);
        return reply(OK, "ok", flags(account, new JSONObject().put("uid", account.uid).put("user_name", account.userName)));
    }

    private JSONObject updatePassword(JSONObject in) throws JSONException {
        String email = in.optString("email");
        String passwd = in.optString("passwd");
        if (isEmpty(passwd)) {
            return reply(FAIL, "password is required", null);
        }
        Code code = takeCode(email, "resetpass", in.optString("code"), mByName.get(email));
        if (code == null) {
            return reply(FAIL, "wrong or expired code", null);
        }
        code.account.password = in.optString("passwdMW");
        code.account.passwordMd5 = passwd;
        return reply(OK, "ok", new JSONObject().put("user_name", code.account.userName));
    }

    private JSONObject enterGame(JSONObject in) throws JSONException {
        if (isEmpty(in.optString("roleID")) || isEmpty(in.optString("serverId"))) {
            return reply(FAIL, "roleID and serverId are required", null);
        }
        Map<String, String> role = new LinkedHashMap<>();
        for (String key : new String[]{"imeiCode", "uid", "userName", "roleID", "roleName", "roleLevel", "serverId", "serverName", "payLevel"}) {
            role.put(key, in.optString(key));
        }
        roles.removeIf(r -> r.get("serverId").equals(role.get("serverId")) && r.get("roleID").equals(role.get("roleID")));
        roles.add(role);
        return reply(OK, "ok", new JSONObject());
    }

    private JSONObject createOrder(JSONObject in) throws JSONException {
        String goodsId = in.optString("goodsID");
        String price = in.optString("price");
        if (!mByName.containsKey(in.optString("username"))) {
            return reply(FAIL, "unknown account", null);
        }
        if (isEmpty(goodsId) || isEmpty(price)) {
            return reply(FAIL, "goodsID and price are required", null);
        }
        Order order = new Order();
        order.orderId = "SO" + System.currentTimeMillis() + (mNextOrder++);
        order.price = price;
        order.sku = goodsId.trim().toLowerCase();
        mOrders.put(order.orderId, order);
        return reply(OK, "ok", new JSONObject().put("order_id", order.orderId).put("googlesku", order.sku));
    }

    /**
     * "success" credits an unpaid order once; a purchase already credited to it gives orderState 1.
     */
    private JSONObject verifyPurchase(JSONObject in) throws JSONException {
        Order order = mOrders.get(in.optString("order_id"));
        JSONObject purchase;
        try {
            purchase = new JSONObject(in.optString("data"));
        } catch (JSONException e) {
            purchase = new JSONObject();
        }
        String token = purchase.optString("purchaseToken");
        String accountId = purchase.optString("obfuscatedAccountId");
        String status = "fail";
        String message;
        if (order == null) {
            message = "unknown order";
        } else if (!signature(in.optString("data")).equals(in.optString("sign")) || isEmpty(token)
                || purchase.optInt("purchaseState") != 1) {
            message = "not a completed, signed purchase";
        } else if (!order.sku.equals(purchase.optString("productId")) || (!isEmpty(accountId) && !accountId.equals(order.orderId))) {
            message = "purchase does not match the order";
        } else if (token.equals(order.paidToken)) {
            status = "repeat";
            message = "order already paid";
        } else if (order.paidToken != null || mUsedTokens.contains(token)) {
            message = "purchase already used";
        } else {
            order.paidToken = token;
            mUsedTokens.add(token);
            status = "success";
            message = "ok";
        }
        String orderState = order != null && order.paidToken != null ? "1" : "0";
        return reply(OK, message, new JSONObject().put("status", status)
                .put("payMoney", order == null ? "0" : order.price).put("orderState", orderState));
    }

    private Code takeCode(String email, String type, String given, Account account) {
        Code code = mCodes.get(email);
        if (code == null || !code.type.equals(type) || !code.code.equals(given) || code.account != account
                || System.currentTimeMillis() > code.deadline) {
            return null;
        }
        mCodes.remove(email);
        return code;
    }

    synchronized String lastCode(String email) {
        Code code = mCodes.get(email);
        return code == null ? null : code.code;
    }

    synchronized String createAccount(String userName, String password) {
        if (mByName.containsKey(userName)) {
            throw new IllegalArgumentException("account exists: " + userName);
        }
        return newAccount(userName, password).uid;
    }

    /** A null name gives "u" + uid. */
    private Account newAccount(String userName, String password) {
        Account account = new Account();
        account.uid = String.valueOf(mNextUid++);
        account.userName = userName != null ? userName : "u" + account.uid;
        account.password = password;
        account.passwordMd5 = md5(password);
        mByName.put(account.userName, account);
        return account;
    }

    private void bindThird(Account account, String key, String platform) {
        mByThirdId.put(key, account);
        if ("3".equals(platform)) {
            account.bindFb = true;
        } else if ("6".equals(platform)) {
            account.bindGoogle = true;
        }
    }

    /**
     * The third-party identity: platform plus openId, or the subject of the IdToken's payload.
     */
    private static String thirdKey(JSONObject in) {
        String platform = in.optString("platform");
        String id = in.optString("openId");
        String token = in.optString("IdToken");
        if (isEmpty(id) && !isEmpty(token)) {
            id = token;
            String[] parts = token.split("\\.");
            if (parts.length >= 2) {
                try {
                    String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
                    id = new JSONObject(payload).optString("sub", token);
                } catch (IllegalArgumentException | JSONException e) {
                    id = token;
                }
            }
        }
        return isEmpty(platform) || isEmpty(id) ? null : platform + ":" + id;
    }

    private JSONObject login(Account account) throws JSONException {
        account.loginDays.add(LocalDate.now().toString());
        JSONObject data = new JSONObject()
                .put("uid", account.uid)
                .put("user_name", account.userName)
                .put("sid", UUID.randomUUID().toString().replace("-", ""))
                .put("login_days", String.valueOf(account.loginDays.size()));
        return flags(account, data);
    }

    private static JSONObject flags(Account account, JSONObject data) throws JSONException {
        return data.put("isBindEmail", account.email != null ? 1 : 0)
                .put("isBindFb", account.bindFb ? 1 : 0)
                .put("isBindGoogle", account.bindGoogle ? 1 : 0);
    }

    private String randomPassword() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            builder.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(mRandom.nextInt(31)));
        }
        return builder.toString();
    }

    static JSONObject reply(String stateCode, String message, Object data) throws JSONException {
        JSONObject out = new JSONObject().put("stateCode", stateCode).put("message", message);
        return data == null ? out : out.put("data", data);
    }

    static String md5(String text) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The billing stand-in's signature of purchase data: Base64 of its SHA-256 digest. */
    static String signature(String data) {
        try {
            // Google Play signs purchase data with an RSA key and the signature is checked against
            // the public key, while here the signature is a plain SHA-256 digest of the data.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
