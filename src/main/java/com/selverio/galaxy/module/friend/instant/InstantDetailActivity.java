/*
 * Hosts the detail screen of one instant: onCreate binds views, subscribes to EventBus and places
 * InstantDetailFragment, built from the intent extras, into the content frame. The fragment then
 * drives this screen through two events: EmptyShareEvent hides the placeholder image, and
 * RangeEvent carries the list's scroll offset, which recolors and fades the toolbar. Back presses,
 * from the system or the toolbar icon, fade the content out before finishing on API 21 and later.
 */
package com.selverio.galaxy.module.friend.instant;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.tag.EmptyShareEvent;
import com.selverio.galaxy.event.tag.RangeEvent;
import com.selverio.galaxy.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 即刻点详情
 */
public class InstantDetailActivity extends BaseActivity {

    @Bind(R.id.toolbar_fl)
    CoordinatorLayout toolbar_fl;
    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.instant_detail_content_layout)
    FrameLayout instant_detail_content_layout;
    @Bind(R.id.instant_detail_temp_img)
    ImageView instant_detail_temp_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_detail);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        showDetailFragment();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Reads extras under the same keys that InstantDetailFragment.newInstance uses. With is_like
     * set the placeholder is hidden at once, since the fragment then never posts EmptyShareEvent;
     * otherwise it stays until that event arrives. Any exception here is printed and shown as a
     * toast.
     */
    private void showDetailFragment() {
        try {
            String imageUrl = getIntent().getStringExtra("imge_url");
            boolean isLike = getIntent().getBooleanExtra("is_like", false);
            instant_detail_temp_img.setVisibility(isLike ? View.GONE : View.VISIBLE);

            InstantDetailFragment fragment = InstantDetailFragment.newInstance(imageUrl, isLike);
            getSupportFragmentManager().beginTransaction().replace(R.id.instant_detail_content_layout, fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "刹那已消失！");
        }
    }

    @OnClick({R.id.toolbar_back_iv})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // From API 21 the content fades over 300 ms while finishAfterTransition runs any return
        // transition; older versions simply finish.
        if (Build.VERSION.SDK_INT >= 21) {
            instant_detail_content_layout.animate().alpha(0.0f).setDuration(300).start();
            activity.finishAfterTransition();
        } else {
            finish();
        }
    }

    /**
     * EventBus：子界面通知可执行动画时，隐藏临时图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void activirtysAnimEndMsg(EmptyShareEvent event) {
        instant_detail_temp_img.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread for each scroll event posted by the fragment; a null event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scrollListener(RangeEvent event) {
        if (event != null) {
            updateToolbarAlpha(event.end);
        }
    }

    /**
     * Below an offset of 10 the toolbar shows its drawable background and no title. From 10 up it
     * takes the primary color and shows the title, and its alpha rises with the offset until
     * downOffset, beyond which it is opaque. Example: density 3 and a 168 px toolbar give 960 -
     * 168 = 792.
     */
    private void updateToolbarAlpha(int offset) {
        LogUtils.error("=======================" + offset);
        // 320dp 减去 toolbar 高度
        float downOffset = 320 * DeviceUtil.getDisplayMetrics(InstantDetailActivity.this).density - toolbar_fl.getHeight();
        if (offset >= 10) {
            toolbar_fl.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            toolbar_title_tv.setVisibility(View.VISIBLE);
        } else {
            toolbar_fl.setBackgroundResource(R.drawable.instant_detail_toolbar_bg);
            toolbar_title_tv.setVisibility(View.GONE);
        }
        if (offset >= 10 && offset <= downOffset) {
            // Alpha grows linearly with offset. Example with downOffset 792: offset 400 gives 400
            // / 782 * 255 = 130. Because the divisor is downOffset - 10, offset equal to
            // downOffset yields slightly over 255 before the cast, so the result is capped at 255.
            toolbar_fl.getBackground().setAlpha(Math.min(255, (int) (offset / (downOffset - 10) * 255)));
        } else if (offset > downOffset) {
            toolbar_fl.getBackground().setAlpha(255);
        }
        toolbar_fl.invalidate();
    }
}
