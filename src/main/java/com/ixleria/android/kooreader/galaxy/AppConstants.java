/*
 * Holds string keys, flag names and one int request code as public static final constants, with no
 * methods or state, so every reader of a constant sees the same value.
 */
package com.ixleria.android.kooreader.galaxy;

public class AppConstants {
		public static final String ACTION_CLICK_EVENT = "ACTION_CLICK_EVENT";
		
		public static final String NEED_TO_SHOW_ADD_DIALOG = "NEED_TO_SHOW_ADD_DIALOG";
		
		public static final String NEED_TO_SHOW_SHARE_DIALOG = "NEED_TO_SHOW_SHARE_DIALOG";
		
		public static final String SHOW_SHARE_ALL_DIALOG = "SHOW_SHARE_ALL_DIALOG";
		
		public static final String NEED_TO_REPAIN = "NEED_TO_REPAIN";
		
		public static final String HEADER_COVER_FLAG = "HeaderCoverFlag";
		
		public static final String HEADER_TITLE_BOTTOM_FLAG = "HeaderTitleBottomFlag";
		
		public static final String MIDDLE_FLAG = "MiddleFlag";
		
		public static final String LAST_FLAG = "LastFlag";
		
		public static final String VIP_FLAG = "VipFlag";
		
		public static final String ERROR_OUTLAW_FLAG = "ERROROUTLAWFLAS";
		
		public static final String FREE_FLAG = "FreeFlag";
		
		public static final String DOWNLOADED_CHAPTER = "DOWNLOADED_CHAPTER";

		/**
		 * Written in hex: 0xaa equals 170 in decimal. Because it is a compile-time constant, Java
		 * copies the value into code that reads it.
		 */
		public static final int REQUEST_CODE = 0xaa;
}
