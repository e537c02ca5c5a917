/*
 * Holds the string ids of user-interface events and three static methods that report them through
 * MobclickAgent.onEvent, either bare or with a small map of string parameters. Callers pass one of
 * the constants as the event id, and the string value, not the field name, is what reaches the
 * analytics call. Parameter maps use the keys keyType and keyValue1 and are built fresh on each
 * call, so no state is shared between reports.
 */
package com.selverio.galaxy.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

    /**
     * Ids for taps on the reader toolbar. Each value is sent as given, so renaming a field is
     * harmless but editing its string changes the id that gets reported.
     */
    public static final String readerToolbarCatalogClick = "id_readr_toolbar_catalog_click";
    public static final String readerToolbarSettingClick = "id_readr_toolbar_setting_click";
    public static final String readerToolbarBgClick = "id_readr_toolbar_bg_click";
    public static final String readerToolbarReadModelClick = "id_readr_toolbar_read_model_click";
    public static final String readerToolbarReportClick = "id_reader_toolbar_report_click";

    /**
     * Ids for the vote, comment, share and reward buttons along the reader's bottom bar.
     */
    public static final String readerBottomVoteClick = "id_reader_bottom_vote_click";
    public static final String readerBottomCommentClick = "id_reader_bottom_comment_click";
    public static final String readerBottomShareClick = "id_reader_bottom_share_click";
    public static final String readerBottomRewardClick = "id_reader_bottom_reward_click";

    /**
     * Ids for reader interactions outside the bars: long-press selection, items in the transient
     * view and actions in the reader's dialog.
     */
    public static final String readerLongSelectedClick = "id_readr_long_selected_click";
    public static final String readerTransientAvatarClick = "id_readr_transient_avatar_click";
    public static final String readerTransientFollowClick = "id_readr_transient_follow_click";
    public static final String readerTransientBookClick = "id_readr_transient_book_click";
    public static final String readerTransientAdClick = "id_readr_transient_ad_click";
    public static final String readerDialogShareClick = "id_readr_dialog_share_click";
    public static final String readerDialogAddBsClick = "id_readr_dialog_add_bs_click";

    /**
     * Ids for taps on the reader's last page.
     */
    public static final String readerLastpageAvatarClick = "id_readr_lastpage_avatar_click";
    public static final String readerLastpageShareClick = "id_readr_lastpage_share_click";
    public static final String readerLastpageBookClick = "id_readr_lastpage_book_click";

    /**
     * Ids with the bs prefix, covering its toolbar, empty-state search, category, mbl create and
     * cbl search taps.
     */
    public static final String bsToolbarManagerClick = "id_bs_toolabar_manager_click";
    public static final String bsToolbarSearchClick = "id_bs_toolbar_search_click";
    public static final String bsEmptySearchClick = "id_bs_bs_empty_search_click";
    public static final String bsCategoryClick = "id_bs_bs_category_click";
    public static final String bsMblCreateClick = "id_bs_mbl_create_click";
    public static final String bsCblSearchClick = "id_bs_cbl_search_click";

    /**
     * Ids for entry points into writing and for actions on the continue-writing screen.
     */
    public static final String writeAdClick = "id_write_ad_click";
    public static final String mainWriteClick = "id_main_write_click";
    public static final String writeContinueShareClick = "id_write_continue_share_click";
    public static final String writeContinueChangeCoverClick = "id_write_continue_change_cover_click";
    public static final String writeContinueAddChapterClick = "id_write_continue_add_chapter_click";

    /**
     * Ids for the chapter editor's setting, history and style-item taps.
     */
    public static final String writeChapterSettingClick = "id_write_chapter_setting_click";
    public static final String writeChapterHistoryClick = "id_write_chapter_history_click";
    public static final String writeChapterStyleItemClick = "id_write_chapter_style_item_click";

    /**
     * Ids for post list and post detail actions, plus searching contacts from the letter screen.
     */
    public static final String postsCommentClick = "id_posts_comment_click";
    public static final String postsForwardClick = "id_posts_forward_click";
    public static final String postsDetailLandlordClick = "id_posts_detail_landlord_click";
    public static final String postsDetailMoreClick = "id_posts_detail_more_click";
    public static final String postsDetailForwardClick = "id_posts_detail_forward_click";
    public static final String postsDetailCommentClick = "id_posts_detail_comment_click";
    public static final String postsLetterSearchContactClick = "id_posts_letter_search_contact_click";

    /**
     * Ids for entries on the user's own page.
     */
    public static final String mineInviteFriendClick = "id_mine_invite_friend_click";
    public static final String mineQrcodeClick = "id_mine_qrcode_click";
    public static final String mineMineProductionClick = "id_mine_mine_production_click";
    public static final String mineCreateBooklistClick = "id_mine_create_booklist_click";

    /**
     * Map keys shared by the two parameterised record methods; every map they build uses keyType,
     * and only the type-and-value variant adds keyValue1.
     */
    public static final String keyType = "type";
    public static final String keyValue1 = "value_1";


    /**
     * Private so the class is never instantiated; every member is static.
     */
    private AnalyticsHelper() {

    }

    /**
     * Reports the id with no parameters.
     */
    public static void recordEvent(Context context, String id) {
        MobclickAgent.onEvent(context, id);
    }

    /**
     * The "" + type concatenation always yields a String, so a null type is stored as the text
     * "null" rather than as a null value.
     */
    public static void recordEventWithType(Context context, String id, String type) {
        Map<String, String> map = new HashMap<>();
        map.put(AnalyticsHelper.keyType, ""+type);
        MobclickAgent.onEvent(context, id, map);
    }

    /**
     * Unlike recordEventWithType, type and value go into the map without concatenation, so a null
     * argument stays null in the map.
     */
    public static void recordEventWithTypeAndValue(Context context, String id, String type, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(AnalyticsHelper.keyType, type);
        map.put(AnalyticsHelper.keyValue1, value);
        MobclickAgent.onEvent(context, id, map);
    }

    /**
     * Ids for the category chooser: opening it and its search and hot-item taps.
     */
    public static final String chooseCategoryOpen = "id_choose_category_open";
    public static final String chooseCategorySearchClick = "id_choose_category_search_click";
    public static final String chooseCategoryHotClick = "id_choose_category_hot_click";

    /**
     * Ids for rank, interest and item taps on the home screen and the category rank.
     */
    public static final String homeHomeRankClick = "id_home_home_rank_click";
    public static final String homeHomeInterestClick = "id_home_home_interest_click";
    public static final String homeCategoryRankClick = "id_home_category_rank_click";
    public static final String homeHomeItemClick = "id_home_home_item_click";

    /**
     * Ids with the bt prefix for toolbar, body and recommendation taps.
     */
    public static final String btToolbarShareClick = "id_bt_toolbar_share_click";
    public static final String btToolbarReportClick = "id_bt_toolbar_report_click";
    public static final String btToolbarCoverClick = "id_bt_toolbar_cover_click";
    public static final String btReadClick = "id_bt_read_click";
    public static final String btAddClick = "id_bt_add_click";
    public static final String btCatalogClick = "id_bt_catalog_click";
    public static final String btRankClick = "id_bt_rank_click";
    public static final String btCommentClick = "id_bt_comment_click";
    public static final String btImagesClick = "id_bt_images_click";
    public static final String btRecommendLikeClick = "id_bt_recommend_like_click";

    /**
     * Ids for the bottom bar under the bt prefix, parallel to the reader's bottom-bar ids.
     */
    public static final String btBottomVoteClick = "id_bt_bottom_vote_click";
    public static final String btBottomCommentClick = "id_bt_bottom_comment_click";
    public static final String btBottomShareClick = "id_bt_bottom_share_click";
    public static final String btBottomRewardClick = "id_bt_bottom_reward_click";

    /**
     * Ids with the bld prefix for toolbar, add and book-item taps.
     */
    public static final String bldToolbarShareClick = "id_bld_toolbar_share_click";
    public static final String bldToolbarMoreClick = "id_bld_toolbar_more_click";
    public static final String bldAddClick = "id_bld_add_click";
    public static final String bldItemBookClick = "id_bld_item_book_click";
}
