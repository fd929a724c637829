// Stand-in for the app's backend: its state (catalogue, accounts, carts, orders, points, messages), seeded from seed.json.
package com.evnetix.cailgou.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONAware;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class Store {

    /** A refused request: answered with success false and this code and message. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }

        Fail(String message) {
            this("500", message);
        }
    }

    // ---- seed model (fastjson fills the public fields; the others are state) ----

    public static final class Seed {
        public String siteId;
        public int pointsPerYuan, signPoints;
        public JSONObject version, welcome;
        public JSONArray merchantCategories;
        public List<PayMethod> payMethods;
        public List<Supplier> suppliers;
        public List<JSONObject> brands;
        public List<Category> categories;
        public List<Integer> quickEntries;
        public List<Sku> products;
        public List<Promotion> promotions;
        public List<Banner> banners;
        public Map<String, Integer> hotWords;
        public List<Merchant> merchants;
        public List<Order> orders;
        public List<Return> returns;
    }

    public static final class PayMethod {
        public String method, name, type, img;
    }

    public static final class Supplier {
        public String id, name, phone, courier, courierPhone;
        public BigDecimal rebate;
        public int pointsQuota;
    }

    public static final class Category {
        public int id;
        public String label, icon;
        public List<Category> children = new ArrayList<>();
    }

    public static final class Sku {
        public String id, name, alias, brand, supplier, shelf;
        public int cat, sales;
        public List<Ssu> ssus;

        BigDecimal minPrice() {
            return ssus.stream().map(s -> s.price).min(BigDecimal::compareTo).orElse(BigDecimal.ZERO);
        }
    }

    public static final class Ssu {
        public String code, spec, barcode;
        public BigDecimal price, market;
        public int stock;
        public Integer limit;
        Sku sku;

        /** The most one merchant may hold in the cart: the purchase limit if any, else the stock. */
        int cap() {
            return limit == null ? stock : Math.min(limit, stock);
        }
    }

    public static final class Promotion {
        public int id, startDays, endDays;
        public String name, mark, desc, img;
        public List<Tier> tiers;
        public List<String> ssus;
        LocalDateTime start, end;

        boolean running() {
            LocalDateTime now = LocalDateTime.now();
            return now.isAfter(start) && now.isBefore(end);
        }
    }

    public static final class Tier {
        public BigDecimal over, reduce;
        public String gift;
        public int giftNum;
    }

    public static final class Banner {
        public String id, place, name, img, type, link, ssuCode;
        public List<String> ssus;
    }

    public static final class Merchant {
        public String id, account, password, name, contact, mobile, province, city, district, address, image;
        public int catId, points;
        String token, memberPhone;
        int wrongPasswords;
        final Map<String, Integer> cart = new LinkedHashMap<>();
        final List<JSONObject> pointRows = new ArrayList<>();
        final Set<LocalDate> signDays = new HashSet<>();
        final List<JSONObject> messages = new ArrayList<>();
    }

    public static final class Line {
        public String ssu;
        public int qty;
        BigDecimal price, market;
    }

    public static final class Order {
        public String no, mch, status, method, time, payTime, note;
        public boolean paid;
        public List<Line> lines;
        String supplier;
        int pointsUsed;
        BigDecimal reduce = BigDecimal.ZERO, pointsAmount = BigDecimal.ZERO, rebate = BigDecimal.ZERO;
        List<JSONObject> gifts = new ArrayList<>();

        BigDecimal total() {
            return lines.stream().map(l -> l.price.multiply(BigDecimal.valueOf(l.qty))).reduce(BigDecimal.ZERO, BigDecimal::add);
        }

        BigDecimal market() {
            return lines.stream().map(l -> l.market.multiply(BigDecimal.valueOf(l.qty))).reduce(BigDecimal.ZERO, BigDecimal::add);
        }

        /** Amount due before any online-payment rebate. */
        BigDecimal base() {
            return total().subtract(reduce).subtract(pointsAmount);
        }

        BigDecimal due() {
            return base().subtract(rebate);
        }
    }

    public static final class Return {
        public String no, order, status, reason, time, doneTime;
        public List<Line> lines;
    }

    // ---- state ----

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Random random = new Random();

    final Seed seed;
    final Map<String, Ssu> ssus = new LinkedHashMap<>();
    final Map<String, Merchant> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Integer> hotWords;
    int orderSeq;

    Store() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed.json missing from the class path");
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Seed.class);
        }
        for (Sku k : seed.products)
            for (Ssu s : k.ssus) {
                s.sku = k;
                ssus.put(s.code, s);
            }
        LocalDateTime today = LocalDate.now().atStartOfDay();
        for (Promotion p : seed.promotions) {
            p.start = today.plusDays(p.startDays);
            p.end = today.plusDays(p.endDays).minusSeconds(1);
        }
        hotWords = new HashMap<>(seed.hotWords);
        for (Merchant m : seed.merchants) welcome(m);
        for (Order o : seed.orders) {
            for (Line l : o.lines) price(l);
            o.supplier = ssu(o.lines.get(0).ssu).sku.supplier;
        }
        orderSeq = seed.orders.size();
    }

    /** Opening points and the welcome message of a new account. */
    void welcome(Merchant m) {
        if (m.points > 0) addPoints(m, "IN", "开户赠送", m.points, null);
        message(m, seed.welcome.getString("title"), seed.welcome.getString("content"));
    }

    // ---- lookups ----

    Ssu ssu(String code) {
        Ssu s = code == null ? null : ssus.get(code);
        if (s == null) throw new Fail("商品不存在：" + code);
        return s;
    }

    Supplier supplier(String id) {
        return seed.suppliers.stream().filter(s -> s.id.equals(id)).findFirst().orElseThrow(() -> new Fail("供应商不存在"));
    }

    Merchant merchantByLogin(String name) {
        return seed.merchants.stream().filter(m -> m.account.equals(name) || m.mobile.equals(name)).findFirst().orElse(null);
    }

    Order order(Merchant m, String no) {
        return seed.orders.stream().filter(o -> o.no.equals(no) && o.mch.equals(m.id)).findFirst()
                .orElseThrow(() -> new Fail("订单不存在：" + no));
    }

    Return returnOf(Order o) {
        return seed.returns.stream().filter(r -> r.order.equals(o.no)).findFirst().orElse(null);
    }

    PayMethod payMethod(String code) {
        return seed.payMethods.stream().filter(p -> p.method.equals(code)).findFirst().orElseThrow(() -> new Fail("不支持的支付方式：" + code));
    }

    /** The first running promotion that covers this SSU, or null. */
    Promotion promotionOf(String ssuCode) {
        return seed.promotions.stream().filter(p -> p.running() && p.ssus.contains(ssuCode)).findFirst().orElse(null);
    }

    void price(Line l) {
        Ssu s = ssu(l.ssu);
        l.price = s.price;
        l.market = s.market;
    }

    // ---- accounts ----

    String issueToken(Merchant m) {
        if (m.token != null) tokens.remove(m.token);
        m.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(m.token, m);
        return m.token;
    }

    void revokeToken(Merchant m) {
        if (m.token != null) tokens.remove(m.token);
        m.token = null;
    }

    /** "Sends" an SMS code: keeps it for the number and prints it to the log. */
    void sendCode(String mobile, String purpose) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        System.out.println("SMS code for " + mobile + " (" + purpose + "): " + code);
    }

    /** Checks and uses up the code last sent to this number. */
    void checkCode(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) throw new Fail("验证码错误");
        codes.remove(mobile);
    }

    int points(Merchant m) {
        return m.pointRows.stream().mapToInt(r -> ("IN".equals(r.getString("integralType")) ? 1 : -1) * r.getIntValue("mchIntegral")).sum();
    }

    void addPoints(Merchant m, String type, String name, int amount, String orderNo) {
        m.pointRows.add(0, obj("integralType", type, "integralStatusName", name, "mchIntegral", String.valueOf(amount),
                "mchOrderNo", orderNo, "createTime", now()));
    }

    void message(Merchant m, String title, String content) {
        m.messages.add(0, obj("id", String.valueOf(m.messages.size() + 1), "pushTitle", title, "pushContent", content, "createTime", now()));
    }

    /** The merchant's products from its orders (cancelled ones aside), most bought first. */
    List<Sku> frequent(Merchant m) {
        Map<Sku, Integer> n = new LinkedHashMap<>();
        for (Order o : seed.orders)
            if (o.mch.equals(m.id) && !"UCANCEL".equals(o.status)) for (Line l : o.lines) n.merge(ssu(l.ssu).sku, l.qty, Integer::sum);
        List<Sku> list = new ArrayList<>(n.keySet());
        list.sort((a, b) -> n.get(b) - n.get(a));
        return list;
    }

    static String image(Sku k) {
        return "sku/" + k.id + ".png";
    }

    String newOrderNo() {
        return "CLG" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", ++orderSeq);
    }

    // ---- JSON helpers ----

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** A member written out as JSON null (fastjson leaves out members whose value is null). */
    static final JSONAware NULL = () -> "null";

    /** A JSON object from key/value pairs; null values are left out. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static JSONObject amount(BigDecimal v) {
        return obj("amount", money(v));
    }

    static JSONObject quantity(int n) {
        return obj("quantity", String.valueOf(n));
    }

    /** One page of a list as {list, total, pageNum, pageSize}: 10 a page by default, the whole list when neither is asked. */
    static JSONObject page(List<?> all, JSONObject in) {
        int num = in.containsKey("pageNum") ? Math.max(1, in.getIntValue("pageNum")) : 1;
        int size = in.containsKey("pageSize") ? Math.max(1, in.getIntValue("pageSize")) : in.containsKey("pageNum") ? 10 : Math.max(1, all.size());
        int from = Math.min(all.size(), (num - 1) * size);
        return obj("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), "total", all.size(),
                "pageNum", num, "pageSize", size);
    }

    /** A quantity sent as 3, "3.0" or {"quantity": "3.0"}. */
    static int toQuantity(Object v) {
        if (v instanceof JSONObject) v = ((JSONObject) v).get("quantity");
        if (v == null || v.toString().isBlank()) return 0;
        try {
            return (int) Math.floor(Double.parseDouble(v.toString()));
        } catch (NumberFormatException e) {
            throw new Fail("数量格式错误：" + v);
        }
    }
}
