/*
 * Under Robolectric with a plain Application, these tests read the packaged resources through one
 * shared Resources object and check them. They cover the entry count of each pager title array,
 * the argument positions of format strings, styleable attribute indices, positive animation
 * dimensions, bitmap decoding and the checked and unchecked colours of two selectors. Only colorIn
 * changes anything: it sets the state of a selector drawable before reading its colour.
 */
package com.selverio.galaxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The values the screens index and format at run time: a short array or a lost format arg crashes them. */
@RunWith(RobolectricTestRunner.class)
// MyApp is not in the build yet (its engine base class is missing)
@Config(application = Application.class)
public class ResourceValuesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void pagerTitleArraysHoldOneTitlePerPageTheCodeBuilds() {
        // Each row is {array resource id, expected entry count}; the loop reads pair[0] as the id
        // and pair[1] as the count.
        int[][] arrayAndPages = {
                {R.array.main_tab_names, 5}, {R.array.home_tab_titles, 2},
                {R.array.comment_list_tab_titles, 4}, {R.array.friend_booklist_tabs_titles, 3},
                {R.array.hudong_tab_instant, 2}, {R.array.invite_tab_titles, 2},
                {R.array.rank_total_titles, 4}, {R.array.rank_category_titles, 4},
                {R.array.ranking_titles, 4}, {R.array.search_result_tab_titles, 3},
                {R.array.search_result_tab_titles_format, 3}, {R.array.shiritori_detail_tabs_titles, 2},
                {R.array.shiritori_tabs_titles, 4}};
        for (int[] pair : arrayAndPages) {
            // The array's entry name is the failure message, so a wrong count reports which array
            // failed.
            assertEquals(res.getResourceEntryName(pair[0]), pair[1], res.getStringArray(pair[0]).length);
        }
        // The first format entry must take its one string argument in place: passing "12" must
        // give 作品(12).
        assertEquals("作品(12)", String.format(res.getStringArray(R.array.search_result_tab_titles_format)[0], "12"));
        assertEquals(28, res.getStringArray(R.array.WheelArrayDay4).length);
    }

    @Test
    public void formatStringsKeepEveryArgTheCodePasses() {
        assertEquals("3/500", app.getString(R.string.comment_content_num_format, 3, 500));
        // The regex checks only that the four arguments appear in the order 1, 2, 3, 4; any text
        // may sit around them.
        assertTrue(app.getString(R.string.my_incom_book_decs, 1, 2, 3, 4).matches(".*1.*2.*3.*4.*"));
        // The dot is escaped so that the string argument "1.2万" matches literally between 7 and 9.
        assertTrue(app.getString(R.string.continue_edit_chapter_total_info, 7, "1.2万", 9).matches(".*7.*1\\.2万.*9.*"));
        // the editor compares the first 4 characters of a chapter with the indent
        assertEquals(4, app.getString(R.string.indentspace).length());
        // a typed space is replaced by R.string.space, which must not be a space again
        assertNotEquals(" ", app.getString(R.string.space));
    }

    @Test
    public void heartAnimationDefaultsAreUsableAndStyleableFollowsReadOrder() {
        // Styleable constants are indices into the attribute array read from XML, so these values
        // fix the attribute order.
        assertEquals(0, R.styleable.HeartLayout_heartInitX);
        assertEquals(8, R.styleable.HeartLayout_heartBezierFactor);
        assertEquals(9, R.styleable.HeartLayout_heartDuration);
        assertTrue(res.getDimensionPixelOffset(R.dimen.heart_anim_bezier_x_rand) > 0);
        assertTrue(res.getDimensionPixelOffset(R.dimen.heart_anim_length_rand) > 0);
        assertTrue(res.getInteger(R.integer.heart_anim_bezier_factor) != 0);
    }

    @Test
    public void placeholdersDecodeAndSelectorsShowTheirStates() {
        // BitmapFactory.decodeResource returns null when the data can't be decoded, so each
        // assertNotNull checks that the image decodes.
        assertNotNull(BitmapFactory.decodeResource(res, R.drawable.instant_share_qr));
        assertNotNull(BitmapFactory.decodeResource(res, R.drawable.reading_comment_img_white));
        Drawable toll = res.getDrawable(R.drawable.sl_toll_type_state);
        assertTrue(toll.getMinimumWidth() > 0);
        // Each selector must show different colours when checked and when no state is set; colorIn
        // sets the state on the drawable itself.
        assertNotEquals(colorIn(toll, android.R.attr.state_checked), colorIn(toll, 0));
        Drawable mode = res.getDrawable(R.drawable.reader_settings_bar_mode_button_selector_night);
        assertNotEquals(colorIn(mode, android.R.attr.state_checked), colorIn(mode, 0));
    }

    /**
     * A state of 0 gives an empty state set, which selects the default item; the current item must
     * be a GradientDrawable with a colour, or the cast or getColor() fails.
     */
    private static int colorIn(Drawable selector, int state) {
        selector.setState(state == 0 ? new int[0] : new int[]{state});
        return ((GradientDrawable) selector.getCurrent()).getColor().getDefaultColor();
    }
}
