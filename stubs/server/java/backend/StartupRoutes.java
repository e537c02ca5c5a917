// Backend stand-in: the endpoints of the app's start-up path (guest, SMS login, user info, interest and
// forbidden classes, message counts, version check) and image upload.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StartupRoutes {

    private StartupRoutes() {
    }

    static void register(StubServer server) {
        final Store store = server.store;

        // No GuestToken (first launch) or an unknown one: a new guest with a new token.
        server.route("passport/guest", req -> {
            Store.User guest = store.findUser("guestToken", req.text("GuestToken"));
            if (guest == null) {
                guest = store.newUser("游客");
                guest.guestToken = store.newToken();
            }
            req.login(guest);
            return Views.user(store, guest);
        });

        server.route("passport/sendsms", req -> {
            store.issueSmsCode(mobile(req));
            return null;
        });

        // The code issued to the mobile logs in its user, who is created on first login.
        server.route("passport/login", req -> {
            String mobile = mobile(req);
            if (!store.useSmsCode(mobile, req.text("SmsCode").trim())) {
                throw new ApiError(ApiError.FAILED, "验证码错误");
            }
            Store.User user = store.findUser("mobile", mobile);
            if (user == null) {
                user = store.newUser("用户");
                user.mobile = mobile;
            }
            req.login(user);
            return Views.user(store, user);
        });

        server.route("passport/logout", req -> {
            req.logout();
            return null;
        });

        server.route("user/getbaseinfo", req -> Views.user(store, req.user()));

        // Type 2: the class tree with the user's interests selected; Type 1: the user's interest classes.
        server.route("user/getclass", req -> {
            Store.User user = req.userOrNull();
            if (req.number("Type", 2) != 1) return Views.classTree(store, user);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Store.BookClass c : store.classes) {
                if (user != null && user.interests.contains(c.id)) mine.add(Views.classEntry(c));
            }
            return mine;
        });

        server.route("user/updateinterest", req -> {
            Store.User user = req.user();
            user.interests.clear();
            addInterests(store, user, req.text("ClassIdStr"));
            return null;
        });

        server.route("user/addNewInterest", req -> {
            addInterests(store, req.user(), req.text("ClassIdStr"));
            return null;
        });

        server.route("book/getForbiddenClass", req -> {
            List<Map<String, Object>> forbidden = new ArrayList<>();
            for (Store.BookClass c : store.classes) {
                if (c.forbiddenType == 0) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Type", c.forbiddenType);
                m.put("ClassId", String.valueOf(c.id));
                forbidden.add(m);
            }
            return forbidden;
        });

        server.route("member/getNewMsgNum", req -> {
            List<Map<String, Object>> counts = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : store.takeNotify(req.user().id).entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Type", e.getKey());
                m.put("Num", e.getValue());
                counts.add(m);
            }
            return counts;
        });

        // The client's version is the first product token of its User-Agent ("name/1.0.8 android/...").
        server.route("util/bootuplog", req -> {
            String agent = req.headers.containsKey("user-agent") ? req.headers.get("user-agent") : "";
            String client = agent.replaceFirst("^[^/ ]*/([0-9.]+).*$", "$1");
            Map<String, Object> pkg = new LinkedHashMap<>();
            pkg.put("Url", req.url(store.version.packagePath));
            pkg.put("Ver", store.version.name);
            pkg.put("Size", store.version.size);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("versoinNum", store.version.code);
            m.put("InAudit", 0);
            m.put("HomeUrl", "");
            m.put("NeedUpdate", client.matches("[0-9.]+") && older(client, store.version.name) ? 1 : 0);
            m.put("NewPackage", pkg);
            return m;
        });

        // Multipart, every file part named file[]: each file is kept and served at the returned URL.
        server.route("img/uploadimgs", req -> {
            req.user();
            List<String> src = new ArrayList<>();
            for (Request.Upload file : req.files) {
                String path = "files/" + store.newId() + ".jpg";
                store.files.put(path, file.bytes);
                src.add(req.url(path));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("src", src);
            return m;
        });
    }

    private static String mobile(Request req) throws ApiError {
        String mobile = req.text("Mobile").trim();
        if (!mobile.matches("\\d{11}")) throw new ApiError(ApiError.FAILED, "手机号码格式不正确");
        return mobile;
    }

    /** Adds the known child classes among comma-joined ids. */
    private static void addInterests(Store store, Store.User user, String ids) {
        for (String id : ids.split(",")) {
            try {
                Store.BookClass c = store.findClass(Integer.parseInt(id.trim()));
                if (c != null && !c.isParent()) user.interests.add(c.id);
            } catch (NumberFormatException e) {
                // not an id
            }
        }
    }

    private static boolean older(String version, String latest) {
        String[] a = version.split("\\.");
        String[] b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }
}
