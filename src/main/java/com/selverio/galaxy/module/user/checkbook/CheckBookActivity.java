/*
 * Review screen where a user judges one book at a time. onCreate sets up the views and fetches a
 * book through MemberLogic. On success the book is stored in checkBook and its UrlForApprove page
 * loads in the web view; on failure the empty-state placeholder is shown. The pass and fail
 * buttons send approval codes 2 and 3 and fetch the next book once the server accepts. The
 * wrong-category button opens CategoryErrorActivity with request code 2006 and fetches the next
 * book when it returns RESULT_OK. The toolbar next view adds the current book to the bookshelf.
 */
package com.selverio.galaxy.module.user.checkbook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.BookshelfHelper;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.LoadingDialog;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.api2.BookshelfApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.user.entity.CheckBookEntity;
import com.selverio.galaxy.module.user.logic.MemberLogic;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

public class CheckBookActivity extends BaseActivity {

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView mNext;
    @Bind(R.id.holder_empty_connect_fail_ll)
    LinearLayout holder_empty_connect_fail_ll;
    @Bind(R.id.holder_img_iv)
    ImageView holder_img_iv;
    @Bind(R.id.holder_tip_tv)
    TextView holder_tip_tv;
    @Bind(R.id.holder_refresh_tv)
    TextView holder_refresh_tv;

    @Bind(R.id.check_book_web)
    WebView check_book_web;

    private MultiItemTypeAdapter<CheckBookEntity.CheckChapterEntity> chapterAdapter;
    private JsonArray<CheckBookEntity.CheckChapterEntity> chapters = new JsonArray<>();

    private CheckBookEntity checkBook;
    private boolean pendingCheck;

    /**
     * Read in initViews to decide whether the review guide opens over this screen.
     */
    private AppPreferences prefs;

    /**
     * Supplies the next book to review in loadCheckBook.
     */
    private MemberLogic memberLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_book);
        ButterKnife.bind(this);
        prefs = AppPreferences.getInstance(this);
        memberLogic = new MemberLogic(this);
        initViews();
        loadCheckBook();
    }

    /**
     * The placeholder starts hidden with no refresh button, and its text says no books are waiting
     * for review. It only appears if a fetch fails.
     */
    private void initViews() {
        mTitle.setText("参与审核");
        mNext.setText("收藏本书");
        holder_empty_connect_fail_ll.setVisibility(View.GONE);
        holder_empty_connect_fail_ll.setBackgroundColor(Color.parseColor("#ebf0f1"));
        holder_img_iv.setImageResource(R.drawable.empty_book);
        holder_tip_tv.setText("暂时还没有可以审核的作品");
        holder_refresh_tv.setVisibility(View.GONE);
        WebSettings webSettings = check_book_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        // A loading dialog spans each page load of the web view: shown when the page starts and
        // dismissed when it finishes.
        check_book_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LoadingDialog.show(activity);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LoadingDialog.dismiss(activity);
                super.onPageFinished(view, url);
            }

        });
        // The guide opens each time this activity is created, until CheckGuideActivity clears the
        // flag on its final step.
        if (prefs.isShowCheckGuide()) {
            startActivity(new Intent(CheckBookActivity.this,CheckGuideActivity.class));
        }
    }

    /**
     * Called from onCreate, after each accepted pass or fail, and after a successful category
     * change. If a later fetch fails, the previous book stays in checkBook and the placeholder
     * covers the page.
     */
    private void loadCheckBook() {
        ApiSubscriber<CheckBookEntity> subscriber = new ApiSubscriber<CheckBookEntity>() {
            @Override
            public void showError(String error) {
                ToastUtils.showToast(CheckBookActivity.this, error);
                holder_empty_connect_fail_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(CheckBookEntity checkBookEntity) {
                holder_empty_connect_fail_ll.setVisibility(View.GONE);
                // checkBook stays null until the first fetch succeeds. Until then the click
                // handler below ignores every button but back.
                checkBook = checkBookEntity;
                check_book_web.loadUrl(checkBookEntity.UrlForApprove);
                // Reset because the previous book may have left this view showing "已收藏" and
                // unclickable after being collected.
                mNext.setText("收藏本书");
                mNext.setClickable(true);
            }
        };
        memberLogic.fetchCheckBook(subscriber);
    }

    @OnClick({R.id.toolbar_back_iv, R.id.chrck_book_report,
            R.id.chrck_book_error_category, R.id.chrck_book_normal, R.id.chrck_book_inanition, R.id.toolbar_next_tv
    })
    void click(View view) {
        if (checkBook == null && view.getId() != R.id.toolbar_back_iv) {
            return;
        }
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.chrck_book_report:
                // Both ids are sent as strings, built by concatenating with an empty string.
                IntentRouter.openReportPost(activity, checkBook.BookId + "", checkBook.UserId + "");
                break;
            case R.id.chrck_book_error_category:
                // The book goes along as the "CheckBook" extra that CategoryErrorActivity needs;
                // 2006 is the request code onActivityResult matches.
                startActivityForResult(new Intent(CheckBookActivity.this,CategoryErrorActivity.class).putExtra("CheckBook", checkBook), 2006);
                break;
            case R.id.chrck_book_normal:
                // The toast appears before the request is sent, so it shows even if the server
                // later rejects the review.
                ToastUtils.showToast(this, "该书审核通过，继续审核下一本书籍");
                submitReview(2);
                break;
            case R.id.chrck_book_inanition:
                ToastUtils.showToast(this, "该书审核不通过，继续审核下一本书籍");
                submitReview(3);
                break;
            case R.id.toolbar_next_tv:
                // On success the view is locked as "已收藏" so the same book is not added twice, and
                // the book is also recorded through BookshelfHelper.
                ActivitySubscriber<JsonNull> subscriber = new ActivitySubscriber<JsonNull>(activity) {
                    @Override
                    public void onNext(JsonNull jsonNull) {
                        ToastUtils.showToast(activity, "收藏成功！");
                        mNext.setText("已收藏");
                        mNext.setClickable(false);
                        BookshelfHelper.addBook(activity,checkBook.BookId+"");
                    }
                };
                BookshelfApi.addBookToShelf(checkBook.BookId + "", subscriber);
                break;
        }
    }

    /**
     * whichPressed is the approval code: 2 for pass and 3 for fail from the click handler. The
     * category name is null because only CategoryErrorActivity sends one. On success the next book
     * is fetched; on error the message is shown and the current book stays.
     */
    private void submitReview(int whichPressed) {
        ApiSubscriber<JsonNull> subscriber = new ApiSubscriber<JsonNull>() {
            @Override
            public void showError(String error) {
                ToastUtils.showToast(CheckBookActivity.this, error);
            }

            @Override
            public void onNext(JsonNull jsonNull) {
                loadCheckBook();
            }
        };
        RequestHelper.subscribe(ApiClient.createApi(CommonApi.class)
                        .approveBook(checkBook.BookId, whichPressed, null)
                , subscriber);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the category screen sets no OK result, so the current book stays loaded.
        if (RESULT_OK == resultCode && 2006 == requestCode) {
            loadCheckBook();
        }
    }
}
