// Stand-in for the app's backend: cart, checkout (settlement, cashier, build order, pay status) and orders with returns. Payment answers unpaid.
package com.evnetix.cailgou.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.stub.Store.Fail;
import com.evnetix.cailgou.stub.Store.Line;
import com.evnetix.cailgou.stub.Store.Merchant;
import com.evnetix.cailgou.stub.Store.Order;
import com.evnetix.cailgou.stub.Store.PayMethod;
import com.evnetix.cailgou.stub.Store.Promotion;
import com.evnetix.cailgou.stub.Store.Return;
import com.evnetix.cailgou.stub.Store.Ssu;
import com.evnetix.cailgou.stub.Store.Supplier;
import com.evnetix.cailgou.stub.Store.Tier;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static com.evnetix.cailgou.stub.Store.amount;
import static com.evnetix.cailgou.stub.Store.money;
import static com.evnetix.cailgou.stub.Store.now;
import static com.evnetix.cailgou.stub.Store.obj;
import static com.evnetix.cailgou.stub.Store.page;
import static com.evnetix.cailgou.stub.Store.quantity;
import static com.evnetix.cailgou.stub.Store.toQuantity;

final class Shop {

    static final Map<String, String> STATUS = Map.of("APPROVING", "待审核", "DELIVERY", "待收货", "RECEIVENOPAY", "待付款",
            "FINISHED", "已完成", "UCANCEL", "已取消", "VOID", "已作废");

    /** The price of one supplier's lines: totals, and the promotion tiers they reach. */
    private static final class Priced {
        BigDecimal total = BigDecimal.ZERO, market = BigDecimal.ZERO, reduce = BigDecimal.ZERO;
        final List<Tier> gifts = new ArrayList<>();
        final JSONArray events = new JSONArray();
    }

    private Shop() {
    }

    static void routes(Store s, Map<String, Server.Api> r) {
        String cart = "/api/app/ordercart/", query = "/api/app/order/query/", state = "/api/app/order/state/";
        r.put(cart + "up_and_down", q -> {
            Ssu u = s.ssu(q.in.getString("ssuCode"));
            int want = toQuantity(q.in.get("productNum")), n = Math.min(want, u.cap());
            if (want > 0 && n <= 0) throw new Fail(u.sku.name + " " + u.spec + " 已售罄");
            if (n > 0) q.m.cart.put(u.code, n);
            else q.m.cart.remove(u.code);
            if (n < want) q.message = u.limit != null && u.limit < u.stock ? "限购" + u.limit + "件" : "库存仅剩" + u.stock + "件";
            return obj("totalNum", quantity(count(q.m)));
        });
        r.put(cart + "detail", q -> cart(s, q.m));
        r.put(cart + "delete", q -> {
            JSONArray codes = q.in.getJSONArray("ssuCodes");
            if (codes != null) codes.forEach(c -> q.m.cart.remove(String.valueOf(c)));
            return cart(s, q.m);
        });
        r.put(cart + "findSsuByBarCode", q -> {
            String code = q.in.getString("ssuBarCode");
            Ssu u = s.ssus.values().stream().filter(x -> x.barcode != null && x.barcode.equals(code)).findFirst()
                    .orElseThrow(() -> new Fail("未找到条码对应的商品：" + code));
            int n = q.m.cart.getOrDefault(u.code, 0) + 1;
            if (n > u.cap()) throw new Fail(u.sku.name + " " + u.spec + " 已达购买上限");
            q.m.cart.put(u.code, n);
            q.message = "已加入购物车：" + u.sku.name + " " + u.spec + "，共" + n + "件";
            return obj("totalNum", quantity(count(q.m)));
        });
        r.put(cart + "again_purchase", q -> {
            Order o = s.order(q.m, q.in.getString("ordOrderNo"));
            List<String> missing = new ArrayList<>();
            for (Line l : o.lines) {
                Ssu u = s.ssu(l.ssu);
                int want = q.m.cart.getOrDefault(u.code, 0) + l.qty, n = Math.min(want, u.cap());
                if (n > 0) q.m.cart.put(u.code, n);
                if (n < want) missing.add(u.sku.name + " " + u.spec);
            }
            return obj("againPurchaseMessage", missing.isEmpty() ? Store.NULL : String.join("、", missing) + " 库存不足，未全部加入购物车",
                    "totalNum", quantity(count(q.m)));
        });
        r.put(cart + "cart_settlement", q -> settlement(s, q.m, q.in));
        r.put(cart + "cashier", q -> obj("method", methods(s, null), "discountMessage", rebateMessage(s, groups(s, q.in).keySet())));
        r.put(cart + "pay_again_cashier", q -> {
            Order o = unpaid(s, q.m, q.in.getString("ordOrderNo"));
            return obj("method", methods(s, o), "discountMessage", rebateMessage(s, List.of(o.supplier)));
        });
        r.put(state + "build_order", q -> build(s, q.m, q.in));
        r.put(query + "queryOrderPayStatus", q -> {
            Order o = s.order(q.m, q.in.getString("orderNo"));
            return obj("ordOrderNo", o.no, "ordPaymentStatus", o.paid ? "Y" : "N");
        });

        r.put(query + "order_list", q -> {
            String st = q.in.getString("ordOrderStatus");
            return obj("pageInfo", page(orders(s, q.m).filter(o -> st == null || st.isEmpty() || st.equals(o.status))
                    .map(o -> order(s, q.m, o)).collect(Collectors.toList()), q.in));
        });
        r.put(query + "orderDetail", q -> {
            JSONObject o = order(s, q.m, s.order(q.m, q.in.getString("ordOrderNo")));
            return obj("orderVO", o, "orderProductListVO", o.get("orderProductListVO"));
        });
        r.put(state + "cancel", q -> {
            Order o = s.order(q.m, q.in.getString("ordOrderNo"));
            if (!"APPROVING".equals(o.status) || o.paid) throw new Fail("当前订单不可取消");
            o.status = "UCANCEL";
            for (Line l : o.lines) {
                Ssu u = s.ssu(l.ssu);
                u.stock += l.qty;
                u.sku.sales -= l.qty;
            }
            if (o.pointsUsed > 0) {
                s.addPoints(q.m, "IN", "订单取消退回", o.pointsUsed, o.no);
                s.supplier(o.supplier).pointsQuota += o.pointsUsed;
            }
            s.message(q.m, "订单已取消", "订单" + o.no + "已取消。");
            q.message = "订单已取消";
            return null;
        });
        r.put(state + "confirmReceipt", q -> {
            Order o = s.order(q.m, q.in.getString("orderNo"));
            if (!"DELIVERY".equals(o.status)) throw new Fail("当前订单不可确认收货");
            o.status = o.paid ? "FINISHED" : "RECEIVENOPAY";
            s.message(q.m, "已确认收货", "订单" + o.no + "已确认收货" + (o.paid ? "。" : "，请尽快付款。"));
            q.message = "已确认收货";
            return null;
        });
        // The return tabs' list (README): orderReturnProcStatus 0 = pending, 1 = processed (any other status).
        r.put(query + "returnOrderList", q -> {
            boolean processed = "1".equals(q.in.getString("orderReturnProcStatus"));
            return obj("pageInfo", page(s.seed.returns.stream().filter(x -> "PENDING".equals(x.status) != processed)
                    .filter(x -> orders(s, q.m).anyMatch(o -> o.no.equals(x.order))).sorted(Comparator.comparing((Return x) -> x.time).reversed())
                    .map(x -> returnRow(s, x, s.order(q.m, x.order))).collect(Collectors.toList()), q.in));
        });
        r.put(query + "returnOrderDetail", q -> {
            Return x = s.seed.returns.stream().filter(y -> y.no.equals(q.in.getString("returnNo"))).findFirst()
                    .orElseThrow(() -> new Fail("退单不存在"));
            Order o = s.order(q.m, x.order);
            JSONObject vo = returnRow(s, x, o), ov = order(s, q.m, o);
            BigDecimal value = new BigDecimal(vo.getJSONObject("returnOrderPrice").getString("amount"));
            for (String k : List.of("ordDeliveryName", "ordDeliveryPhone", "ordDeliveryAddress", "ordDeliveryUserName", "ordDeliveryUserPhone"))
                if (ov.containsKey(k)) vo.put(k, ov.get(k));
            vo.putAll(obj("confirmInTime", x.doneTime, "returnReason", x.reason, "returnPrice", amount(o.paid ? value : BigDecimal.ZERO)));
            return obj("orderVO", vo, "giveaway", new JSONArray(), "orderProductListVO", vo.get("orderProductListVO"));
        });
    }

    // ---- cart ----

    private static int count(Merchant m) {
        return m.cart.values().stream().mapToInt(Integer::intValue).sum();
    }

    /**
     * The cart in both shapes the app reads: per supplier a flat line list, and the same lines
     * grouped by promotion with the promotion's progress prompt.
     */
    private static JSONObject cart(Store s, Merchant m) {
        JSONArray partners = new JSONArray();
        for (Supplier p : s.seed.suppliers) {
            List<String> codes = m.cart.keySet().stream().filter(c -> s.ssu(c).sku.supplier.equals(p.id)).collect(Collectors.toList());
            if (codes.isEmpty()) continue;
            Map<Promotion, List<String>> groups = new LinkedHashMap<>();
            for (String c : codes) groups.computeIfAbsent(s.promotionOf(c), k -> new ArrayList<>()).add(c);
            JSONArray promotions = new JSONArray();
            groups.forEach((promo, cs) -> {
                BigDecimal sum = cs.stream().map(c -> s.ssu(c).price.multiply(BigDecimal.valueOf(m.cart.get(c)))).reduce(BigDecimal.ZERO, BigDecimal::add);
                promotions.add(obj("prompt", promo == null ? null : prompt(promo, sum),
                        "appSsuListVoList", cs.stream().map(c -> cartLine(s.ssu(c), m.cart.get(c))).collect(Collectors.toList())));
            });
            partners.add(obj("partnerId", p.id, "partnerName", p.name, "partnerIntegral", p.pointsQuota, "promotionList", promotions,
                    "appSsuListVoList", codes.stream().map(c -> cartLine(s.ssu(c), m.cart.get(c))).collect(Collectors.toList())));
        }
        return obj("appPartnerListVoList", partners, "totalNum", quantity(count(m)));
    }

    private static JSONObject cartLine(Ssu u, int n) {
        return obj("ssuCode", u.code, "ssuName", u.sku.name, "ssuImgMain", Store.image(u.sku), "ssuSkuSpecDesc", u.spec, "ssuStatus", "1",
                "productNum", quantity(n), "ssuSellingPrice", amount(u.price), "ssuMarketPrice", amount(u.market),
                "limitedNum", u.limit == null ? null : quantity(u.limit), "ssuSellingAvailableNum", quantity(u.stock));
    }

    /** How far an amount is from the promotion's next tier, or which tier it has reached. */
    private static JSONObject prompt(Promotion p, BigDecimal sum) {
        Tier reached = null, next = null;
        for (Tier t : p.tiers) {
            if (sum.compareTo(t.over) >= 0) reached = t;
            else if (next == null) next = t;
        }
        String text = next != null ? "再买" + money(next.over.subtract(sum)) + "元可" + Catalogue.benefit(next)
                : "已满" + money(reached.over) + "元，" + Catalogue.benefit(reached);
        return obj("eventId", p.id, "eventName", p.name, "prompt", text);
    }

    // ---- checkout ----

    /** The lines of a settlement or order request, by supplier (the server's, whatever the request says). */
    private static Map<String, List<Line>> groups(Store s, JSONObject in) {
        Map<String, List<Line>> g = new LinkedHashMap<>();
        JSONArray partners = in.getJSONArray("appPartnerListVoList");
        if (partners != null)
            for (Object p : partners) {
                JSONArray items = ((JSONObject) p).getJSONArray("appSsuListVoList");
                if (items != null)
                    for (Object i : items) {
                        Line l = new Line();
                        l.ssu = ((JSONObject) i).getString("ssuCode");
                        l.qty = toQuantity(((JSONObject) i).get("productNum"));
                        if (l.qty <= 0) continue;
                        s.price(l);
                        g.computeIfAbsent(s.ssu(l.ssu).sku.supplier, k -> new ArrayList<>()).add(l);
                    }
            }
        if (g.isEmpty()) throw new Fail("请选择要结算的商品");
        return g;
    }

    private static Map<String, String> notes(JSONObject in) {
        Map<String, String> notes = new HashMap<>();
        JSONArray partners = in.getJSONArray("appPartnerListVoList");
        if (partners != null) for (Object p : partners) notes.put(((JSONObject) p).getString("partnerId"), ((JSONObject) p).getString("ordOrderNote"));
        return notes;
    }

    private static Priced price(Store s, List<Line> lines) {
        Priced r = new Priced();
        Map<Promotion, BigDecimal> byPromotion = new LinkedHashMap<>();
        for (Line l : lines) {
            BigDecimal a = l.price.multiply(BigDecimal.valueOf(l.qty));
            r.total = r.total.add(a);
            r.market = r.market.add(l.market.multiply(BigDecimal.valueOf(l.qty)));
            Promotion p = s.promotionOf(l.ssu);
            if (p != null) byPromotion.merge(p, a, BigDecimal::add);
        }
        byPromotion.forEach((p, sum) -> {
            Tier t = p.tiers.stream().filter(x -> sum.compareTo(x.over) >= 0).reduce((a, b) -> b).orElse(null);
            if (t == null) return;
            if (t.reduce != null) r.reduce = r.reduce.add(t.reduce);
            if (t.gift != null) r.gifts.add(t);
            r.events.add(obj("eventId", p.id, "eventName", p.name, "eventMark", p.mark, "rule", Catalogue.benefit(t)));
        });
        return r;
    }

    /** Points usable per supplier: bounded by the merchant's points, the supplier's quota and what is left to pay. */
    private static Map<String, Integer> usablePoints(Store s, Merchant m, Map<String, Priced> priced) {
        int left = s.points(m);
        Map<String, Integer> r = new LinkedHashMap<>();
        for (Map.Entry<String, Priced> e : priced.entrySet()) {
            int byAmount = e.getValue().total.subtract(e.getValue().reduce).multiply(BigDecimal.valueOf(s.seed.pointsPerYuan)).intValue();
            int n = Math.max(0, Math.min(left, Math.min(s.supplier(e.getKey()).pointsQuota, byAmount)));
            r.put(e.getKey(), n);
            left -= n;
        }
        return r;
    }

    private static BigDecimal yuan(Store s, int points) {
        return BigDecimal.valueOf(points).divide(BigDecimal.valueOf(s.seed.pointsPerYuan), 2, RoundingMode.DOWN);
    }

    private static JSONObject settlement(Store s, Merchant m, JSONObject in) {
        Map<String, List<Line>> groups = groups(s, in);
        Map<String, String> notes = notes(in);
        Map<String, Priced> priced = new LinkedHashMap<>();
        groups.forEach((k, v) -> priced.put(k, price(s, v)));
        int usable = usablePoints(s, m, priced).values().stream().mapToInt(Integer::intValue).sum();
        boolean deduct = usable > 0 && "DEDUCTION".equals(in.getString("integralDeduction"));
        BigDecimal total = BigDecimal.ZERO, market = BigDecimal.ZERO, reduce = BigDecimal.ZERO;
        JSONArray partners = new JSONArray(), gifts = new JSONArray(), events = new JSONArray();
        for (Map.Entry<String, List<Line>> e : groups.entrySet()) {
            Supplier p = s.supplier(e.getKey());
            Priced pr = priced.get(p.id);
            total = total.add(pr.total);
            market = market.add(pr.market);
            reduce = reduce.add(pr.reduce);
            pr.gifts.forEach(t -> gifts.add(obj("gifeName", t.gift, "gifeQuantity", quantity(t.giftNum))));
            events.addAll(pr.events);
            partners.add(obj("partnerId", p.id, "partnerName", p.name, "ordOrderNote", notes.get(p.id), "gradeRebateRedio", p.rebate,
                    "partnerProductNum", quantity(e.getValue().stream().mapToInt(l -> l.qty).sum()),
                    "appSsuListVoList", e.getValue().stream().map(l -> {
                        Ssu u = s.ssu(l.ssu);
                        return obj("ssuCode", u.code, "ssuName", u.sku.name, "ssuSkuSpecDesc", u.spec, "ssuImgMain", Store.image(u.sku),
                                "ssuSellingPrice", amount(l.price), "ssuMarketPrice", amount(l.market), "ssuPricing", amount(l.price),
                                "productNum", quantity(l.qty));
                    }).collect(Collectors.toList())));
        }
        return obj("appPartnerListVoList", partners,
                "ordCommodityPrice", amount(total.subtract(deduct ? yuan(s, usable) : BigDecimal.ZERO)),
                "ordTotalSsuMarketPrice", amount(market),
                "cxinfo", obj("giftVoList", gifts.isEmpty() ? null : gifts, "reduceMoney", reduce.signum() > 0 ? amount(reduce) : null),
                "fsinfo", events,
                "integralInformation", obj("deductible", usable > 0, "integralSelect", deduct, "integralMessage",
                        "共" + s.points(m) + "积分，本单可用" + usable + "积分抵扣" + money(yuan(s, usable)) + "元"),
                "mchInfo", obj("contactName", m.contact, "contactMobile", m.mobile, "province", m.province, "city", m.city,
                        "district", m.district, "addressDetail", m.address),
                "ordPaymentMethod", in.getString("ordPaymentMethod"), "integralDeduction", deduct ? "DEDUCTION" : "NODEDUCTION");
    }

    /** The payment methods; for an existing order each carries what paying that way costs. */
    private static JSONArray methods(Store s, Order o) {
        JSONArray a = new JSONArray();
        for (PayMethod p : s.seed.payMethods)
            a.add(obj("paymentMethod", p.method, "paymentMethodName", p.name, "paymentType", p.type, "paymentImage", p.img,
                    "commodityPrice", o == null ? null : amount(o.base().subtract(rebate(s, o, p)))));
        return a;
    }

    private static String rebateMessage(Store s, Collection<String> supplierIds) {
        BigDecimal max = supplierIds.stream().map(id -> s.supplier(id).rebate).max(BigDecimal::compareTo).orElse(BigDecimal.ZERO);
        return max.signum() > 0 ? "在线支付最高返利" + max.movePointRight(2).stripTrailingZeros().toPlainString() + "%" : null;
    }

    /** The supplier's rebate on what is left to pay, for online payment only. */
    private static BigDecimal rebate(Store s, Order o, PayMethod p) {
        return "ONLINE".equals(p.type) ? o.base().multiply(s.supplier(o.supplier).rebate).setScale(2, RoundingMode.HALF_UP) : BigDecimal.ZERO;
    }

    private static Order unpaid(Store s, Merchant m, String no) {
        Order o = s.order(m, no);
        if (o.paid) throw new Fail("订单已支付");
        if ("UCANCEL".equals(o.status) || "VOID".equals(o.status)) throw new Fail("订单已取消");
        return o;
    }

    /**
     * Places the settled lines as one order per supplier (a body with appPartnerListVoList), or
     * picks a new payment method for an existing order (a body with ordOrderNo). Online payment
     * stays unpaid; a cash-style method completes an order that has already been delivered.
     */
    private static JSONObject build(Store s, Merchant m, JSONObject in) {
        PayMethod pm = s.payMethod(in.getString("ordPaymentMethod"));
        boolean online = "ONLINE".equals(pm.type);
        List<Order> placed = new ArrayList<>();
        if (in.containsKey("appPartnerListVoList")) {
            if (Stream.of(m.contact, m.mobile, m.province, m.address).anyMatch(v -> v == null || v.isBlank()))
                throw new Fail("请完善收货地址信息");
            Map<String, List<Line>> groups = groups(s, in);
            Map<String, String> notes = notes(in);
            for (List<Line> lines : groups.values())
                for (Line l : lines) {
                    Ssu u = s.ssu(l.ssu);
                    if (l.qty > u.cap()) throw new Fail(u.sku.name + " " + u.spec + (l.qty > u.stock ? " 库存不足" : " 超出限购"));
                }
            Map<String, Priced> priced = new LinkedHashMap<>();
            groups.forEach((k, v) -> priced.put(k, price(s, v)));
            Map<String, Integer> points = "DEDUCTION".equals(in.getString("integralDeduction")) ? usablePoints(s, m, priced) : Map.of();
            for (Map.Entry<String, List<Line>> e : groups.entrySet()) {
                Supplier p = s.supplier(e.getKey());
                Order o = new Order();
                o.no = s.newOrderNo();
                o.mch = m.id;
                o.supplier = p.id;
                o.lines = e.getValue();
                o.status = "APPROVING";
                o.method = pm.method;
                o.time = now();
                o.note = notes.get(p.id);
                o.reduce = priced.get(p.id).reduce;
                priced.get(p.id).gifts.forEach(t -> o.gifts.add(obj("giftName", t.gift, "giftNum", t.giftNum)));
                o.pointsUsed = points.getOrDefault(p.id, 0);
                if (o.pointsUsed > 0) {
                    o.pointsAmount = yuan(s, o.pointsUsed);
                    p.pointsQuota -= o.pointsUsed;
                    s.addPoints(m, "OUT", "订单抵扣", o.pointsUsed, o.no);
                }
                o.rebate = rebate(s, o, pm);
                for (Line l : o.lines) {
                    Ssu u = s.ssu(l.ssu);
                    u.stock -= l.qty;
                    u.sku.sales += l.qty;
                    m.cart.remove(l.ssu);
                }
                s.seed.orders.add(o);
                placed.add(o);
                s.message(m, "订单已提交", "订单" + o.no + "已提交，等待" + p.name + "审核。");
            }
        } else {
            Order o = unpaid(s, m, in.getString("ordOrderNo"));
            o.method = pm.method;
            o.rebate = rebate(s, o, pm);
            if (!online && ("DELIVERY".equals(o.status) || "RECEIVENOPAY".equals(o.status))) {
                o.paid = true;
                o.payTime = now();
                if ("RECEIVENOPAY".equals(o.status)) o.status = "FINISHED";
            }
            placed.add(o);
        }
        BigDecimal due = placed.stream().map(Order::due).reduce(BigDecimal.ZERO, BigDecimal::add);
        List<String> nos = placed.stream().map(o -> o.no).collect(Collectors.toList());
        JSONObject d = obj("ordPaymentType", pm.type, "ordPaymentMethod", pm.method, "ordPaymentMethodName", pm.name, "orderNos", nos,
                "commodityPrice", amount(due), "orderMessage", (online ? "待支付" : placed.get(0).paid ? "已付款" : "货到付款") + money(due) + "元");
        if (online) {
            // Requests for the payment SDK stand-ins; nothing here ever marks an order paid.
            d.put("qrCode", "http://h5.example/#/pay?orderNo=" + nos.get(0));
            // In this stub the WeChat Pay request carries the fixed app id "stub" and the fixed
            // sign "unsigned", while WeChat Pay's app payment needs a registered app id and a
            // signature made from these fields.
            if ("WXPAY".equals(pm.method))
                d.put("wxpayOrderinfo", obj("appid", "stub", "partnerid", placed.get(0).supplier, "prepayid", "prepay-" + nos.get(0),
                        "packageValue", "Sign=WXPay", "noncestr", UUID.randomUUID().toString().replace("-", ""),
                        "timestamp", String.valueOf(Instant.now().getEpochSecond()), "sign", "unsigned"));
            // In this stub the Alipay order string holds only the order number and the amount,
            // while Alipay's app payment takes a signed string of order parameters that also names
            // the app.
            if ("ALIPAY".equals(pm.method)) d.put("alipayOrderinfo", "out_trade_no=" + nos.get(0) + "&total_amount=" + money(due));
        }
        return d;
    }

    // ---- orders ----

    private static Stream<Order> orders(Store s, Merchant m) {
        return s.seed.orders.stream().filter(o -> o.mch.equals(m.id))
                .sorted(Comparator.comparing((Order o) -> o.time).thenComparing(o -> o.no).reversed());
    }

    /** An order with every field the list rows and the detail screen read. */
    private static JSONObject order(Store s, Merchant m, Order o) {
        Supplier p = s.supplier(o.supplier);
        PayMethod pm = s.payMethod(o.method);
        boolean online = "ONLINE".equals(pm.type), shipped = !List.of("APPROVING", "UCANCEL", "VOID").contains(o.status);
        Return r = s.returnOf(o);
        return obj("ordOrderNo", o.no, "partnerName", p.name, "ordOrderStatus", o.status, "ordOrderStatusName", STATUS.get(o.status),
                "ordPaymentType", pm.type, "ordPaymentMethod", pm.method, "ordPaymentMethodName", pm.name,
                "ordPaymentStatus", o.paid ? "Y" : "N",
                "ordPaymentStatusName", online ? (o.paid ? "已支付" : "未支付") : "货到付款" + (o.paid ? "（已付款）" : "（未付款）"),
                "ordOrderTotalNum", quantity(o.lines.stream().mapToInt(l -> l.qty).sum()),
                "ordOrderTotalPrice", amount(o.total()), "ordMarketPrice", amount(o.market()), "ordCommodityPrice", amount(o.due()),
                "paymentAmount", o.paid ? amount(o.due()) : null,
                "ordBusinessRebateAmount", o.rebate.signum() > 0 ? amount(o.rebate) : null,
                "ordDiscountType", o.pointsUsed > 0 ? "INTEGRAL" : "N", "ordDiscountTypeName", o.pointsUsed > 0 ? "积分抵扣" : "无优惠",
                "ordTotalDiscountAmount", amount(o.pointsAmount), "promotionReductionPrice", o.reduce.doubleValue(), "gifts", o.gifts,
                "ordDeliveryName", m.contact, "ordDeliveryPhone", m.mobile,
                "ordDeliveryAddress", Stream.of(m.province, m.city, m.district, m.address).filter(v -> v != null).collect(Collectors.joining(" ")),
                "ordDeliveryUserName", shipped ? p.courier : null, "ordDeliveryUserPhone", shipped ? p.courierPhone : null,
                "ordAbnormalStatus", r == null ? "" : returnType(r, o), "ordRefundTradeNo", r == null ? null : r.no,
                "createTime", o.time, "createTimeFormatted", o.time.substring(0, 16), "ordPaymentedTime", o.payTime, "ordOrderNote", o.note,
                "orderProductListVO", o.lines.stream().map(l -> {
                    Ssu u = s.ssu(l.ssu);
                    return obj("ssuCode", u.code, "ssuName", u.sku.name, "ssuImgMain", Store.image(u.sku), "ssuSkuSpecDesc", u.spec,
                            "ordProductBuyPrice", amount(l.price), "ordMarketPrice", amount(l.market), "ordProductNum", quantity(l.qty),
                            "ordReturnNum", quantity(r == null ? 0 : returned(r, l.ssu)));
                }).collect(Collectors.toList()));
    }

    private static int returned(Return r, String ssu) {
        return r.lines.stream().filter(l -> l.ssu.equals(ssu)).mapToInt(l -> l.qty).sum();
    }

    /** RTALL when every line of the order goes back whole, else RTPART. */
    private static String returnType(Return r, Order o) {
        return o.lines.stream().allMatch(l -> returned(r, l.ssu) >= l.qty) ? "RTALL" : "RTPART";
    }

    private static JSONObject returnRow(Store s, Return r, Order o) {
        Supplier p = s.supplier(o.supplier);
        BigDecimal value = BigDecimal.ZERO;
        JSONArray lines = new JSONArray();
        for (Line l : r.lines) {
            Line ordered = o.lines.stream().filter(x -> x.ssu.equals(l.ssu)).findFirst().orElseThrow(() -> new Fail("退单商品不在原订单中"));
            Ssu u = s.ssu(l.ssu);
            value = value.add(ordered.price.multiply(BigDecimal.valueOf(l.qty)));
            lines.add(obj("ssuCode", u.code, "ssuName", u.sku.name, "ssuImgMain", Store.image(u.sku), "ssuSkuSpecDesc", u.spec,
                    "ordProductBuyPrice", amount(ordered.price), "ordMarketPrice", amount(ordered.market),
                    "ordProductNum", quantity(ordered.qty), "returnNum", quantity(l.qty)));
        }
        String type = returnType(r, o);
        return obj("returnNo", r.no, "returnOrderNo", o.no, "ordOrderMchName", p.name, "returnStatus", r.status, "returnType", type,
                "returnTypeName", "RTALL".equals(type) ? "整单退货" : "部分退货", "createTime", r.time,
                "returnTotalNum", quantity(r.lines.stream().mapToInt(l -> l.qty).sum()), "returnOrderPrice", amount(value),
                "orderProductListVO", lines);
    }
}
