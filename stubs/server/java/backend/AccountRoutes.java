// Backend stand-in: the account endpoints after start-up (profile, binding, social login),
// settings, notices and feedback, invite and share and events.
// Social platform codes follow the app (GuestBindActivity): 1 QQ, 2 WeChat, 3 Weibo
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountRoutes {

    static final int BIND_MOBILE = 10;
    /** The coins an inviter gets when a new user names them (user/invitedby). */
    static final int INVITE_REWARD = 100;

    private AccountRoutes() {
    }

    static void register(StubServer server) {
        final Store store = server.store;

        // A known third-party account logs in its user; a new one makes a user from its profile.
        server.route("passport/oauth", req -> {
            int platform = req.number("Platform", 0);
            String openId = req.text("OpenId").trim();
            if (openId.isEmpty()) throw new ApiError(ApiError.FAILED, "授权失败");
            Store.User user = store.users.get(store.openIds.get(platform + "/" + openId));
            if (user == null) {
                user = store.newUser("用户");
                if (!req.text("NickName").trim().isEmpty()) user.nickName = req.text("NickName").trim();
                user.sex = req.number("Sex", 0);
                user.avatar = req.text("AvatarUrl").trim();
                bindPlatform(store, user, platform, openId);
            }
            req.login(user);
            return Views.user(store, user);
        });

        // Type 1 nickname, 2 sex, 6 signature.
        server.route("user/updateinfo", req -> {
            Store.User user = req.user();
            String value = req.text("Value").trim();
            switch (req.text("Type").trim()) {
                case "1":
                    if (value.isEmpty()) throw new ApiError(ApiError.FAILED, "昵称不能为空");
                    for (Store.User u : store.users.values()) {
                        if (u != user && u.nickName.equals(value)) throw new ApiError(ApiError.FAILED, "昵称已被使用");
                    }
                    user.nickName = value;
                    break;
                case "2":
                    user.sex = "1".equals(value) ? 1 : 2; // the app sends 0 for female, which its screens show as 2
                    break;
                case "6":
                    user.sign = req.text("Value");
                    break;
                default:
                    throw new ApiError(ApiError.FAILED, "不支持的修改");
            }
            return null;
        });

        server.route("user/updateavatar", req -> {
            Store.User user = req.user();
            user.avatar = req.text("ImageName").trim();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("AvatarUrl", user.avatar);
            return m;
        });

        server.route("user/updateBackgroundPic", req -> {
            Store.User user = req.user();
            if (req.files.isEmpty()) throw new ApiError(ApiError.FAILED, "请选择图片");
            String path = "files/" + store.newId() + ".jpg";
            store.files.put(path, req.files.get(0).bytes);
            user.backgroundUrl = req.url(path);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("PicUrl", user.backgroundUrl);
            return m;
        });

        // BindType 10: the mobile with the code issued to it; else a third-party account.
        server.route("user/bind", req -> {
            Store.User user = req.user();
            int type = req.number("BindType", 0);
            if (type == BIND_MOBILE) {
                String mobile = req.text("Mobile").trim();
                Store.User owner = store.findUser("mobile", mobile);
                if (owner != null && owner != user) throw new ApiError(ApiError.FAILED, "该手机号已绑定其他账号");
                if (!store.useSmsCode(mobile, req.text("SmsCode").trim())) throw new ApiError(ApiError.FAILED, "验证码错误");
                user.mobile = mobile;
                return null;
            }
            String openId = req.text("OpenId").trim();
            String owner = store.openIds.get(type + "/" + openId);
            if (openId.isEmpty()) throw new ApiError(ApiError.FAILED, "授权失败");
            if (owner != null && !owner.equals(user.id)) throw new ApiError(ApiError.FAILED, "该账号已绑定其他用户");
            bindPlatform(store, user, type, openId);
            return null;
        });

        server.route("user/unbind", req -> {
            Store.User user = req.user();
            int platform = req.number("Platform", 0);
            store.openIds.entrySet().removeIf(e -> e.getKey().startsWith(platform + "/") && e.getValue().equals(user.id));
            if (platform == 1) user.qq = 0;
            if (platform == 2) user.weChat = 0;
            if (platform == 3) user.weiBo = 0;
            return null;
        });

        server.route("user/getBindStatus", req -> {
            Store.User user = req.user();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("WeiBo", user.weiBo);
            m.put("WeChat", user.weChat);
            m.put("QQ", user.qq);
            m.put("HasWeiBo", user.weiBo);
            m.put("Mobile", user.mobile);
            return m;
        });

        // An application is granted at once, as the app's answer tells the user (加V, IsVip).
        server.route("user/applyVip", req -> {
            req.user().isVip = 1;
            return null;
        });

        // Type 2 bind mobile, 3 bank card, 4 change the bound mobile: a code for the mobile.
        server.route("util/getsmscode", req -> {
            String mobile = req.text("Mobile").trim();
            if (!mobile.matches("\\d{11}")) throw new ApiError(ApiError.FAILED, "手机号码格式不正确");
            store.issueSmsCode(mobile);
            return null;
        });

        // The code issued to the user's bound mobile.
        server.route("user/verifysms", req -> {
            Store.User user = req.user();
            if (user.mobile.isEmpty() || !store.useSmsCode(user.mobile, req.text("SmsCode").trim())) {
                throw new ApiError(ApiError.FAILED, "验证码错误");
            }
            return null;
        });

        // 2.15.
        server.route("member/myNoticeList", req -> {
            req.user();
            return req.page(new ArrayList<Map<String, Object>>(store.notices));
        });
        server.route("member/newNoticeNum", req -> {
            req.user();
            return null;
        });
        server.route("user/updatesettings", req -> {
            req.user().settings = req.text("Settings").trim();
            return new ArrayList<>();
        });
        server.route("util/feedback", req -> {
            Map<String, Object> feedback = new LinkedHashMap<>();
            feedback.put("UserId", req.user().id);
            feedback.put("Type", req.number("Type", 0));
            feedback.put("Content", BookRoutes.content(req));
            for (String key : new String[]{"AppVersion", "ContactWay", "FromDeviceModel"}) feedback.put(key, req.text(key));
            store.feedbacks.add(feedback);
            return null;
        });

        // 2.16.
        // RefItem 1 texts the phone RefId (no SMS gateway here: the text is printed), 2 a Weibo user.
        server.route("user/invitefriends", req -> {
            Store.User me = req.user();
            String to = req.text("RefId").trim();
            if (to.isEmpty()) throw new ApiError(ApiError.FAILED, "邀请对象不能为空");
            store.invites.add(me.id + "/" + req.number("RefItem", 1) + "/" + to);
            System.out.println("[stub] invite from " + me.nickName + " to " + to);
            return null;
        });
        server.route("user/invitedby", req -> {
            Store.User user = req.user();
            Store.User inviter = store.users.get(req.text("Inviter").trim());
            if (inviter == null) {
                for (Store.User u : store.users.values()) if (u.saltId.equals(req.text("Inviter").trim())) inviter = u;
            }
            if (inviter == null || inviter == user) throw new ApiError(ApiError.FAILED, "邀请人不存在");
            if (!user.invitedBy.isEmpty()) throw new ApiError(ApiError.FAILED, "已填写过邀请人");
            user.invitedBy = inviter.id;
            store.record(inviter, "invite", null, INVITE_REWARD).title = user.nickName; // the inviter's wallet lists whom it came from
            return new ArrayList<>();
        });
        // the card holds the app's own user link, which IntentRouter.openAppFromWeb opens
        server.route("util/getQRCode", req -> "yinher://user?user_id=" + req.user().id);
        for (String path : new String[]{"util/getShareNote", "util/getWeiboShareInfo", "util/getWeiboPic"}) {
            server.route(path, req -> shareNote(store, req));
        }
        server.route("story/sharetext", req -> {
            String id = req.text("ShareId").trim();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", "");
            m.put("content", "");
            if (store.topics.containsKey(id)) m.put("content", store.topics.get(id).content);
            if (store.comments.containsKey(id)) m.put("content", store.comments.get(id).content);
            if (store.stories.containsKey(id)) {
                m.put("title", store.stories.get(id).title);
                m.put("content", store.stories.get(id).content);
            }
            return m;
        });
        // Background pictures for sharing a passage: the store holds none.
        server.route("chapter/getSharePic", req -> new ArrayList<>());

        // 2.12: events, the newest first; a video's share info, and the reward for sharing the
        // official video (the newest), paid once per user.
        server.route("util/getActivityList", req -> {
            List<Map<String, Object>> list = new ArrayList<>(store.events);
            java.util.Collections.reverse(list);
            return req.page(list);
        });
        // ClassListCount: how many classes the event admits (the create screen and publish sheet read it).
        server.route("util/getActivity", req -> {
            Map<String, Object> m = new LinkedHashMap<>(find(store.events, req.text("ActivityId"), "活动不存在"));
            m.put("ClassListCount", ((List<?>) m.getOrDefault("LimitClass", new ArrayList<>())).size());
            return m;
        });
        server.route("util/share", req -> {
            Map<String, Object> event = find(store.events, req.text("ActivityId"), "活动不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("url", event.get("ActivityUrl"));
            m.put("title", event.get("Title"));
            m.put("content", event.get("SubTitle"));
            return m;
        });
        server.route("user/sharevideo", req -> {
            Store.User me = req.user();
            if (store.videos.isEmpty()) throw new ApiError(ApiError.FAILED, "视频不存在");
            Map<String, Object> video = new LinkedHashMap<>(store.videos.get(store.videos.size() - 1));
            boolean paid = store.ledger.stream().anyMatch(t -> t.userId.equals(me.id) && "sharevideo".equals(t.kind));
            int coin = paid ? 0 : ((Number) video.get("Coin")).intValue();
            store.record(me, "sharevideo", null, coin).title = String.valueOf(video.getOrDefault("Title", ""));
            video.put("Coin", coin);
            return video;
        });
        server.route("util/getshareinfo", req -> find(store.videos, req.text("VideoId"), "视频不存在"));
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String id, String missing) throws ApiError {
        for (Map<String, Object> m : list) if (m.get("Id").equals(id.trim())) return m;
        throw new ApiError(ApiError.FAILED, missing);
    }

    private static void bindPlatform(Store store, Store.User user, int platform, String openId) {
        store.openIds.put(platform + "/" + openId, user.id);
        if (platform == 1) user.qq = 1;
        if (platform == 2) user.weChat = 1;
        if (platform == 3) user.weiBo = 1;
    }

    /** ShareNoteTag of what is shared: Type 3 a book, 1/2/7 a user (7: the inviter), 5 a book list, else a post. */
    private static Map<String, Object> shareNote(Store store, Request req) throws ApiError {
        String id = req.text("Id").trim();
        int type = req.number("Type", 0);
        if (type == 3) Store.find(store.books, id, "书籍"); // a book or list deleted since it was shown is refused
        if (type == 5) Store.find(store.bookLists, id, "书单");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Note", "");
        m.put("PicUrl", "");
        m.put("Url", "");
        if (store.books.containsKey(id)) {
            Store.Book b = store.books.get(id);
            m.put("Note", b.name);
            m.put("PicUrl", b.cover);
            m.put("Url", req.url("book/bookinfoV2?BookId=" + b.id));
        } else if (type == 7 || store.users.containsKey(id)) {
            Store.User u = store.users.containsKey(id) ? store.users.get(id) : req.user();
            m.put("Note", u.nickName);
            m.put("PicUrl", u.avatar);
            m.put("Url", req.url("personal/userInfo?UserId=" + u.id));
        } else if (store.bookLists.containsKey(id)) {
            Store.BookList l = store.bookLists.get(id);
            m.put("Note", l.name);
            m.put("PicUrl", BookListRoutes.cover(store, l));
            m.put("Url", req.url("booklist/detail?BookListId=" + l.id));
        } else if (store.topics.containsKey(id)) {
            m.put("Note", store.topics.get(id).content);
            m.put("Url", req.url("topic/detail?TopicId=" + id));
        }
        return m;
    }
}
