/*
 * Shows interest categories fetched from the server and lets the user toggle each one. On "next"
 * it sends the ids of every sub-class under the selected categories. onCreate binds the views,
 * adds a list header and starts loadClasses. The response fills classList, which the adapter
 * renders, the row clicks mutate, and collectSelectedSubClasses later reads. A successful update
 * shows a toast, opens the main screen, stores the interest count on the saved login user and
 * prefetches the first home page into the cache.
 */
package com.selverio.galaxy.module.splash.join;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.CacheStore;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.api2.HomeApi;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.home.HomeItemJson;
import com.selverio.galaxy.http.json.user.PrivateClassJson;
import com.selverio.galaxy.http.json.user.SubClassJson;
import com.selverio.galaxy.http.json.user.UserJson;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class JoinStep1Activity extends BaseActivity {

    /**
     * Set by the generated view binder inside ButterKnife.bind, so it is null until that call in
     * onCreate.
     */
    @Bind(R.id.classes_lv)
    ListView classes_lv;
    /**
     * Created lazily on the first class response in showClasses; later responses reuse it and only
     * refresh the data.
     */
    private CommonAdapter<PrivateClassJson> classAdapter;
    /**
     * Shared with the adapter as its backing list, so it is changed in place with clear and addAll
     * rather than replaced.
     */
    private List<PrivateClassJson> classList = new ArrayList<PrivateClassJson>();

    @OnClick({R.id.join_back_iv, R.id.join_next_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.join_back_iv://返回
                finish();
                break;
            case R.id.join_next_tv://下一步
                // An empty result means no selected category gave any sub-class; then only a toast
                // is shown and no request is sent.
                String ids = getSelectedIds();
                if (!TextUtils.isEmpty(ids)) {
                    updateInterest(ids);
                } else {
                    ToastUtils.showToast(activity, getString(R.string.interest_not_selected_tip));
                }
                break;
        }
    }

    /**
     * Returns the joined ids of all sub-classes under selected categories; the count saved after a
     * successful update is taken by splitting this string on commas.
     */
    public String getSelectedIds() {
        return SubClassJson.getSelectedIds(collectSelectedSubClasses());
    }

    @NonNull
    private ArrayList<SubClassJson> collectSelectedSubClasses() {
        ArrayList<SubClassJson> subClassJsonArrayList = new ArrayList<>();
        try {
            for (PrivateClassJson aClassList : classList) {
                if (UiUtils.isTrue(aClassList.Selected)) {
                    subClassJsonArrayList.addAll(aClassList.SubClass);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subClassJsonArrayList;
    }

    private void updateInterest(final String ids) {
        LogUtils.debug("updateInterest:" + ids);
        // The ids string is captured by the callback so it can be reused after the server
        // confirms.
        UserApi.updateInterests(ids, new ActivitySubscriber(JoinStep1Activity.this.activity) {
            @Override
            public void onNext(Object o) {
                handleResult((JsonNull) o);
            }

            public void handleResult(JsonNull jsonPage) {

                ToastUtils.showToast(JoinStep1Activity.this.activity, "更新成功");
                // The main screen is opened before the stored user is updated, and this activity
                // is not finished here.
                IntentRouter.openMainActivity(JoinStep1Activity.this.activity);
                try {
                    UserJson loginUser = AppPreferences.getInstance(JoinStep1Activity.this.activity).getLoginUser();
                    if (loginUser != null) {
                        // For ids "3,7,12" the split gives three parts, so InterestNum becomes 3;
                        // a failure here is only printed, since navigation has already happened.
                        loginUser.InterestNum = TextUtils.split(ids, ",").length;
                        AppPreferences.getInstance(JoinStep1Activity.this.activity).saveLoginUser(loginUser);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Best-effort prefetch of page 1: errors are only logged, and a null list is not
                // cached.
                HomeApi.getHomeItems(1, new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleItems((JsonArray<HomeItemJson>) o);
                    }

                    @Override
                    public void showError(String msg) {
                        LogUtils.debug("index:" + msg);
                    }

                    public void handleItems(JsonArray<HomeItemJson> list) {
                        if (list != null) {
                            CacheStore.saveHomeFirstPage(list);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is inflated into a window
        // without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_join_step1);
        // Must run before initHeader and loadClasses, which both use classes_lv.
        ButterKnife.bind(this);
        initHeader();
        loadClasses();
    }

    private void initHeader() {
        // The header is added before any adapter is set, since setAdapter happens only later in
        // showClasses.
        classes_lv.addHeaderView(LayoutInflater.from(activity).inflate(R.layout.include_join1_header, classes_lv, false));
    }

    private void showClasses(JsonArray<PrivateClassJson> list) {
        if (classAdapter == null) {
            classAdapter = new CommonAdapter<PrivateClassJson>(activity, R.layout.item_interest_primary_category2, classList) {
                @Override
                protected void convert(final ViewHolder holder, final PrivateClassJson data, final int position) {
                    holder.setImageResource(R.id.class_img_iv, UiUtils.getNewClassIconRes(data.Id))
                            .setText(R.id.class_name_tv, data.Name)
                            .setText(R.id.class_sub_name_tv, data.getSubName())
                            .setImageResource(R.id.class_selected_iv, UiUtils.getClassIconRes(data.Selected, data.Id));
                    // The listener is reassigned on every convert, so a recycled row always
                    // toggles the item it currently shows.
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 0 becomes 1 and any other value becomes 0. The item object in
                            // classList is changed directly, so the next collectSelectedSubClasses
                            // sees it. Only the selected icon is refreshed, without
                            // notifyDataSetChanged.
                            data.Selected = data.Selected == 0 ? 1 : 0;
                            holder.setImageResource(R.id.class_selected_iv, UiUtils.getClassIconRes(data.Selected, data.Id));
                        }
                    });
                }
            };
            classes_lv.setAdapter(classAdapter);
        }

        // A null list makes addAll throw; the caller in handleClasses catches it and the previous
        // contents are already cleared.
        classList.clear();
        classList.addAll(list);
        classAdapter.notifyDataSetChanged();
    }

    private void loadClasses() {
        UserApi.getPrivateClasses(new ActivitySubscriber(activity) {
            @Override
            public void onNext(Object o) {
                handleClasses((JsonArray<PrivateClassJson>) o);
            }

            public void handleClasses(JsonArray<PrivateClassJson> list) {
                // Any exception while building or filling the adapter is printed instead of
                // crashing the screen.
                try {
                    showClasses(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showError(String msg) {
                super.showError(msg);
            }
        });
    }

    /**
     * Splits the first two sub-classes of the given category into two single-sub-class categories
     * with Ids 701 and 702 and the names below. Each one's Selected is copied from its only
     * sub-class. The input needs at least two sub-classes, or get(1) throws.
     */
    private JsonArray<PrivateClassJson> buildInterestClasses(PrivateClassJson interestClass) {
        JsonArray<PrivateClassJson> interestClasses = new JsonArray<>();
        PrivateClassJson beautyClass = new PrivateClassJson();
        beautyClass.Id = 701;
        beautyClass.Name = BEAUTY_CATEGORY_NAME;
        beautyClass.SubClass = new ArrayList<>();
        beautyClass.SubClass.add(interestClass.SubClass.get(0));
        beautyClass.Selected = beautyClass.SubClass.get(0).Selected;
        PrivateClassJson transformClass = new PrivateClassJson();
        transformClass.Id = 702;
        transformClass.Name = TRANSFORM_CATEGORY_NAME;
        transformClass.SubClass = new ArrayList<>();
        transformClass.SubClass.add(interestClass.SubClass.get(1));
        transformClass.Selected = transformClass.SubClass.get(0).Selected;
        interestClasses.add(beautyClass);
        interestClasses.add(transformClass);
        return interestClasses;
    }

    /**
     * Display names used for the two categories built in buildInterestClasses.
     */
    public static final String BEAUTY_CATEGORY_NAME = "耽美";
    public static final String TRANSFORM_CATEGORY_NAME = "变身";
}
