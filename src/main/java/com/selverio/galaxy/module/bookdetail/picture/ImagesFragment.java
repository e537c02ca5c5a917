/*
 * Shows one book's images as a paged four-column grid under a toolbar that states how many images
 * there are. newInstance packs the book id, image count and last-modify time into arguments, and
 * onCreate reads them back. The paging base class then calls createAdapter, createLayoutManager
 * and loadPage. Each page comes from BookApi, is stamped with this book's id and time, and is
 * passed to the paging callback. Tapping a cell opens the image preview over the whole loaded
 * list.
 */
package com.selverio.galaxy.module.bookdetail.picture;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.api2.BookApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.book.ImageJson;

import java.util.ArrayList;

public class ImagesFragment extends BasePagingFragment<ImageJson> {

    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;

    @OnClick({ R.id.toolbar_back_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                getActivity().finish();
                break;
        }
    }

    private String bookId;
    private int imageNum;
    private int lastModifyTime;

    /**
     * The keys here must match the ones read in onCreate; a fragment built any other way leaves
     * its fields unset.
     */
    public static ImagesFragment  newInstance(String bookId, int imageNum, int lastModifyTime) {
        Bundle args = new Bundle();
        args.putString("key_book_id", bookId);
        args.putInt("key_book_image_num", imageNum);
        args.putInt("key_book_lastModifyTime", lastModifyTime);
        ImagesFragment fragment = new ImagesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, bookId stays null and both ints stay 0.
        if (getArguments() != null) {
            bookId = getArguments().getString("key_book_id");
            imageNum = getArguments().getInt("key_book_image_num");
            lastModifyTime = getArguments().getInt("key_book_lastModifyTime");
        }
    }

    @Override
    protected void setupList() {
        // Fills the title before the base setup runs; for example, an imageNum of 12 is formatted
        // into the images_num_format string.
        toolbar_title_tv.setText(UiUtils.getFormattedString(context, R.string.images_num_format, imageNum));
        super.setupList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_images;
    }

    @Override
    protected BaseRcAdapter<ImageJson> createAdapter() {
        return new ImageAdapter(context);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        final GridLayoutManager layoutManager = new GridLayoutManager(context,4);
        // Reads the adapter field, so the adapter must already exist when this runs. The lookup
        // from obtainGridSpanSizeLookUp decides how many of the 4 spans each position takes.
        layoutManager.setSpanSizeLookup(adapter.obtainGridSpanSizeLookUp(4));
        return layoutManager;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createSpacingDecoration(context);
    }

    @Override
    protected void loadPage(int offset, final PagingCallback callback) {
        BookApi.getBookImages(bookId, offset, new ApiSubscriber() {
            @Override
            public void onNext(Object data) {
                // The subscriber delivers an untyped object, which is cast here to a page of
                // ImageJson.
                onPageLoaded((JsonArray<ImageJson>) data);
            }

            @Override
            public void showError(String message) {
                ToastUtils.showToast(getActivity(), message);
                // Shows the server's message and tells the pager that this page failed.
                callback.onLoadFailed();
            }

            public void onPageLoaded(JsonArray<ImageJson> images) {
                // A null or empty page skips the stamping but is still passed to the pager
                // unchanged.
                if (null != images && images.size() > 0) {
                    for (ImageJson mImage:
                         images) {
                        // Each image is stamped with this fragment's book id, the chapter flag and
                        // the last-modify time, so the preview opened from this list receives them
                        // with the items.
                        mImage.BookId = bookId;
                        mImage.isChapter = true;
                        mImage.lastModifyTime = lastModifyTime;
                    }
                }
                callback.onPageLoaded(images);
            }
        });
    }

    private class ImageAdapter extends BaseRcAdapter<ImageJson> {

       public ImageAdapter(Context context) {
            super(context);
        }


       @Override
       public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
           return new ImageHolder(parent);
       }

       private class ImageHolder extends BaseViewHolder<ImageJson> {

           public ImageHolder(ViewGroup parent) {
               super(parent, R.layout.item_picture_item);
           }

           @Override
           public void bind(ImageJson image, final int position) {
               loadImage(R.id.picture_iv, image.ImgUrl);
               setClickAction(R.id.picture_iv, new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // Passes every loaded image together with the tapped position, so the
                       // preview can page across the whole list. The list from getAllData is cast
                       // to ArrayList for the route.
                       IntentRouter.openImagePreview(getActivity(), view, (ArrayList<ImageJson>)adapter.getAllData(), position, lastModifyTime);
                   }
               });
           }
       }
    }

    @Override
    public int getEmptyViewImageRes() {
        return R.drawable.empty_images;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_images);
    }


}
