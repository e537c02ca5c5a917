/*
 * Turns bracketed emotion codes into inline images. A fixed code-to-drawable map is built once,
 * and a single regex alternation is compiled from its keys. spanEmotions wraps each match in a
 * plain ImageSpan; spanClickableEmotions wraps each match in an EmotionSpan that keeps the code
 * text. getEmotionList exposes the map, in order, as picker items. insertEmotion puts a code at
 * the cursor of an EditText and shows it already spanned.
 */
package com.selverio.galaxy.base.emotion;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.selverio.base.util.DeviceUtil;
import com.selverio.galaxy.R;
import com.selverio.galaxy.widget.EmotionSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionManager
{

    /**
     * Volatile plus the second null check inside the lock gives lazy, double-checked creation. Two
     * threads racing on first use still share one instance, and both fields are built in the
     * constructor before it is published.
     */
    private volatile static EmotionManager sInstance;

    public static EmotionManager getInstance()
    {
        if (sInstance == null)
            synchronized (EmotionManager.class)
            {
                if (sInstance == null)
                    sInstance = new EmotionManager();
            }
        return sInstance;
    }

    /**
     * Holds a LinkedHashMap, so iteration follows insertion order. getEmotionList and the regex
     * both see the codes in the order they are listed in buildEmotionMap.
     */
    private final HashMap<String, Integer> emotionMap;
    private final Pattern pattern;

    private EmotionManager()
    {
        // The order matters: buildPattern reads the emotionMap field, so the map must be assigned
        // first.
        emotionMap = buildEmotionMap();
        pattern = buildPattern();
    }

    private HashMap<String, Integer> buildEmotionMap()
    {
        HashMap<String, Integer> emotionMap = new LinkedHashMap<String, Integer>();
        emotionMap.put("[可爱]", R.drawable.emotion_01);
        emotionMap.put("[难受]", R.drawable.emotion_02);
        emotionMap.put("[卖萌]", R.drawable.emotion_03);
        emotionMap.put("[难过]", R.drawable.emotion_04);
        emotionMap.put("[鄙视]", R.drawable.emotion_05);
        emotionMap.put("[闭嘴]", R.drawable.emotion_06);
        emotionMap.put("[再见]", R.drawable.emotion_07);
        emotionMap.put("[美味]", R.drawable.emotion_08);
        emotionMap.put("[大惊]", R.drawable.emotion_09);
        emotionMap.put("[哈欠]", R.drawable.emotion_10);
        emotionMap.put("[打脸]", R.drawable.emotion_11);
        emotionMap.put("[打击]", R.drawable.emotion_12);
        emotionMap.put("[生病]", R.drawable.emotion_13);
        emotionMap.put("[鼓掌]", R.drawable.emotion_14);
        emotionMap.put("[大笑]", R.drawable.emotion_15);
        emotionMap.put("[调皮]", R.drawable.emotion_16);
        emotionMap.put("[流汗]", R.drawable.emotion_17);
        emotionMap.put("[微笑]", R.drawable.emotion_18);
        emotionMap.put("[无语]", R.drawable.emotion_19);
        emotionMap.put("[无奈]", R.drawable.emotion_20);
        emotionMap.put("[爱慕]", R.drawable.emotion_21);
        emotionMap.put("[俏皮]", R.drawable.emotion_22);
        emotionMap.put("[可怜]", R.drawable.emotion_23);
        emotionMap.put("[耍酷]", R.drawable.emotion_24);
        emotionMap.put("[犯困]", R.drawable.emotion_25);
        emotionMap.put("[白眼]", R.drawable.emotion_26);
        emotionMap.put("[大哭]", R.drawable.emotion_27);
        emotionMap.put("[恼怒]", R.drawable.emotion_28);
        emotionMap.put("[咆哮]", R.drawable.emotion_29);
        emotionMap.put("[财迷]", R.drawable.emotion_30);
        emotionMap.put("[亲亲]", R.drawable.emotion_31);
        emotionMap.put("[发呆]", R.drawable.emotion_32);
        emotionMap.put("[发愁]", R.drawable.emotion_33);
        emotionMap.put("[衰]", R.drawable.emotion_34);
        emotionMap.put("[酣睡]", R.drawable.emotion_35);
        emotionMap.put("[思考]", R.drawable.emotion_36);
        emotionMap.put("[高兴]", R.drawable.emotion_37);
        emotionMap.put("[窃喜]", R.drawable.emotion_38);
        emotionMap.put("[想吐]", R.drawable.emotion_39);
        emotionMap.put("[抠鼻]", R.drawable.emotion_40);
        emotionMap.put("[害羞]", R.drawable.emotion_41);
        emotionMap.put("[哭笑]", R.drawable.emotion_42);
        emotionMap.put("[呲牙]", R.drawable.emotion_43);
        emotionMap.put("[小声]", R.drawable.emotion_44);
        emotionMap.put("[贼笑]", R.drawable.emotion_45);
        emotionMap.put("[疑问]", R.drawable.emotion_46);
        emotionMap.put("[左哼哼]", R.drawable.emotion_47);
        emotionMap.put("[右哼哼]", R.drawable.emotion_48);
        emotionMap.put("[迷糊]", R.drawable.emotion_49);
        emotionMap.put("[抓狂]", R.drawable.emotion_50);
        emotionMap.put("[dog]", R.drawable.emotion_51);
        emotionMap.put("[cat]", R.drawable.emotion_52);
        emotionMap.put("[pig]", R.drawable.emotion_53);
        emotionMap.put("[太阳]", R.drawable.emotion_54);
        emotionMap.put("[肥皂]", R.drawable.emotion_55);
        emotionMap.put("[给力]", R.drawable.emotion_56);
        emotionMap.put("[大囧]", R.drawable.emotion_57);
        emotionMap.put("[好萌]", R.drawable.emotion_58);
        emotionMap.put("[双喜]", R.drawable.emotion_59);
        emotionMap.put("[心碎]", R.drawable.emotion_60);
        emotionMap.put("[爱心]", R.drawable.emotion_61);
        emotionMap.put("[蛋糕]", R.drawable.emotion_62);
        emotionMap.put("[蜡烛]", R.drawable.emotion_63);
        emotionMap.put("[啤酒]", R.drawable.emotion_64);
        emotionMap.put("[唱歌]", R.drawable.emotion_65);
        emotionMap.put("[礼物]", R.drawable.emotion_66);
        emotionMap.put("[音乐]", R.drawable.emotion_67);
        emotionMap.put("[玫瑰]", R.drawable.emotion_68);
        emotionMap.put("[闹钟]", R.drawable.emotion_69);
        emotionMap.put("[晚安]", R.drawable.emotion_70);
        emotionMap.put("[下雨]", R.drawable.emotion_71);
        emotionMap.put("[拇指]", R.drawable.emotion_72);
        emotionMap.put("[勾引]", R.drawable.emotion_73);
        emotionMap.put("[ok]", R.drawable.emotion_74);
        emotionMap.put("[拳头]", R.drawable.emotion_75);
        emotionMap.put("[倒竖拇指]", R.drawable.emotion_76);
        emotionMap.put("[握手]", R.drawable.emotion_77);
        emotionMap.put("[胜利]", R.drawable.emotion_78);
        emotionMap.put("[承让]", R.drawable.emotion_79);
        return emotionMap;
    }

    /**
     * Each key is wrapped by Pattern.quote so its brackets match literally, and the keys are
     * joined with '|' inside one group. For just "[dog]" and "[cat]" the result would be
     * (\Q[dog]\E|\Q[cat]\E).
     */
    private Pattern buildPattern()
    {
        // 生成正则表达式，以备后用
        StringBuilder patternString = new StringBuilder(emotionMap.size() * 3);
        patternString.append('(');
        Set<String> keys = emotionMap.keySet();
        for (String key : keys)
        {
            patternString.append(Pattern.quote(key)).append('|');
        }
        // Turns the '|' left after the last key into the closing parenthesis, so there is no empty
        // alternative that would match everywhere.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    /**
     * Copies the text into a builder and sets one image span over each matched code. The
     * characters stay in place, so copying the text still yields the code. Matches are found on
     * the original text, and their offsets are valid in the builder because the builder holds the
     * same characters.
     */
    public CharSequence spanEmotions(Activity activity, CharSequence text)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = pattern.matcher(text);

        while (matcher.find())
        {
            Integer resId = emotionMap.get(matcher.group());
            Drawable drawable = activity.getResources().getDrawable(resId);
            float density = DeviceUtil.getDisplayMetrics(activity).density;
            // Square bounds of 17 density-independent pixels. At density 2.0 that is 34 by 34
            // pixels; at 1.5 it is 25.5, truncated to 25.
            drawable.setBounds(0, 0, (int) (17 * density), (int) (17 * density));
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Same as spanEmotions, except that each match gets an EmotionSpan carrying the matched code
     * string and the icon is 18 dp square, for example 36 pixels at density 2.0. A null text
     * returns null.
     */
    public SpannableStringBuilder spanClickableEmotions(Activity activity, @NonNull CharSequence text)
    {
        if (text == null)
            return null;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = pattern.matcher(text);

        while (matcher.find())
        {
            Integer resId = emotionMap.get(matcher.group());
            Drawable drawable = activity.getResources().getDrawable(resId);
            float density = DeviceUtil.getDisplayMetrics(activity).density;
            drawable.setBounds(0, 0, (int) (18 * density), (int) (18 * density));
            builder.setSpan(new EmotionSpan(drawable, matcher.group()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Builds a new list on each call, so callers may append to it, as the menu fragment does with
     * padding, without touching the map. Each item uses the code as both text fields and is typed
     * TYPE_EMOTION.
     */
    public List<EmotionItem> getEmotionList()
    {
        List<EmotionItem> emotions = new ArrayList<EmotionItem>();
        for (Map.Entry<String, Integer> entry : emotionMap.entrySet())
        {
            emotions.add(new EmotionItem(entry.getValue(), entry.getKey(), entry.getKey(), EmotionMenuTabFragment.TYPE_EMOTION));
        }
        return emotions;
    }

    /**
     * Inserts the spanned form of the code at the selection start, then puts the cursor right
     * after it. Spanning does not change length, so emotion.length() is the inserted length. For
     * example, inserting "[dog]" at index 3 leaves the cursor at 8. Any exception during insertion
     * is printed and swallowed.
     */
    public static void insertEmotion(Activity activity, EditText target, CharSequence emotion)
    {
        try
        {
            int index = target.getSelectionStart();
            CharSequence text = EmotionManager.getInstance().spanClickableEmotions(activity, emotion);
            target.getText().insert(index, text);
            int columnIndex = index + emotion.length();
            target.setSelection(columnIndex);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
