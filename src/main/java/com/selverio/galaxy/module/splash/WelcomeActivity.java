/*
 * Splash screen that plays a background animation and meanwhile stores any launch URI and push
 * message on the app instance. It also refreshes the stored user: a logged-in user's info is
 * fetched and saved, and a logged-out device with no stored guest runs a guest login whose result
 * is saved. When the animation ends, the code picks the main screen, the login screen or a guest
 * login. The choice depends on loggedIn from onCreate, a stored guest, and reLoginNeeded, which an
 * EmptyMsg on the EventBus sets. Bus registration happens in onCreate and is undone in onDestroy.
 */
package com.selverio.galaxy.module.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.MyApp;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.PushMsg;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.event.EmptyMsg;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.user.UserJson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelcomeActivity extends BaseActivity {

    @Bind(R.id.welcome_bg_iv) ImageView welcome_bg_iv;
    private boolean loggedIn;
    private boolean reLoginNeeded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // When the launch only brought an existing task to the front, this duplicate splash closes
        // before reading the intent or starting the animation; its bus registration above is still
        // undone in onDestroy.
        if ( (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // Keeps the VIEW intent's data URI on the shared app instance.
            MyApp.instance.launchUri = getIntent().getData();
        }

        // Assigned on every launch, so whatever getPushMsg returns for this intent replaces any
        // earlier value.
        MyApp.instance.pushMsg = PushMsg.getPushMsg(getIntent());

        loggedIn = AppPreferences.getInstance(activity).isLoggedIn();
        if (!loggedIn) {
            // not login
            LogUtils.debug("not login");
            UserJson guest = AppPreferences.getInstance(activity).getGuestUser();
            if (guest == null) {
                LogUtils.debug("not register");
                // The guest login runs alongside the animation. onAnimationEnd reads the guest
                // from preferences, so if this response arrives after the animation ends, routing
                // goes to the login screen.
                UserApi.guestLogin(null, new ApiSubscriber(){
                    @Override
                    public void onNext(Object o) {
                        handleUser((UserJson) o);
                    }

                    @Override
                    public void showError(String error) {
                    }

                    public void handleUser(UserJson user){
                        LogUtils.debug("guest register success and save to local");
                        AppPreferences.getInstance(activity).saveGuestUser(user);
                    }
                });
            }
        } else {
            // The routing at animation end does not wait for this refresh.
            UserApi.getUserInfo(new ApiSubscriber(){
                @Override
                public void onNext(Object o) {
                    handleUser((UserJson) o);
                }

                @Override
                public void showError(String error) {

                }

                public void handleUser(UserJson user) {
                    AppPreferences.getInstance(activity).saveLoginUser(user);
                }
            });
        }

        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.anim_welcome_bg);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only an EmptyMsg received before the animation ends changes this choice; a later
                // one sets the flag with no effect here.
                if (loggedIn) {
                    if (reLoginNeeded) {
                        IntentRouter.switchToLogin(activity);
                    } else {
                        IntentRouter.openMainActivity(activity);
                    }
                } else {
                    UserJson guest = AppPreferences.getInstance(activity).getGuestUser();
                    if (guest != null) {
                        // A guest stored earlier, or saved by the guest login above if it finished
                        // in time, is treated as a successful login.
                        IntentRouter.onLoginSuccess(activity, -1, guest);
                    } else {
                        IntentRouter.switchToLogin(activity);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        welcome_bg_iv.startAnimation(anim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread, the same thread that reads reLoginNeeded in onAnimationEnd.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLoginMsg(EmptyMsg msg) {
        LogUtils.info("onReLoginMsg");
        reLoginNeeded = true;
    }
}
