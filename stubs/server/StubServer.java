// Stand-in for the app's server behind BASEURL, which can't be had here: a small working
// replacement that listens on 127.0.0.1 only and keeps its state in memory, seeded from seed.json
// beside it. It answers every action the mappers post (the signed envelope of ApiBeanUtil) with
// an ApiResultBean: code "2000" and the bean's JSON text in data, "2004" for an unknown token, any
// other code with a dialog text. SMS codes are made per send and printed to its log.
package server;

import bao.pay.thunderhammer.paybao.ConfigKt;
import bao.pay.thunderhammer.paybao.utils.MD5Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class StubServer {
    private static final int PAGE_SIZE = 10;
    private static final String[] SIGNED_FIELDS = {"action", "version", "comeFrom", "signType", "timestamp", "nonceStr", "data"};

    /** One account; a referral code is the referrer's mobile number. */
    public static class User {
        public String mobile;
        public String name;
        public String idCard;
        public String headimg = "";
        public String bankCard;
        public String bankUnionNo;
        public String referrer;
        public String createDate;
        public String lastLogin;
        public int balance;
        public JSONArray applications = new JSONArray();
        public JSONArray withdrawals = new JSONArray();
        public List<String> loans = new ArrayList<>();
    }

    /** A refused request: its code and the text the app shows. */
    private static class Refused extends RuntimeException {
        final String code;

        Refused(String code, String dialog) {
            super(dialog);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> checked = new HashSet<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final JSONArray cards;
    private final JSONArray loans;
    private final String scale;
    private final Random random = new Random();

    private StubServer() throws IOException {
        JSONObject seed = JSON.parseObject(new String(readAll(StubServer.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8));
        cards = seed.getJSONArray("cards");
        loans = seed.getJSONArray("loans");
        scale = seed.getString("scale");
        for (User user : seed.getJSONArray("users").toJavaList(User.class)) {
            users.put(user.mobile, user);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        System.out.println("[stub server] listening on " + server.url() + "; SMS codes are printed here");
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to the number, as a tester reads it from the log. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** The ids of the loans the number's user has opened, newest last. */
    public synchronized List<String> loanClicks(String mobile) {
        return new ArrayList<>(users.get(mobile).loans);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out;
        int status = 200;
        synchronized (this) {
            if (path.startsWith("/img/")) {
                out = images.get(path.substring(5));
                status = out == null ? 404 : 200;
                out = out == null ? new byte[0] : out;
            } else {
                JSONObject result = new JSONObject();
                try {
                    byte[] body = readAll(exchange.getRequestBody());
                    Object data = path.endsWith("/upload")
                            ? upload(exchange.getRequestHeaders().getFirst("Content-Type"), body)
                            : envelope(new String(body, StandardCharsets.UTF_8));
                    result.put("code", "2000");
                    result.put("data", JSON.toJSONString(data));
                } catch (Refused refused) {
                    result.put("code", refused.code);
                    result.put("dialog", refused.getMessage());
                } catch (RuntimeException e) {
                    result.put("code", "3000");
                    result.put("dialog", "请求有误");
                }
                out = result.toJSONString().getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private Object envelope(String text) {
        JSONObject envelope = JSON.parseObject(text);
        StringBuilder signed = new StringBuilder();
        for (String field : SIGNED_FIELDS) {
            signed.append(field).append('=').append(envelope.getString(field)).append('&');
        }
        if (!MD5Utils.md5(signed + ConfigKt.APPKEY).equals(envelope.getString("sign"))) {
            throw new Refused("3001", "签名错误");
        }
        JSONObject data = JSON.parseObject(envelope.getString("data"));
        return answer(envelope.getString("action"), data == null ? new JSONObject() : data);
    }

    private Object answer(String action, JSONObject d) {
        String mobile = d.getString("mobile");
        switch (action) {
            case "sendCodeMsg":
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    throw refuse("请输入正确手机号");
                }
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(mobile, code);
                System.out.println("[stub server] SMS code for " + mobile + ": " + code);
                return new JSONObject();
            case "checkCode":
                checkCode(mobile, d.getString("code"));
                checked.add(mobile);
                return obj("issetMobile", users.containsKey(mobile) ? 1 : 0);
            case "login": {
                checkCode(mobile, d.getString("code"));
                User user = users.get(mobile);
                if (user == null) {
                    throw refuse("该手机号未注册");
                }
                codes.remove(mobile);
                return session(user);
            }
            case "region": {
                if (!checked.remove(mobile)) {
                    throw refuse("请先验证手机号");
                }
                if (users.containsKey(mobile)) {
                    throw refuse("该手机号已注册");
                }
                String referrer = d.getString("busCode");
                if (referrer != null && !referrer.isEmpty() && !users.containsKey(referrer)) {
                    throw refuse("推荐码不存在");
                }
                User user = new User();
                user.mobile = mobile;
                user.createDate = now();
                user.referrer = referrer == null || referrer.isEmpty() ? null : referrer;
                setIdentity(user, d);
                users.put(mobile, user);
                codes.remove(mobile);
                return session(user);
            }
            case "getIoansList":
                return obj("list", loans);
            default:
                return answer(action, d, user(d.getString("token")));
        }
    }

    private Object answer(String action, JSONObject d, User user) {
        int page = d.getIntValue("page");
        switch (action) {
            case "changeUserInfo":
                setIdentity(user, d);
                return session(user);
            case "changeMobile": {
                String mobile = d.getString("mobile");
                checkCode(mobile, d.getString("code"));
                if (users.containsKey(mobile)) {
                    throw refuse("该手机号已注册");
                }
                codes.remove(mobile);
                users.remove(user.mobile);
                user.mobile = mobile;
                users.put(mobile, user);
                return new JSONObject();
            }
            case "changeHeadimg":
                user.headimg = d.getString("headimg");
                return obj("path", user.headimg);
            case "changeBankCard": {
                String card = d.getString("bankCard").replace(" ", "");
                if (!card.matches("\\d{16,19}") || d.getString("bankUnionNo").isEmpty()) {
                    throw refuse("请填写正确银行卡号");
                }
                user.bankCard = card;
                user.bankUnionNo = d.getString("bankUnionNo");
                return new JSONObject();
            }
            case "getUserInfo":
                return obj("headimg", user.headimg, "username", user.name, "mobile", user.mobile, "idcard", user.idCard, "bankCard", user.bankCard);
            case "getSelfApplyBankInfo":
                return obj("username", user.name, "mobile", user.mobile, "idCard", user.idCard);
            case "getMyInfo":
                return obj("balance", user.balance, "username", user.name, "headimg", user.headimg, "bank_card", user.bankCard,
                        "bank_card_id", user.bankUnionNo, "totalPeople", referred(user).size(), "totalMoney", approvedMoney(user),
                        "allNumber1", "" + (countStatus(user, "0") + countStatus(user, "2")));
            case "getMoneyInfo":
                return moneyInfo(user);
            case "withdraw": {
                int money = Integer.parseInt(d.getString("money"));
                if (money < 10000) {
                    throw refuse("提现金额不能小于100元");
                }
                if (money > user.balance) {
                    throw refuse("提现金额超过佣金余额");
                }
                if (user.bankCard == null) {
                    throw refuse("请先绑定银行卡");
                }
                user.balance -= money;
                user.withdrawals.add(0, obj("status_desc", "审核中", "create_date", now(), "withdraw_money", String.format("%d.%02d", money / 100, money % 100)));
                return moneyInfo(user);
            }
            case "getWithdrawList":
                return obj("data", page(user.withdrawals, page));
            case "getRegionList": {
                List<JSONObject> referred = new ArrayList<>();
                for (User other : referred(user)) {
                    referred.add(obj("mobile", other.mobile, "create_date", other.createDate, "last_login_time", other.lastLogin));
                }
                return obj("data", page(referred, page), "totalPeople", referred.size());
            }
            case "getApplyList":
                return obj("recordList", page(user.applications, page), "totalMoney", approvedMoney(user));
            case "getBankList":
                return obj("bankList", cards);
            case "getBankDetail":
                return find(cards, d.getString("id"), "该卡不存在");
            case "selfApplyBank": {
                JSONObject card = find(cards, d.getString("bankId"), "该卡不存在");
                Date today = new Date();
                user.applications.add(0, obj("mobile_start", user.mobile.substring(0, 3), "mobile_end", user.mobile.substring(7),
                        "create_date", day(today), "pay_date", day(new Date(today.getTime() + 30L * 24 * 3600 * 1000)),
                        "bankname", card.getString("bank_name"), "status", "0", "top_money", card.getIntValue("price")));
                return obj("bankLinkUrl", card.getString("bankLinkUrl"));
            }
            case "applyIoans":
                user.loans.add(find(loans, d.getString("id"), "该产品不存在").getString("id"));
                return new JSONObject();
            default:
                throw refuse("未知接口");
        }
    }

    /** Keeps the uploaded file and answers the path at which it is served. */
    private Object upload(String contentType, byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        int start = text.indexOf("\r\n\r\n", text.indexOf("filename=")) + 4;
        int end = text.indexOf(boundary, start);
        if (start < 4 || end < 0) {
            throw refuse("上传失败");
        }
        String name = UUID.randomUUID() + ".jpg";
        images.put(name, text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
        return obj("path", url() + "/img/" + name);
    }

    private void checkCode(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) {
            throw refuse("验证码错误");
        }
    }

    private void setIdentity(User user, JSONObject d) {
        String name = d.getString("name");
        String idCard = d.getString("idCard");
        if (name == null || name.isEmpty() || idCard == null || idCard.trim().length() != 18) {
            throw refuse("请填写正确的姓名和身份证号码");
        }
        user.name = name;
        user.idCard = idCard;
    }

    /** A new token for the user: the UserBean the app saves. */
    private JSONObject session(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        user.lastLogin = now();
        return obj("token", token, "perfect", user.name != null && user.idCard != null ? 1 : 0);
    }

    private User user(String token) {
        User user = tokens.get(token);
        if (user == null) {
            throw new Refused("2004", "账号状态异常");
        }
        return user;
    }

    private JSONObject moneyInfo(User user) {
        return obj("balance", "" + user.balance, "bankCard", user.bankCard, "bankCardId", user.bankUnionNo, "scale", scale);
    }

    private List<User> referred(User user) {
        List<User> referred = new ArrayList<>();
        for (User other : users.values()) {
            if (user.mobile.equals(other.referrer)) {
                referred.add(other);
            }
        }
        return referred;
    }

    private int countStatus(User user, String status) {
        int count = 0;
        for (int i = 0; i < user.applications.size(); i++) {
            count += status.equals(user.applications.getJSONObject(i).getString("status")) ? 1 : 0;
        }
        return count;
    }

    /** The commission of the approved applications, in cents. */
    private int approvedMoney(User user) {
        int total = 0;
        for (int i = 0; i < user.applications.size(); i++) {
            JSONObject application = user.applications.getJSONObject(i);
            total += "1".equals(application.getString("status")) ? application.getIntValue("top_money") : 0;
        }
        return total;
    }

    private static List<?> page(List<?> items, int page) {
        int from = Math.min(items.size(), page * PAGE_SIZE);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + PAGE_SIZE)));
    }

    private static JSONObject find(JSONArray items, String id, String missing) {
        for (int i = 0; i < items.size(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) {
                return items.getJSONObject(i);
            }
        }
        throw refuse(missing);
    }

    private static Refused refuse(String dialog) {
        return new Refused("3000", dialog);
    }

    private static JSONObject obj(Object... pairs) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
