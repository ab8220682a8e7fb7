/*
 * Stands in for the shop app's backend server, which can't be had. A small HTTP server on the JDK's
 * com.sun.net.httpserver that the app reaches as its HTTP proxy (http.proxyHost/http.proxyPort):
 * request lines come in absolute form and are routed by path, whatever the host. State is kept in
 * memory, seeded at start from seed.json; every reply is computed from that state and sent in the
 * envelope {"Code","Msg","Data"} (2000 success, 1005 no data / end of pages, other codes with a Msg).
 * Uploads and the QR images of receipt codes are kept in memory and served back by GET.
 * A new shop assistant gets the seed's initial password (123456).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
    static final String[] PTEXT = {"Name", "AliasName", "PinYin", "BarCode", "CatId", "UnitNameId", "PreparationId",
            "FunctionType", "MaintainType", "Specifications", "Image", "ProductState", "Functions", "ApproveNumber", "ValidType",
            "IsPrescription", "IsSupervise", "IsEphedrine", "IsInsurance"};
    static final String[] PINT = {"Stocks", "StocksMax", "StocksMin", "Valid"};
    static final String[] PMONEY = {"InPrice", "OutPrice", "WholesalePrice"};
    static final String[] STORE = {"StoreName", "StoreNumber", "Address", "ContactName", "ContactPhone"};

    static String seedPath = "stubs/server/seed.json";
    static HttpServer server;
    static JSONObject seed;
    static List<JSONObject> roles, preps, users, stores, units, cats, products, codes, orders, refunds, feedbacks;
    static Map<String, String> sessions;
    static Map<String, byte[]> files;
    static int seq;

    /** args[0] = port (0 = any free one), args[1] = seed file (default stubs/server/seed.json). */
    public static void main(String[] args) throws IOException {
        if (args.length > 1) seedPath = args[1];
        System.out.println("listening on 127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    /** Stops the server started before (if any), seeds fresh state and listens on 127.0.0.1; returns the port. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) server.stop(0);
        seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), UTF_8));
        roles = seed.getJSONArray("Roles").toJavaList(JSONObject.class);
        preps = seed.getJSONArray("Preparations").toJavaList(JSONObject.class);
        users = new ArrayList<>();
        stores = new ArrayList<>();
        units = new ArrayList<>();
        cats = new ArrayList<>();
        products = new ArrayList<>();
        codes = new ArrayList<>();
        orders = new ArrayList<>();
        refunds = new ArrayList<>();
        feedbacks = new ArrayList<>();
        sessions = new HashMap<>();
        files = new HashMap<>();
        seq = 0;
        JSONObject o = seed.getJSONObject("Owner");
        users.add(rec("UserId", id(), "TrueName", o.getString("TrueName"), "Phone", o.getString("Phone"),
                "Password", o.getString("Password"), "StoreId", "", "RoleId", "0", "HasRefundPermission", "1",
                "UserImage", "", "ShiftStart", System.currentTimeMillis()));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Backend::handle);
        server.start();
        return server.getAddress().getPort();
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes(), out = files.get(path);
        String type = out != null ? path.endsWith(".png") ? "image/png" : "image/jpeg" : "application/json;charset=utf-8";
        if (out == null) {
            JSONObject r;
            try {
                Map<String, String> p = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), p);
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                byte[] file = null;
                if (ct != null && ct.startsWith("multipart/")) file = multipart(body, ct, p);
                else form(new String(body, UTF_8), p);
                JSONObject me = find(users, "UserId", sessions.get(ex.getRequestHeaders().getFirst("Token")));
                r = route(path, p, me, file);
            } catch (IllegalArgumentException | ArithmeticException | JSONException e) {
                r = fail(1001, "参数错误");
            } catch (Exception e) {
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
            if (r == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            out = JSON.toJSONString(r).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static JSONObject route(String path, Map<String, String> p, JSONObject me, byte[] file) throws Exception {
        if (path.equals("/user/login")) {
            JSONObject u = find(users, "Phone", p.get("phone"));
            if (u == null || !u.getString("Password").equals(p.get("password"))) return fail(1003, "账号或密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, u.getString("UserId"));
            return ok(rec("Token", token, "ImageUrl", u.getString("UserImage"), "Version", seed.getString("Version"),
                    "ContactPhone", seed.getString("ContactPhone"), "TrueName", u.getString("TrueName"),
                    "Phone", u.getString("Phone"), "MerchantName", seed.getJSONObject("Merchant").getString("MerchantName"),
                    "StoreName", name(stores, "StoreId", u.getString("StoreId"), "StoreName"),
                    "Role", u.getString("RoleId"), "HasRefundPermission", u.getString("HasRefundPermission")));
        }
        if (path.equals("/sys/getnewversion")) return ok(rec("Version", seed.getString("Version")));
        if (me == null) return fail(1002, "登录已失效，请重新登录");
        long t = System.currentTimeMillis();
        String now = time(t), today = now.substring(0, 10);
        JSONObject x, y, bad;
        switch (path) {
            // ---- orders, payments, refunds, statistics
            case "/order/gettotalcount": {
                List<JSONObject> l = paid(today, today);
                return ok(rec("OrderCount", l.size(), "AmountCount", yuan(sum(l, "Amount"))));
            }
            case "/order/getpageorder": {
                List<JSONObject> l = rev(orders).stream().filter(o -> in(o.getString("PayTime"), s(p, "startdate"), s(p, "enddate"))
                        && is(o, "OrderStatu", p.get("orderstatu")) && is(o, "PayTypeCode", p.get("paytype")))
                        .map(o -> rec("OrderNo", o.get("OrderNo"), "PayTime", o.get("PayTime"), "Amount",
                                yuan(o.getIntValue("Amount")), "PayTypeCode", o.get("PayTypeCode"), "OrderStatu", o.get("OrderStatu")))
                        .collect(Collectors.toList());
                return page(l, p);
            }
            case "/order/getpagerefundorder":
                return page(rev(refunds).stream().filter(r -> in(r.getString("RefundTime"), s(p, "starttime"), s(p, "endtime"))
                        && is(r, "RefundStatu", p.get("refundStatu"))).map(Backend::refundView).collect(Collectors.toList()), p);
            case "/order/getrefundorder":
                x = find(refunds, "RefundNo", p.get("refundno"));
                return x == null ? fail(1005, "退款单不存在") : ok(refundView(x));
            case "/order/getoffcount": {
                long from = me.getLongValue("ShiftStart");
                String uid = me.getString("UserId");
                JSONObject d = rec("StartTime", time(from), "EndTime", now);
                for (String[] g : new String[][]{{"", ""}, {"Wx", "14"}, {"Alipay", "25"}}) {
                    List<JSONObject> os = paid("", "").stream().filter(o -> inShift(o, uid, from, g[1])).collect(Collectors.toList());
                    List<JSONObject> rs = refunds.stream().filter(r -> inShift(r, uid, from, g[1])).collect(Collectors.toList());
                    tally(tally(d, g[0], os, "Amount"), g[0] + "Refund", rs, "RefundAmount");
                }
                return ok(d);
            }
            case "/order/productorder": {
                JSONArray items = JSON.parseArray(s(p, "Products"));
                JSONArray lines = new JSONArray();
                int amount = 0;
                for (Object o : items) {
                    JSONObject it = (JSONObject) o, pr = find(products, "ProductId", it.getString("ProductId"));
                    int n = it.getIntValue("Number");
                    lines.add(rec("ProductId", pr.get("ProductId"), "Name", pr.get("Name"), "Number", n, "OutPrice", pr.getIntValue("OutPrice")));
                    amount += n * pr.getIntValue("OutPrice");
                }
                x = order(me, amount, lines);
                return ok(x.getString("OrderNo"));
            }
            case "/order/ordercodepay": {
                x = find(orders, "OrderNo", p.get("orderno"));
                String c = s(p, "code");
                if (c.matches("1[0-5]\\d*")) settle(x, "1", t);
                else if (c.matches("(2[5-9]|30)\\d*")) settle(x, "2", t);
                else return fail(1003, "无效的付款码");
                return env(2000, "支付成功", x.getString("OrderNo"));
            }
            case "/order/wxfacepay": {
                x = order(me, cents(s(p, "Amount"), 2), new JSONArray());
                settle(x, "4", t);
                return env(2000, "支付成功", x.getString("OrderNo"));
            }
            case "/order/getorderinfo": {
                x = find(orders, "OrderNo", p.get("orderno"));
                if (x == null) return fail(1005, "订单不存在");
                JSONArray lines = new JSONArray();
                for (Object o : x.getJSONArray("Products")) {
                    JSONObject l = (JSONObject) o;
                    lines.add(rec("ProductId", l.get("ProductId"), "Name", l.get("Name"), "Number", l.get("Number"), "OutPrice", yuan(l.getIntValue("OutPrice"))));
                }
                return ok(rec("OrderNo", x.get("OrderNo"), "PayTime", x.get("PayTime"), "Amount", yuan(x.getIntValue("Amount")),
                        "PayTypeCode", x.get("PayTypeCode"), "OrderStatu", x.get("OrderStatu"),
                        "TrueName", name(users, "UserId", x.getString("UserId"), "TrueName"),
                        "StoreName", name(stores, "StoreId", x.getString("StoreId"), "StoreName"), "Products", lines));
            }
            case "/order/refundorder": {
                x = find(orders, "OrderNo", p.get("orderno"));
                if (x == null) return fail(1005, "订单不存在");
                if (!x.getString("OrderStatu").equals("1")) return fail(1003, x.getString("OrderStatu").equals("2") ? "该订单已退款" : "该订单未支付");
                if (!me.getString("HasRefundPermission").equals("1")) return fail(1003, "没有退款权限");
                x.put("OrderStatu", "2");
                y = rec("RefundNo", "T" + orderNo(), "OrderNo", x.get("OrderNo"), "UserId", me.get("UserId"),
                        "RefundAmount", x.getIntValue("Amount"), "Amount", x.getIntValue("Amount"),
                        "PayTypeCode", x.get("PayTypeCode"), "RefundStatu", "1", "RefundTime", now, "At", t);
                refunds.add(y);
                return env(2000, "退款成功", y.getString("RefundNo"));
            }
            case "/order/gettotalanalysis": {
                String from = s(p, "startdate"), to = s(p, "enddate");
                return ok(tally(tally(rec(), "", paid(from, to), "Amount"), "Refund", refunds.stream()
                        .filter(r -> in(r.getString("RefundTime"), from, to)).collect(Collectors.toList()), "RefundAmount"));
            }
            case "/order/getanalysis": {
                Map<String, List<JSONObject>> days = paid(s(p, "startdate"), s(p, "enddate")).stream()
                        .collect(Collectors.groupingBy(o -> o.getString("PayTime").substring(0, 10), TreeMap::new, Collectors.toList()));
                List<JSONObject> l = new ArrayList<>();
                days.forEach((d, os) -> l.add(tally(rec("Date", d), "", os, "Amount")));
                return list(l);
            }
            // ---- the signed-in user
            case "/user/sureoff":
                me.put("ShiftStart", t);
                sessions.values().removeIf(me.getString("UserId")::equals);
                return ok(now);
            case "/user/uploaduserimage":
                me.put("UserImage", store(file));
                return ok(me.getString("UserImage"));
            case "/user/updatepassword":
                if (!me.getString("Password").equals(p.get("oldpassword"))) return fail(1003, "原密码错误");
                me.put("Password", p.get("newpassword"));
                return ok(null);
            case "/merchant/getsigninfo":
                return ok(seed.getJSONObject("Merchant"));
            case "/feedback/addfeedback":
                feedbacks.add(rec("UserId", me.get("UserId"), "Content", p.get("Content"), "CreatedAt", now));
                return ok(null);
            // ---- stores
            case "/store/getpagestore":
                return page(rev(stores), p);
            case "/store/getstores":
                return list(stores);
            case "/store/getstore":
                x = find(stores, "StoreId", p.get("storeid"));
                return x == null ? fail(1005, "门店不存在") : ok(x);
            case "/store/addstore":
                x = rec("StoreId", id(), "StoreImage", "");
                for (String k : STORE) x.put(k, p.get(k));
                stores.add(x);
                return ok(x.getString("StoreId"));
            case "/store/updatestore":
                x = find(stores, "StoreId", p.get("StoreId"));
                for (String k : STORE) x.put(k, p.get(k));
                return ok(null);
            case "/store/uploadstoreimage":
                x = find(stores, "StoreId", p.get("storeid"));
                x.put("StoreImage", store(file));
                return ok(x.getString("StoreImage"));
            // ---- shop assistants, roles
            case "/role/getroles":
                return list(roles);
            case "/user/getpageuser":
                return page(rev(users).stream().filter(u -> !u.getString("RoleId").equals("0"))
                        .map(Backend::userView).collect(Collectors.toList()), p);
            case "/user/getusers":
                return list(users.stream().filter(u -> u.getString("StoreId").equals(p.get("storeid")))
                        .map(u -> rec("UserId", u.get("UserId"), "TrueName", u.get("TrueName"), "Phone", u.get("Phone")))
                        .collect(Collectors.toList()));
            case "/user/getuser":
                x = find(users, "UserId", p.get("userid"));
                return x == null ? fail(1005, "店员不存在") : ok(userView(x));
            case "/user/adduser":
                y = rec("UserId", "", "TrueName", s(p, "TrueName"), "Phone", s(p, "Phone"),
                        "Password", seed.getString("InitialPassword"), "StoreId", s(p, "StoreId"), "RoleId", s(p, "RoleId"),
                        "HasRefundPermission", p.get("HasRefundPermission"),
                        "UserImage", "", "ShiftStart", t);
                if ((x = checkUser(y)) != null) return x;
                y.put("UserId", id());
                users.add(y);
                return ok(y.getString("UserId"));
            case "/user/updateuser":
                x = find(users, "UserId", p.get("UserId"));
                if (x == null) return fail(1005, "店员不存在");
                y = new JSONObject(new LinkedHashMap<>(x));
                for (String k : new String[]{"RoleId", "StoreId", "TrueName", "Phone"}) y.put(k, p.get(k));
                bad = checkUser(y);
                if (bad != null) return bad;
                x.putAll(y);
                return ok(null);
            case "/user/updaterefundpermission":
                x = find(users, "UserId", p.get("userid"));
                if (x == null) return fail(1005, "店员不存在");
                x.put("HasRefundPermission", p.get("permission"));
                return ok(null);
            // ---- receipt codes
            case "/codetomerchant/bindcodetomerchant": {
                String c = s(p, "code");
                if (c.isEmpty()) return fail(1001, "请输入编号");
                if (find(codes, "Code", c) != null) return fail(1003, "该编号已绑定");
                x = find(users, "UserId", p.get("userid"));
                if (x == null || find(stores, "StoreId", p.get("storeid")) == null || !x.getString("StoreId").equals(p.get("storeid")))
                    return fail(1003, "门店或收银员不存在");
                codes.add(rec("Code", c, "StoreId", p.get("storeid"), "UserId", x.get("UserId"), "CreatedAt", now));
                return ok(null);
            }
            case "/codetomerchant/getpagecode":
                return page(rev(codes).stream().map(c -> rec("Code", c.get("Code"), "UserId", c.get("UserId"),
                        "TrueName", name(users, "UserId", c.getString("UserId"), "TrueName"), "StoreId", c.get("StoreId"),
                        "StoreName", name(stores, "StoreId", c.getString("StoreId"), "StoreName"))).collect(Collectors.toList()), p);
            case "/codetomerchant/getimageurl":
                x = find(codes, "Code", p.get("code"));
                return x == null ? fail(1005, "该编号不存在") : ok(qr(x.getString("Code")));
            // ---- units and reference lists
            case "/unitname/getpageunits":
                return page(rev(units), p);
            case "/unitname/getunits":
                return list(units);
            case "/unitname/addunit":
                x = rec("UnitNameId", "", "Name", s(p, "Name").trim());
                if ((y = checkUnit(x)) != null) return y;
                x.put("UnitNameId", id());
                units.add(x);
                return ok(x.getString("UnitNameId"));
            case "/unitname/updateunitname":
                x = find(units, "UnitNameId", p.get("UnitNameId"));
                if (x == null) return fail(1005, "单位不存在");
                y = rec("UnitNameId", x.get("UnitNameId"), "Name", s(p, "Name").trim());
                if ((bad = checkUnit(y)) != null) return bad;
                x.put("Name", y.get("Name"));
                return ok(null);
            case "/preparation/gets":
                return list(preps);
            case "/product/getproductfunctiontypes":
                return list(seed.getJSONArray("FunctionTypes"));
            case "/product/getproductmaitaintypes":
                return list(seed.getJSONArray("MaintainTypes"));
            // ---- products
            case "/image/uploadproductimage":
                return ok(store(file));
            case "/product/getpageproduct":
                return page(rev(products).stream().map(Backend::row).collect(Collectors.toList()), p);
            case "/product/getproductbybarcode":
                x = find(products, "BarCode", p.get("barcode"));
                return x == null ? fail(1005, "未找到该商品") : ok(row(x));
            case "/product/getproduct":
                x = find(products, "ProductId", p.get("productid"));
                return x == null ? fail(1005, "商品不存在") : ok(detail(x));
            case "/product/editproductnew":
                x = s(p, "ProductId").isEmpty() ? null : find(products, "ProductId", p.get("ProductId"));
                return x == null && !s(p, "ProductId").isEmpty() ? fail(1005, "商品不存在") : saveProduct(x, p, 2);
            case "/product/addproduct":
                return saveProduct(null, p, 0);
            // ---- categories
            case "/productcategory/getsonproductcategory":
                return list(cats.stream().filter(c -> c.getString("ParentCatId").equals(s(p, "parentcatid"))).collect(Collectors.toList()));
            case "/productcategory/getproductcategory":
                x = find(cats, "CatId", p.get("catid"));
                return x == null ? fail(1005, "分类不存在") : ok(x);
            case "/productcategory/addproductcategory":
                x = rec("CatId", "", "Name", s(p, "Name").trim(), "ParentCatId", s(p, "ParentCatId"));
                if ((y = checkCat(x)) != null) return y;
                x.put("CatId", id());
                cats.add(x);
                return ok(x.getString("CatId"));
            case "/productcategory/updateproductcategory":
                x = find(cats, "CatId", p.get("CatId"));
                if (x == null) return fail(1005, "分类不存在");
                y = rec("CatId", x.get("CatId"), "Name", s(p, "Name").trim(),
                        "ParentCatId", p.get("ParentCatId"));
                if ((bad = checkCat(y)) != null) return bad;
                x.putAll(y);
                return ok(null);
            default:
                return null;
        }
    }

    // ---- rules shared by add and update

    static JSONObject checkUser(JSONObject u) {
        return taken(users, "Phone", u, "UserId") ? fail(1003, "该账号已存在") : null;
    }

    static JSONObject checkUnit(JSONObject u) {
        if (u.getString("Name").isEmpty()) return fail(1001, "请输入单位名称");
        return taken(units, "Name", u, "UnitNameId") ? fail(1003, "该单位已存在") : null;
    }

    static JSONObject checkCat(JSONObject c) {
        if (c.getString("Name").isEmpty()) return fail(1001, "请输入分类名称");
        for (String id = c.getString("ParentCatId"); !id.isEmpty(); ) {
            JSONObject up = find(cats, "CatId", id);
            if (up == null || id.equals(c.getString("CatId"))) return fail(1003, "上级分类有误");
            id = up.getString("ParentCatId");
        }
        return null;
    }

    /** Creates (old == null) or updates a product; prices come in yuan (shift 2) or in cents (shift 0). */
    static JSONObject saveProduct(JSONObject old, Map<String, String> p, int shift) {
        JSONObject x = old != null ? new JSONObject(new LinkedHashMap<>(old)) : rec("ProductId", "");
        if (old == null) {
            for (String k : PTEXT) x.put(k, "");
            for (String k : PINT) x.put(k, 0);
            x.put("ProductState", "0");
        }
        for (String k : PTEXT) if (p.containsKey(k)) x.put(k, p.get(k));
        for (String k : PINT) if (p.containsKey(k)) x.put(k, p.get(k).isEmpty() ? 0 : Integer.parseInt(p.get(k)));
        for (String k : PMONEY) if (p.containsKey(k)) x.put(k, p.get(k).isEmpty() ? null : cents(p.get(k), shift));
        if (x.getString("Name").isEmpty() || x.getString("BarCode").isEmpty() || x.get("InPrice") == null || x.get("OutPrice") == null)
            return fail(1001, "请填写名称、条码和价格");
        if (x.getIntValue("StocksMax") < x.getIntValue("StocksMin")) return fail(1001, "库存上限不能小于库存下限");
        if (old == null) {
            x.put("ProductId", id());
            products.add(x);
        }
        else old.putAll(x);
        return ok(x.getString("ProductId"));
    }

    /** Product detail: prices in yuan, joined names, labels for yes/no and the validity unit, profit. */
    static JSONObject detail(JSONObject x) {
        JSONObject d = new JSONObject(new LinkedHashMap<>(x));
        int in = x.getIntValue("InPrice"), out = x.getIntValue("OutPrice");
        for (String k : PMONEY) d.put(k, BigDecimal.valueOf(x.getIntValue(k), 2));
        d.put("Profit", BigDecimal.valueOf(out - in, 2));
        d.put("ProfitRate", in == 0 ? "" : String.format(Locale.ROOT, "%.2f%%", (out - in) * 100.0 / in));
        d.put("Valid", x.getString("Valid"));
        String vt = x.getString("ValidType");
        d.put("ValidType", vt.equals("0") ? "年" : vt.equals("1") ? "月" : vt.equals("2") ? "天" : "");
        for (String k : PTEXT) if (k.startsWith("Is")) d.put(k, x.getString(k).equals("1") ? "是" : x.getString(k).equals("0") ? "否" : "");
        d.put("CatName", name(cats, "CatId", x.getString("CatId"), "Name"));
        d.put("UnitName", name(units, "UnitNameId", x.getString("UnitNameId"), "Name"));
        d.put("PreparationName", name(preps, "Id", x.getString("PreparationId"), "Name"));
        return d;
    }

    /** Product row of the list and of the barcode lookup: OutPrice in cents. */
    static JSONObject row(JSONObject o) {
        return rec("ProductId", o.get("ProductId"), "Name", o.get("Name"), "OutPrice", o.getIntValue("OutPrice"),
                "Specifications", o.get("Specifications"), "Image", o.get("Image"), "BarCode", o.get("BarCode"));
    }

    static JSONObject userView(JSONObject u) {
        return rec("UserId", u.get("UserId"), "TrueName", u.get("TrueName"), "Phone", u.get("Phone"),
                "StoreId", u.get("StoreId"), "StoreName", name(stores, "StoreId", u.getString("StoreId"), "StoreName"),
                "RoleId", u.get("RoleId"), "RoleName", name(roles, "RoleId", u.getString("RoleId"), "RoleName"),
                "UserImage", u.get("UserImage"), "HasRefundPermission", u.get("HasRefundPermission"));
    }

    static JSONObject refundView(JSONObject r) {
        return rec("RefundNo", r.get("RefundNo"), "OrderNo", r.get("OrderNo"), "RefundAmount", yuan(r.getIntValue("RefundAmount")),
                "Amount", yuan(r.getIntValue("Amount")), "RefundTime", r.get("RefundTime"),
                "PayTypeCode", r.get("PayTypeCode"), "RefundStatu", r.get("RefundStatu"));
    }

    static JSONObject order(JSONObject me, int amount, JSONArray lines) {
        JSONObject x = rec("OrderNo", orderNo(), "UserId", me.get("UserId"), "StoreId", me.get("StoreId"), "Amount", amount,
                "PayTypeCode", "", "OrderStatu", "0", "PayTime", "", "Products", lines);
        orders.add(x);
        return x;
    }

    static void settle(JSONObject order, String payType, long t) {
        order.put("PayTypeCode", payType);
        order.put("OrderStatu", "1");
        order.put("PayTime", time(t));
        order.put("At", t);
    }

    /** Paid orders (OrderStatu "1") whose PayTime lies in [from, to]; "" = open end. */
    static List<JSONObject> paid(String from, String to) {
        return orders.stream().filter(o -> o.getString("OrderStatu").equals("1") && in(o.getString("PayTime"), from, to))
                .collect(Collectors.toList());
    }

    /** Made by user uid after the moment from, with one of the pay types in types ("" = any). */
    static boolean inShift(JSONObject o, String uid, long from, String types) {
        return o.getString("UserId").equals(uid) && o.getLongValue("At") > from
                && (types.isEmpty() || types.contains(o.getString("PayTypeCode")));
    }

    /** t (yyyy-MM-dd HH:mm:ss) within [from, to]; a date-only bound covers its whole day. */
    static boolean in(String t, String from, String to) {
        return (from.isEmpty() || t.compareTo(from) >= 0)
                && (to.isEmpty() || t.substring(0, Math.min(t.length(), to.length())).compareTo(to) <= 0);
    }

    // ---- files

    static String store(byte[] b) {
        String path = "/files/" + id() + (b.length > 0 && b[0] == (byte) 0x89 ? ".png" : ".jpg");
        files.put(path, b);
        return seed.getString("ImageBaseUrl") + path;
    }

    static String qr(String code) throws Exception {
        String path = "/qr/" + code + ".png";
        if (!files.containsKey(path)) {
            BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(img, "png", b);
            files.put(path, b.toByteArray());
        }
        return seed.getString("ImageBaseUrl") + "/qr/" + URLEncoder.encode(code, UTF_8).replace("+", "%20") + ".png";
    }

    // ---- request parsing

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** Puts the text parts into p and returns the bytes of the part named "file" (or null). */
    static byte[] multipart(byte[] body, String ct, Map<String, String> p) {
        String boundary = ct.substring(ct.indexOf("boundary=") + 9);
        byte[] file = null;
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !part.endsWith("\r\n")) continue;
            Matcher m = name.matcher(new String(part.substring(0, h).getBytes(ISO_8859_1), UTF_8));
            if (!m.find()) continue;
            byte[] v = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
            if (m.group(1).equals("file")) file = v;
            else p.put(m.group(1), new String(v, UTF_8));
        }
        return file;
    }

    // ---- small helpers

    static JSONObject env(int code, String msg, Object data) {
        JSONObject o = rec("Code", code, "Msg", msg);
        if (data != null) o.put("Data", data);
        return o;
    }

    static JSONObject ok(Object data) {
        return env(2000, "成功", data);
    }

    static JSONObject fail(int code, String msg) {
        return env(code, msg, null);
    }

    static JSONObject list(List<?> l) {
        return l.isEmpty() ? env(1005, "暂无数据", new JSONArray()) : ok(l);
    }

    static JSONObject page(List<?> l, Map<String, String> p) {
        int n = Integer.parseInt(p.get("pagesize")), from = (Integer.parseInt(p.get("pageindex")) - 1) * n;
        return list(from >= l.size() ? List.of() : l.subList(from, Math.min(l.size(), from + n)));
    }

    static JSONObject rec(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject find(List<JSONObject> l, String k, Object v) {
        for (JSONObject o : l) if (v != null && v.equals(o.getString(k))) return o;
        return null;
    }

    static String name(List<JSONObject> l, String k, String id, String nameKey) {
        JSONObject o = find(l, k, id);
        return o == null ? "" : o.getString(nameKey);
    }

    /** Another record than x (told apart by idKey) already has x's value of k. */
    static boolean taken(List<JSONObject> l, String k, JSONObject x, String idKey) {
        for (JSONObject o : l) if (o.getString(k).equals(x.getString(k)) && !o.getString(idKey).equals(x.getString(idKey))) return true;
        return false;
    }

    static boolean is(JSONObject o, String k, String v) {
        return v == null || v.isEmpty() || v.equals(o.getString(k));
    }

    static String s(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    static int sum(List<JSONObject> l, String k) {
        int t = 0;
        for (JSONObject o : l) t += o.getIntValue(k);
        return t;
    }

    /** Puts l's count and the yuan sum of its field k into d as pre + "OrderCount" and pre + "Amounts". */
    static JSONObject tally(JSONObject d, String pre, List<JSONObject> l, String k) {
        d.put(pre + "OrderCount", l.size());
        d.put(pre + "Amounts", yuan(sum(l, k)));
        return d;
    }

    /** Decimal text times 10^shift, rounded half up to whole cents. */
    static int cents(String v, int shift) {
        return new BigDecimal(v).movePointRight(shift).setScale(0, RoundingMode.HALF_UP).intValueExact();
    }

    static String yuan(int cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    static <T> List<T> rev(List<T> l) {
        List<T> r = new ArrayList<>(l);
        Collections.reverse(r);
        return r;
    }

    static String id() {
        return String.valueOf(++seq);
    }

    static String orderNo() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq);
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }
}
