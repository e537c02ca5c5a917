/*
 * Holds string constants shared across the app: keys under which values are stored or passed
 * between screens, a few file and preference names, help page addresses, and user-facing message
 * and default-title texts. Code that looks a value up by one of these keys finds it only if the
 * string matches the one used to store it, so a value in use should stay unchanged.
 */
package com.selverio.galaxy.common;

/**
 * Interface fields are implicitly public, static and final, so each entry is a compile-time
 * constant copied into every class that uses it, and changing a value needs those classes
 * recompiled.
 */
public interface AppConstants {

    String ACCREDIT_BOOK_ID_KEY = "ACCREDIT_BOOK_ID";
    String SERIAL_BOOK_NUM = "SERIAL_BOOK_NUM";
    String OVER_BOOK_NUM = "OVER_BOOK_NUM";
    String NEW_BOOK_NUM = "NEW_BOOK_NUM";
    String ACCREDIT_ID = "ACCREDIT_ID";
    String ACCREDIT_TOKEN = "ACCREDIT_TOKEN";
    String ACCREDIT_REASON = "ACCREDIT_REASON";

    String MODIFY_USER_NAME_KEY = "modify_user_name";
    String MODIFY_USER_SEX_KEY = "modify_user_sex";
    String IS_FROM_USER_SETTING = "is_from_user_setting";

    String USER_INTEREST_NUM = "user_interest_num";
    String USER_BIND_PHONE = "user_bind_phone";
    String USER_INVITER_ID = "user_inviter_id";

    String MY_BOOKLIST_ID = "my_booklist_id";
    String KEY_SELF_BOOK_LIST = "KEY_SELF_BOOK_LIST";
    String KEY_BOOKLIST_TITLE = "key_booklist_title";

    String USER_ID = "user_id";
    String USER_NAME = "user_name";
    String USER_BLOCK_NUM = "user_block_num";
    String USER_INCOME_MONEY = "user_income_money";

    String SHARE_DEFAULT_PIC = "shareDefaultPic.jpg";
    String SHARE_ADD_PIC = "shareAddPic.jpg";
    String API_FAQ_URL = "http://www.app-site.example/help/apifaq";
    String API_LAW_URL = "http://www.app-site.example/help/apilaw";
    String FROM_PACKAGE = "from_package";
    String FROM_ACTIVITY = "from_activity";
    String PREFERENCES_NAME = "galaxySp";



    String IS_FROM_GALAXY = "isFromGalaxy";
    String RESULT_PICTURE_PATH = "result_picture_path";

    String EMPTY_STRING = "";

    String MSG_NETWORK_ERROR = "网络连接异常或超时，请稍后再试！";
    String MSG_NO_NETWORK = "无网络链接请稍后再试";
    String MSG_NO_DATA = "暂无数据！";
    String MSG_NO_MORE = "没有更多了~";
    String MSG_COMING_SOON = "即将完善，敬请期待...";
    String MSG_REFRESH_TOO_FAST = "刷新太快了~，休息一下吧！";
    /**
     * Holds the same text as MSG_NO_NETWORK, but the two are separate constants, so editing one
     * does not change the other.
     */
    String MSG_NO_NETWORK_ALT = "无网络链接请稍后再试";

    String DEFAULT_BOOK_TITLE = "未命名小说";
    String DEFAULT_CHAPTER_TITLE = "未命名章节";

    String NEW_BOOK_ENTITY_KEY = "NEWBOOK_ENTITY";
    String EDIT_CHAPTER_ENTITY_KEY = "EDIT_CHAPTER_ENTITY";
    String CHAPTER_OPTION_TYPE_KEY = "CHAPTER_OPTION_TYPE";

    String IS_SHOW_EDIT_GUIDE = "is_show_edit_guide";

    String IS_FROM_CREATE_BOOK = "is_from_create_book";

    String SYS_CONTENT_ENTITY_KEY = "SYS_CONTENT_ENTITY";

    String EDIT_TYPE_KEY = "EDIT_TYPE";

    String ARTICLE_DESC = "ARTICLE_DECS";
    String ARTICLE_TITLE_KEY = "ARTICLE_TITLE";
    String ADD_TAG_KEY = "ADD_TAG";
    String CHOOSE_CATEGORY_KEY = "CHOOSE_CATAGERY";
    String CHOOSE_CATEGORY_ID_KEY = "CHOOSE_CATAGERY_ID";
    String CHOOSE_CATEGORY0_ID_KEY = "CHOOSE_CATAGERY0_ID";
    String IS_ACCREDIT_KEY = "IS_ACCREDIT";
    String IS_FORM_SUCCESS_KEY = "IS_FORM_SUCCESS";
}
