package com.selverio.galaxy.module.creation.UIUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.module.creation.entity.AllBookEntity;
import com.selverio.galaxy.module.creation.entity.BookEntity;

import java.util.List;

/**
 * Helpers of the chapter editor: converting stored books for the works list, the soft keyboard,
 * the editor colour theme and the window brightness.
 */
public class BookConverter {

    /**
     * Background and text colour per editor theme; theme 6 is the night theme.
     */
    private static final String[][] THEMES = {
            {"#FFFFFF", "#333333"},
            {"#F5EFDC", "#4A3F2A"},
            {"#E3EDCD", "#2F3A24"},
            {"#DCE9F5", "#243240"},
            {"#F5E1E1", "#402828"},
            {"#EEEEEE", "#222222"},
            {"#1E1E1E", "#8A8A8A"},
    };

    private BookConverter() {
    }

    public static JsonArray<AllBookEntity> toJsonArray(List<? extends BookEntity> books) {
        JsonArray<AllBookEntity> result = new JsonArray<>();
        if (books != null) {
            Gson gson = new Gson();
            for (BookEntity book : books) {
                result.add(gson.fromJson(gson.toJson(book), AllBookEntity.class));
            }
        }
        return result;
    }

    /**
     * The keyboard is taken as shown when it covers more than a quarter of the root view.
     */
    public static boolean isSoftInputShown(View rootView) {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getHeight();
        return height > 0 && height - visible.bottom > height / 4;
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Paints the editor views in a theme: the text views get its text colour, the others its
     * background. The last argument is the theme number (0 to 6).
     */
    public static void applyTheme(Activity activity, View topTools, View publishIcon, View unselectIcon, View contentLayout,
                                  View titleEdit, View line, View contentEdit, View wordsNum, View bottomTools,
                                  View dayOrNight, View tools, View chapterList, View line2, int theme) {
        String[] colors = THEMES[theme >= 0 && theme < THEMES.length ? theme : 0];
        int background = Color.parseColor(colors[0]);
        int text = Color.parseColor(colors[1]);
        activity.getWindow().getDecorView().setBackgroundColor(background);
        for (View view : new View[]{topTools, publishIcon, unselectIcon, contentLayout, line, bottomTools, dayOrNight, tools, chapterList, line2}) {
            if (view != null && !(view instanceof TextView)) {
                view.setBackgroundColor(background);
            }
        }
        for (View view : new View[]{titleEdit, contentEdit, wordsNum, dayOrNight, tools, chapterList}) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(text);
            }
        }
    }

    /**
     * brightness is 0 to 255; a negative value gives the window back the system brightness.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : Math.min(brightness, 255) / 255f;
        activity.getWindow().setAttributes(params);
    }

    public static int getBrightness(Activity activity) {
        float windowBrightness = activity.getWindow().getAttributes().screenBrightness;
        if (windowBrightness >= 0) {
            return Math.round(windowBrightness * 255);
        }
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }
}
