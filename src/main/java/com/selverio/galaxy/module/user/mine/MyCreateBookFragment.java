/*
 * Shows one titled, horizontally scrolling row of user books, with an optional more icon that
 * opens a fuller listing. A TypeEntity and, optionally, a book list travel in the fragment
 * arguments. onCreate unpacks them, and onActivityCreated binds the views, fills the header from
 * the TypeEntity and hands the books to a UserBooksAdapter. The more icon's target depends on
 * TypeEntity.type: 0 leads to the current user's article overview, and any other value leads to
 * another user's created books.
 */
package com.selverio.galaxy.module.user.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.adapter.UserBooksAdapter;
import com.selverio.galaxy.module.creation.allarticle.AllArticleActivity;
import com.selverio.galaxy.module.user.entity.UserBooksEntity;
import com.selverio.galaxy.module.user.ta.TaCreateBookActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的创作
 */

public class MyCreateBookFragment extends BaseFragment {

    /**
     * These Bundle keys are shared by the factory methods and onCreate.
     */
    private static final String ARG_TYPE_ENTITY = "arg_type_entity";
    private static final String ARG_DATA = "arg_data";

    private TypeEntity typeEntity;
    private ArrayList<UserBooksEntity> books;
    private UserBooksAdapter adapter;

    @Bind(R.id.mycreate_title_tv)
    TextView mycreate_title_tv;

    @Bind(R.id.mycreate_des_tv)
    TextView mycreate_des_tv;

    @Bind(R.id.mycreate_more_iv)
    ImageView mycreate_more_iv;

    @Bind(R.id.mycreate_rv)
    RecyclerView mycreate_books_rv;

    /**
     * Without ARG_DATA, books stays null in onCreate, and that null is what the adapter receives.
     */
    public static MyCreateBookFragment newInstance(TypeEntity data) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_TYPE_ENTITY, data);

        MyCreateBookFragment fragment = new MyCreateBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static MyCreateBookFragment newInstanceWithBooks(TypeEntity typeEntity, ArrayList<UserBooksEntity> dataList) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_TYPE_ENTITY, typeEntity);
        args.putSerializable(ARG_DATA, dataList);

        MyCreateBookFragment fragment = new MyCreateBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are needed in practice: bindHeader dereferences typeEntity, which stays null
        // when there are none.
        if (getArguments() != null) {
            typeEntity = (TypeEntity) getArguments().getSerializable(ARG_TYPE_ENTITY);
            books = (ArrayList) getArguments().getSerializable(ARG_DATA);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_mycreate_book;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound against the fragment's own view before bindHeader and setupAdapter run,
        // since both use the bound fields.
        ButterKnife.bind(this, getView());
        bindHeader();
        setupAdapter(books);
    }

    private void setupAdapter(List<UserBooksEntity> books) {
        // The adapter is made once per fragment instance; each new view's list gets it and a
        // horizontal layout manager.
        if (adapter == null) {
            adapter = new UserBooksAdapter(getActivity(), books);
        }
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mycreate_books_rv.setLayoutManager(linearLayout);
        mycreate_books_rv.setAdapter(adapter);
    }

    private void bindHeader() {
        mycreate_title_tv.setText(typeEntity.title);
        mycreate_des_tv.setText(typeEntity.des);
        // Without hasMore the icon is neither made visible nor given a listener, so it keeps the
        // visibility set in the layout.
        if (typeEntity.hasMore) {
            mycreate_more_iv.setVisibility(View.VISIBLE);
            mycreate_more_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 0 opens AllArticleActivity; any other type opens TaCreateBookActivity
                    // for the user named in the TypeEntity.
                    if (typeEntity == null || typeEntity.type != 0) {
                        startActivity(new Intent(getActivity(), TaCreateBookActivity.class)
                                .putExtra("key_user_id", typeEntity.userId)
                                .putExtra("key_user_name", typeEntity.userName));
                    } else {
                        Intent intent = new Intent(getActivity(), AllArticleActivity.class);
                        UserJson user = AppPreferences.getInstance(context).getLoginUser();
                        // With no logged-in user the counts are left out, and the activity starts
                        // without those extras.
                        if (user != null) {
                            intent.putExtra("SERIAL_BOOK_NUM", user.BookSerialNum);
                            intent.putExtra("OVER_BOOK_NUM", user.BookCloseNum);
                            intent.putExtra("NEW_BOOK_NUM", user.BookDraftNum);
                        }
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Serializable so it can travel in the fragment arguments through putSerializable. type
     * selects the more icon's target, and userId and userName are only forwarded to
     * TaCreateBookActivity.
     */
    public static class TypeEntity implements Serializable {

        public int type;
        public String title;
        public String des;
        public boolean hasMore;
        public String userId;
        public String userName;

        public TypeEntity(int type, String title, String des, boolean hasMore, String userId, String userName) {
            this.type = type;
            this.title = title;
            this.des = des;
            this.hasMore = hasMore;
            this.userId = userId;
            this.userName = userName;
        }
    }
}
