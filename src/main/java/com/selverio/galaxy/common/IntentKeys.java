/*
 * Holds names for Intent extras and request and result codes passed between screens, plus three
 * image file paths. A screen that puts an extra and the screen that reads it must use the same
 * constant, and an activity that starts others for a result can tell replies apart only by these
 * codes.
 */
package com.selverio.galaxy.common;

import com.selverio.base.config.StoragePaths;

public interface IntentKeys {

    String KEY_CODED_BITMAP = "codedBitmap";
    String KEY_BOOK_ID = "key_book_id";
    String KEY_BOOKLIST_ID = "key_booklist_id";
    String KEY_USER_ID = "key_user_id";
    String KEY_USER_NAME = "key_user_name";
    String KEY_COMMENT_ID = "key_comment_id";
    String KEY_USERNAME = "key_username";
    String KEY_BOOK_USER_PATH = "key_book_user_path";
    String KEY_REWARD_RANK_TYPE = "KEY_REWARD_RANKTYPE";
    String KEY_REWARD_REF_ID = "KEY_REWARD_REFID";
    String KEY_REWARD_AMOUNT = "key_reward_amount";

    String KEY_BOOK_CATALOG_LAST_MODIFY_TIME = "key_bookcatalog_lastmodifytime";
    String KEY_BOOK_CATALOG_FROM_SOURCE = "key_bookcatalog_fromsource";
    /**
     * Held as a plain string, so renaming or moving that activity class does not update it.
     */
    String ACCOUNT_PAY_MONEY_ACTIVITY = "com.selverio.galaxy.module.user.account.AccountPayMoneyActivity";

    String EXTRA_BOOK_ID = "BookId";
    String EXTRA_CHAPTER_ID = "chapterId";
    String EXTRA_P_ID = "pId";
    String REPORT_TYPE = "report_type";
    String REPORT_TARGET_ID = "report_target_id";
    String IMAGE_URL = "imge_url";
    String IS_LIKE = "is_like";
    String KEY_IS_FROM_FIRST_PUBLISH = "key_is_from_fristpublish";
    String SHARE_TEXT_CONTENT = "share_text_content";

    int REQUEST_CODE_FIRST = 7001;
    String KEY_CHOOSE_BOOKLIST = "key_choose_booklist";
    String KEY_CHOOSE_USER = "key_choose_user";

    String KEY_SHIRITORI_ID = "key_shiritori_id";
    String KEY_FLOOR_ID = "key_floor_id";
    String KEY_TITLE_ID = "key_title_id";
    String KEY_SHIRITORI_URL = "key_shiritori_url";
    String KEY_BOOK_REVIEW_ID = "key_book_review_id";

    /**
     * Equal to REQUEST_CODE_1001, so an activity that starts requests with both cannot tell their
     * results apart.
     */
    int REQUEST_CODE_SECOND = 1001;
    String KEY_DOWN_NEW_VERSION = "key_down_new_version";

    String SHARE_TEXT_FROM_BOOK_NAME = "share_text_from_bookname";
    String SHARE_ENTITY = "share_entity";
    String SHARE_IS_FROM_SHARE_TEXT = "share_is_from_sharetext";
    String SHARE_IS_FROM_SHIRITORI = "share_is_from_shiritori";
    String SHARE_URL = "share_url";
    String SHARE_OTHER_IMG = "share_other_img";

    String KEY_IS_FROM_HUODONG = "key_is_from_huodong";
    String KEY_HUODONG_ID = "key_huodong_id";
    String KEY_HUODONG_TITLE = "key_huodong_title";
    String KEY_WEB_AD_URL = "key_web_ad_url";
    String KEY_WEB_AD_TITLE = "key_web_ad_title";
    String KEY_WEB_VIDEO_IS_LIST = "key_web_video_islist";

    String KEY_CLASS_ID = "key_class_id";
    String KEY_CLASS_NAME = "key_class_name";

    String KEY_BOOK_IMAGE_NUM = "key_book_image_num";
    String KEY_BOOK_LAST_MODIFY_TIME = "key_book_lastModifyTime";

    String KEY_RC_LIST_ID = "key_rc_list_id";
    String KEY_RC_MORE_PARAM = "key_rc_more_param";
    String KEY_RC_TITLE = "key_rc_title";

    String KEY_COMMENT_TYPE = "KEY_COMMENT_TYPE";

    String KEY_SEND_COMMENT = "key_send_comment";
    String KEY_SEND_TOPIC = "key_send_topic";
    String KEY_SEND_FORWARD = "key_send_forward";

    String KEY_TOPIC_ID = "key_topic_id";
    String KEY_TOPIC_JSON = "key_topic_json";

//  选择书籍
    String KEY_CHOOSE_BOOK = "key_choose_book";

    /**
     * Negative values stay distinct from Activity.RESULT_OK (-1) and RESULT_CANCELED (0) for any
     * code checking resultCode.
     */
    int RESULT_CODE_MINUS_1001 = -1001;
    int RESULT_CODE_MINUS_1002 = -1002;
    int RESULT_CODE_MINUS_1003 = -1003;

    /**
     * 101 to 103 equal AvatarImageManager's REQUEST_CAMERA, REQUEST_GALLERY and REQUEST_CROP, so a
     * result under these codes forwarded to its handlers is taken as a camera, gallery or crop
     * result.
     */
    int REQUEST_CODE_101 = 101;
    int REQUEST_CODE_102 = 102;
    int REQUEST_CODE_103 = 103;
    int REQUEST_CODE_104 = 104;
    int REQUEST_CODE_105 = 105;
    int ONE = 1;
    int REQUEST_CODE_1001 = 1001;
    int REQUEST_CODE_1002 = 1002;
    int REQUEST_CODE_1003 = 1003;
    int REQUEST_CODE_1004 = 1004;
    int REQUEST_CODE_1005 = 1005;
    int REQUEST_CODE_1006 = 1006;
    int REQUEST_CODE_1007 = 1007;
    int CODE_2001 = 2001;
    int CODE_2002 = 2002;
    int CODE_2003 = 2003;
    int CODE_2004 = 2004;
    int CODE_2005 = 2005;
    int CODE_2006 = 2006;
    int CODE_2007 = 2007;
    int CODE_2008 = 2008;

    String CODED_CONTENT_KEY = "codedContent";

    /**
     * Built by plain concatenation, so StoragePaths.IMAGE_DIR must end with a path separator for
     * these files to land inside it; AvatarImageManager uses new File(dir, name), which adds the
     * separator itself.
     */
    String CHOOSE_IMAGE_PATH = StoragePaths.IMAGE_DIR + "choose.jpg";
    String OBVERSE_IMAGE_PATH = StoragePaths.IMAGE_DIR + "obverse.jpg";
    String REVERSE_IMAGE_PATH = StoragePaths.IMAGE_DIR + "reverse.jpg";
}
