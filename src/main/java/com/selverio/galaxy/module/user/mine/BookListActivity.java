/*
 * Shows the book lists of one user, titled with the user name passed in the intent. onCreate reads
 * the intent extras, then setupTitle hides the owner's toolbar buttons when isOwner is false and
 * calls loadBookLists. loadBookLists fetches either the caller's own lists or those of userId and
 * hands the reply to showBookLists. The activity stays registered on the default EventBus from
 * onCreate to onDestroy, and a BookListEvent of type 5 to 8 reloads the lists. The add icon opens
 * a naming dialog whose confirmed name creates a list and opens BookListAddBookActivity for it.
 */
package com.selverio.galaxy.module.user.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.event3.BookListEvent;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.BookListService;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.module.user.adapter.BookListAdapter;
import com.selverio.galaxy.module.user.entity.UserBookList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class BookListActivity extends BaseActivity {

    @Bind(R.id.toolbar_title_tv)
    TextView title_tv;

    @Bind(R.id.mine_booklist_lv)
    ListView mine_booklist_lv;

    @Bind(R.id.toolbar_addbook)
    ImageView toolbar_addbook;

    @Bind(R.id.toolbar_commit_tv)
    TextView toolbar_commit_tv;

    /**
     * userId and userName come from the intent extras user_id and user_name; either is null when
     * the caller left it out.
     */
    private String userId;

    private String userName;

    /**
     * isOwner chooses both which request loadBookLists sends and whether the add and commit
     * buttons show; onCreate sets it to false before setupTitle reads it.
     */
    private boolean isOwner;

    private BookListAdapter bookListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);
        // Registration here is undone in onDestroy, so reload events reach the activity for its
        // whole life, also while another screen covers it.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        isOwner = false;
        userId = getIntent().getStringExtra("user_id");
        userName = getIntent().getStringExtra("user_name");
        setupTitle();
    }


    private void setupTitle() {
        if (!isOwner) {
            toolbar_addbook.setVisibility(View.GONE);
            toolbar_commit_tv.setVisibility(View.GONE);
        }
        // An empty or missing userName falls back to 我, so null gives 我的书单 while a name such as
        // Reader gives Reader的书单.
        title_tv.setText((TextUtils.isEmpty(userName) ? "我" : userName) + "的书单");
        loadBookLists();
    }


    @OnClick({R.id.toolbar_back_iv,R.id.toolbar_addbook,R.id.toolbar_commit_tv})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_addbook:
                // The listener acts only on confirm, where the typed name becomes a new list on
                // the server; onCancel leaves everything as it was.
                AddBookListAlertDialogFragment.BookListListener bookListListener=new AddBookListAlertDialogFragment.BookListListener() {
                    @Override
                    public void onConfirm(String name) {
                        RequestHelper.subscribe(ApiClient.createApi(BookListService.class).createBookList(name, "1"), new ApiSubscriber() {
                            @Override
                            public void onNext(Object result) {
                                onListCreated((JsonArray) result);
                            }

                            @Override
                            public void showError(String msg) {
                                ToastUtils.showToast(BookListActivity.this,msg);
                            }
                            public void onListCreated(JsonArray<String> data) {
                                // The reply's first element is taken as the new list's id and
                                // handed on under my_booklist_id, the same key
                                // BookListAddBookActivity reads.
                                startActivity(new Intent(BookListActivity.this, BookListAddBookActivity.class).putExtra("my_booklist_id", data.get(0)));
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                };
                AddBookListAlertDialogFragment.showDialog(new AddBookListAlertDialogFragment.DialogInfoEntity("创建书单","给你的书单一个名称","确认", R.drawable.shape_bookdetail_read_btn_bg_n),bookListListener, getSupportFragmentManager(),"AddBookList");
                break;
            default:
                break;
        }

    }






    /**
     * 请求我的书单和他人的书单
     */
    private void loadBookLists() {
        // The owner's lists come from getMyBookLists with argument 1; anyone else's need userId,
        // and with an empty userId no request is sent and the list view stays empty.
        if (isOwner) {
            RequestHelper.subscribe(ApiClient.createApi(BookListService.class).getMyBookLists(1), new ApiSubscriber() {
                @Override
                public void onNext(Object result) {
                    onLoaded((JsonArray) result);
                }

                public void onLoaded(JsonArray<UserBookList> data) {
                    showBookLists(data);
                }
                @Override
                public void showError(String msg) {
                    ToastUtils.showToast(BookListActivity.this,msg);

                }
            });
        } else {
            if (!TextUtils.isEmpty(userId)) {
                RequestHelper.subscribe(ApiClient.createApi(BookListService.class).getUserBookLists(userId), new ApiSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        onLoaded((JsonArray) result);
                    }

                    public void onLoaded(JsonArray<UserBookList> data) {
                        showBookLists(data);
                    }
                    @Override
                    public void showError(String msg) {
                        ToastUtils.showToast(BookListActivity.this,msg);
                    }
                });
            }
        }
    }

    private void showBookLists(JsonArray<UserBookList> data) {
        // The first reply creates the adapter and sets it on the ListView; later replies, for
        // example after a reload event, only refresh its data.
        if(null==bookListAdapter){
            bookListAdapter=new BookListAdapter(this,data,!isOwner);
            mine_booklist_lv.setAdapter(bookListAdapter);
        }else{
            bookListAdapter.refresh(data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataUI(BookListEvent event) {
        // Types 5 to 8 each reload the whole list, and any other type is ignored; the add-book
        // screen posts type 5 after a successful add.
        switch (event.type) {
            case 5:
                loadBookLists();
                break;
            case 6:
                loadBookLists();
                break;
            case 7:
                loadBookLists();
                break;
            case 8:
                loadBookLists();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate, so the bus stops delivering
        // events to this finished activity.
        EventBus.getDefault().unregister(this);
    }

}
