/*
 * Turns server-side codes (sex, levels, class IDs, book status letters, reward IDs, relation
 * types) into drawable, color or string resources, and also formats times, counts and spanned
 * text. Most lookups read SparseIntArray or HashMap tables that static initializers fill when the
 * class loads. A SparseIntArray miss reads as 0, which several getters replace with the entry for
 * key 1. Text helpers return SpannableStringBuilder results: reward tags become icon spans,
 * @mentions become clickable links through LinkBuilder, and literal matches get color spans. After
 * class load, the only static field that changes is the lazily compiled reward pattern.
 */
package com.selverio.galaxy.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.ixleria.android.kooreader.galaxy.catalog.FormatUtils;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.MyApp;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.emotion.EmotionManager;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.json.search.BookJson;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.user.entity.UserBooksEntity;
import com.selverio.galaxy.widget.CenteredImageSpan;
import com.selverio.galaxy.widget.EmotionSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UiUtils {

    /**
     * 500,000 words. An ongoing book (status N) at or above this count is looked up as N_L by
     * getDiscoveryIconRes and getBookStatusStyle. getCategoryLengthIconRes changes its icon only
     * when the count is below it.
     */
    public final static int WORD_THRESHOLD = 50 * 10000;

    //暂时支持1~10级
    private static SparseIntArray levelIcons = new SparseIntArray() {{
        // Each double-brace table is an anonymous SparseIntArray subclass filled by its instance
        // initializer at class load. This one has keys 1 to 10, so getLevelIconRes returns 0 for
        // any other level.
        put(1, R.drawable.icon_level_1);
        put(2, R.drawable.icon_level_2);
        put(3, R.drawable.icon_level_3);
        put(4, R.drawable.icon_level_4);
        put(5, R.drawable.icon_level_5);
        put(6, R.drawable.icon_level_6);
        put(7, R.drawable.icon_level_7);
        put(8, R.drawable.icon_level_8);
        put(9, R.drawable.icon_level_9);
        put(10, R.drawable.icon_level_10);
    }};

    //相似指数王冠
    private static SparseIntArray similarIcons = new SparseIntArray() {{
        // Keys 1 to 5, reached through getSimilarIconRes, which turns a raw score into one of
        // these five buckets.
        put(1, R.drawable.icon_user_similar_1);
        put(2, R.drawable.icon_user_similar_2);
        put(3, R.drawable.icon_user_similar_3);
        put(4, R.drawable.icon_user_similar_4);
        put(5, R.drawable.icon_user_similar_5);
    }};

    //用户关注关系
    private static SparseIntArray relationIcons = new SparseIntArray() {{
        // Keys 0 to 3. getRelationIconRes returns 0 for any other type because SparseIntArray.get
        // defaults to 0.
        put(0, R.drawable.icon_relation_none);
        put(1, R.drawable.icon_relation_followed_him);
        put(2, R.drawable.icon_relation_be_followed);
        put(3, R.drawable.icon_relation_follow_each_other);
    }};

    //好友关系
    private static SparseIntArray friendIcons = new SparseIntArray() {{
        // Keys 1 to 4. getFriendIconRes clamps out-of-range types into this range before reading.
        put(1, R.drawable.icon_friend_qq);
        put(2, R.drawable.icon_friend_wechat);
        put(3, R.drawable.icon_friend_sina);
        put(4, R.drawable.icon_friend_mobile);
    }};

    //打赏排行冠、亚、季
    private static SparseIntArray rewardRankIcons = new SparseIntArray();
    static {
        // Filled in a static block instead of double braces, with keys 0 to 3.
        // getRewardRankIconRes lowers anything above 3 to 3.
        rewardRankIcons.put(0, R.drawable.icon_reward_rank_0);
        rewardRankIcons.put(1, R.drawable.icon_reward_rank_1);
        rewardRankIcons.put(2, R.drawable.icon_reward_rank_2);
        rewardRankIcons.put(3, R.drawable.icon_reward_rank_3);
    }

    private static Map<String, Integer> bookLengthIcons = new HashMap<String, Integer>() {{
        // Keys are the status letters listed on getBookLengthIconRes. N maps to 0, so an
        // unfinished book gets no length icon.
        put("N", 0);
        put("L", R.drawable.icon_book_length_long);
        put("M", R.drawable.icon_book_length_middle);
        put("S", R.drawable.icon_book_length_short);
    }};

    private static Map<String, Integer> discoveryBookIcons = new HashMap<String, Integer>() {{
        // N_L is a derived key, not a status sent by the server: getDiscoveryIconRes uses it in
        // place of N once the word count reaches WORD_THRESHOLD.
        put("N", R.drawable.icon_discovery_book_n_ing);
        put("N_L", R.drawable.icon_discovery_book_n);
        put("L", R.drawable.icon_discovery_book_l);
        put("M", R.drawable.icon_discovery_book_m);
        put("S", R.drawable.icon_discovery_book_s);
    }};

    /**
     * Uses the same 1 and 2 sex codes as isMale and the other sex helpers. Any other code gets an
     * empty name.
     */
    public static String getSexName(int sex) {
        String sexName;
        switch (sex) {
            case 1:
                sexName = "男";
                break;
            case 2:
                sexName = "女";
                break;
            default:
                sexName = "";
        }
        return sexName;
    }

    /**
     * Codes other than 1 or 2 return 0, meaning no drawable.
     */
    @DrawableRes
    public static int getSexIconRes(int sex) {
        int resId;
        switch (sex) {
            case 1:
                resId = R.drawable.icon_sex_man;
                break;
            case 2:
                resId = R.drawable.icon_sex_woman;
                break;
            default:
                resId = 0;
        }
        return resId;
    }

    /**
     * Unlike the icon lookup, an unknown code still yields a color resource (sex_color_nome)
     * rather than 0, so the result can go to a color lookup without a zero check.
     */
    @ColorRes
    public static int getSexColorRes(int sex) {
        int colorRes;
        switch (sex) {
            case 1:
                colorRes = R.color.sex_color_man;
                break;
            case 2:
                colorRes = R.color.sex_color_woman;
                break;
            default:
                colorRes = R.color.sex_color_nome;
                break;
        }
        return colorRes;
    }

    @DrawableRes
    public static int getLikeIconRes(boolean isLike) {
        return isLike ? R.drawable.icon_cm_like_s : R.drawable.icon_cm_like_n;
    }

    /**
     * Positions are zero-based: 0, 1 and 2 map to the three badge icons, and every later position
     * gets 0, so only the first three rows show a badge.
     */
    @DrawableRes
    public static int getHotRankIconRes(int position) {
        int resId;
        switch (position) {
            case 0:
                resId = R.drawable.icon_hot_rank1;
                break;
            case 1:
                resId = R.drawable.icon_hot_rank2;
                break;
            case 2:
                resId = R.drawable.icon_hot_rank3;
                break;
            default:
                resId = 0;
        }
        return resId;
    }

    /**
     * Same zero-based top-three mapping as getHotRankIconRes, using the ranking list item
     * drawables. Positions from 3 up return 0.
     */
    @DrawableRes
    public static int getRankingItemIconRes(int position) {
        int resId;
        switch (position) {
            case 0:
                resId = R.drawable.ranking_item_one;
                break;
            case 1:
                resId = R.drawable.ranking_item_two;
                break;
            case 2:
                resId = R.drawable.ranking_item_three;
                break;
            default:
                resId = 0;
        }
        return resId;
    }

    /**
     * Zero-based top-three mapping for ranking titles. Positions from 3 up return 0.
     */
    @DrawableRes
    public static int getRankingTitleIconRes(int position) {
        int resId;
        switch (position) {
            case 0:
                resId = R.drawable.ranking_item_title_one;
                break;
            case 1:
                resId = R.drawable.ranking_item_title_two;
                break;
            case 2:
                resId = R.drawable.ranking_item_title_three;
                break;
            default:
                resId = 0;
        }
        return resId;
    }

    /**
     * VIP levels 1 and 2 have small icons. Level 0 and every other value return 0.
     */
    @DrawableRes
    public static int getVipSmallIconRes(int vipLevel) {
        int resId;
        switch (vipLevel) {
            case 1:
                resId = R.drawable.icon_user_vip_s_1;
                break;
            case 2:
                resId = R.drawable.icon_user_vip_s_2;
                break;
            default:
                resId = 0;
        }
        return resId;
    }

    /**
     * Large counterpart of getVipSmallIconRes, with the same 1 and 2 keys and 0 otherwise.
     */
    @DrawableRes
    public static int getVipBigIconRes(int vipLevel) {
        int resId;
        switch (vipLevel) {
            case 1:
                resId = R.drawable.icon_user_vip_b_1;
                break;
            case 2:
                resId = R.drawable.icon_user_vip_b_2;
                break;
            default:
                resId = 0;
        }
        return resId;
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so a hidden view also gives up its space in the
     * layout.
     */
    public static void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sex code 1. getClassIconRes relies on this to choose between per-class icons and the neutral
     * icon.
     */
    public static boolean isMale(int sex) {
        return sex == 1;
    }

    /** A server flag (IsVoted, CanDelete, HasVipChapter...) is set when it is 1. */
    public static boolean isTrue(int flag) {
        return flag == 1;
    }

    /**
     * Reads the logged-in user from AppPreferences on every call and returns false when no user is
     * logged in. userId is the receiver of equals, so it must not be null.
     */
    public static boolean isCurrentUserId(String userId) {
        AppPreferences prefs = AppPreferences.getInstance(MyApp.instance);
        UserJson currentUser = prefs.getLoginUser();
        return currentUser != null && userId.equals(currentUser.UserId);
    }

    /**
     * Same check as isCurrentUserId, but compares the nickname. nickname must not be null for the
     * same reason.
     */
    public static boolean isCurrentUserNickname(String nickname) {
        AppPreferences prefs = AppPreferences.getInstance(MyApp.instance);
        UserJson currentUser = prefs.getLoginUser();
        return currentUser != null && nickname.equals(currentUser.NickName);
    }

    /**
     * The timestamp is in seconds and is multiplied by 1000 for Date; for example, 90 becomes
     * 90,000 ms after the epoch. Formatting uses the default time zone and locale. An invalid
     * pattern throws inside the try, so the method then returns the empty string.
     */
    public static String formatTimestamp(long timestamp, String pattern) {
        String dateStr = "";
        try {
            Date date = new Date(timestamp * 1000);
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            dateStr = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    // 转化时间为秒
    public static long parseDateTime(Context context, String dateTime) {
        // The pattern is fixed to year, month, day and hour with Chinese unit characters, read in
        // the default time zone. Text that fails to parse leaves milSec at 0, so the result is 0.
        // A parsed date comes back as epoch seconds.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy年MM月dd日HH时");
        long milSec = 0;
        try {
            Date date = formatter.parse(dateTime);
            milSec = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milSec / 1000;
    }

    /**
     * Reads the date pattern from a string resource, then calls formatTimestamp, so timestamp is
     * again in seconds.
     */
    public static String formatTimestampRes(Context context, long timestamp, @StringRes int formatId) {
        String pattern = context.getResources().getString(formatId);
        return formatTimestamp(timestamp, pattern);
    }

    /**
     * Uses String.format rather than Resources.getString with arguments, so placeholders follow
     * java.util.Formatter syntax in the default locale.
     */
    public static String getFormattedString(Context context, int resId, Object... args) {
        return String.format(context.getResources().getString(resId), args);
    }

    /**
     * Fills the search_user_id_format string resource with userId through String.format.
     */
    public static String formatUserIdHint(Context context, String userId) {
        return String.format(context.getResources().getString(R.string.search_user_id_format), userId);
    }

    /**
     * Long division truncates toward zero: 25,999 gives 2, and -15,000 gives -1.
     */
    public static long toTenThousands(long value) {
        return value / 10000;
    }

    /**
     * A null text yields an empty builder, and a null regex leaves the text uncolored. Each
     * non-overlapping occurrence gets its own span; for example, text abab with regex ab is
     * colored at [0,2) and [2,4).
     */
    public static SpannableStringBuilder colorMatches(Context context,
                                                      @NonNull String text,
                                                      @NonNull String regex,
                                                      @ColorRes int colorRes) {

        SpannableStringBuilder sb;
        if (text == null) {
            sb = new SpannableStringBuilder("");
        } else {
            sb = new SpannableStringBuilder(text);
            if (regex != null) {
                // Pattern.LITERAL treats regex as a plain substring whatever its name suggests, so
                // characters such as '.' or '+' match only themselves.
                Pattern pattern = Pattern.compile(regex, Pattern.LITERAL);
                Matcher matcher = pattern.matcher(text);
                while (matcher.find()) {
                    // A new span is built for every match because setting an already attached span
                    // object again only moves it to the new range.
                    ForegroundColorSpan span = new ForegroundColorSpan(
                            context.getResources().getColor(colorRes));
                    sb.setSpan(span, matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return sb;
    }

    /***
     * 读者等级
     */
    @DrawableRes
    public static int getLevelIconRes(int level) {
        // Levels outside 1 to 10 return 0 because SparseIntArray.get defaults to 0.
        return levelIcons.get(level);
    }

    /**
     * 相似指数
     */
    @DrawableRes
    public static int getSimilarIconRes(int similar) {
        // Buckets the score in steps of 20 and shifts it to start at 1. For example, 0 to 19 gives
        // 1, 45 gives 3, and 100 gives 6, which is then capped to 5. Scores from -20 down reach 0
        // or below, find no key, and return 0.
        int score = similar / 20 + 1;
        if (score > 5) score = 5;
        return similarIcons.get(score);
    }

    /**
     * 关注关系
     */
    @DrawableRes
    public static int getRelationIconRes(int relationType) {
        return relationIcons.get(relationType);
    }

    /**
     * 好友关系
     */
    @DrawableRes
    public static int getFriendIconRes(int friendType) {
        // Clamps out-of-range types to 1, so every input returns one of the four drawables.
        if (friendType < 1 || friendType > 4) friendType = 1;
        return friendIcons.get(friendType);
    }

    /**
     * 打赏尊荣排行
     */
    @DrawableRes
    public static int getRewardRankIconRes(int rankType) {
        // Only the upper bound is clamped. A negative rank finds no key and returns 0.
        if (rankType > 3) rankType = 3;
        return rewardRankIcons.get(rankType);
    }

    /**
     * 书籍篇幅
     * "N"：未完结；"L"：长篇完结；"M":中篇完结；"S"：短篇完结
     */
    @DrawableRes
    public static int getBookLengthIconRes(String status) {
        // Unboxes the map value. Status N yields 0, meaning no icon.
        return bookLengthIcons.get(status);
    }

    /**
     * 分类长度
     * "N"：未完结；"L"：长篇完结；"M":中篇完结；"S"：短篇完结
     */
    @DrawableRes
    public static int getCategoryLengthIconRes(String status, int words) {
        // The icon-1 default covers unknown statuses and ongoing N books at or above
        // WORD_THRESHOLD. An ongoing book below the threshold switches to icon 5. For example, N
        // with 600,000 words keeps icon 1, while N with 100,000 words gets icon 5.
        int resId = R.drawable.icon_category_book_lenght_1;
        if ("L".equals(status)) {
            resId = R.drawable.icon_category_book_lenght_4;
        } else if ("M".equals(status)) {
            resId = R.drawable.icon_category_book_lenght_3;
        } else if ("S".equals(status)) {
            resId = R.drawable.icon_category_book_lenght_2;
        } else if ("N".equals(status)) {
            if (words < WORD_THRESHOLD) {
                resId = R.drawable.icon_category_book_lenght_5;
            }
        }
        return resId;
    }

    /**
     * 发现
     * "N"：未完结；"L"：长篇完结；"M":中篇完结；"S"：短篇完结
     */
    @DrawableRes
    public static int getDiscoveryIconRes(String status, int words) {
        // An ongoing book at or above WORD_THRESHOLD is looked up under N_L. For example, N with
        // 500,000 words gets the N_L icon, while N with 499,999 gets the N icon.
        if ("N".equals(status)) {
            if (words >= WORD_THRESHOLD) status = "N_L";
        }
        return discoveryBookIcons.get(status);
    }

    /**
     * 发现
     * "N"：未完结；"L"：长篇完结；"M":中篇完结；"S"：短篇完结
     */
    @DrawableRes
    public static int getDiscoveryIconByStatus(String status) {
        // N returns 0 here whatever the word count, so ongoing books get no icon. Other statuses
        // read the discovery table.
        return "N".equals(status) ?
                0 : discoveryBookIcons.get(status);
    }

    /**
     * Applies the same N to N_L change as getDiscoveryIconRes, then picks a fixed color and label.
     * Unknown statuses fall back to the ongoing style. A switch on a String requires status to be
     * non-null.
     */
    public static ColorLabel getBookStatusStyle(String status, int words) {
        if ("N".equals(status)) {
            if (words >= WORD_THRESHOLD) {
                status = "N_L";
            }
        }
        switch (status) {
            case "L":
                return new ColorLabel(Color.parseColor("#66ccff"), "长篇完结");
            case "N":
                return new ColorLabel(Color.parseColor("#ffa200"), "连载中");
            case "N_L":
                return new ColorLabel(Color.parseColor("#ff4949"), "长篇连载");
            case "M":
                return new ColorLabel(Color.parseColor("#24dce3"), "中篇完结");
            case "S":
                return new ColorLabel(Color.parseColor("#34d57c"), "短篇完结");
            default:
                return new ColorLabel(Color.parseColor("#ffa200"), "连载中");
        }
    }

    /**
     * 判断是否为奇数.
     */
    public static boolean isOdd(int val) {
        // Tests the lowest bit, which also works for negatives: -3 & 1 is 1, whereas -3 % 2 would
        // be -1.
        return (val & 1) == 1;
    }

    /**
     * 样式化标题（目前原样返回，未附加样式）
     */
    public static SpannableString styleBraceText(String text) {
        // Matches an opening brace, any run of @, any run of |, and a closing brace, for example
        // {@@|} or {}.
        String regex = "\\{@*\\|*\\}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        SpannableString ss;
        if (m.find()) {
            List<Object> spans = new ArrayList<>();
            for (int i = 0; i < m.groupCount(); i++) {
                String group = m.group(i);
            }
            ss = new SpannableString(text);
        } else {
            ss = new SpannableString(text);
        }
        return ss;
    }

    /**
     * Alternates row backgrounds by parity. A negative odd index gives -1 from %, so it also takes
     * the odd color.
     */
    public static int getHomeItemBgRes(int index) {
        return index % 2 == 0 ?
                R.color.home_item_bg_even
                : R.color.home_item_bg_odd;
    }

    /**
     * Keys 1 to 13. getPrivateCategoryIconRes falls back to key 1 for any class ID not in the
     * table.
     */
    private static SparseIntArray privateCategoryIcons = new SparseIntArray() {{
        put(1, R.drawable.category_private_01);
        put(2, R.drawable.category_private_02);
        put(3, R.drawable.category_private_03);
        put(4, R.drawable.category_private_04);
        put(5, R.drawable.category_private_05);
        put(6, R.drawable.category_private_06);
        put(7, R.drawable.category_private_07);
        put(8, R.drawable.category_private_08);
        put(9, R.drawable.category_private_09);
        put(10, R.drawable.category_private_10);
        put(11, R.drawable.category_private_11);
        put(12, R.drawable.category_private_12);
        put(13, R.drawable.category_private_13);
    }};

    @DrawableRes
    public static int getPrivateCategoryIconRes(int classId) {
        int resId = privateCategoryIcons.get(classId);
        // A miss reads as 0 and is replaced with the class-1 icon; for example, class 20 shows
        // category_private_01.
        return resId == 0 ? privateCategoryIcons.get(1) : resId;
    }

    /**
     * Keys 1 to 13, using the same key-1 fallback in getSecondaryCategoryIconRes.
     */
    private static SparseIntArray secondaryCategoryIcons = new SparseIntArray() {{
        put(1, R.drawable.category_secondary_01);
        put(2, R.drawable.category_secondary_02);
        put(3, R.drawable.category_secondary_03);
        put(4, R.drawable.category_secondary_04);
        put(5, R.drawable.category_secondary_05);
        put(6, R.drawable.category_secondary_06);
        put(7, R.drawable.category_secondary_07);
        put(8, R.drawable.category_secondary_08);
        put(9, R.drawable.category_secondary_09);
        put(10, R.drawable.category_secondary_10);
        put(11, R.drawable.category_secondary_11);
        put(12, R.drawable.category_secondary_12);
        put(13, R.drawable.category_secondary_13);
    }};

    @DrawableRes
    public static int getSecondaryCategoryIconRes(int classId) {
        int resId = secondaryCategoryIcons.get(classId);
        // A class ID that is not in the table reads as 0 and gets the class-1 secondary icon
        // instead.
        return resId == 0 ? secondaryCategoryIcons.get(1) : resId;
    }

    /**
     * Keys run 1 to 6, then 701 and 702, then resume at 8, so class IDs 7 and 14 have no entry.
     * Drawables new_class_7 and new_class_8 belong to 701 and 702, and from key 8 on each drawable
     * number is one higher than its key.
     */
    private static SparseIntArray newClassIcons = new SparseIntArray() {{
        put(1, R.drawable.new_class_1);
        put(2, R.drawable.new_class_2);
        put(3, R.drawable.new_class_3);
        put(4, R.drawable.new_class_4);
        put(5, R.drawable.new_class_5);
        put(6, R.drawable.new_class_6);
        put(701, R.drawable.new_class_7);
        put(702, R.drawable.new_class_8);
        put(8, R.drawable.new_class_9);
        put(9, R.drawable.new_class_10);
        put(10, R.drawable.new_class_11);
        put(11, R.drawable.new_class_12);
        put(12, R.drawable.new_class_13);
        put(13, R.drawable.new_class_14);
    }};

    @DrawableRes
    public static int getNewClassIconRes(int classId) {
        int resId = newClassIcons.get(classId);
        // Unlisted IDs, including 7, fall back to the class-1 icon.
        return resId == 0 ? newClassIcons.get(1) : resId;
    }

    /**
     * Same key layout as newClassIcons, plus key -1, which holds the neutral icon that
     * getClassIconRes gives non-male users.
     */
    private static SparseIntArray newClassSmallIcons = new SparseIntArray() {{
        put(-1, R.drawable.new_class_s_n);
        put(1, R.drawable.new_class_1_s);
        put(2, R.drawable.new_class_2_s);
        put(3, R.drawable.new_class_3_s);
        put(4, R.drawable.new_class_4_s);
        put(5, R.drawable.new_class_5_s);
        put(6, R.drawable.new_class_6_s);
        put(701, R.drawable.new_class_7_s);
        put(702, R.drawable.new_class_8_s);
        put(8, R.drawable.new_class_9_s);
        put(9, R.drawable.new_class_10_s);
        put(10, R.drawable.new_class_11_s);
        put(11, R.drawable.new_class_12_s);
        put(12, R.drawable.new_class_13_s);
        put(13, R.drawable.new_class_14_s);
    }};

    /**
     * Any gender code other than 1 ignores classId and gets the -1 entry. For a male user, a
     * missing class falls back to the class-1 small icon. For example, gender 2 with class 3 gives
     * new_class_s_n, and gender 1 with class 7 gives new_class_1_s.
     */
    @DrawableRes
    public static int getClassIconRes(int gender, int classId) {
        int classIcon;
        if (!isMale(gender)) {
            classIcon = newClassSmallIcons.get(-1);
        } else {
            classIcon = newClassSmallIcons.get(classId);
            if (classIcon == 0) return newClassSmallIcons.get(1);
        }
        return classIcon;
    }

    /**
     * Keys 1 to 13 with no 701 or 702 entries, unlike the new-class icon tables.
     */
    private static SparseIntArray classColors = new SparseIntArray() {{
        put(1, R.color.color_class_1);
        put(2, R.color.color_class_2);
        put(3, R.color.color_class_3);
        put(4, R.color.color_class_4);
        put(5, R.color.color_class_5);
        put(6, R.color.color_class_6);
        put(7, R.color.color_class_7);
        put(8, R.color.color_class_8);
        put(9, R.color.color_class_9);
        put(10, R.color.color_class_10);
        put(11, R.color.color_class_11);
        put(12, R.color.color_class_12);
        put(13, R.color.color_class_13);
    }};

    /**
     * IDs above 13 fall back to the class-1 color. Only the upper bound is checked, so 0 or a
     * negative ID returns 0.
     */
    @ColorRes
    public static int getClassColorRes(int classId) {
        if (classId > 13) return classColors.get(1);
        return classColors.get(classId);
    }

    /**
     * Uses get with a default, so every missing ID, including 0 and negatives, resolves to the
     * class-1 color before Resources.getColor, which throws for resource ID 0.
     */
    @ColorInt
    public static int getClassColor(Context context, int classId) {
        return context.getResources().getColor(classColors.get(classId, classColors.get(1)));
    }

    /**
     * Zero and negative values print 0, and values below 1,000 print as they are. Values below
     * 10,000 are shown in thousands with a k suffix, and larger ones in ten-thousands with a w
     * suffix. For example, 1,234 becomes formatOneDecimal(1.234) plus k, and 56,789 becomes
     * formatOneDecimal(5.6789) plus w. If formatting throws, the raw number is used.
     */
    public static String formatCompactCount(int value) {
        String formatted;
        try {
            if (value <= 0) {
                formatted = "0";
            } else if (value < 1000) {
                formatted = "" + value;
            } else if (value < 10000) {
                formatted = FormatUtils.formatOneDecimal(Double.valueOf(value / 1000.0)) + "k";
            } else {
                formatted = FormatUtils.formatOneDecimal(Double.valueOf(value / 10000.0)) + "w";
            }
        } catch (Exception e) {
            e.printStackTrace();
            formatted = value + "";
        }
        return formatted;
    }

    /**
     * Measures how long ago time was, against the current clock, and names it in Chinese units.
     * The buckets are: seconds under 60 s, minutes under 30 min, a fixed half-hour label under 1
     * h, then hours, days, weeks, 30-day months and 365-day years. For example, 7,200 s ago gives
     * 2 hours. A future time or an age of three years or more gives the empty string. Text that
     * does not parse is returned unchanged.
     */
    public static String getTimeAgo(String time) {
        String timeAgo;
        try {
            timeAgo = "";
            long seconds = Long.parseLong(time);
            // A 13-digit string is taken as milliseconds and reduced to seconds; for example,
            // 1,500,000,000,000 becomes 1,500,000,000.
            if (time.length() == 13) seconds /= 1000;
            Date currentTime = new Date();
            long timeStamp = currentTime.getTime() / 1000 - seconds;
            if (timeStamp == 0) {
                // A zero difference is raised to 1, so the result reads one second rather than
                // zero seconds.
                timeStamp = 1;
            }
            if (timeStamp >= 0) {
                if ((timeStamp >= 0) && (timeStamp < 60)) {
                    timeAgo = timeStamp + "秒前";
                } else if ((timeStamp >= 60) && (timeStamp < (60 * 30))) {
                    timeAgo = (timeStamp / 60) + "分钟前";
                } else if ((timeStamp >= (60 * 30)) && (timeStamp < (60 * 60))) {
                    timeAgo = "半小时前";
                } else if ((timeStamp >= (60 * 60)) && (timeStamp < (60 * 60 * 24))) {
                    timeAgo = (timeStamp / (60 * 60)) + "小时前";
                } else if ((timeStamp >= (60 * 60 * 24)) && (timeStamp < (60 * 60 * 24 * 7))) {
                    timeAgo = (timeStamp / (60 * 60 * 24)) + "天前";
                } else if ((timeStamp >= (60 * 60 * 24 * 7)) && (timeStamp < (60 * 60 * 24 * 30))) {
                    timeAgo = (timeStamp / (60 * 60 * 24 * 7)) + "周前";
                } else if ((timeStamp >= (60 * 60 * 24 * 30)) && (timeStamp < (60 * 60 * 24 * 365))) {
                    timeAgo = (timeStamp / (60 * 60 * 24 * 30)) + "月前";
                } else if ((timeStamp >= (60 * 60 * 24 * 365)) && (timeStamp < (60 * 60 * 24 * 365 * 3))) {
                    timeAgo = (timeStamp / (60 * 60 * 24 * 365)) + "年前";
                }
            }
        } catch (Exception e) {
            timeAgo = time;
        }
        return timeAgo;
    }

    public static void showEmotionText(Activity activity, TextView textView, CharSequence text) {
        try {
            text = EmotionManager.getInstance().spanClickableEmotions(activity, text);
            textView.setText(text);
            LinkBuilder.on(textView)
                    .addLinks(buildMentionLinks(activity))
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the single mention link in a list, because LinkBuilder.addLinks takes a list.
     */
    public static List<Link> buildMentionLinks(Context context) {
        List<Link> links = new ArrayList<>();
        links.add(buildMentionLink(context));
        return links;
    }

    public static Link buildMentionLink(final Context context) {
        // A mention is @ followed by any run of non-space characters, so punctuation right after a
        // name joins the link; for example, "@Tom, hi" links "@Tom,".
        Link link = new Link(Pattern.compile("@[^ ]+"));
        link.setTextColor(ContextCompat.getColor(context, R.color.content_mention_mode_color));
        link.setUnderlined(false);
        link.setHighlightAlpha(0.4f);
        link.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clicked) {
                // Every @ is removed, not only the leading one, and surrounding whitespace is
                // trimmed. A click on @@ leaves an empty name, which opens nothing.
                String nickName = clicked.trim().replace("@", "").trim();
                if (nickName.length() > 0) {
                    IntentRouter.openTaCenterByName(context, nickName);
                }
            }
        });
        return link;
    }

    /**
     * The three reward icon tables share keys 1 to 8, matching the single digit 1 to 8 that the
     * reward tag regex accepts.
     */
    private static SparseIntArray rewardSmallIcons = new SparseIntArray() {{
        put(1, R.drawable.reward_s_1);
        put(2, R.drawable.reward_s_2);
        put(3, R.drawable.reward_s_3);
        put(4, R.drawable.reward_s_4);
        put(5, R.drawable.reward_s_5);
        put(6, R.drawable.reward_s_6);
        put(7, R.drawable.reward_s_7);
        put(8, R.drawable.reward_s_8);
    }};

    private static SparseIntArray rewardMediumIcons = new SparseIntArray() {{
        put(1, R.drawable.reward_m_1);
        put(2, R.drawable.reward_m_2);
        put(3, R.drawable.reward_m_3);
        put(4, R.drawable.reward_m_4);
        put(5, R.drawable.reward_m_5);
        put(6, R.drawable.reward_m_6);
        put(7, R.drawable.reward_m_7);
        put(8, R.drawable.reward_m_8);
    }};

    private static SparseIntArray rewardBigIcons = new SparseIntArray() {{
        put(1, R.drawable.reward_b_1);
        put(2, R.drawable.reward_b_2);
        put(3, R.drawable.reward_b_3);
        put(4, R.drawable.reward_b_4);
        put(5, R.drawable.reward_b_5);
        put(6, R.drawable.reward_b_6);
        put(7, R.drawable.reward_b_7);
        put(8, R.drawable.reward_b_8);
    }};

    @DrawableRes
    public static int getRewardSmallIconRes(int rewardId) {
        // Reward IDs outside 1 to 8 return 0. The medium and big getters below behave the same
        // way.
        return rewardSmallIcons.get(rewardId);
    }

    @DrawableRes
    public static int getRewardMediumIconRes(int rewardId) {
        return rewardMediumIcons.get(rewardId);
    }

    @DrawableRes
    public static int getRewardBigIconRes(int rewardId) {
        return rewardBigIcons.get(rewardId);
    }

    /**
     * A reward tag is [#d|n], where d is a digit from 1 to 8 and n is one or more digits, for
     * example [#3|10].
     */
    private static String rewardRegex = "\\[#([1-8])\\|([0-9]+)\\]";

    /**
     * Compiled on first use by hasRewardTag or parseRewardTagsWithMode, then reused.
     */
    private static Pattern rewardPattern;

    public static boolean hasRewardTag(CharSequence cs) {
        if (rewardPattern == null) {
            rewardPattern = Pattern.compile(rewardRegex);
        }
        // find returns true if at least one tag appears anywhere in cs.
        Matcher matcher = rewardPattern.matcher(cs);
        return matcher.find();
    }

    public static CharSequence parseRewardTags(Activity activity, CharSequence content) {
        // Runs with smallMode off, so tags with reward IDs 5 to 8 are expanded into one icon per
        // gift.
        return parseRewardTagsWithMode(activity, content, false);
    }

    /**
     * Matching runs over the unchanged content while edits go into sb. With smallMode, or for IDs
     * 1 to 4, the tag is drawn as one medium icon followed by " X n" in bold primary color at
     * 16dp. Otherwise the tag is expanded into n icons, one per character. A parse or resource
     * failure ends processing, and the text built so far is returned.
     */
    public static CharSequence parseRewardTagsWithMode(Activity activity, CharSequence content, boolean smallMode) {
        if (rewardPattern == null) {
            rewardPattern = Pattern.compile(rewardRegex);
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        try {
            Matcher matcher = rewardPattern.matcher(content);
            while (matcher.find()) {
                // Each match is offset by how much sb has already grown. For example, after [#2|3]
                // gained " X 3" (4 characters), a later tag found at 20 in content starts at 24 in
                // sb.
                int shift = sb.length() - content.length();
                int start = matcher.start() + shift;
                int end = matcher.end() + shift;
                String substring = matcher.group();
                LogUtils.debug(substring);
                int splitIndex = substring.indexOf("|");
                // The tag begins with "[#", so the ID starts at index 2. For example, [#3|10]
                // gives prefix 3 and number 10.
                String prefix = substring.substring(2, splitIndex);
                String number = substring.substring(splitIndex + 1, substring.length() - 1);
                int target = Integer.parseInt(prefix);
                int amount = Integer.parseInt(number);
                if (smallMode || target < 5) {
                    EmotionSpan span = new EmotionSpan(activity,
                            getRewardMediumIconRes(target));
                    // The icon span covers the whole tag text, so the tag characters are drawn as
                    // the icon. The amount text is inserted right after it.
                    sb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    String amountString = " X " + amount;
                    sb.insert(end, amountString);
                    ForegroundColorSpan amountSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.colorPrimary));
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    AbsoluteSizeSpan bigSpan = new AbsoluteSizeSpan(16, true);
                    // These spans run from the tag start to the end of the amount text. With
                    // EXCLUSIVE_INCLUSIVE, text inserted later at their end takes on the same
                    // color, weight and size.
                    sb.setSpan(amountSpan, start, end + amountString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    sb.setSpan(styleSpan, start, end + amountString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    sb.setSpan(bigSpan, start, end + amountString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    // 每个礼物占一个字符，第一个复用标签本身的位置
                    for (int i = 0; i < amount - 1; ++i) {
                        // Adds amount - 1 asterisks as placeholders. For example, [#6|3] keeps the
                        // tag for the first icon and adds ** for the second and third. An amount
                        // of 0 adds no placeholders and no spans, so the tag text stays as it is.
                        sb.insert(end, "*");
                    }
                    for (int i = 0; i < amount; ++i) {
                        final EmotionSpan span = new EmotionSpan(activity,
                                amount > 3 ? getRewardSmallIconRes(target) : getRewardMediumIconRes(target));
                        if (i == 0) {
                            sb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            // Icon i covers the single asterisk at position end + i - 1.
                            sb.setSpan(span, end + i - 1, end + i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb;
    }

    public static View getEmptyView(Context context, @DrawableRes int resId, @StringRes int labelId) {
        // Inflates holder_empty with no parent, so the root's layout params from XML are not
        // applied until it is added to a container.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.holder_empty, null);
        ImageView icon = (ImageView) emptyView.findViewById(R.id.holder_img_iv);
        TextView label = (TextView) emptyView.findViewById(R.id.holder_tip_tv);
        icon.setImageResource(resId);
        label.setText(context.getString(labelId));
        return emptyView;
    }

    /**
     * Refills an already inflated view, which must contain the holder_img_iv and holder_tip_tv IDs
     * of holder_empty.
     */
    public static View fillEmptyView(View emptyView, @DrawableRes int resId, @StringRes int labelId) {
        ImageView icon = (ImageView) emptyView.findViewById(R.id.holder_img_iv);
        TextView label = (TextView) emptyView.findViewById(R.id.holder_tip_tv);
        icon.setImageResource(resId);
        label.setText(emptyView.getContext().getString(labelId));
        return emptyView;
    }

    /**
     * Requires a holder_refresh_tv child. Returns the same view so calls can be chained after
     * getEmptyView or fillEmptyView.
     */
    public static View setRefreshListener(View emptyView, View.OnClickListener refreshListener) {
        emptyView.findViewById(R.id.holder_refresh_tv).setOnClickListener(refreshListener);
        return emptyView;
    }

    /**
     * The matcher scans the whole source, not only start to end. Any character in the pattern's
     * ranges rejects the entire incoming change: returning the empty string drops the edit, while
     * null accepts the source unchanged.
     */
    public static InputFilter createEmojiFilter() {
        return new InputFilter() {
            Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = pattern.matcher(source);
                if (emojiMatcher.find())
                    return "";
                return null;
            }
        };
    }

    /**
     * Removes items in place through the iterator, which avoids ConcurrentModificationException.
     * Books whose Status is 98, 99 or 101 are dropped, and the rest keep their order. A null or
     * empty list is left alone; otherwise the list must support remove.
     */
    public static void removeInvalidBooks(List<UserBooksEntity> shelfBooks) {
        if (shelfBooks != null && !shelfBooks.isEmpty()) {
            Iterator<UserBooksEntity> iterator = shelfBooks.iterator();
            UserBooksEntity book;
            while (iterator.hasNext()) {
                book = iterator.next();
                if (book.Status == 98
                        || book.Status == 99
                        || book.Status == 101) {
                    // 过滤掉状态为98、99、101的书
                    LogUtils.debug("filterInvalidBook:" + book.BookId);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Same in-place filter as removeInvalidBooks, but for BookJson items, with the same three
     * Status values.
     */
    public static void removeInvalidBookJsons(List<BookJson> shelfBooks) {
        if (shelfBooks != null && !shelfBooks.isEmpty()) {
            Iterator<BookJson> iterator = shelfBooks.iterator();
            BookJson book;
            while (iterator.hasNext()) {
                book = iterator.next();
                if (book.Status == 98
                        || book.Status == 99
                        || book.Status == 101) {
                    // 过滤掉状态为98、99、101的书
                    LogUtils.debug("filterInvalidBook2:" + book.BookId);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Keys 1 to 7 are read by getBankCardIconRes, one for each bank name it recognizes.
     */
    private static SparseIntArray bankCardBgs = new SparseIntArray() {{
        put(1, R.drawable.card_cmb_bg);
        put(2, R.drawable.card_icbc_bg);
        put(3, R.drawable.card_cbc_bg);
        put(4, R.drawable.card_bc_bg);
        put(5, R.drawable.card_amb_bg);
        put(6, R.drawable.card_bcm_bg);
        put(7, R.drawable.card_psbc_bg);
    }};

    /**
     * Compares bankName exactly against seven fixed names. An unknown or null name gets the key-1
     * background.
     */
    @DrawableRes
    public static int getBankCardIconRes(String bankName) {
        if ("招商银行".equals(bankName)) {
            return bankCardBgs.get(1);
        } else if ("工商银行".equals(bankName)) {
            return bankCardBgs.get(2);
        } else if ("建设银行".equals(bankName)) {
            return bankCardBgs.get(3);
        } else if ("中国银行".equals(bankName)) {
            return bankCardBgs.get(4);
        } else if ("农业银行".equals(bankName)) {
            return bankCardBgs.get(5);
        } else if ("交通银行".equals(bankName)) {
            return bankCardBgs.get(6);
        } else if ("邮政储蓄银行".equals(bankName)) {
            return bankCardBgs.get(7);
        }
        return bankCardBgs.get(1);
    }

    /**
     * Pairs an ARGB color int with display text, as returned by getBookStatusStyle.
     */
    public static class ColorLabel {

        public int color;
        public String label;

        public ColorLabel(int color, String label) {
            this.color = color;
            this.label = label;
        }

    }

    public static SpannableStringBuilder buildStarSpan(Context context, String label, @DrawableRes int starResId) {
        // Starts with a * placeholder that the image span then covers, so the drawable is drawn in
        // place of the first character, just before label.
        SpannableStringBuilder ssb = new SpannableStringBuilder("*" + label);
        CenteredImageSpan span = new CenteredImageSpan(context, starResId, DynamicDrawableSpan.ALIGN_BASELINE);
        ssb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public static CharSequence prefixWithColor(String text, String prefix, @ColorInt int color) {
        CharSequence result = text;
        // With an empty or null prefix, the plain text comes back without spans. Otherwise only
        // the prefix is colored; for example, prefix [Top] with text x is colored over indices 0
        // to 5.
        if (!TextUtils.isEmpty(prefix)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(prefix + text);
            ssb.setSpan(new ForegroundColorSpan(color), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result = ssb;
        }
        return result;
    }

    /**
     * Levels 0 and 1 give one star, and each later pair of levels adds one: 2 to 3 give 2, 4 to 5
     * give 3, and so on up to level 10, which gives 6. Any other level gives 0.
     */
    public static int getLevelStars(int level) {
        int result = 0;
        switch (level) {
            case 0:
            case 1:
                result = 1;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 2;
                break;
            case 4:
                result = 3;
                break;
            case 5:
                result = 3;
                break;
            case 6:
                result = 4;
                break;
            case 7:
                result = 4;
                break;
            case 8:
                result = 5;
                break;
            case 9:
                result = 5;
                break;
            case 10:
                result = 6;
                break;
        }
        return result;
    }

    /**
     * Plain holder of two strings with public mutable fields.
     */
    public static class NamePair {

        public String first;
        public String second;

        public NamePair(String first, String second) {
            this.first = first;
            this.second = second;
        }

    }

    @DrawableRes
    public static int getTabBgRes(int position, int count) {
        // Position 0 is checked before the last position, so with a count of 1 the single tab uses
        // the left background.
        if (position == 0) {
            return R.drawable.sl_tab_bg_left;
        } else if (position == count - 1) {
            return R.drawable.sl_tab_bg_right;
        }
        return R.drawable.sl_tab_bg_middle;
    }

    /**
     * Types 1 to 3 map to icons. Any other type returns 0.
     */
    @DrawableRes
    public static int getHeavyTypeIconRes(int type) {
        int resId;
        switch (type) {
            case 1:
                resId = R.drawable.icon_heavy_type_1;
                break;
            case 2:
                resId = R.drawable.icon_heavy_type_2;
                break;
            case 3:
                resId = R.drawable.icon_heavy_type_3;
                break;
            default:
                resId = 0;
        }
        return resId;
    }

}
