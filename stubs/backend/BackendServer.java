// Stands in for the app's backend server (POST /AppApi/v1/json): a small in-memory shop on 127.0.0.1, its catalogue read from stubs/backend/data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.norrarel.ApiCodes;
import com.smart.haier.zhenwei.model.RequestHeadBean;
import com.smart.haier.zhenwei.utils.Md5Utils;
import com.smart.haier.zhenwei.utils.RequestSigner;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class BackendServer implements HttpHandler {

    /** Read from the working directory, which is the project root for mvn and java runs. */
    private static final String DATA_FILE = "stubs/backend/data.json";

    private static final String[] COMMODITY_KEYS = {"pid", "title", "pic", "sverse_pic", "content", "summary",
            "price", "discount", "isnew", "ispro", "isdis", "isgift", "islimit", "isimport", "iext"};

    private static final String[] ADDRESS_KEYS = {"aid", "recName", "phone", "provinceName", "cityName", "areaName",
            "communityName", "detail", "prio"};

    private interface Command {
        Object run(JsonObject body) throws Failure;
    }

    /** A business error: answered with retCode 1 and the message as retMsg. */
    private static class Failure extends Exception {
        Failure(String message) {
            super(message);
        }
    }

    private static class User {
        long uid;
        String phone, password, uname;
        double charged, used;
        long updated = System.currentTimeMillis();
        final Map<Integer, Integer> cart = new LinkedHashMap<>();
        final List<JsonObject> addresses = new ArrayList<>(), coupons = new ArrayList<>(), messages = new ArrayList<>();
        final Set<String> redeemedKeys = new HashSet<>();
    }

    private static class TempOrder {
        int toid;
        long uid, createTime;
        boolean submitted;
        final Map<Integer, Integer> items = new LinkedHashMap<>();
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Command> commands = new HashMap<>();
    private final JsonObject data;
    private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    private final Map<Integer, Integer> stock = new HashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, String> liveCodes = new HashMap<>();
    private final Map<Integer, TempOrder> tempOrders = new HashMap<>();
    private final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    private long nextUid = 1;
    private int nextId = 1;
    private HttpServer server;

    private BackendServer() throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(DATA_FILE), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            products.put(i(p, "pid"), p);
            stock.put(i(p, "pid"), i(p, "stock"));
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = addUser(l(u, "uid"), s(u, "phone"), s(u, "password"), s(u, "uname"));
            user.charged = d(u, "balance");
            for (JsonElement key : u.getAsJsonArray("coupons")) {
                addCoupon(user, find("couponKeys", "key", key.getAsString()));
            }
            for (JsonElement m : u.getAsJsonArray("messages")) {
                JsonObject message = m.getAsJsonObject();
                addMessage(user, s(message, "title"), s(message, "content"), i(message, "type"), s(message, "ext"));
            }
        }
        registerCommands();
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static BackendServer start() {
        try {
            BackendServer backend = new BackendServer();
            backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            backend.server.createContext("/", backend);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer backend = start();
        System.out.println("BackendServer listening on http://127.0.0.1:" + backend.port() + "/AppApi/v1/json");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return sentCodes.get(phone);
    }

    /** Makes the update check offer this version (data.json offers "1", the app's own versionCode). */
    public synchronized void setUpdate(String version, int mustUp) {
        data.getAsJsonObject("update").addProperty("version", version);
        data.getAsJsonObject("update").addProperty("mustUp", mustUp);
    }

    /** The number of pieces in the user's cart, as 1304 answers it. */
    public synchronized int cartCount(long uid) {
        return Integer.parseInt(cartCount(obj("uid", uid)).toString());
    }

    /** Records the payment report of an Alipay or WeChat order. */
    public synchronized void markPaid(int oid) {
        JsonObject order = orders.get(oid);
        if (order != null) {
            order.addProperty("payStatus", 1);
        }
    }

    /** Records the cancellation of an unpaid order (the server cancels one left unpaid for 10 minutes). */
    public synchronized void markCancelled(int oid) {
        JsonObject order = orders.get(oid);
        if (order != null && i(order, "payStatus") == 0) {
            order.addProperty("status", 4);
        }
    }

    private void registerCommands() {
        commands.put(ApiCodes.code1801, b -> sendCode(b, false));
        commands.put(ApiCodes.code1802, b -> sendCode(b, true));
        commands.put(ApiCodes.code1803, b -> sendCode(b, true));
        commands.put(ApiCodes.code1701, this::registerUser);
        commands.put(ApiCodes.code1706, this::loginByCode);
        commands.put(ApiCodes.code1705, this::loginByPassword);
        commands.put(ApiCodes.code1703, this::resetPassword);
        commands.put(ApiCodes.HOME_PAGE, this::homePage);
        commands.put(ApiCodes.HOME_LOAD_MORE, b -> categoryPage(i(b, "cid"), i(b, "pn"), rows(b), optionalUser(b)));
        commands.put(ApiCodes.CHECK_UPDATE, b -> data.get("update"));
        commands.put(ApiCodes.code1602, this::storage);
        commands.put(ApiCodes.CITY_LIST, b -> data.get("cities"));
        commands.put(ApiCodes.code1512, this::search);
        commands.put(ApiCodes.TOPIC_DETAIL, this::topic);
        commands.put(ApiCodes.code1304, this::cartCount);
        commands.put(ApiCodes.code1301, b -> cart(user(b)));
        commands.put(ApiCodes.code1302, this::changeCart);
        commands.put(ApiCodes.code1309, this::mergeCart);
        commands.put(ApiCodes.code1303, this::deleteCart);
        commands.put(ApiCodes.code1502, this::createTempOrder);
        commands.put(ApiCodes.CHECK_ORDER, this::checkOrder);
        commands.put(ApiCodes.USER_BALANCE, this::balance);
        commands.put(ApiCodes.code1708, this::balance);
        commands.put(ApiCodes.SUBMIT_ORDER, this::submitOrder);
        commands.put(ApiCodes.code1518, this::payOrder);
        commands.put(ApiCodes.code1401, this::orderList);
        commands.put(ApiCodes.ORDER_DETAILS_WID, b -> order(user(b), i(b, "oid")));
        commands.put(ApiCodes.code1526, b -> coupons(user(b), -1, 0));
        commands.put(ApiCodes.code1504, b -> coupons(user(b), goods(tempOrder(user(b), i(b, "toid"))), i(b, "flag")));
        commands.put(ApiCodes.code1505, this::redeem);
        commands.put(ApiCodes.ADDRESS_LIST, this::addressList);
        commands.put(ApiCodes.code1102, b -> saveAddress(b, false));
        commands.put(ApiCodes.code1511, b -> saveAddress(b, true));
        commands.put(ApiCodes.code1516, this::deleteAddress);
        commands.put(ApiCodes.code1508, this::setDefaultAddress);
        commands.put(ApiCodes.code1750, b -> obj("list", page(user(b).messages, i(b, "pn"), rows(b))));
        commands.put(ApiCodes.code1752, this::readMessage);
        commands.put(ApiCodes.code1751, this::clearMessages);
    }

    // ---- envelope

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        synchronized (this) {
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            answer = answer(scanner.hasNext() ? scanner.next() : "");
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String text) {
        String methodId = "";
        int retCode = 0;
        String retMsg = "成功";
        JsonElement body = JsonNull.INSTANCE;
        try {
            JsonObject request = new JsonParser().parse(text).getAsJsonObject();
            JsonObject head = request.getAsJsonObject("head");
            methodId = s(head, "methodId");
            failIf(!RequestSigner.sign(methodId, l(head, "timeStamp"), "").equalsIgnoreCase(s(head, "md5Sign")), "签名错误");
            Command command = commands.get(methodId);
            failIf(command == null, "未知的接口：" + methodId);
            JsonElement requestBody = request.get("body");
            Object result = command.run(requestBody != null && requestBody.isJsonObject()
                    ? requestBody.getAsJsonObject() : new JsonObject());
            body = result == null ? new JsonPrimitive("")
                    : result instanceof JsonElement ? (JsonElement) result : new JsonPrimitive(result.toString());
        } catch (Failure f) {
            retCode = 1;
            retMsg = f.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            retCode = 2;
            retMsg = "请求无法处理";
        }
        System.out.println("[backend] " + methodId + " -> " + retCode + (retCode == 0 ? "" : " " + retMsg));
        RequestHeadBean head = new RequestHeadBean();
        long now = System.currentTimeMillis();
        head.setMethodId(methodId);
        head.setTimeStamp(String.valueOf(now));
        head.setMd5Sign(RequestSigner.sign(methodId, now, ""));
        JsonObject answer = new JsonObject();
        answer.add("head", gson.toJsonTree(head));
        answer.add("pubCode", obj("retCode", retCode, "retMsg", retMsg));
        answer.add("body", body);
        return answer;
    }

    // ---- account

    private User addUser(long uid, String phone, String password, String uname) {
        User user = new User();
        user.uid = uid;
        user.phone = phone;
        user.password = password;
        user.uname = uname;
        users.put(uid, user);
        nextUid = Math.max(nextUid, uid + 1);
        return user;
    }

    private User byPhone(String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private User registered(String phone) throws Failure {
        User user = byPhone(phone);
        failIf(user == null, "该手机号未注册");
        return user;
    }

    private User optionalUser(JsonObject b) {
        return users.get(l(b, "uid"));
    }

    private User user(JsonObject b) throws Failure {
        User user = optionalUser(b);
        failIf(user == null, "请先登录");
        return user;
    }

    /** The stand-in for the SMS service: issues a random code and logs it. */
    private Object sendCode(JsonObject b, boolean mustBeRegistered) throws Failure {
        String phone = s(b, "phone");
        failIf(mustBeRegistered != (byPhone(phone) != null), mustBeRegistered ? "该手机号未注册" : "该手机号已注册");
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(phone, code);
        liveCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return null;
    }

    private void useCode(String phone, String code) throws Failure {
        failIf(code.isEmpty() || !code.equals(liveCodes.get(phone)), "验证码错误");
        liveCodes.remove(phone);
    }

    private Object registerUser(JsonObject b) throws Failure {
        String phone = s(b, "phone");
        failIf(byPhone(phone) != null, "该手机号已注册");
        failIf(s(b, "password").length() < 6, "密码不能少于6位");
        useCode(phone, s(b, "verifyCode"));
        String uname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        User user = addUser(nextUid, phone, s(b, "password"), uname);
        return obj("uid", user.uid, "uname", user.uname);
    }

    private Object loginByCode(JsonObject b) throws Failure {
        User user = registered(s(b, "phone"));
        useCode(user.phone, s(b, "verifyCode"));
        return obj("uid", user.uid, "uname", user.uname);
    }

    private Object loginByPassword(JsonObject b) throws Failure {
        User user = registered(s(b, "phone"));
        failIf(!user.password.equals(s(b, "password")), "密码错误");
        return obj("uid", user.uid, "uname", user.uname);
    }

    private Object resetPassword(JsonObject b) throws Failure {
        User user = registered(s(b, "phone"));
        failIf(s(b, "password").length() < 6, "密码不能少于6位");
        useCode(user.phone, s(b, "verifyCode"));
        user.password = s(b, "password");
        return null;
    }

    // ---- catalogue and places

    private JsonObject commodity(JsonObject p, User user) {
        int pid = i(p, "pid");
        JsonObject c = pick(p, COMMODITY_KEYS);
        c.addProperty("cartNum", user != null ? user.cart.getOrDefault(pid, 0) : 0);
        c.addProperty("productNum", stock.get(pid));
        return c;
    }

    private JsonArray byPids(JsonArray pids, User user) {
        JsonArray list = new JsonArray();
        for (JsonElement pid : pids) {
            if (products.containsKey(pid.getAsInt())) {
                list.add(commodity(products.get(pid.getAsInt()), user));
            }
        }
        return list;
    }

    private JsonArray categoryPage(int cid, int pn, int rn, User user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : products.values()) {
            if (i(p, "cid") == cid) {
                list.add(commodity(p, user));
            }
        }
        return page(list, pn, rn);
    }

    private Object homePage(JsonObject b) throws Failure {
        int cid = i(b, "cid");
        User user = optionalUser(b);
        JsonArray categories = new JsonArray();
        categories.add(obj("cid", 0, "cname", "首页"));
        categories.addAll(data.getAsJsonArray("categories"));
        JsonArray sections = new JsonArray();
        if (cid == 0) {
            for (JsonElement e : data.getAsJsonArray("homeSections")) {
                JsonObject section = e.getAsJsonObject();
                sections.add(obj("title", s(section, "title"), "pic", s(section, "pic"),
                        "productList", obj("list", byPids(section.getAsJsonArray("pids"), user))));
            }
        } else {
            JsonObject category = find("categories", "cid", cid);
            failIf(category == null, "分类不存在");
            sections.add(obj("title", s(category, "cname"), "pic", "",
                    "productList", obj("list", categoryPage(cid, 1, rows(b), user))));
        }
        JsonArray cheap = new JsonArray();
        for (JsonObject p : products.values()) {
            if (cid == 0 && i(p, "cheap") == 1) {
                cheap.add(commodity(p, user));
            }
        }
        return obj("categoryList", categories,
                "bannerList", cid == 0 ? data.get("banners") : new JsonArray(),
                "homePageList", cid == 0 ? data.get("homePageList") : new JsonArray(),
                "homeNewProduct", sections, "cheapList", cheap);
    }

    private Object search(JsonObject b) {
        String keywords = s(b, "keywords").trim().toLowerCase();
        User user = optionalUser(b);
        JsonArray list = new JsonArray();
        for (JsonObject p : products.values()) {
            if (!keywords.isEmpty() && (s(p, "title") + " " + s(p, "summary")).toLowerCase().contains(keywords)) {
                list.add(commodity(p, user));
            }
        }
        return obj("list", list);
    }

    private Object topic(JsonObject b) throws Failure {
        JsonObject topic = find("topics", "topicId", i(b, "topicId"));
        failIf(topic == null, "专题不存在");
        return obj("picurl", s(topic, "picurl"), "detail", byPids(topic.getAsJsonArray("pids"), optionalUser(b)));
    }

    /** The warehouse nearest to lat/lon, with its community nearest to the point. */
    private Object storage(JsonObject b) {
        double lat = d(b, "lat"), lon = d(b, "lon");
        JsonObject w = nearest(data.getAsJsonArray("warehouses"), lat, lon, 0);
        JsonObject community = nearest(data.getAsJsonArray("communities"), lat, lon, i(w, "wid"));
        return obj("wid", i(w, "wid"), "address", s(w, "waddress"), "areaName", s(community, "areaName"),
                "cityName", s(w, "cityName"), "communityId", i(community, "communityId"),
                "communityName", s(community, "communityName"), "distance", Math.round(distance(lat, lon, w)),
                "level", i(w, "level"), "provinceName", s(w, "provinceName"), "selfGet", i(w, "selfGet"));
    }

    private JsonObject nearest(JsonArray places, double lat, double lon, int wid) {
        JsonObject best = null;
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject();
            if ((wid == 0 || i(place, "wid") == wid)
                    && (best == null || distance(lat, lon, place) < distance(lat, lon, best))) {
                best = place;
            }
        }
        return best;
    }

    /** Metres between the point and the place (haversine). */
    private static double distance(double lat, double lon, JsonObject place) {
        double dLat = Math.toRadians(d(place, "lat") - lat);
        double dLon = Math.toRadians(d(place, "lon") - lon);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(d(place, "lat"))) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    // ---- cart

    private Object cartCount(JsonObject b) {
        User user = optionalUser(b);
        int count = 0;
        for (int num : user == null ? new ArrayList<Integer>() : user.cart.values()) {
            count += num;
        }
        return String.valueOf(count);
    }

    private JsonObject cart(User user) {
        JsonArray list = new JsonArray();
        double total = 0, saved = 0;
        for (Map.Entry<Integer, Integer> item : user.cart.entrySet()) {
            JsonObject p = products.get(item.getKey());
            double price = d(p, "discount");
            list.add(obj("pid", item.getKey(), "title", s(p, "title"), "pic", s(p, "pic"), "num", item.getValue(),
                    "actPrice", price, "discount", d(p, "price"), "product_num", stock.get(item.getKey())));
            total += price * item.getValue();
            saved += Math.max(0, d(p, "price") - price) * item.getValue();
        }
        return obj("list", list, "giftList", new JsonArray(), "total", money(total), "d_total", money(saved));
    }

    private Object changeCart(JsonObject b) throws Failure {
        User user = user(b);
        int pid = i(b, "pid");
        failIf(!products.containsKey(pid), "商品不存在");
        int num = user.cart.getOrDefault(pid, 0);
        if (i(b, "type") == 1) {
            failIf(num + 1 > stock.get(pid), "库存不足");
            user.cart.put(pid, num + 1);
        } else if (num == 0) {
            throw new Failure("购物车中没有该商品");
        } else if (num == 1) {
            user.cart.remove(pid);
        } else {
            user.cart.put(pid, num - 1);
        }
        return null;
    }

    /** 1309: adds the guest cart's quantities to the user's cart, each capped at the stock. */
    private Object mergeCart(JsonObject b) throws Failure {
        JsonObject batch = b.getAsJsonObject("batchCartBean");
        User user = user(batch);
        for (JsonElement e : batch.getAsJsonArray("products")) {
            int pid = i(e.getAsJsonObject(), "pid");
            if (products.containsKey(pid)) {
                int num = Math.min(user.cart.getOrDefault(pid, 0) + i(e.getAsJsonObject(), "num"), stock.get(pid));
                if (num > 0) {
                    user.cart.put(pid, num);
                }
            }
        }
        return cart(user);
    }

    private Object deleteCart(JsonObject b) throws Failure {
        User user = user(b);
        for (String pid : s(b, "pids").split(",")) {
            if (!pid.trim().isEmpty()) {
                user.cart.remove(Integer.valueOf(pid.trim()));
            }
        }
        return null;
    }

    // ---- orders and payment

    private void checkStock(Map<Integer, Integer> items) throws Failure {
        for (Map.Entry<Integer, Integer> item : items.entrySet()) {
            failIf(item.getValue() > stock.get(item.getKey()), s(products.get(item.getKey()), "title") + " 库存不足");
        }
    }

    private Object createTempOrder(JsonObject b) throws Failure {
        User user = user(b);
        failIf(user.cart.isEmpty(), "购物车为空");
        checkStock(user.cart);
        TempOrder order = new TempOrder();
        order.toid = nextId++;
        order.uid = user.uid;
        order.createTime = System.currentTimeMillis();
        order.items.putAll(user.cart);
        tempOrders.put(order.toid, order);
        return obj("toid", order.toid, "coupouId", 0, "createTime", order.createTime);
    }

    private TempOrder tempOrder(User user, int toid) throws Failure {
        TempOrder order = tempOrders.get(toid);
        failIf(order == null || order.uid != user.uid, "订单不存在");
        failIf(order.submitted, "订单已提交");
        return order;
    }

    private double goods(TempOrder order) {
        double amount = 0;
        for (Map.Entry<Integer, Integer> item : order.items.entrySet()) {
            amount += d(products.get(item.getKey()), "discount") * item.getValue();
        }
        return money(amount);
    }

    private double deliveryFee(double goods, int selfGet) {
        JsonObject delivery = data.getAsJsonObject("delivery");
        return selfGet == 0 && goods < d(delivery, "freeFrom") ? d(delivery, "fee") : 0;
    }

    private Object checkOrder(JsonObject b) throws Failure {
        User user = user(b);
        TempOrder order = tempOrder(user, i(b, "toid"));
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Integer> item : order.items.entrySet()) {
            JsonObject p = products.get(item.getKey());
            list.add(obj("title", s(p, "title"), "num", item.getValue(), "price", d(p, "discount"),
                    "validflag", item.getValue() > stock.get(item.getKey()) ? 1 : 0));
        }
        double goods = goods(order);
        double fee = deliveryFee(goods, i(b, "selfGet"));
        if (fee > 0) {
            list.add(obj("title", "配送费", "num", 1, "price", fee, "validflag", 0));
        }
        JsonArray address = new JsonArray();
        for (JsonObject a : user.addresses) {
            if (i(a, "prio") == 1) {
                address.add(pick(a, "aid", "recName", "phone", "cityName", "areaName", "communityName", "detail"));
            }
        }
        int usable = coupons(user, goods, 0).size();
        return obj("product", list, "address", address,
                "couponTitle", usable > 0 ? usable + "张优惠券可用" : "暂无可用优惠券");
    }

    private Object balance(JsonObject b) throws Failure {
        User user = user(b);
        return obj("uid", user.uid, "totalChargeCash", user.charged, "totalUseCash", user.used, "totalRetMoney", 0,
                "totalTakeCash", 0, "lastUpdateTime", user.updated, "freeze", 0, "freezeTime", 0, "unFreezeTime", 0,
                "phone", user.phone);
    }

    private static void payFromBalance(User user, double price) throws Failure {
        failIf(money(user.charged - user.used) < price, "余额不足");
        user.used = money(user.used + price);
        user.updated = System.currentTimeMillis();
    }

    private Object submitOrder(JsonObject b) throws Failure {
        User user = user(b);
        TempOrder temp = tempOrder(user, i(b, "toid"));
        int selfGet = i(b, "selfGet"), payType = i(b, "payType");
        failIf(payType != 1 && payType != 2 && payType != 7, "不支持的支付方式");
        JsonObject address = null;
        JsonObject warehouse = find("warehouses", "wid", i(b, "wid"));
        String name = s(b, "uname"), phone = s(b, "phone");
        if (selfGet == 0) {
            failIf(i(b, "aid") == 0, "请选择收货地址");
            address = address(user, i(b, "aid"));
            name = s(address, "recName");
            phone = s(address, "phone");
        } else if (name.isEmpty() || phone.isEmpty()) {
            throw new Failure("请输入自提信息");
        } else if (warehouse == null || i(warehouse, "selfGet") != 1) {
            throw new Failure("当前仓库不支持自提");
        }
        checkStock(temp.items);
        double goods = goods(temp);
        JsonObject coupon = null;
        for (JsonObject c : user.coupons) {
            coupon = s(c, "couponId").equals(s(b, "couponId")) ? c : coupon;
        }
        failIf(i(b, "couponId") > 0 && (coupon == null || !usable(coupon, goods)), "优惠券不可用");
        double subFee = coupon == null ? 0 : d(coupon, "amount");
        double price = money(goods - subFee + deliveryFee(goods, selfGet));
        if (payType == 2) {
            payFromBalance(user, price);
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<Integer, Integer> item : temp.items.entrySet()) {
            int pid = item.getKey();
            JsonObject p = products.get(pid);
            items.add(obj("pid", pid, "item_name", s(p, "title"), "item_quantity", item.getValue(),
                    "item_price", d(p, "price"), "item_actual_price", d(p, "discount"), "pic", s(p, "pic")));
            stock.put(pid, stock.get(pid) - item.getValue());
            int left = user.cart.getOrDefault(pid, 0) - item.getValue();
            if (left > 0) {
                user.cart.put(pid, left);
            } else {
                user.cart.remove(pid);
            }
        }
        temp.submitted = true;
        user.coupons.remove(coupon);
        int oid = nextId++;
        JsonObject order = obj("oid", oid, "uid", user.uid, "uname", name, "createTime", System.currentTimeMillis(),
                "sortTime", 0, "sendTime", 0, "finishTime", 0, "evaluateTime", 0, "subscribeTime", 0,
                "price", price, "status", selfGet == 1 ? 9 : 1, "aid", i(address, "aid"), "phone", phone,
                "address", address == null ? "" : s(address, "cityName") + s(address, "areaName")
                        + s(address, "communityName") + s(address, "detail"),
                "suid", 0, "senderUname", "", "senderRealname", "", "payType", payType, "evaluate", 0,
                "communityid", address == null ? i(b, "communityId") : i(address, "communityId"), "type", 0,
                "express_type", selfGet == 1 ? 3 : 0, "selfAddress", selfGet == 1 ? s(warehouse, "waddress") : "",
                "qrcode", selfGet == 1 ? String.format("%08d", random.nextInt(100000000)) : "",
                "orderLimitTime", "", "pic", s(items.get(0).getAsJsonObject(), "pic"), "subFee", subFee,
                "payStatus", payType == 2 ? 1 : 0, "items_list", items);
        orders.put(oid, order);
        addMessage(user, "订单已提交", "您的订单" + oid + "已提交，金额" + price + "元。", 1, "{\"oid\":" + oid + "}");
        return payAnswer(order, payType);
    }

    /** Balance: the order id; WeChat (1): CallWxParam's body; Alipay (7): the order string. */
    private Object payAnswer(JsonObject order, int payType) {
        String oid = s(order, "oid");
        if (payType == 2) {
            return oid;
        }
        String appId = s(data, "wxAppId");
        if (payType == 1) {
            String partnerId = s(data, "wxPartnerId");
            String prepayId = "wx" + System.currentTimeMillis() + oid;
            String nonce = Long.toHexString(random.nextLong());
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            // The sign is an uppercase MD5 of the sorted fields with no merchant key appended,
            // unlike WeChat Pay's MD5 signing, which appends "&key=" and the merchant's API key
            // before hashing.
            String sign = Md5Utils.md5("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                    + partnerId + "&prepayid=" + prepayId + "&timestamp=" + time, "utf-8").toUpperCase();
            return obj("appId", appId, "partnerId", partnerId, "prepayId", prepayId, "nonceStr", nonce,
                    "timeStamp", time, "packageValue", "Sign=WXPay", "sign", sign, "extData", oid);
        }
        // This order string carries no app_id, biz_content or sign, unlike a real Alipay app-pay
        // order string, which signs its parameters and puts out_trade_no, total_amount and subject
        // inside the JSON biz_content.
        return "out_trade_no=" + oid + "&total_amount=" + String.format("%.2f", d(order, "price"))
                + "&subject=订单" + oid + "&method=alipay.trade.app.pay&charset=utf-8";
    }

    private Object payOrder(JsonObject b) throws Failure {
        User user = user(b);
        JsonObject order = order(user, i(b, "oid"));
        failIf(i(order, "payStatus") == 1, "订单已支付");
        int payType = i(b, "payType");
        failIf(payType != 1 && payType != 2 && payType != 7, "不支持的支付方式");
        if (payType == 2) {
            payFromBalance(user, d(order, "price"));
            order.addProperty("payStatus", 1);
        }
        order.addProperty("payType", payType);
        return payAnswer(order, payType);
    }

    private JsonObject order(User user, int oid) throws Failure {
        JsonObject order = orders.get(oid);
        failIf(order == null || l(order, "uid") != user.uid, "订单不存在");
        return order;
    }

    private Object orderList(JsonObject b) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : orders.values()) {
            if (l(order, "uid") == l(b, "uid")) {
                mine.add(0, order);
            }
        }
        return obj("list", page(mine, i(b, "pn"), rows(b)));
    }

    // ---- coupons

    private void addCoupon(User user, JsonObject key) {
        user.redeemedKeys.add(s(key, "key"));
        user.coupons.add(obj("couponClusterId", i(key, "couponClusterId"), "cname", s(key, "cname"),
                "endTime", s(key, "endTime"), "range", s(key, "range"), "couponId", String.valueOf(nextId++),
                "subTotal", i(key, "minAmount"), "subAmount", i(key, "amount"), "reasonStr", "",
                "newTitle", s(key, "newTitle"), "minAmount", d(key, "minAmount"), "amount", d(key, "amount")));
    }

    private static boolean usable(JsonObject coupon, double amount) {
        return amount >= d(coupon, "minAmount") && amount > d(coupon, "amount");
    }

    /** All coupons when amount < 0; else those usable (flag 0) or unusable (flag 1) for the amount. */
    private static JsonArray coupons(User user, double amount, int flag) {
        JsonArray list = new JsonArray();
        for (JsonObject coupon : user.coupons) {
            if (amount < 0) {
                list.add(coupon);
            } else if (usable(coupon, amount) == (flag == 0)) {
                JsonObject copy = coupon.deepCopy();
                if (flag != 0) {
                    copy.addProperty("reasonStr", amount < d(coupon, "minAmount")
                            ? "订单金额未满" + i(coupon, "minAmount") + "元" : "订单金额须大于优惠金额");
                }
                list.add(copy);
            }
        }
        return list;
    }

    private Object redeem(JsonObject b) throws Failure {
        User user = user(b);
        JsonObject key = find("couponKeys", "key", s(b, "couponKey").trim());
        failIf(key == null, "兑换码无效");
        failIf(user.redeemedKeys.contains(s(key, "key")), "该兑换码已兑换过");
        addCoupon(user, key);
        return null;
    }

    // ---- addresses

    private static JsonObject address(User user, int aid) throws Failure {
        for (JsonObject a : user.addresses) {
            if (i(a, "aid") == aid) {
                return a;
            }
        }
        throw new Failure("地址不存在");
    }

    private Object addressList(JsonObject b) throws Failure {
        JsonArray list = new JsonArray();
        for (JsonObject a : user(b).addresses) {
            list.add(pick(a, ADDRESS_KEYS));
        }
        return list;
    }

    /** 1102 adds, 1511 edits; the community is the one nearest to lat/lon (kept on edit when 0/0). */
    private Object saveAddress(JsonObject b, boolean edit) throws Failure {
        User user = user(b);
        JsonObject a = edit ? address(user, i(b, "aid")) : new JsonObject();
        failIf(s(b, "recName").trim().isEmpty() || s(b, "phone").trim().isEmpty() || s(b, "address").trim().isEmpty(),
                "请填写完整的收货信息");
        if (!edit) {
            a.addProperty("aid", nextId++);
            a.addProperty("prio", user.addresses.isEmpty() ? 1 : 0);
            user.addresses.add(a);
        }
        for (String key : new String[]{"recName", "phone", "provinceName", "cityName"}) {
            a.addProperty(key, s(b, key));
        }
        a.addProperty("detail", s(b, "address"));
        if (!edit || d(b, "lat") != 0 || d(b, "lon") != 0) {
            JsonObject community = nearest(data.getAsJsonArray("communities"), d(b, "lat"), d(b, "lon"), 0);
            a.addProperty("communityId", i(community, "communityId"));
            a.addProperty("areaName", s(community, "areaName"));
            a.addProperty("communityName", s(b, "locationName").isEmpty()
                    ? s(community, "communityName") : s(b, "locationName"));
        }
        return null;
    }

    private Object deleteAddress(JsonObject b) throws Failure {
        User user = user(b);
        JsonObject a = address(user, i(b, "aid"));
        user.addresses.remove(a);
        if (i(a, "prio") == 1 && !user.addresses.isEmpty()) {
            user.addresses.get(0).addProperty("prio", 1);
        }
        return null;
    }

    /** Makes the address the default and answers the warehouse serving its community. */
    private Object setDefaultAddress(JsonObject b) throws Failure {
        User user = user(b);
        JsonObject a = address(user, i(b, "aid"));
        for (JsonObject other : user.addresses) {
            other.addProperty("prio", other == a ? 1 : 0);
        }
        JsonObject community = find("communities", "communityId", i(a, "communityId"));
        JsonObject w = find("warehouses", "wid", i(community, "wid"));
        return obj("wid", i(w, "wid"), "wname", s(w, "wname"), "waddress", s(w, "waddress"),
                "communityId", i(community, "communityId"), "level", i(w, "level"), "selfGet", i(w, "selfGet"));
    }

    // ---- messages

    private void addMessage(User user, String title, String content, int type, String ext) {
        user.messages.add(0, obj("id", nextId++, "title", title, "content", content,
                "createTime", System.currentTimeMillis(), "isRead", 0, "type", type, "ext", ext));
    }

    private Object readMessage(JsonObject b) throws Failure {
        for (JsonObject message : user(b).messages) {
            if (i(message, "id") == i(b, "id")) {
                message.addProperty("isRead", 1);
                return null;
            }
        }
        throw new Failure("消息不存在");
    }

    private Object clearMessages(JsonObject b) throws Failure {
        user(b).messages.clear();
        return null;
    }

    // ---- helpers

    private static void failIf(boolean condition, String message) throws Failure {
        if (condition) {
            throw new Failure(message);
        }
    }

    private JsonObject find(String array, String field, Object value) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (s(e.getAsJsonObject(), field).equals(String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray page(List<JsonObject> all, int pn, int rn) {
        JsonArray list = new JsonArray();
        for (int k = (Math.max(1, pn) - 1) * rn; k < Math.min(all.size(), Math.max(1, pn) * rn); k++) {
            list.add(all.get(k));
        }
        return list;
    }

    private static int rows(JsonObject b) {
        return i(b, "rn") > 0 ? i(b, "rn") : 10;
    }

    private static double money(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** A JSON object from key, value pairs (numbers, strings or JSON elements). */
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < keysAndValues.length; k += 2) {
            String key = (String) keysAndValues[k];
            Object value = keysAndValues[k + 1];
            if (value instanceof JsonElement) {
                o.add(key, (JsonElement) value);
            } else if (value instanceof Number) {
                o.addProperty(key, (Number) value);
            } else {
                o.addProperty(key, (String) value);
            }
        }
        return o;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                o.add(key, from.get(key));
            }
        }
        return o;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int i(JsonObject o, String key) {
        return (int) d(o, key);
    }

    private static long l(JsonObject o, String key) {
        return (long) d(o, key);
    }

    private static double d(JsonObject o, String key) {
        return s(o, key).isEmpty() ? 0 : Double.parseDouble(s(o, key));
    }
}
