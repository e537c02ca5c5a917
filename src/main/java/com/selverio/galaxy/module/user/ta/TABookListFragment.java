/*
 * Shows a user's profile book lists: a child fragment of their published works, a horizontal list
 * of the lists they created and a horizontal list of the lists they saved. The PersonInfoEntity
 * travels from newInstance through the arguments Bundle to onCreate. onActivityCreated then binds
 * the views, and populateViews fills titles, counts, visibility and the two adapters from that
 * entity. The two 'more' buttons reach click, which opens the full list screen for that user's
 * created or saved lists.
 */
package com.selverio.galaxy.module.user.ta;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.module.user.entity.PersonInfoEntity;
import com.selverio.galaxy.module.user.entity.TaBookListEntity;
import com.selverio.galaxy.module.user.mine.MyCreateBookFragment;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TABookListFragment extends BaseFragment {

    /**
     * newInstance writes the entity under this key and onCreate reads it back, so both must use
     * the same key.
     */
    private static final String PERSON_INFO_KEY = "PERSON_INFO";

    @Bind(R.id.ta_booklist_head_layout)
    RelativeLayout ta_booklist_head_layout;
    //空框
    @Bind(R.id.booklist_empty_layout)
    LinearLayout booklist_empty_layout;

    @Bind(R.id.ta_booklist_line)
    View ta_booklist_line;
    @Bind(R.id.ta_booklist_title_tv)
    TextView ta_booklist_title_tv;
    //数量
    @Bind(R.id.ta_booklist_num_tv)
    TextView ta_booklist_num_tv;
    //列表
    @Bind(R.id.ta_booklist_rv)
    RecyclerView ta_booklist_rv;

    //收藏
    @Bind(R.id.ta_booklist_fav_head_layout)
    RelativeLayout ta_booklist_fav_head_layout;
    @Bind(R.id.ta_booklist_fav_line)
    View ta_booklist_fav_line;
    @Bind(R.id.ta_booklist_fav_title_tv)
    TextView ta_booklist_fav_title_tv;
    //数量
    @Bind(R.id.ta_booklist_fav_num_tv)
    TextView ta_booklist_fav_num_tv;
    //列表
    @Bind(R.id.ta_booklist_fav_rv)
    RecyclerView ta_booklist_fav_rv;

    /**
     * Set in onCreate; stays null when there are no arguments or they lack the key.
     */
    PersonInfoEntity personInfo;

    public static TABookListFragment newInstance(PersonInfoEntity personInfo){
        TABookListFragment fragment = new TABookListFragment();
        Bundle args = new Bundle();
        // The entity must be Serializable to go into the Bundle; the arguments survive fragment
        // recreation, when this factory is not called again.
        args.putSerializable(PERSON_INFO_KEY, personInfo);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            personInfo = (PersonInfoEntity) getArguments().getSerializable(PERSON_INFO_KEY);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come before populateViews, which writes to every bound field.
        ButterKnife.bind(this, getView());
        populateViews();
    }

    @OnClick({R.id.ta_booklist_more_iv,R.id.ta_booklist_fav_more_iv})
    void click(View v){
        // Any exception, such as a null personInfo or User, is caught and printed, so the tap then
        // does nothing.
        try {
            switch (v.getId()) {
                case R.id.ta_booklist_more_iv: {
                    // The created-lists screen opens only when at least one list exists, while the
                    // saved-lists screen below opens with no such check; titles append a suffix to
                    // the nickname, so nickname N gives N的书单.
                    if (null != personInfo.BookList && personInfo.BookList.size() > 0)
                        IntentRouter.openManagerBookList(context, true, personInfo.User.UserId, personInfo.User.NickName + "的书单");
                }
                break;
                case R.id.ta_booklist_fav_more_iv: {
                    IntentRouter.openManagerBookList(context, false, personInfo.User.UserId, personInfo.User.NickName + "收藏的书单");
                }
                break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void populateViews(){

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The works child fragment and the line under it appear only when personInfo is non-null
        // and its Books list is non-empty.
        if (null != personInfo && null != personInfo.Books && personInfo.Books.size() > 0) {
            // The child FragmentManager restores an existing child on recreation, so adding only
            // into an empty container keeps a single copy; the transaction is committed only in
            // that case.
            if (fm.findFragmentById(R.id.ta_allarticle_fl) == null) {
                // The subtitle joins three counts from User, e.g. 5, 2 and 1 give
                // 有5个已发布故事，2个签约故事，1个授权作品.
                ft.add(R.id.ta_allarticle_fl, MyCreateBookFragment.newInstanceWithBooks(new MyCreateBookFragment.TypeEntity(1, personInfo.User.NickName + "创作的作品", "有" + personInfo.User.BookTotalNum + "个已发布故事，" + personInfo.User.BookContractNum + "个签约故事，" + personInfo.User.BookAuthorizeNum + "个授权作品", true, personInfo.User.UserId, personInfo.User.NickName), personInfo.Books));
                ft.commit();
            }
            ta_booklist_line.setVisibility(View.VISIBLE);
        } else {
            ta_booklist_line.setVisibility(View.GONE);
        }
        // 创建的书单
        ta_booklist_title_tv.setText(personInfo.User.NickName + "的书单");
        // From here on, personInfo and its User must be non-null. A null BookList counts as 0, so
        // three lists give 一共创建了3个书单 and null gives 一共创建了0个书单.
        ta_booklist_num_tv.setText("一共创建了" + (null != personInfo.BookList ? personInfo.BookList.size() : 0) + "个书单");
        // An empty or missing created list shows the empty placeholder, while the list view itself
        // stays visible.
        if (null != personInfo.BookList && personInfo.BookList.size() > 0){
            booklist_empty_layout.setVisibility(View.GONE);
        }else{
            booklist_empty_layout.setVisibility(View.VISIBLE);
        }
        // Both lists scroll horizontally, in normal left-to-right order.
        ta_booklist_rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setupCreatedList(personInfo.BookList);
        // 收藏的书单
        ta_booklist_fav_title_tv.setText(personInfo.User.NickName + "收藏的书单");
        ta_booklist_fav_num_tv.setText("一共收藏了" + (null != personInfo.FavBookList ? personInfo.FavBookList.size() : 0) + "个书单");
        // Unlike created lists, saved lists hide their whole section (header, divider and list)
        // when empty.
        if (null != personInfo.FavBookList && personInfo.FavBookList.size() > 0){
            ta_booklist_fav_head_layout.setVisibility(View.VISIBLE);
            ta_booklist_fav_line.setVisibility(View.VISIBLE);
            ta_booklist_fav_rv.setVisibility(View.VISIBLE);
        }else{
            ta_booklist_fav_head_layout.setVisibility(View.GONE);
            ta_booklist_fav_line.setVisibility(View.GONE);
            ta_booklist_fav_rv.setVisibility(View.GONE);
        }
        ta_booklist_fav_rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setupFavList(personInfo.FavBookList);
    }

    /**
     * Built on the first setupCreatedList call and then kept; later calls do not replace its data.
     */
    private BookListAdapter createdAdapter;
    private void setupCreatedList(List<TaBookListEntity> list) {
        if (null == createdAdapter) {
            // A null list is replaced by an empty one here, whereas setupFavList passes its list
            // through unchanged.
            createdAdapter = new BookListAdapter(getActivity(), R.layout.item_person_create_booklist, null != list ? list : new ArrayList<TaBookListEntity>(),true);
            ta_booklist_rv.setAdapter(createdAdapter);
        }
    }
    private BookListAdapter favAdapter;
    private void setupFavList(List<TaBookListEntity> list) {
        if (null == favAdapter) {
            favAdapter = new BookListAdapter(getActivity(), R.layout.item_person_create_booklist, list,false);
            ta_booklist_fav_rv.setAdapter(favAdapter);
        }
    }

    /**
     * Binds each TaBookListEntity to the item_person_create_booklist layout for both lists;
     * ownList is true for the created list and false for the saved one.
     */
    private class BookListAdapter extends CommonAdapter<TaBookListEntity> {
        private boolean ownList;

        public BookListAdapter(Context context, int layoutId, List<TaBookListEntity> datas, boolean ownList) {
            super(context, layoutId, datas);
            this.ownList = ownList;
        }
        @Override
        protected void convert(ViewHolder holder, final TaBookListEntity entity, int position) {
            // The avatar and author-info views of the shared item layout are hidden, and the count
            // line formats BookNum and FavNumStr with booklist_num_info_format.
            holder.setVisible(R.id.booklist_avator_civ, false).
                    setText(R.id.booklist_name_tv, entity.ListName). //书单名称
                    setVisible(R.id.booklist_author_info_tv, false). //介绍
                    setText(R.id.booklist_num_tv, UiUtils.getFormattedString(mContext,
                            R.string.booklist_num_info_format, entity.BookNum,entity.FavNumStr));  //收藏数
            BitmapUtils.displayCover((ImageView) holder.getView(R.id.booklist_cover_iv), entity.Cover);

            holder.setOnClickListener(R.id.item_booklist_root_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Id is turned into a String by concatenation with an empty string before it
                    // is routed.
                    IntentRouter.openUserBookList(getActivity(), entity.Id + "");
                }
            });
        }
    }

    /**
     * Every id the binder looks up must exist in this layout, because each lookup is required.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_tabook_list;
    }
}
