package stubs.server;

import static stubs.server.StubServers.fail;
import static stubs.server.StubServers.log;
import static stubs.server.StubServers.ok;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The backend (pb and f1 hosts) and the account centre (b host), sharing one set of accounts. The user of a
 * request is the one its "uid" header names. Passwords are kept as the app signs them (64 hex digits);
 * phone numbers leave encrypted with 3DES as the app decrypts them.
 */
final class Backend {

    /** The app's account at the account centre; its tokens are "millis.sha256hex(account + millis)". */
    private static final String APP_ACCOUNT = "vallelor.contacts";
    private static final long CODE_LIFE = 10 * 60 * 1000L;
    private static final long TOKEN_LIFE = 5 * 60 * 1000L;

    static final class Seed {
        List<Province> provinces;
        List<Category> categories;
        List<Listing> listings;
        List<User> users;
    }

    static final class Province {
        String name;
        String pinyin;
        List<Province> cities;
    }

    static final class Category {
        long id;
        String name;
        String icon = "";
        List<Category> children = new ArrayList<>();
        transient Category parent;
    }

    static final class Listing {
        long id;
        long cate;
        String title;
        String province;
        String city;
        String area;
        String address;
        String location;
        String logo = "";
        List<Phone> phones;
    }

    static final class Phone {
        String name;
        String phone;
    }

    static final class User {
        String uid;
        String mobile;
        String uname = "";
        String nick = "";
        String iconUrl = "";
        String accountType;
        String pwd;
        String openid;
    }

    private final Path uploads;
    private final List<Province> provinces;
    private final List<Category> tops;
    private final Map<Long, Category> categories = new HashMap<>();
    private final TreeMap<Long, Listing> listings = new TreeMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Set<Long>> favourites = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<JsonObject> corrections = new ArrayList<>();
    private final List<JsonObject> advice = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long lastUid;

    Backend(Reader seedJson, Path uploads) {
        this.uploads = uploads;
        Seed seed = new Gson().fromJson(seedJson, Seed.class);
        provinces = seed.provinces;
        tops = seed.categories;
        for (Category top : tops) {
            categories.put(top.id, top);
            for (Category child : top.children) {
                child.parent = top;
                categories.put(child.id, child);
            }
        }
        for (Listing listing : seed.listings) {
            listings.put(listing.id, listing);
        }
        for (User user : seed.users) {
            users.put(user.uid, user);
            lastUid = Math.max(lastUid, Long.parseLong(user.uid));
        }
    }

    synchronized Object backend(StubServers.Req req) throws IOException {
        switch (req.path) {
            case "v1.User/sendMessageCode": return sendMessageCode(req);
            case "v1.User/registerUser": return registerUser(req);
            case "v1.User/login": return login(req);
            case "v1.User/forgetPwd": return forgetPwd(req);
            case "v1.User/thirdLogin": return thirdLogin(req);
            case "v1.User/updateUser": return updateUser(req);
            case "v1.Upload/upload": return upload(req);
            case "v1.Cate/index": return ok("成功", "result", categoryTree());
            case "v1.Search/getList": return search(req);
            case "v1.Book/phoneDetail": return phoneDetail(req);
            case "v1.Book/Collection": return collection(req);
            case "v1.Book/collectionList": return collectionList(req);
            case "v1.Book/errorCorrection": return errorCorrection(req);
            case "v1.Advise/index": return advise(req);
            case "v1.Book/city": return city(req);
            case "v1.Book/addBook": return addBook(req);
            default:
                Path file = req.path.startsWith("uploads/") ? uploads.resolve(req.path.substring(8)) : null;
                return file != null && !req.path.substring(8).contains("/") && Files.isRegularFile(file) ? file : null;
        }
    }

    synchronized Object accountCentre(StubServers.Req req) {
        if (!req.path.startsWith("umc/services-ssl/")) {
            return null;
        }
        String route = req.path.substring("umc/services-ssl/".length());
        if (!route.equals("u!mobileAutoLogin.do") && !route.equals("u!closeUser.do")) {
            return null;
        }
        if (!APP_ACCOUNT.equals(req.get("authAccount")) || !tokenValid(req.get("authToken"))) {
            return fail(403, "鉴权失败");
        }
        if (route.equals("u!closeUser.do")) {
            User user = users.remove(req.get("uid"));
            if (user == null) {
                return fail(404, "账号不存在");
            }
            favourites.remove(user.uid);
            log("注销账号 " + user.uid);
            return ok("账号已注销");
        }
        String token = req.get("token");
        String mobile = "";
        if (token.startsWith("ql.")) {
            try {
                mobile = new String(Base64.getMimeDecoder().decode(token.substring(3)), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                mobile = "";
            }
        }
        if (!mobile.matches("1\\d{10}")) {
            return fail(400, "一键登录凭证无效");
        }
        User user = byMobile(mobile);
        if (user == null) {
            user = newUser("mobile");
            user.mobile = mobile;
            user.uname = mobile;
        }
        return ok("登录成功", "user", json(user));
    }

    private boolean tokenValid(String token) {
        int dot = token.indexOf('.');
        try {
            long time = Long.parseLong(token.substring(0, Math.max(dot, 0)));
            return Math.abs(System.currentTimeMillis() - time) < TOKEN_LIFE
                    && token.substring(dot + 1).equals(sha256(APP_ACCOUNT + time));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---- accounts

    private Object sendMessageCode(StubServers.Req req) {
        String mobile = req.get("mobile");
        String type = req.get("verifyType");
        if (!mobile.matches("1\\d{10}")) {
            return fail(400, "手机号格式错误");
        }
        if (!type.equals("01") && !type.equals("02")) {
            return fail(400, "验证类型错误");
        }
        if (type.equals("01") && byMobile(mobile) != null) {
            return fail(400, "该手机号已注册");
        }
        if (type.equals("02") && byMobile(mobile) == null) {
            return fail(400, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "#" + type, code + "#" + System.currentTimeMillis());
        // No text message is sent, as a real verification service would send one: the six-digit
        // code is only written to the log, and the caller must read it from there.
        log("短信 " + mobile + " " + (type.equals("01") ? "注册" : "找回密码") + " 验证码 " + code);
        return ok("验证码已发送");
    }

    /** Takes the code sent to mobile for this purpose, if it is the one given and still fresh. */
    private boolean takeCode(String mobile, String type, String given) {
        String kept = codes.get(mobile + "#" + type);
        if (kept == null || !kept.startsWith(given + "#")
                || System.currentTimeMillis() - Long.parseLong(kept.substring(kept.indexOf('#') + 1)) > CODE_LIFE) {
            return false;
        }
        codes.remove(mobile + "#" + type);
        return true;
    }

    private Object registerUser(StubServers.Req req) {
        String mobile = req.get("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return fail(400, "手机号格式错误");
        }
        if (!signed(req.get("pwd"))) {
            return fail(400, "密码格式错误");
        }
        if (byMobile(mobile) != null) {
            return fail(400, "该手机号已注册");
        }
        if (req.get("verify").isEmpty() || !takeCode(mobile, "01", req.get("verify"))) {
            return fail(400, "验证码错误或已过期");
        }
        User user = newUser("mobile");
        user.mobile = mobile;
        user.uname = mobile;
        user.pwd = req.get("pwd");
        return ok("注册成功", "result", json(user));
    }

    private Object login(StubServers.Req req) {
        String account = req.get("account");
        User user = null;
        for (User u : users.values()) {
            if (!account.isEmpty() && (account.equals(u.mobile) || account.equals(u.uname))) {
                user = u;
            }
        }
        if (!signed(req.get("pwd")) || user == null || !req.get("pwd").equals(user.pwd)) {
            return fail(400, "账号或密码错误");
        }
        return ok("登录成功", "result", json(user));
    }

    private Object forgetPwd(StubServers.Req req) {
        String mobile = req.get("mobile");
        User user = byMobile(mobile);
        if (user == null) {
            return fail(400, "该手机号未注册");
        }
        if (!signed(req.get("pwd"))) {
            return fail(400, "密码格式错误");
        }
        if (req.get("verify").isEmpty() || !takeCode(mobile, "02", req.get("verify"))) {
            return fail(400, "验证码错误或已过期");
        }
        user.pwd = req.get("pwd");
        return ok("密码已重置");
    }

    private Object thirdLogin(StubServers.Req req) {
        String type = req.get("type");
        String openid = req.get("account");
        if (type.isEmpty() || openid.isEmpty()) {
            return fail(400, "授权信息不完整");
        }
        for (User user : users.values()) {
            if (type.equals(user.accountType) && openid.equals(user.openid)) {
                return ok("登录成功", "result", json(user));
            }
        }
        User user = newUser(type);
        user.openid = openid;
        user.nick = req.get("nick");
        user.iconUrl = req.get("iconUrl");
        return ok("登录成功", "result", json(user));
    }

    private Object updateUser(StubServers.Req req) {
        User user = req.uid == null ? null : users.get(req.uid);
        if (user == null) {
            return fail(401, "请先登录");
        }
        user.iconUrl = req.get("icon");
        return ok("修改成功");
    }

    private Object upload(StubServers.Req req) throws IOException {
        byte[] content = req.files.get("file");
        if (content == null || content.length == 0) {
            return fail(400, "请选择文件");
        }
        String original = req.fileNames.get("file");
        int dot = original.lastIndexOf('.');
        String name = System.nanoTime() + (dot >= 0 ? original.substring(dot).replaceAll("[^.A-Za-z0-9]", "") : "");
        Files.write(uploads.resolve(name), content);
        JsonObject image = new JsonObject();
        image.addProperty("relative_url", "uploads/" + name);
        image.addProperty("url", "http://" + req.host + "/uploads/" + name);
        return ok("上传成功", "data", image);
    }

    private User byMobile(String mobile) {
        for (User user : users.values()) {
            if (mobile.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    private User newUser(String accountType) {
        User user = new User();
        user.uid = String.valueOf(++lastUid);
        user.accountType = accountType;
        users.put(user.uid, user);
        log("新账号 " + user.uid + " (" + accountType + ")");
        return user;
    }

    private static JsonObject json(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("uid", user.uid);
        json.addProperty("mobile", user.mobile);
        json.addProperty("uname", user.uname);
        json.addProperty("nick", user.nick);
        json.addProperty("iconUrl", user.iconUrl);
        json.addProperty("accountType", user.accountType);
        return json;
    }

    private static boolean signed(String pwd) {
        return pwd.matches("[0-9a-f]{64}");
    }

    // ---- directory

    private JsonArray categoryTree() {
        JsonArray tree = new JsonArray();
        for (Category top : tops) {
            JsonObject node = category(top);
            JsonArray children = new JsonArray();
            for (Category child : top.children) {
                children.add(category(child));
            }
            node.add("children", children);
            tree.add(node);
        }
        return tree;
    }

    private static JsonObject category(Category category) {
        JsonObject json = new JsonObject();
        json.addProperty("CATID", category.id);
        json.addProperty("CATNAME", category.name);
        json.addProperty("ICON", category.icon);
        json.addProperty("isParent", category.parent == null);
        return json;
    }

    /** Newest first; page is the sort of the last row of the page before (empty for the first page). */
    private Object search(StubServers.Req req) {
        String keywords = req.get("keywords").toLowerCase();
        long cateId = req.num("cateId");
        String city = req.get("city");
        long size = req.num("pageSize") > 0 ? req.num("pageSize") : 15;
        long before = req.get("page").isEmpty() ? Long.MAX_VALUE : req.num("page");
        JsonArray rows = new JsonArray();
        for (Listing listing : listings.headMap(before, false).descendingMap().values()) {
            Category category = categories.get(listing.cate);
            if (rows.size() < size
                    && (cateId == 0 || listing.cate == cateId || category.parent != null && category.parent.id == cateId)
                    && (city.isEmpty() || city.equals(listing.city) || city.equals(listing.province))
                    && (keywords.isEmpty() || (listing.title + " " + listing.address + " " + category.name).toLowerCase().contains(keywords))) {
                rows.add(row(listing));
            }
        }
        return ok("成功", "result", rows);
    }

    private JsonObject row(Listing listing) {
        JsonObject row = new JsonObject();
        row.addProperty("id", listing.id);
        row.addProperty("cateId", listing.cate);
        row.addProperty("cateName", categories.get(listing.cate).name);
        row.addProperty("sort", String.valueOf(listing.id));
        row.addProperty("title", listing.title);
        row.addProperty("address", listing.address);
        row.addProperty("logo", listing.logo);
        return row;
    }

    private Object phoneDetail(StubServers.Req req) {
        Listing listing = listings.get(req.num("id"));
        if (listing == null) {
            return fail(404, "名片不存在");
        }
        Category category = categories.get(listing.cate);
        JsonObject details = new JsonObject();
        details.addProperty("id", listing.id);
        details.addProperty("cate_id", listing.cate);
        details.addProperty("cateName", category.name);
        details.addProperty("title", listing.title);
        details.addProperty("address", listing.address);
        details.addProperty("logo", listing.logo);
        details.addProperty("location", listing.location);
        details.addProperty("icon", category.icon);
        details.addProperty("isFav", req.uid != null && favourites.getOrDefault(req.uid, Set.of()).contains(listing.id));
        details.addProperty("isShow", false);
        JsonArray phones = new JsonArray();
        for (Phone phone : listing.phones) {
            JsonObject item = new JsonObject();
            item.addProperty("phone", encrypt(phone.phone));
            item.addProperty("phoneName", phone.name);
            phones.add(item);
        }
        details.add("phone", phones);
        return ok("成功", "result", details);
    }

    private Object collection(StubServers.Req req) {
        if (req.uid == null || !users.containsKey(req.uid)) {
            return fail(401, "请先登录");
        }
        if (!listings.containsKey(req.num("id"))) {
            return fail(404, "名片不存在");
        }
        favourites.computeIfAbsent(req.uid, k -> new LinkedHashSet<>()).add(req.num("id"));
        return ok("收藏成功");
    }

    /** The user's favourites grouped by their category, as FavoritesBean. */
    private Object collectionList(StubServers.Req req) {
        if (req.uid == null || !users.containsKey(req.uid)) {
            return fail(401, "请先登录");
        }
        Map<Long, JsonObject> groups = new LinkedHashMap<>();
        for (long id : favourites.getOrDefault(req.uid, Set.of())) {
            Listing listing = listings.get(id);
            if (listing == null) {
                continue;
            }
            JsonObject group = groups.computeIfAbsent(listing.cate, cate -> {
                JsonObject g = new JsonObject();
                g.addProperty("catId", cate);
                g.addProperty("cateName", categories.get(cate).name);
                g.add("submenu", new JsonArray());
                return g;
            });
            group.getAsJsonArray("submenu").add(row(listing));
        }
        JsonArray result = new JsonArray();
        groups.values().forEach(result::add);
        return ok("成功", "result", result);
    }

    private Object errorCorrection(StubServers.Req req) {
        if (!listings.containsKey(req.num("id"))) {
            return fail(404, "名片不存在");
        }
        if (req.get("telephone").isEmpty()) {
            return fail(400, "请填写号码");
        }
        JsonObject correction = new JsonObject();
        correction.addProperty("id", req.num("id"));
        correction.addProperty("telephone", req.get("telephone"));
        correction.addProperty("uid", req.uid);
        corrections.add(correction);
        log("纠错 " + correction);
        return ok("提交成功");
    }

    private Object advise(StubServers.Req req) {
        if (req.get("describe").isEmpty()) {
            return fail(400, "请填写反馈内容");
        }
        JsonObject item = new JsonObject();
        item.addProperty("describe", req.get("describe"));
        item.addProperty("contact_info", req.get("contact_info"));
        item.addProperty("uid", req.uid);
        advice.add(item);
        log("反馈 " + item);
        return ok("提交成功");
    }

    /** Provinces (isProvince=1) and/or cities (isCity=1) with their pinyin; a name given by both comes once. */
    private Object city(StubServers.Req req) {
        Map<String, JsonObject> places = new LinkedHashMap<>();
        for (Province province : provinces) {
            if (req.num("isProvince") == 1) {
                places.putIfAbsent(province.name, place(province, province));
            }
            for (Province city : req.num("isCity") == 1 ? province.cities : List.<Province>of()) {
                places.putIfAbsent(city.name, place(city, province));
            }
        }
        JsonArray result = new JsonArray();
        places.values().forEach(result::add);
        return ok("成功", "result", result);
    }

    private static JsonObject place(Province place, Province province) {
        JsonObject json = new JsonObject();
        json.addProperty("name", place.name);
        json.addProperty("pinyin", place.pinyin);
        json.addProperty("province", province.name);
        return json;
    }

    /** telephone is "name|number;number;...", as the app writes corrections. */
    private Object addBook(StubServers.Req req) {
        if (req.get("title").isEmpty()) {
            return fail(400, "请填写名称");
        }
        if (!categories.containsKey(req.num("cateId"))) {
            return fail(400, "请选择分类");
        }
        Listing listing = new Listing();
        listing.phones = new ArrayList<>();
        for (String item : req.get("telephone").split(";")) {
            String[] parts = item.split("\\|", 2);
            Phone phone = new Phone();
            phone.name = parts.length == 2 ? parts[0].trim() : "";
            phone.phone = parts[parts.length - 1].replaceAll("\\D", "");
            if (!phone.phone.isEmpty()) {
                listing.phones.add(phone);
            }
        }
        if (listing.phones.isEmpty()) {
            return fail(400, "请填写号码");
        }
        listing.id = listings.lastKey() + 1;
        listing.cate = req.num("cateId");
        listing.title = req.get("title");
        listing.province = req.get("province");
        listing.city = req.get("city");
        listing.area = req.get("area");
        listing.address = req.get("address");
        listing.location = req.get("location");
        listing.logo = req.get("logo");
        listings.put(listing.id, listing);
        log("新增名片 " + listing.id + " " + listing.title);
        return ok("提交成功");
    }

    /** Base64(DESede/CBC/PKCS5Padding(digits)), key "YOUR_3DES_KEY" zero-padded to 24 bytes, IV "YOUR_3DES_IV"'s first 8. */
    private static String encrypt(String digits) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(Arrays.copyOf("YOUR_3DES_KEY".getBytes(StandardCharsets.UTF_8), 24), "DESede"),
                    new IvParameterSpec(Arrays.copyOf("YOUR_3DES_IV".getBytes(StandardCharsets.UTF_8), 8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(digits.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
