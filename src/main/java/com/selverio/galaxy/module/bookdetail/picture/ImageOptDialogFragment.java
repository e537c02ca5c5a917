/*
 * Bottom-sheet dialog shown on a long press on a preview page, offering save, open chapter and
 * cancel. It reads its ImageJson from the arguments under the same key the preview pages use. It
 * never saves or opens anything itself: save posts a TextEvent with the image URL, which the
 * attached preview pages receive. Open chapter posts an OpenBookEvent, and every option then
 * dismisses the dialog.
 */
package com.selverio.galaxy.module.bookdetail.picture;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixleria.android.kooreader.events.OpenBookEvent;
import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event.text.TextEvent;
import com.selverio.galaxy.http.json.book.ImageJson;

import org.greenrobot.eventbus.EventBus;

public class ImageOptDialogFragment extends BaseDialogFragment {

    /**
     * Null when the arguments were missing or unreadable; onClick and updateViews both check for
     * null before using it.
     */
    private ImageJson imageJson;

    @Bind(R.id.opt_save_tv)
    TextView opt_save_tv;
    @Bind(R.id.opt_chapter_tv)
    TextView opt_chapter_tv;
    @Bind(R.id.opt_cancel_tv)
    TextView opt_cancel_tv;


    /**
     * The fixed tag names the dialog within the given FragmentManager; preview pages pass their
     * child manager.
     */
    public static void showDialog(ImageJson imageJson, FragmentManager fragmentManager) {
        ImageOptDialogFragment dialogFragment = newInstance(imageJson);
        dialogFragment.show(fragmentManager, "ImageOptDialogFragment");
    }

    public static ImageOptDialogFragment newInstance(ImageJson imageJson){
        Bundle bundle = new Bundle();
        // This reuses BaseImagePreviewFragment's key, so onCreate reads the value back the same
        // way the preview pages do.
        bundle.putSerializable(BaseImagePreviewFragment.IMAGE_JSON_KEY, imageJson);
        ImageOptDialogFragment imageOptDialogFragment = new ImageOptDialogFragment();
        imageOptDialogFragment.setArguments(bundle);
        return imageOptDialogFragment;
    }


     /**
      * Cancel has no case in the switch, so it only reaches dismiss.
      */
     @OnClick(value = {R.id.opt_save_tv, R.id.opt_chapter_tv, R.id.opt_cancel_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.opt_save_tv:
                if (imageJson != null) {
                    // Only the URL travels in the event. Each attached preview page compares it
                    // with its own image to decide whether to request permission and save.
                    EventBus.getDefault().post(new TextEvent(imageJson.ImgUrl));
                }
                break;
            case R.id.opt_chapter_tv:
                // This is the same isChapter condition updateViews uses for the option's
                // visibility, so a hidden option could not post an event even if clicked.
                if (imageJson != null && imageJson.isChapter) {
                    LogUtils.debug(imageJson.toString());
                    // The book id, last-modify time and chapter id are copied from the ImageJson
                    // to whoever handles OpenBookEvent.
                    EventBus.getDefault().post(new OpenBookEvent(imageJson.BookId, imageJson.lastModifyTime, imageJson.ChapterId));
                }
                break;
        }
        // Reached for all three options, including save or chapter clicks skipped because
        // imageJson is null.
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {
                imageJson = (ImageJson) getArguments().getSerializable(BaseImagePreviewFragment.IMAGE_JSON_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(getActivity(), "获取不到图片");
            dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_image_opt;
    }

    @Override
    public void updateViews() {
        // A null imageJson counts as not a chapter, so the chapter option is hidden.
        boolean isChapter = imageJson != null && imageJson.isChapter;
        UiUtils.setViewVisible(opt_chapter_tv, isChapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void setWindowLayout() {
        super.setWindowLayout();
        DisplayMetrics metrics = DeviceUtil.getDisplayMetrics(getActivity());
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Anchors the dialog to the bottom of the screen and stretches it to the full display
        // width in pixels.
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = metrics.widthPixels;
        window.setAttributes(attributes);
    }
}
