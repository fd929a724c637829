// Stand-in for the app's backend: the catalogue (categories, quick entries, banners, promotions, hot words, suggestions, product lists and search).
package com.evnetix.cailgou.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.stub.Store.Banner;
import com.evnetix.cailgou.stub.Store.Category;
import com.evnetix.cailgou.stub.Store.Fail;
import com.evnetix.cailgou.stub.Store.Merchant;
import com.evnetix.cailgou.stub.Store.Promotion;
import com.evnetix.cailgou.stub.Store.Sku;
import com.evnetix.cailgou.stub.Store.Ssu;
import com.evnetix.cailgou.stub.Store.Tier;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static com.evnetix.cailgou.stub.Store.amount;
import static com.evnetix.cailgou.stub.Store.money;
import static com.evnetix.cailgou.stub.Store.obj;
import static com.evnetix.cailgou.stub.Store.page;
import static com.evnetix.cailgou.stub.Store.quantity;

final class Catalogue {

    private Catalogue() {
    }

    static void routes(Store s, Map<String, Server.Api> r) {
        String product = "/api/app/merchant/product/";
        r.put(product + "query_category_list", q -> obj("categoryVos", s.seed.categories.stream().map(c -> obj("id", c.id, "label", c.label,
                "children", c.children.stream().map(d -> obj("id", d.id, "label", d.label, "parentId", c.id)).collect(Collectors.toList())))
                .collect(Collectors.toList())));
        r.put(product + "category_product_list", q -> {
            Integer sec = q.in.getInteger("ssuCategorySecid");
            Set<Integer> cats = sec != null ? Set.of(sec) : children(category(s, q.in.getIntValue("ssuCategoryFstid")));
            return list(s, q.m, inCategories(s, cats), q.in, "keyWords", "ssuBrandIds");
        });
        r.put(product + "product_search_list", q -> {
            String kw = q.in.getString("keyWords");
            if (kw != null && !kw.isBlank() && "1".equals(q.in.getString("pageNum"))) s.hotWords.merge(kw.trim(), 1, Integer::sum);
            return list(s, q.m, s.seed.products.stream(), q.in, "keyWords", "ssuBrandIds");
        });
        r.put(product + "find_frequent_purchase_product_list", q -> list(s, q.m, s.frequent(q.m).stream(), q.in, "keyWords", "ssuBrandIds"));
        r.put(product + "frequent_purchase_product_list", q -> list(s, q.m, s.frequent(q.m).stream(), q.in, "keyWords", "ssuBrandIds"));
        r.put(product + "top_up_shelf_product_list", q -> list(s, q.m,
                s.seed.products.stream().sorted(Comparator.comparing((Sku k) -> k.shelf).reversed()), q.in, "keyWords", "ssuBrandIds"));
        r.put(product + "top_sale_product_list", q -> list(s, q.m,
                s.seed.products.stream().sorted(Comparator.comparingInt((Sku k) -> k.sales).reversed()), q.in, "keyWords", "ssuBrandIds"));
        r.put("/api/app/recommend/productRecommendPageQuery", q -> {
            List<Sku> bought = s.frequent(q.m);
            return list(s, q.m, s.seed.products.stream().filter(k -> !bought.contains(k))
                    .sorted(Comparator.comparingInt((Sku k) -> k.sales).reversed()), q.in, "keyWords", "ssuBrandIds");
        });
        r.put(product + "new_search_keyWords_list", q -> {
            String kw = q.in.getString("keyWords");
            Stream<Sku> scope = "0".equals(q.in.getString("selectType")) ? inCategories(s, children(category(s, q.in.getIntValue("entryId"))))
                    : "1".equals(q.in.getString("selectType")) ? s.frequent(q.m).stream() : s.seed.products.stream();
            return obj("keyWordsList", scope.filter(k -> matches(k, kw)).map(k -> k.name).distinct().limit(10).collect(Collectors.toList()));
        });
        r.put("/api/base/hotwords/hotKeyWordList", q -> obj("list", s.hotWords.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(10)
                .map(e -> obj("id", e.getKey(), "keywordName", e.getKey())).collect(Collectors.toList())));

        r.put("/api/app/quickEntry/main", q -> obj("pageInfo", s.seed.quickEntries.stream().map(id -> {
            Category c = category(s, id);
            String imageMd5 = md5(Server.PNG);
            return obj("entryId", c.id, "firstEntryName", c.label, "icon", c.icon, "netImageMD5", imageMd5,
                    "sign", md5((c.id + c.label + c.icon + imageMd5).getBytes(StandardCharsets.UTF_8)));
        }).collect(Collectors.toList())));
        r.put("/api/app/quickEntry/cat", q -> obj("pageInfo", category(s, q.in.getIntValue("parentId")).children.stream()
                .map(c -> obj("entryId", c.id, "secondEntryName", c.label)).collect(Collectors.toList())));
        r.put("/api/app/quickEntry/goods", q -> list(s, q.m, inCategories(s, Set.of(q.in.getIntValue("entryId"))), q.in, "keyWord", "brandId"));
        r.put("/api/app/quickEntry/goodsSearch", q -> list(s, q.m,
                inCategories(s, children(category(s, q.in.getIntValue("entryId")))), q.in, "keyWord", "brandId"));

        r.put("/api/app/banner/bannerListQuery", q -> {
            JSONObject d = obj("bannerList", banners(s, "banner"), "advertisementList", banners(s, "ad"));
            banners(s, "open").stream().findFirst().ifPresent(b -> d.put("open", b));
            banners(s, "pop").stream().findFirst().ifPresent(b -> d.put("idxpop", b));
            return d;
        });
        r.put("/api/app/banner/bannerProductListQuery", q -> {
            Banner b = s.seed.banners.stream().filter(x -> x.id.equals(q.in.getString("id"))).findFirst().orElseThrow(() -> new Fail("广告不存在"));
            return list(s, q.m, containing(s, b.ssus), q.in, "keyWords", "ssuBrandIds");
        });
        r.put(product + "query_app_promotion", q -> {
            JSONArray rows = new JSONArray();
            if (!s.seed.promotions.isEmpty())
                rows.add(obj("eventEntityVOS", s.seed.promotions.stream().map(Catalogue::promotionCard).collect(Collectors.toList())));
            return rows;
        });
        r.put(product + "promotion_name_search", q -> promotionHeader(s, promotion(s, q.in.getIntValue("promotionId"))));
        r.put(product + "promotion_search_list", q -> list(s, q.m, containing(s, promotion(s, q.in.getIntValue("promotionId")).ssus),
                q.in, "keyWords", "ssuBrandIds"));
    }

    /** A product row as every product list shows it; productNum is what the caller's cart holds. */
    static JSONObject row(Store s, Sku k, Merchant m) {
        JSONArray ssus = new JSONArray();
        Set<String> events = new LinkedHashSet<>();
        for (Ssu u : k.ssus) {
            Promotion p = s.promotionOf(u.code);
            if (p != null) events.add(p.name);
            ssus.add(obj("ssuCode", u.code, "ssuSkuSpecDesc", u.spec, "eventMark", p == null ? null : p.mark,
                    "ssuSellingPrice", amount(u.price), "ssuMarketPrice", amount(u.market),
                    "productNum", quantity(m.cart.getOrDefault(u.code, 0)), "limitedNum", u.limit == null ? null : quantity(u.limit),
                    "ssuSellingAvailableNum", quantity(u.stock), "ssuActivityNameList", p == null ? List.of() : List.of(p.name)));
        }
        return obj("skuId", k.id, "ssuSkuName", k.name, "skuAlias", k.alias, "skuImgMain", Store.image(k),
                "skuSpecDescList", k.ssus.stream().map(u -> u.spec).collect(Collectors.toList()),
                "skuActivityNameList", events, "ssuList", ssus);
    }

    /**
     * The goods detail page's data for one SSU's product: name, images, every spec as the app's page bridge
     * passes it on (productNum is what the caller's cart holds), and other products of the same category.
     */
    static JSONObject goods(Store s, String ssuCode, Merchant m) {
        Sku k = s.ssu(ssuCode).sku;
        List<JSONObject> ssus = k.ssus.stream().map(u -> obj("ssuCode", u.code, "ssuName", k.name + " " + u.spec, "ssuImgMain", Store.image(k),
                "ssuSkuSpecDesc", u.spec, "ssuSellingPrice", amount(u.price), "ssuMarketPrice", amount(u.market),
                "ssuSellingAvailableNum", quantity(u.stock), "limitedNum", u.limit == null ? null : quantity(u.limit),
                "productNum", quantity(m == null ? 0 : m.cart.getOrDefault(u.code, 0)))).collect(Collectors.toList());
        return obj("name", k.name, "images", List.of(Server.IMAGE_URL + Store.image(k), Server.IMAGE_URL + "sku/" + k.id + "-2.png"),
                "ssuList", ssus, "related", s.seed.products.stream().filter(o -> o.cat == k.cat && o != k)
                        .map(o -> obj("ssuCode", o.ssus.get(0).code, "name", o.name)).collect(Collectors.toList()));
    }

    /**
     * A product list: keyword and brand filter, sort, one page, and the brands found before the brand filter.
     * Without a sort word the list keeps the order it was given.
     */
    private static JSONObject list(Store s, Merchant m, Stream<Sku> base, JSONObject in, String keyParam, String brandParam) {
        String kw = in.getString(keyParam);
        List<Sku> found = base.filter(k -> matches(k, kw)).collect(Collectors.toList());
        List<JSONObject> brands = found.stream().map(k -> k.brand).distinct()
                .map(id -> s.seed.brands.stream().filter(b -> b.getString("id").equals(id)).findFirst().orElse(obj("id", id, "name", id)))
                .collect(Collectors.toList());
        String picked = in.getString(brandParam);
        if (picked != null && !picked.isBlank()) {
            Set<String> ids = new HashSet<>(Arrays.asList(picked.split(",")));
            found.removeIf(k -> !ids.contains(k.brand));
        }
        Comparator<Sku> price = Comparator.comparing(Sku::minPrice);
        String word = in.getString("sortWord");
        Comparator<Sku> order = word == null ? null : switch (word) {
            case "ssuId" -> Comparator.comparing((Sku k) -> k.id);
            case "shelfTime" -> Comparator.comparing((Sku k) -> k.shelf).reversed();
            case "dateSkuSaleCount" -> Comparator.comparingInt((Sku k) -> k.sales).reversed();
            case "ssuSellingPrice" -> "desc".equalsIgnoreCase(in.getString("sortType")) ? price.reversed() : price;
            case "ssuSellingPriceASC" -> price;
            case "ssuSellingPriceDESC" -> price.reversed();
            default -> null;
        };
        if (order != null) found.sort(order);
        return obj("pageInfo", page(found.stream().map(k -> row(s, k, m)).collect(Collectors.toList()), in), "brands", brands);
    }

    private static boolean matches(Sku k, String kw) {
        if (kw == null || kw.isBlank()) return true;
        String w = kw.trim();
        return k.name.contains(w) || (k.alias != null && k.alias.contains(w)) || k.ssus.stream().anyMatch(u -> u.spec.contains(w));
    }

    private static Category category(Store s, int id) {
        return s.seed.categories.stream().flatMap(c -> Stream.concat(Stream.of(c), c.children.stream()))
                .filter(c -> c.id == id).findFirst().orElseThrow(() -> new Fail("分类不存在：" + id));
    }

    private static Set<Integer> children(Category c) {
        return c.children.isEmpty() ? Set.of(c.id) : c.children.stream().map(d -> d.id).collect(Collectors.toSet());
    }

    private static Stream<Sku> inCategories(Store s, Set<Integer> cats) {
        return s.seed.products.stream().filter(k -> cats.contains(k.cat));
    }

    private static Stream<Sku> containing(Store s, List<String> ssuCodes) {
        return ssuCodes.stream().map(c -> s.ssu(c).sku).distinct();
    }

    private static List<JSONObject> banners(Store s, String place) {
        return s.seed.banners.stream().filter(b -> b.place.equals(place)).map(b -> obj("id", b.id, "bannerName", b.name,
                "bannerImageUrl", b.img, "bannerImageLinkUrl", b.link, "bannerLinkType", b.type, "ssuCode", b.ssuCode))
                .collect(Collectors.toList());
    }

    private static Promotion promotion(Store s, int id) {
        return s.seed.promotions.stream().filter(p -> p.id == id).findFirst().orElseThrow(() -> new Fail("活动不存在"));
    }

    private static JSONObject promotionCard(Promotion p) {
        LocalDateTime now = LocalDateTime.now();
        int status = now.isBefore(p.start) ? 10 : now.isAfter(p.end) ? 40 : 20;
        return obj("eventId", p.id, "eventName", p.name, "describe", p.desc, "imageUrl", p.img, "startTime", p.start.format(Store.TIME),
                "endTime", p.end.format(Store.TIME), "nowTime", now.format(Store.TIME), "status", status, "countTime", status != 40);
    }

    private static JSONObject promotionHeader(Store s, Promotion p) {
        JSONObject card = promotionCard(p);
        List<JSONObject> ssus = p.ssus.stream().map(s::ssu).map(u -> obj("ssuCode", u.code, "ssuName", u.sku.name + " " + u.spec))
                .collect(Collectors.toList());
        return obj("enventName", p.name, "enventDescription", p.desc, "enventMark", p.mark,
                "rule", p.tiers.stream().map(t -> "满" + money(t.over) + "元" + benefit(t)).collect(Collectors.joining("；")),
                "startTime", card.get("startTime"), "endTime", card.get("endTime"), "nowTime", card.get("nowTime"), "isDisplay", 0,
                "promotionSsuCodeVoList", p.tiers.stream().map(t -> obj("promotion", "满" + money(t.over) + "元" + benefit(t), "ssuCode", ssus))
                        .collect(Collectors.toList()));
    }

    /** What a tier gives: a reduction or a gift. */
    static String benefit(Tier t) {
        return t.reduce != null ? "减" + money(t.reduce) + "元" : "赠" + t.gift + "×" + t.giftNum;
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
