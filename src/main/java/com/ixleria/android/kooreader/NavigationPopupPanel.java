/*
 * Builds and drives the reader's tap menu: a top bar with title, back, report, catalog entry and a
 * collapsible settings panel for brightness, orientation lock, font size, scroll mode and
 * background theme, plus a bottom bar with a chapter slider and book actions with count badges.
 * toggleForBook either hides the menu or asks the application to show this popup. show_ lazily
 * inflates both bars into the layout given by bindReader, then refreshes the slider and badges.
 * show_ and hide_ post handler messages that toggle the window's force-not-fullscreen flag.
 * bindReader must come first, and the bottom bar must be built before the top bar.
 */
package com.ixleria.android.kooreader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixleria.android.kooreader.galaxy.catalog.BookDbHelper;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookCatalog;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookInfo;
import com.ixleria.android.kooreader.galaxy.ui.SangDialogFragment;
import com.ixleria.klibrary.core.application.ZLApplication;
import com.ixleria.klibrary.core.options.ZLIntegerRangeOption;
import com.ixleria.klibrary.core.util.ZLColor;
import com.ixleria.klibrary.core.view.ZLViewEnums;
import com.ixleria.klibrary.text.view.TextCursor;
import com.ixleria.klibrary.text.view.TextPageView;
import com.ixleria.kooreader.bookmodel.TOCTree;
import com.ixleria.kooreader.kooreader.KooReaderApp;
import com.selverio.base.ui.widget.BadgeView;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.MyApp;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.module.bookdetail.dialog.VoteDialogFragment;

/**
 * A popup panel registered under POPUP_ID that is also the single click listener for every button
 * it wires, dispatching on view id in onClick.
 */
final class NavigationPopupPanel extends ZLApplication.PopupPanel implements View.OnClickListener {
    /**
     * Identifier returned by getId and passed to showPopup, so the application can find this
     * panel.
     */
    final static String POPUP_ID = "NavigationPopup";

    /**
     * Activity that owns the bars, set by bindReader and used as context for inflation, badges,
     * dialogs and analytics; until it is set, show_ builds nothing.
     */
    private volatile KooReader reader;// 当前连接的context
    /**
     * Assigned only in removePanelFor, holding the container the bottom bar was removed from.
     */
    ViewGroup parentView;// 父类
    /**
     * Bottom bar view; null until the first show_ after bindReader, and reset to null by
     * removePanelFor so the next show_ inflates it again.
     */
    private volatile NavigationWindow bottomWindow;// 底部窗口
    private volatile NavigationWindow topWindow;// 顶部窗口
    /**
     * Container both bars are inflated into and then looked up in by id.
     */
    private volatile RelativeLayout hostLayout;// 页面所在的父容器

    private final KooReaderApp app;
    /**
     * Only ever set to null, in the slider's stop-touch callback.
     */
    private TextCursor startCursor;
    /**
     * True while the user drags the chapter slider; update skips refreshBottomPanel during a drag,
     * and toggleForBook clears it before showing the menu.
     */
    private volatile boolean seekTracking;// 是否在滑动底部进度条

    /**
     * Settings sub-panel inside the top bar; it and the bottom bar are shown alternately, and
     * hide_ treats a GONE bottom bar as a first step back.
     */
    private LinearLayout settingPanel;// 设置布局
    private TextView bookNameView;// 显示书名
    /**
     * Set by the brightness bar's start-touch callback so that only real drags change the screen
     * brightness.
     */
    private boolean brightnessTracking;// 是否在调整亮度中

    /**
     * Book the action buttons refer to; toggleForBook copies KooReader.currentBookInfo into it
     * when empty or when the requested id differs.
     */
    private Table_BookInfo currentBook; // 当前操作的书

    /**
     * Bottom bar background, recoloured by applyWallpaper.
     */
    private LinearLayout bottomReadingLayout; // 菜单栏布局

    private View settingTopLine;// 顶部的界面线条

    private ImageButton backButton;
    private ImageButton reportButton;
    private Button smallerFontButton;
    private Button largerFontButton;

    private RadioButton verticalModeButton;
    private RadioButton horizontalModeButton;

    /**
     * Base text style's font size option, stepped up or down by the two font buttons.
     */
    private ZLIntegerRangeOption fontSizeOption;// 字号大小

    private LinearLayout bottomPanelLayout;// 底部切换状态布局
    private ImageView settingIcon, commentIcon, instantIcon;
    /**
     * Becomes true once refreshBottomPanel has looked up the bottom icons; applyWallpaper
     * recolours them only after that, because before it the icon fields are null.
     */
    private boolean bookInfoLoaded = false;

    /**
     * True from show_ until the bottom-area tap in onClick clears it; hide_ uses it to decide
     * whether to restore the bottom bar and whether to post the full-screen message.
     */
    private boolean panelShowing = false;// 菜单栏是否显示
    //隐藏或显示状态栏
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        // The handler is made with the no-argument constructor, so it runs on the looper of the
        // thread that built the panel. Message 1 adds FLAG_FORCE_NOT_FULLSCREEN so the status bar
        // shows with the menu; message 2 clears it so full screen can return. Both use reader, so
        // bindReader must have run.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ADD_FLAG:
                    reader.getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    break;
                case MSG_CLEAR_FLAG:
                    reader.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Message codes read by messageHandler: 1 adds the window flag, 2 clears it.
     */
    private final int MSG_ADD_FLAG = 1;
    private final int MSG_CLEAR_FLAG = 2;

    /**
     * Keeps the reader application for option, view widget and TOC access; no views exist until
     * show_.
     */
    NavigationPopupPanel(KooReaderApp application) {
        super(application);
        app = application;
    }

    // 绑定阅读的context
    public void bindReader(KooReader reader, RelativeLayout readerPageRl) {
        // Binding a different activity makes both init methods rebuild their bars on the next
        // show_, since they compare it with each bar's context.
        this.reader = reader;
        this.hostLayout = readerPageRl;
    }

    // 显示书籍菜单操作栏
    public void toggleForBook(String bookId) {
        // 获取到阅读的书籍
        if (currentBook == null || !currentBook.BookId.equals(bookId)) {
            // The cached book is kept while its id matches; otherwise the static current book is
            // copied without checking its id against bookId.
            currentBook = KooReader.currentBookInfo;
        }

        // Any bar that is not GONE counts as open, so the tap closes the menu; only when both are
        // GONE or absent is the popup requested.
        if ((bottomWindow != null && bottomWindow.getVisibility() != View.GONE)
                || (topWindow != null && topWindow.getVisibility() != View.GONE)) {
            hide_();
        } else {
            seekTracking = false;
            Application.showPopup(POPUP_ID);
        }
    }

    // 显示的时候
    @Override
    protected void show_() {
        panelShowing = true;
        Log.e("show_----------", "show_: ------------");

        // Posts message 1 so the window keeps its status bar while the menu is visible.
        postFullscreenMessage(true);
        // 初始化操作栏
        if (reader != null) {
            // Bottom bar first: building the top bar checks a theme button, whose listener calls
            // applyWallpaper, and that colours bottomReadingLayout, which only initBottomPanel
            // assigns.
            initBottomPanel(reader, hostLayout);
            initTopPanel(reader, hostLayout);
            // Refreshes the title even when the top bar already existed, because currentBook may
            // have changed since it was inflated.
            if (currentBook != null) bookNameView.setText(currentBook.BookName);
        }

        // 底部条
        if (bottomWindow != null) {
            bottomWindow.show();
            // Re-reads the slider range, slider position and badge counts each time the menu
            // opens.
            refreshBottomPanel();
        }

        // 顶部条
        if (topWindow != null) {
            // Both branches collapse the settings panel, so the menu always reopens on the plain
            // top bar.
            if (topWindow.getVisibility() == View.GONE) {
                topWindow.show();
                settingPanel.setVisibility(View.GONE);
            } else {
                settingPanel.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void hide_() {

        Log.e("hide_----------", "hide_: ------------");
        // 如果菜单栏显示
        if (panelShowing) {
            // If the bottom bar is GONE while the top bar exists, this call only collapses the
            // settings panel and shows the bottom bar again, returning before the full-screen
            // message and the hiding below; a later call then closes the menu.
            Log.e("hide_isShow------", "hide_: isShowNavigation------");
            // 如果底部条没有显示，则显示隐藏的底部条
            if (bottomWindow != null && bottomWindow.getVisibility() == View.GONE && topWindow != null) {
                settingPanel.setVisibility(View.GONE);
                bottomWindow.show();
                return;
            }
            // Posts message 2 so the window can go back to full screen; panelShowing is not reset
            // here, so each later hide_ posts it again.
            postFullscreenMessage(false);
        }

        // Also reached when panelShowing is false, in which case both bars are hidden without
        // touching the window flag.
        if (bottomWindow != null) {
            bottomWindow.hide();
        }

        if (topWindow != null) {
            topWindow.hide();
        }
    }

    // 发送信息，来控制是否为全屏
    private void postFullscreenMessage(boolean show) {
        // The window is changed through the handler rather than here, so the flag update runs on
        // the handler's thread after the current callback returns.
        messageHandler.sendEmptyMessage(show ? MSG_ADD_FLAG : MSG_CLEAR_FLAG);
    }

    @Override
    public String getId() {
        return POPUP_ID;
    }

    @Override
    protected void update() {
        // Skipped during a slider drag and before the bottom bar exists; otherwise
        // refreshBottomPanel would reset the slider's progress while the user moves it.
        if (!seekTracking && bottomWindow != null) {
            refreshBottomPanel();
        }
    }

    // 初始化底部操作栏
    private void initBottomPanel(KooReader activity, RelativeLayout root) {

        // Inflates only on first use or when the bar belongs to another activity; otherwise the
        // existing view and its listener are reused. Inflating with a root attaches the layout to
        // it, which is why the bar is then found by id in root.
        if (bottomWindow == null || activity != bottomWindow.getContext()) {
            activity.getLayoutInflater().inflate(R.layout.navigation_panel_bottom, root);
            bottomWindow = (NavigationWindow) root.findViewById(R.id.navigation_panel_bottom);

            final SeekBar slider = (SeekBar) bottomWindow.findViewById(R.id.navigation_slider);
            bottomReadingLayout = (LinearLayout) bottomWindow.findViewById(R.id.reading_bottom_ll);
            // Slider values are paragraph offsets within the current chapter; refreshBottomPanel
            // sets the range.
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {
                    seekTracking = true;
                }

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    if (fromUser) {
                        // Adds the chapter's starting paragraph back to the slider offset: for a
                        // chapter starting at paragraph 120, progress 45 jumps to paragraph 165.
                        // Calls to setProgress from code arrive with fromUser false and do not
                        // move the text.
                        gotoPositionByPec(getCurrentParagraphIndex() + progress);
                    }
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                    // After the drag, resets and repaints the view widget so it draws the new
                    // position, then lets update refresh the slider again.
                    app.getViewWidget().reset();
                    app.getViewWidget().repaint();
                    seekTracking = false;
                    if (startCursor != null && !startCursor.equals(app.getTextView().getStartCursor()))
                        ;
                    startCursor = null;
                }

                private void gotoPositionByPec(int pec) {
                    TextPageView textPageView = app.getTextView();
                    LogUtils.error(pec + "----");
                    textPageView.gotoPageByPec(pec);

                }

                // Page 1 goes to the start of the text through gotoHome; any other value goes
                // through gotoPage.
                private void gotoPosition(int page) {
                    TextPageView textPageView = app.getTextView();
                    if (page == 1) {
                        textPageView.gotoHome();
                    } else {
                        textPageView.gotoPage(page);
                    }

                }
            });
        }
    }

    // 初始化顶部操作栏
    private void initTopPanel(KooReader activity, RelativeLayout root) {
        // Same rebuild rule as the bottom bar; listeners and initial states are set only when the
        // top bar is inflated.
        if (topWindow == null || activity != topWindow.getContext()) {
            activity.getLayoutInflater().inflate(R.layout.navigation_panel_top, root);
            topWindow = (NavigationWindow) root.findViewById(R.id.navigation_panel_top);

            backButton = (ImageButton) topWindow.findViewById(R.id.top_back_iv);
            backButton.setOnClickListener(this);

            reportButton = (ImageButton) topWindow.findViewById(R.id.top_report);
            reportButton.setOnClickListener(this);

            settingPanel = (LinearLayout) topWindow.findViewById(R.id.top_setting_rl);
            bookNameView = (TextView) topWindow.findViewById(R.id.BookName);
            if (currentBook != null) {
                bookNameView.setText(currentBook.BookName);
            }

            // The chapter area opens the catalog through onClick, like the bottom catalog icon.
            topWindow.findViewById(R.id.top_chapter_are).setOnClickListener(this);
            settingTopLine = topWindow.findViewById(R.id.reading_setting_top_line);
            //亮度调节
            SeekBar brightnessSettingBar = (SeekBar) topWindow.findViewById(R.id.brightness_setting_bar);
            // Range 0 to 100, started from the widget's current brightness.
            brightnessSettingBar.setMax(100);
            brightnessSettingBar.setProgress(app.getViewWidget().getScreenBrightness());
            brightnessSettingBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {
                    brightnessTracking = true;
                }

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Needs both a user change and an active drag, so setting the initial progress
                    // above does not alter brightness.
                    if (fromUser && brightnessTracking) {
                        app.getViewWidget().setScreenBrightness(progress);
                    }
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (brightnessTracking) {
                        brightnessTracking = false;
                    }
                }
            });
            // 翻转屏幕
            CheckBox ztdSetting = (CheckBox) topWindow.findViewById(R.id.top_setting_orientation);
            ztdSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked locks the orientation currently in use, so a landscape screen stays
                    // landscape; unchecked returns to the sensor. Each choice is applied to the
                    // activity and also saved in the library's orientation option.
                    if (isChecked) {
                        if (reader.getResources().getConfiguration().orientation == Configuration
                                .ORIENTATION_LANDSCAPE) {
                            ScreenOrientation.applyOrientation(reader, "landscape");
                            reader.getLibrary().getOrientationOption().setValue("landscape");
                        } else {
                            ScreenOrientation.applyOrientation(reader, "portrait");
                            reader.getLibrary().getOrientationOption().setValue("portrait");
                        }
                    } else {
                        ScreenOrientation.applyOrientation(reader, "sensor");
                        reader.getLibrary().getOrientationOption().setValue("sensor");
                    }
                }
            });

            // Captured here for the font buttons in onClick; they only work after the top bar has
            // been built once.
            fontSizeOption = app.ViewOptions.getTextStyleCollection().getBaseStyle().FontSizeOption;
            // 字体大小
            smallerFontButton = (Button) topWindow.findViewById(R.id.smaller_font_size_button);
            largerFontButton = (Button) topWindow.findViewById(R.id.larger_font_size_button);

            smallerFontButton.setOnClickListener(this);
            largerFontButton.setOnClickListener(this);

            // 滚动设置
            RadioGroup modeSelection = (RadioGroup) topWindow.findViewById(R.id.mode_selection);
            // The listener is attached before check below, so an initial check that changes the
            // checked id also writes the option and records an analytics event.
            modeSelection.setOnCheckedChangeListener(
                    new RadioGroup.OnCheckedChangeListener() {
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            switch (checkedId) {
                                case R.id.mode_vertical:
                                    app.PageTurningOptions.Horizontal.setValue(false);
                                    AnalyticsHelper.recordEventWithType(reader, "id_readr_toolbar_read_model_click", "滚动模式");
                                    break;
                                case R.id.mode_horizontal:
                                    app.PageTurningOptions.Horizontal.setValue(true);
                                    AnalyticsHelper.recordEventWithType(reader, "id_readr_toolbar_read_model_click", "翻页模式");
                                    break;
                            }
                        }
                    }
            );

            // Writes the stored value back unchanged, then checks the matching radio button.
            final boolean horizontal = app.PageTurningOptions.Horizontal.getValue();
            app.PageTurningOptions.Horizontal.setValue(horizontal);
            modeSelection.check(horizontal ? R.id.mode_horizontal : R.id.mode_vertical);

            // Assigned before the background group is checked, because its listener calls
            // applyWallpaper, which restyles these buttons.
            verticalModeButton = (RadioButton) topWindow.findViewById(R.id.mode_vertical);
            horizontalModeButton = (RadioButton) topWindow.findViewById(R.id.mode_horizontal);

            RadioGroup backgroundSelection = (RadioGroup) topWindow.findViewById(R.id.theme_selection);
            // Each theme button maps to one wallpaper path; applyWallpaper derives every other
            // colour from that path.
            backgroundSelection.setOnCheckedChangeListener(
                    new RadioGroup.OnCheckedChangeListener() {
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            switch (checkedId) {
                                case R.id.theme_normal:
                                    applyWallpaper("wallpapers/bg_white.png");
                                    AnalyticsHelper.recordEventWithType(reader, "id_readr_toolbar_bg_click", "1");
                                    break;
                                case R.id.theme_inverted:
                                    applyWallpaper("wallpapers/bg_vine_white.png");
                                    AnalyticsHelper.recordEventWithType(reader, "id_readr_toolbar_bg_click", "2");
                                    break;
                                case R.id.theme_sepia:
                                    applyWallpaper("wallpapers/bg_night.png");
                                    AnalyticsHelper.recordEventWithType(reader, "id_readr_toolbar_bg_click", "3");
                                    break;
                            }

                        }
                    }
            );

            // Selects the button for the saved wallpaper; any path other than the two named ones
            // selects the third button, which applies the night wallpaper if its listener fires.
            final String imagePath = app.ViewOptions.getColorProfile().WallpaperOption.getValue();
            if ("wallpapers/bg_white.png".equals(imagePath)) {
                backgroundSelection.check(R.id.theme_normal);
            } else {
                if ("wallpapers/bg_vine_white.png".equals(imagePath)) {
                    backgroundSelection.check(R.id.theme_inverted);
                } else {
                    backgroundSelection.check(R.id.theme_sepia);
                }
            }

            // Forces the shift page-turn animation each time the top bar is built.
            app.PageTurningOptions.Animation.setValue(ZLViewEnums.Animation.shift);
        }
    }

    // 改变背景样式
    private void applyWallpaper(String url) {
        // Stores the wallpaper first and redraws the page, then restyles the settings panel,
        // buttons, divider line, text and selection colours, and bottom bar. Every path other than
        // the two light wallpapers gets the night styling.
        app.ViewOptions.getColorProfile().WallpaperOption.setValue(url);
        app.getViewWidget().reset();
        app.getViewWidget().repaint();
        if (url.equals("wallpapers/bg_white.png")) {

            settingPanel.setBackgroundResource(R.color.read_top_setting_bg_day);

            smallerFontButton.setBackgroundResource(R.drawable.reader_settings_bar_normal_button_selector);
            largerFontButton.setBackgroundResource(R.drawable.reader_settings_bar_normal_button_selector);
            verticalModeButton.setBackgroundResource(R.drawable.reader_settings_bar_mode_button_selector);
            horizontalModeButton.setBackgroundResource(R.drawable.reader_settings_bar_mode_button_selector);
            //线条颜色
            settingTopLine.setBackgroundColor(Color.parseColor("#acb3b7"));

            //正文颜色
            app.ViewOptions.getColorProfile().RegularTextOption.setValue(new ZLColor(Color.parseColor("#000000")));

            //阅读时选中的文字背景颜色
            app.ViewOptions.getColorProfile().SelectionBackgroundOption.setValue(new ZLColor(Color.parseColor("#bed9f6")));
            //阅读时选中的文字的颜色
            app.ViewOptions.getColorProfile().SelectionForegroundOption.setValue(new ZLColor(Color.parseColor("#041b34")));
            //底部的颜色
            bottomReadingLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            // Recolours the bottom icons only once refreshBottomPanel has found them; the number
            // passed matches the theme order used by updateIcons.
            if (bookInfoLoaded) updateIcons(1);

        } else if (url.equals("wallpapers/bg_vine_white.png")) {
            settingPanel.setBackgroundResource(R.color.read_top_setting_bg_vine);
            smallerFontButton.setBackgroundResource(R.drawable.reader_settings_bar_sepia_button_selector);
            largerFontButton.setBackgroundResource(R.drawable.reader_settings_bar_sepia_button_selector);
            verticalModeButton.setBackgroundResource(R.drawable.reader_settings_bar_mode_button_selector_vine);
            horizontalModeButton.setBackgroundResource(R.drawable.reader_settings_bar_mode_button_selector_vine);
            //线条颜色
            settingTopLine.setBackgroundColor(Color.parseColor("#acb3b7"));

            //正文颜色
            app.ViewOptions.getColorProfile().RegularTextOption.setValue(new ZLColor(Color.parseColor("#202621")));

            //阅读时选中的文字背景颜色
            app.ViewOptions.getColorProfile().SelectionBackgroundOption.setValue(new ZLColor(Color.parseColor("#9dd598")));
            //阅读时选中的文字的颜色
            app.ViewOptions.getColorProfile().SelectionForegroundOption.setValue(new ZLColor(Color.parseColor("#1a3d13")));
            //底部的颜色
            bottomReadingLayout.setBackgroundColor(Color.parseColor("#f7f2df"));
            if (bookInfoLoaded) updateIcons(2);
        } else {
            settingPanel.setBackgroundResource(R.color.read_top_setting_bg_night);
            smallerFontButton.setBackgroundResource(R.drawable.reader_settings_bar_inverted_button_selector);
            largerFontButton.setBackgroundResource(R.drawable.reader_settings_bar_inverted_button_selector);
            verticalModeButton.setBackgroundResource(R.drawable.reader_settings_bar_mode_button_selector_night);
            horizontalModeButton.setBackgroundResource(R.drawable.reader_settings_bar_mode_button_selector_night);
            //线条颜色
            settingTopLine.setBackgroundColor(Color.parseColor("#333333"));
            //正文颜色
            app.ViewOptions.getColorProfile().RegularTextOption.setValue(new ZLColor(Color.parseColor("#5b5b5b")));

            //阅读时选中的文字背景颜色
            app.ViewOptions.getColorProfile().SelectionBackgroundOption.setValue(new ZLColor(Color.parseColor("#26333c")));
            //阅读时选中的文字的颜色
            app.ViewOptions.getColorProfile().SelectionForegroundOption.setValue(new ZLColor(Color.parseColor("#737f8b")));
            //底部的颜色
            bottomReadingLayout.setBackgroundColor(Color.parseColor("#222224"));
            if (bookInfoLoaded) updateIcons(3);
        }
    }

    // 底部icon
    private void updateIcons(int theme) {
        // Theme 1 uses the plain drawables, 2 the cream ones, and any other value the black ones.
        if (theme == 1) {
            commentIcon.setBackgroundResource(R.drawable.panel_bottom_comment);
            settingIcon.setBackgroundResource(R.drawable.panel_bottom_setting);
            instantIcon.setBackgroundResource(R.drawable.reader_instant_white);
        } else if (theme == 2) {
            commentIcon.setBackgroundResource(R.drawable.panel_bottom_comment_cream);
            settingIcon.setBackgroundResource(R.drawable.panel_bottom_setting_cream);
            instantIcon.setBackgroundResource(R.drawable.reader_instant_cream);
        } else {
            commentIcon.setBackgroundResource(R.drawable.panel_bottom_comment_black);
            settingIcon.setBackgroundResource(R.drawable.panel_bottom_setting_black);
            instantIcon.setBackgroundResource(R.drawable.reader_instant_black);
        }
    }

    // 刷新底部的导航栏
    private void refreshBottomPanel() {
        // The slider covers only the current chapter: its maximum is the chapter's last paragraph
        // minus its first, and its progress is the page's start paragraph minus the chapter's
        // first. A chapter starting at 120 whose next chapter starts at 180 gives max 59, and a
        // page starting at 150 gives progress 30.
        final SeekBar slider = (SeekBar) bottomWindow.findViewById(R.id.navigation_slider);
        final TextPageView textPageView = app.getTextView();
        slider.setMax(computeTotalPages(textPageView) - getCurrentParagraphIndex());
        slider.setProgress(textPageView.startParagraphIndex() - getCurrentParagraphIndex());

        ImageView vote = (ImageView) bottomWindow.findViewById(R.id.bookdetail_bt_ticket_tv);
        vote.setOnClickListener(this);
        // New badge views are created on every refresh; type 1 styling is shared with the reward
        // badge.
        BadgeView voteBadge = createBadge(1);
        voteBadge.setTargetView(vote);

        if (KooReader.currentBookInfo != null) {
            // This block runs only when the static current book is loaded; without it, only the
            // vote button gets a listener and no icons or counts are set.
            voteBadge.setBadgeCount(KooReader.currentBookInfo.TuiJianNum);

            ImageView chapter = (ImageView) bottomWindow.findViewById(R.id.bookdetail_bt_catalogue_tv);
            chapter.setOnClickListener(this);

            // Marks the icons as found so applyWallpaper may recolour them later.
            bookInfoLoaded = true;
            commentIcon = (ImageView) bottomWindow.findViewById(R.id.panel_bottom_comment);
            commentIcon.setOnClickListener(this);
            settingIcon = (ImageView) bottomWindow.findViewById(R.id.panel_bottom_setting);
            settingIcon.setOnClickListener(this);
            instantIcon = (ImageView) bottomWindow.findViewById(R.id.panel_bottom_instant);
            instantIcon.setOnClickListener(this);
            bottomPanelLayout = (LinearLayout) bottomWindow.findViewById(R.id.panel_bottom_ll);
            bottomPanelLayout.setOnClickListener(this);

            // Chooses the icon set from the saved wallpaper using the same mapping as the theme
            // buttons.
            String imagePath = app.ViewOptions.getColorProfile().WallpaperOption.getValue();

            if ("wallpapers/bg_white.png".equals(imagePath)) {
                updateIcons(1);
            } else {
                if ("wallpapers/bg_vine_white.png".equals(imagePath)) {
                    updateIcons(2);
                } else {
                    updateIcons(3);
                }
            }

            //评论
            BadgeView commentBadge = createBadge(2);
            commentBadge.setTargetView(commentIcon);
            commentBadge.setBadgeCount(KooReader.currentBookInfo.CommentNum);
            //即刻
            BadgeView instantBadge = createBadge(3);
            instantBadge.setTargetView(instantIcon);
            if (KooReader.currentBookInfo != null) {
                instantBadge.setBadgeCount(KooReader.currentBookInfo.InstantNum);

                ImageView share = (ImageView) bottomWindow.findViewById(R.id.bookdetail_bt_share_tv);
                share.setOnClickListener(this);

                ImageView reward = (ImageView) bottomWindow.findViewById(R.id.bookdetail_bt_reward_tv);
                reward.setOnClickListener(this);
                BadgeView rewardBadge = createBadge(1);
                rewardBadge.setTargetView(reward);
                // The reward count is shown as compact text rather than as a numeric badge count.
                rewardBadge.setText(UiUtils.formatCompactCount(KooReader.currentBookInfo.RewardNum));
            }
        }
    }

    // 获取段落的索引
    private int getCurrentParagraphIndex() {
        // Start paragraph of the current TOC entry, or 0 when it cannot be read, for example when
        // there is no current entry; any exception is swallowed.
        int paraIndex = 0;
        try {
            paraIndex = app.getCurrentTOCElement().getReference().ParagraphIndex;
        } catch (Exception e) {
        }
        return paraIndex;
    }

    // 计算总页数 (本章节的总页数)
    private int computeTotalPages(TextPageView textView) {
        // Returns the last paragraph index of the current chapter, not a page count.
        int totalPage;

        try {
            TOCTree currentTOCElement = app.getCurrentTOCElement();
            if (currentTOCElement != null) {
                // Uses the TOC entry's text as the chapter id to look up catalog rows for the
                // current book.
                String chapterId = currentTOCElement.getText();
                //当前章节
                Table_BookCatalog currentChapterInfo = BookDbHelper.findCatalog(KooReader.currentBookInfo.BookId, chapterId);
                //下章
                Table_BookCatalog nextChapterInfo = BookDbHelper.findNextCatalog(currentChapterInfo);
                // Without a next chapter, the chapter runs to the end of the text.
                if (nextChapterInfo == null) {
                    return textView.lastParagraphIndex();
                }
                if (app.Model != null && app.Model.TOCTree != null) {
                    TOCTree treeRoot = app.Model.TOCTree;
                    if (treeRoot != null && treeRoot.subtrees() != null) {
                        // Only the root's direct children are compared with the next chapter's id;
                        // a match returns the paragraph just before it, so 179 when the next
                        // chapter starts at 180.
                        for (int i = 0; i < treeRoot.subtrees().size(); i++) {
                            TOCTree currentTree = treeRoot.subtrees().get(i);
                            if (nextChapterInfo.ChapterId.equals(currentTree.getText())) {
                                return currentTree.getReference().ParagraphIndex - 1;
                            }
                        }
                    }
                }
            }
            // Reached when there is no current TOC entry or no child matches; an exception
            // anywhere in the lookup also falls back to the last paragraph.
            totalPage = textView.lastParagraphIndex();
        } catch (Exception e) {
            totalPage = textView.lastParagraphIndex();
        }
        return totalPage;
    }

    /**
     * Type 1 is used for vote and reward, 2 for comments and 3 for instants; they differ in text
     * colour, size, background and margin. Any other type returns a badge with only hide-on-null
     * set.
     */
    private BadgeView createBadge(int type) {
        final BadgeView badge = new BadgeView(reader);
        badge.setHideOnNull(true);
        switch (type) {
            case 1:
                badge.setTextColor(reader.getResources().getColor(R.color.main_bottom_badge_tx_color));
                badge.setTypeface(Typeface.DEFAULT);
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                badge.setBackground(9, reader.getResources().getColor(R.color.main_bottom_badge_bg_color));
                badge.setBadgeGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                badge.setBadgeMargin(15, 0, 0, 0);
                break;
            case 2:
                badge.setTextColor(reader.getResources().getColor(R.color.main_bottom_badge_tx_color));
                badge.setTypeface(Typeface.DEFAULT);
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                badge.setBackground(1, reader.getResources().getColor(R.color.translucent));
                badge.setBadgeGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                badge.setBadgeMargin(12, 7, 0, 0);
                break;
            case 3:
                badge.setTextColor(reader.getResources().getColor(R.color.in_blue));
                badge.setTypeface(Typeface.DEFAULT);
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                badge.setBackground(1, reader.getResources().getColor(R.color.translucent));
                badge.setBadgeGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                badge.setBadgeMargin(10, 5, 0, 0);
                break;
        }

        return badge;
    }

    /**
     * Removes only the bottom bar, and only when it belongs to the given activity; nulling it
     * makes the next show_ inflate a fresh one, while the top bar stays in place.
     */
    final void removePanelFor(Activity activity) {
        if (bottomWindow != null && activity == bottomWindow.getContext()) {
            parentView = (ViewGroup) bottomWindow.getParent();
            bottomWindow.hide();
            parentView.removeView(bottomWindow);
            bottomWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Single dispatcher for every button wired by the init methods and refreshBottomPanel.
        switch (v.getId()) {
            case R.id.panel_bottom_ll:
                // The flag is cleared after hide_, so hide_ posts the full-screen message and
                // later hide calls skip it. Both bars are hidden directly.
                if (panelShowing) {
                    hide_();
                    panelShowing = false;
                    Application.hideActivePopup();
                }
                break;
            case R.id.panel_bottom_setting:
                // Toggles between the settings panel and the bottom bar, which are shown
                // alternately.
                if (settingPanel.getVisibility() == View.VISIBLE) {
                    settingPanel.setVisibility(View.GONE);
                    bottomWindow.show();
                } else {
                    AnalyticsHelper.recordEvent(reader, "id_readr_toolbar_setting_click");
                    settingPanel.setVisibility(View.VISIBLE);
                    bottomWindow.hide();
                }
                break;
            case R.id.panel_bottom_instant:
                IntentRouter.openInstantInBook(reader, KooReader.currentBookInfo.BookId, null, null);
                break;
            case R.id.panel_bottom_comment:
                // The dialog label is the cached comment count followed by the word for comments.
                IntentRouter.showReadingCommentDialog(reader.getSupportFragmentManager(), currentBook.BookId, currentBook.CommentNum + "评论");
                AnalyticsHelper.recordEvent(reader, "id_reader_bottom_comment_click");
                break;
            case R.id.bookdetail_bt_catalogue_tv:
                // Opens the catalog with mode 2 and returns the menu to its plain state.
                IntentRouter.openCatalog(reader, currentBook.BookId, currentBook.LastModifyTime, 2);
                AnalyticsHelper.recordEvent(reader, "id_readr_toolbar_catalog_click");
                settingPanel.setVisibility(View.GONE);
                bottomWindow.show();
                break;
            case R.id.bookdetail_bt_ticket_tv:
                // Vote, report and the chapter area do nothing when no book is cached.
                if (currentBook == null) break;
                VoteDialogFragment.show(reader.getSupportFragmentManager(),
                        new VoteDialogFragment.Argument(currentBook.BookId, currentBook.BookName));
                AnalyticsHelper.recordEvent(reader, "id_reader_bottom_vote_click");
                break;
            case R.id.bookdetail_bt_reward_tv:
                SangDialogFragment.show(currentBook.BookId, true, reader
                        .getSupportFragmentManager(), "reward");
                AnalyticsHelper.recordEvent(reader, "id_reader_bottom_reward_click");
                break;
            case R.id.bookdetail_bt_share_tv:
                // Share is requested by a broadcast with a fixed action sent through the
                // application instance.
                MyApp.instance.sendBroadcast(new Intent("SHOW_SHARE_ALL_DIALOG"));
                AnalyticsHelper.recordEvent(reader, "id_reader_bottom_share_click");
                break;
            case R.id.top_back_iv:
                reader.onBackPressed();
                break;
            case R.id.top_report:
                if (currentBook == null) break;
                IntentRouter.openReportPost(reader, currentBook.BookId, currentBook.UserId);
                AnalyticsHelper.recordEvent(reader, "id_reader_toolbar_report_click");
                break;
            case R.id.top_chapter_are:
                if (currentBook == null) break;
                IntentRouter.openCatalog(reader, currentBook.BookId, currentBook.LastModifyTime, 2);
                AnalyticsHelper.recordEvent(reader, "id_readr_toolbar_catalog_click");
                settingPanel.setVisibility(View.GONE);
                bottomWindow.show();
                break;
            case R.id.smaller_font_size_button:
                // The step is twice the scaled density rounded to an int; the cast happens before
                // the multiply, so a density of 2.75 gives (int) 3.25 = 3, times 2 = 6, and 1.5
                // gives 4.
                final float density = MyApp.instance.getResources().getDisplayMetrics().scaledDensity;
                final int offset = (int) (density + 0.5f) * 2;
                fontSizeOption.setValue(fontSizeOption.getValue() - offset);
                // Text caches are cleared before repainting so the page is laid out again at the
                // new size.
                app.clearTextCaches();
                app.getViewWidget().repaint();
                break;

            case R.id.larger_font_size_button:
                final float density0 = MyApp.instance.getResources().getDisplayMetrics().scaledDensity;
                // Same step as the smaller button, added instead of subtracted.
                final int offset0 = (int) (density0 + 0.5f) * 2;
                fontSizeOption.setValue(fontSizeOption.getValue() + offset0);
                app.clearTextCaches();
                app.getViewWidget().repaint();
                break;
        }
    }
}
