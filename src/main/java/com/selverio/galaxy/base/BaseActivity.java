/*
 * Base screen that every subclass inherits: onCreate pins the screen to portrait, stores this
 * activity in three fields, records it in ActivityStack and ModuleManager, and reports an app
 * start to PushAgent. onDestroy undoes both registrations. onResume and onPause report page start
 * and end to MobclickAgent, keyed by the subclass's simple name.
 */
package com.selverio.galaxy.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import com.selverio.base.util.ActivityStack;
import com.selverio.base.util.ModuleManager;
import com.selverio.base.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends AppCompatActivity {
	protected Activity activity;
	/** The same activity, under the names the other-version screens read. */
	protected Context context, mContext;
	/**
	 * Window for the double-press exit in handleBackPressed; a second press counts only if it
	 * comes within this many milliseconds of the first.
	 */
	private final int exitIntervalMillis = 2000;
	private long lastBackPressTime = 0;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		activity = this;
		context = mContext = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ActivityStack.addActivity(this);
		ModuleManager.getInstance(this).register(this);

		/** 统计应用启动数据 */
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		ModuleManager.getInstance(this).resume(this);

		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mirrors the two registrations made in onCreate, so an activity only stays in
		// ActivityStack and ModuleManager while it is alive.
		ActivityStack.removeActivity(this);
		ModuleManager.getInstance(this).unregister(this);
	}

	/**
	 * 按两次退出提示
	 */
	protected void handleBackPressed() {
		// This class never calls it, so a subclass must call it from its own back handling.
		// lastBackPressTime starts at 0, so the first press always shows the toast. Example: a
		// toast at t, then a press at t+1500 exits the app. A press at t+2500 shows the toast
		// again and restarts the window. A gap of exactly 2000 is not greater, so it exits.
		if (System.currentTimeMillis() - lastBackPressTime > exitIntervalMillis) {
			ToastUtils.showToast(this, "再按一次退出APP");
			lastBackPressTime = System.currentTimeMillis();
		} else {
			ActivityStack.exitApp(this);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			// If the normal dispatch throws, the stack trace is printed and the event goes to this
			// activity's own onTouchEvent, so the exception never escapes.
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return onTouchEvent(ev);
	}

}
