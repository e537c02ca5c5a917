/*
 * Walks the user through a guide overlay for the review screen, one tap per step, with step
 * counting taps from 0 to 5. The first tap swaps the center tip for the side tip, and the next
 * three taps change the side tip image. The fifth tap shows the last image in the center tip. A
 * tap on the center tip at step 5 hides everything, clears the show-guide preference so
 * CheckBookActivity stops opening the guide, and finishes.
 */
package com.selverio.galaxy.module.user.checkbook;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.session.AppPreferences;

public class CheckGuideActivity extends BaseActivity {

    private AppPreferences prefs;

    @Bind(R.id.check_book_guide01)
    RelativeLayout guide_layout;
    @Bind(R.id.check_book_centertips_img)
    ImageView centertips_img;
    @Bind(R.id.check_book_tips_img)
    ImageView tips_img;

    /**
     * Six images; code sets only indices 2 to 5, through step + 1 for steps 1 to 3 and directly at
     * step 4.
     */
    private int[] guideImages = {R.drawable.check_book_guide01,R.drawable.check_book_guide02,R.drawable.check_book_guide03,
                                 R.drawable.check_book_guide04,R.drawable.check_book_guide05,R.drawable.check_book_guide06};

    /**
     * Starts at 0, rises by one per advancing tap, and stops at 5.
     */
    private int step;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_guide);
        ButterKnife.bind(this);
        prefs = AppPreferences.getInstance(this);
    }

    @OnClick({R.id.check_book_guide01,R.id.check_book_centertips_img,R.id.check_book_tips_img})
    void click(View view) {
        switch (view.getId()) {
            case R.id.check_book_centertips_img:
                // Only the center tip ends the guide. At step 5 the fall-through matches no
                // branch, so taps on the other views do nothing.
                if (step == 5) {
                    guide_layout.setVisibility(View.GONE);
                    centertips_img.setVisibility(View.GONE);
                    tips_img.setVisibility(View.GONE);
                    prefs.setShowCheckGuide(false);
                    finish();
                }
                // falls through so that a click on the center tip also advances the guide
            case R.id.check_book_guide01:
            case R.id.check_book_tips_img:
                if (step == 0) {
                    centertips_img.setVisibility(View.GONE);
                    tips_img.setVisibility(View.VISIBLE);
                    step ++;
                } else if (step > 0 && step < 4) {
                    tips_img.setImageResource(guideImages[step + 1]);
                    step ++;
                } else if (step == 4){
                    centertips_img.setVisibility(View.VISIBLE);
                    tips_img.setVisibility(View.GONE);
                    centertips_img.setImageResource(guideImages[5]);
                    step ++;
                }
                break;
        }
    }
}
