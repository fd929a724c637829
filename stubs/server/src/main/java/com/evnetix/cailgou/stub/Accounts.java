// Stand-in for the app's backend: accounts (login, SMS codes, registration, password, profile, address), points, sign-in, messages, member check, hotline.
package com.evnetix.cailgou.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.stub.Store.Fail;
import com.evnetix.cailgou.stub.Store.Merchant;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.stream.Collectors;

import static com.evnetix.cailgou.stub.Store.obj;
import static com.evnetix.cailgou.stub.Store.page;

final class Accounts {

    private Accounts() {
    }

    static void routes(Store s, Map<String, Server.Api> r, Qiniu qiniu) {
        r.put("/api/common/account/login", q -> login(s, q.in));
        r.put("/api/common/account/mobile_code", q -> {
            registered(s, q.in.getString("mobile"));
            s.sendCode(q.in.getString("mobile"), "login");
            return null;
        });
        r.put("/api/app/merchant/mchinfo/mchCategoryListQuery", q -> obj("list", s.seed.merchantCategories));
        r.put("/api/app/merchant/mchinfo/sendMobileCode", q -> {
            if (s.merchantByLogin(q.in.getString("mobile")) != null) throw new Fail("该手机号已注册");
            s.sendCode(q.in.getString("mobile"), "register");
            return null;
        });
        r.put("/api/app/merchant/mchinfo/autonomouslyInsert", q -> register(s, q.in));
        r.put("/api/app/merchant/mchinfo/mobileCode", q -> {
            registered(s, q.in.getString("mobile"));
            s.sendCode(q.in.getString("mobile"), "password");
            return null;
        });
        r.put("/api/app/merchant/mchinfo/updatePwd", q -> {
            Merchant m = registered(s, q.in.getString("mobile"));
            String pwd = password(q.in.getString("pwd"));
            s.checkCode(m.mobile, q.in.getString("code"));
            m.password = pwd;
            s.revokeToken(m);
            q.message = "密码已修改，请重新登录";
            return null;
        });

        r.put("/api/app/merchant/mchinfo/findLoginMchInfo", q -> obj("mchImage", q.m.image, "mchName", q.m.name,
                "mchContactName", q.m.contact, "mchContactMobile", q.m.mobile, "province", q.m.province, "city", q.m.city,
                "district", q.m.district, "mchAddressDetail", q.m.address));
        r.put("/api/app/merchant/mchinfo/qiniu_token_erp", q -> obj("token", qiniu.token()));
        r.put("/api/app/merchant/mchinfo/updateLoginMchImage", q -> {
            q.m.image = required(q.in.getString("image"), "图片不能为空");
            return null;
        });
        r.put("/api/app/merchant/mchinfo/editShippingAddress", q -> {
            q.m.province = required(q.in.getString("mchProvince"), "请选择省市区");
            q.m.city = q.in.getString("mchCity");
            q.m.district = q.in.getString("mchDistrict");
            q.m.address = required(q.in.getString("mchAddressDetail"), "请填写详细地址");
            return obj("message", "收货地址已保存");
        });
        r.put("/api/base/partner/partnerPageQuery", q -> obj("pageInfo", page(s.seed.suppliers.stream()
                .map(p -> obj("partnerId", p.id, "partnerName", p.name, "servicePhone", p.phone)).collect(Collectors.toList()), q.in)));

        r.put("/api/app/merchant/mchinfo/findMchInfoIntegralFrequentPurchase", q -> {
            JSONArray a = new JSONArray();
            a.add(obj("key", "frequentPurchase", "name", "常购商品", "value", String.valueOf(s.frequent(q.m).size())));
            a.add(obj("key", "integral", "name", "积分", "value", String.valueOf(s.points(q.m))));
            a.add(obj("key", "coupon", "name", "购物券", "value", "0"));
            return a;
        });
        r.put("/api/app/merchant/mchinfo/findMchInfoIntegral", q -> obj("mchIntegral", String.valueOf(s.points(q.m))));
        r.put("/api/app/merchant/mchinfo/findMchInfoSign", q -> signStrip(s, q.m));
        r.put("/api/app/merchant/mchinfo/insertMchInfoSign", q -> {
            if (!q.m.signDays.add(LocalDate.now())) throw new Fail("今日已签到");
            s.addPoints(q.m, "IN", "每日签到", s.seed.signPoints, null);
            q.message = "签到成功，获得" + s.seed.signPoints + "积分";
            return obj("integral", String.valueOf(s.seed.signPoints));
        });
        r.put("/api/app/merchant/mchinfo/findMchInfoIntegralDetails", q -> obj("pageInfo", page(q.m.pointRows, q.in)));
        r.put("/api/app/message/messagePageQuery", q -> obj("pageInfo", page(q.m.messages, q.in)));

        r.put("/api/app/merchant/member/isMember", q -> obj("isMember", q.m.memberPhone != null));
        r.put("/api/app/merchant/member/getBizUserId", q -> {
            String user = q.in.getString("userId");
            if (user != null && !user.equals(q.m.id)) throw new Fail("用户不匹配");
            return obj("bizUserId", bizUserId(q.m));
        });
        r.put("/api/app/merchant/member/sendCode", q -> {
            checkBizUser(q.m, q.in.getString("bizUserId"));
            s.sendCode(q.in.getString("userPhone"), "member");
            return null;
        });
        r.put("/api/app/merchant/member/vaildCode", q -> {
            checkBizUser(q.m, q.in.getString("bizUserId"));
            s.checkCode(q.in.getString("phone"), q.in.getString("code"));
            q.m.memberPhone = q.in.getString("phone");
            q.message = "验证成功";
            return obj("isMember", true);
        });
    }

    private static JSONObject login(Store s, JSONObject in) {
        String account = in.getString("account"), secret = in.getString("password");
        Merchant m = s.merchantByLogin(account);
        if (m == null) throw new Fail("账号不存在");
        if ("2".equals(in.getString("flag"))) {
            s.checkCode(account, secret);
            m.wrongPasswords = 0;
        } else if (!m.password.equals(secret)) {
            m.wrongPasswords++;
            throw new Fail("账号或密码错误");
        } else if (m.wrongPasswords >= 3) {
            return obj("open", true);  // after three wrong passwords only an SMS-code login opens the account
        } else {
            m.wrongPasswords = 0;
        }
        return obj("open", false, "oldSystem", "N", "mchVO", obj("mchAppToken", s.issueToken(m), "mchId", m.id,
                "mchContactMobile", m.mobile, "mchSiteId", s.seed.siteId, "mchName", m.name, "mchImage", m.image));
    }

    private static JSONObject register(Store s, JSONObject in) {
        String mobile = in.getString("mchContactMobile");
        if (s.merchantByLogin(mobile) != null) throw new Fail("该手机号已注册");
        String contact = required(in.getString("mchContactName"), "请填写联系人");
        String pwd = password(in.getString("mchPasswd"));
        s.checkCode(mobile, in.getString("verifyCode"));
        Merchant m = new Merchant();
        m.id = "M" + (s.seed.merchants.size() + 1);
        m.account = m.mobile = mobile;
        m.password = pwd;
        m.contact = contact;
        String name = in.getString("mchName");
        m.name = name == null || name.isBlank() ? contact : name;
        m.catId = in.getIntValue("mchCatId");
        m.province = in.getString("mchProvince");
        m.city = in.getString("mchCity");
        m.district = in.getString("mchDistrict");
        m.address = "";
        s.seed.merchants.add(m);
        s.welcome(m);
        return obj("account", m.account);
    }

    /** Seven days around today, each with its points and whether it was signed; today reads "今日". */
    private static JSONObject signStrip(Store s, Merchant m) {
        JSONArray days = new JSONArray();
        LocalDate today = LocalDate.now();
        for (int i = -3; i <= 3; i++) {
            LocalDate d = today.plusDays(i);
            days.add(obj("integral", String.valueOf(s.seed.signPoints), "sign", m.signDays.contains(d),
                    "createTime", i == 0 ? "今日" : d.format(DateTimeFormatter.ofPattern("MM.dd"))));
        }
        return obj("details", days);
    }

    private static Merchant registered(Store s, String mobile) {
        Merchant m = s.merchantByLogin(mobile);
        if (m == null || !m.mobile.equals(mobile)) throw new Fail("该手机号未注册");
        return m;
    }

    private static String password(String pwd) {
        if (pwd == null || pwd.length() < 6 || pwd.length() > 16) throw new Fail("密码为6-16位");
        return pwd;
    }

    private static String required(String v, String message) {
        if (v == null || v.isBlank()) throw new Fail(message);
        return v;
    }

    private static String bizUserId(Merchant m) {
        return "BIZ" + m.id;
    }

    private static void checkBizUser(Merchant m, String bizUserId) {
        if (!bizUserId(m).equals(bizUserId)) throw new Fail("会员编号不匹配");
    }
}
