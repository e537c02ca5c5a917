/*
 * Inflates one layout per screen or row under Robolectric with an AppCompat light theme. It checks
 * that each view id the screen's binding code looks up is present and has the class that code
 * casts it to. The inflate helper sets the theme before every inflation, and assertView is the
 * check each test repeats for each id. The reward dialog is also checked for its placeholder
 * radio, which must sit inside its group and be hidden.
 */
package com.selverio.galaxy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** One layout per area inflates, and each view its users bind is there with the type they cast it to. */
@RunWith(RobolectricTestRunner.class)
// MyApp is not in the build yet (its engine base class is missing)
@Config(application = Application.class)
public class LayoutInflateTest {

    /**
     * The theme is set on the application on every call, before inflating, so the layouts'
     * AppCompat theme attributes can resolve. Inflating with a FrameLayout parent and attachToRoot
     * false gives the root layout params from that parent without adding the root to it, and the
     * layout's own root is returned.
     */
    private View inflate(int layout) {
        Application app = RuntimeEnvironment.getApplication();
        app.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        return LayoutInflater.from(app).inflate(layout, new FrameLayout(app), false);
    }

    /**
     * Both failure messages name the id by its resource entry name. The type check uses
     * isInstance, so a subclass passes, for example CircleImageView where ImageView is asked for,
     * or any view where View is asked for. A null view fails the first assertion, so v.getClass()
     * is only reached when the view exists.
     */
    private static void assertView(View root, int id, Class<? extends View> type) {
        View v = root.findViewById(id);
        assertNotNull(root.getResources().getResourceEntryName(id), v);
        assertTrue(root.getResources().getResourceEntryName(id) + " is " + v.getClass().getName(),
                type.isInstance(v));
    }

    @Test
    public void loginScreen() {
        // LoginActivity$$ViewBinder
        View root = inflate(R.layout.activity_login);
        assertView(root, R.id.login_guest_avatar_civ, CircleImageView.class);
        assertView(root, R.id.login_guest_info_ll, LinearLayout.class);
        assertView(root, R.id.login_guest_name_tv, TextView.class);
        assertView(root, R.id.login_switch_rl, RelativeLayout.class);
        assertView(root, R.id.login_wechat_iv, ImageView.class);
        assertView(root, R.id.login_mobile_iv, ImageView.class);
    }

    @Test
    public void readerVipPage() {
        // ReaderViewState.drawVipChapter casts these
        View root = inflate(R.layout.reading_fragment_vip);
        assertView(root, R.id.reading_header_title, TextView.class);
        assertView(root, R.id.vip_coin, TextView.class);
        assertView(root, R.id.vip_payall, TextView.class);
        assertView(root, R.id.vip_payone, TextView.class);
        assertView(root, R.id.vip_checkbox, CheckBox.class);
        assertView(root, R.id.vip_text_1, TextView.class);
    }

    @Test
    public void rewardDialogKeepsItsRadioButtonInTheGroup() {
        // SangDialog_ConfirmFragment$$ViewBinder; mRadioGroup.check(R.id.reward_select_num_null)
        View root = inflate(R.layout.reading_sang_confirm_dialog);
        // Besides checking presence, this checks the placeholder through the group: check finds
        // the button by id inside num_selection, and isChecked turns true only if the button
        // really sits in that RadioGroup.
        assertView(root, R.id.num_selection, RadioGroup.class);
        assertView(root, R.id.reward_select_num_null, RadioButton.class);
        assertView(root, R.id.reading_sang_confirm_nums, EditText.class);
        RadioGroup group = (RadioGroup) root.findViewById(R.id.num_selection);
        group.check(R.id.reward_select_num_null);
        assertTrue(((RadioButton) root.findViewById(R.id.reward_select_num_null)).isChecked());
    }

    @Test
    public void chatMessageRow() {
        // Chat_Activity.bindMessageItem
        View root = inflate(R.layout.friend_chat_msg_left);
        assertView(root, R.id.iv_userhead, CircleImageView.class);
        assertView(root, R.id.img_chatimg, ImageView.class);
        assertView(root, R.id.tv_chatcontent, TextView.class);
        assertView(root, R.id.tv_sendtime, TextView.class);
    }

    @Test
    public void settingsScreen() {
        // User_setting_Activity$$ViewBinder
        View root = inflate(R.layout.activity_user_setting);
        assertView(root, R.id.mine_user_avatar_civ, CircleImageView.class);
        assertView(root, R.id.user_messge_notify_right_swith, CheckBox.class);
        assertView(root, R.id.setting_user_blacklist_rl, RelativeLayout.class);
        assertView(root, R.id.toolbar_title_tv, TextView.class);
        // setting_login_out only has to exist, because View.class accepts any view type.
        assertView(root, R.id.setting_login_out, View.class);
    }

    @Test
    public void bookshelfHeaderAndHomeBookRow() {
        // BookShelfFragment header; HomeFragment book holder
        View header = inflate(R.layout.fragment_bs_header);
        assertView(header, R.id.bs_header_ll, LinearLayout.class);
        assertView(header, R.id.book_cover_iv, ImageView.class);
        assertView(header, R.id.book_name_tv, TextView.class);
        // book_cover_iv occurs in both layouts, but each root is searched on its own, so the two
        // do not clash.
        View row = inflate(R.layout.item_home_rc_book);
        assertView(row, R.id.book_cover_iv, ImageView.class);
        assertView(row, R.id.book_author_tv, TextView.class);
    }

    @Test
    public void commentReplyRowAndSearchScreen() {
        // ReplyCommentAdapter; SearchActivity$$ViewBinder
        View row = inflate(R.layout.item_comment_list_item);
        assertView(row, R.id.cm_reply_nlv, ListView.class);
        assertView(row, R.id.cm_reply_more_tv, TextView.class);
        assertView(row, R.id.cm_user_name_tv, TextView.class);
        View search = inflate(R.layout.activity_search);
        assertView(search, R.id.search_content_et, EditText.class);
        // ViewGroup accepts any container class for search_content_fl.
        assertView(search, R.id.search_content_fl, ViewGroup.class);
    }

    /** The placeholder radio that only clears the reward presets is not a fifth choice. */
    @Test
    public void rewardConfirmHidesThePlaceholderRadio() {
        View v = inflate(R.layout.reading_sang_confirm_dialog);
        // The check is for GONE specifically, so a placeholder that is only INVISIBLE fails.
        assertTrue(v.findViewById(R.id.reward_select_num_null).getVisibility() == View.GONE);
    }
}
