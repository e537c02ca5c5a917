/*
 * Runs the logged-in user's settings screen: name, sex, interests, avatar and background image,
 * notification toggle, VIP application, inviter, image cache, version check and logout. onCreate
 * reads the user from AppPreferences and two counts from the intent, then bindUserInfo fills the
 * labels. Every tap goes through click, which opens another screen for a result, asks for a
 * permission, or sends a request. Answers come back through onActivityResult, through
 * onRequestPermissionsResult into permissionListener, and through EventBus into updataUI, and each
 * of these updates the same labels. The screen registers with EventBus in onCreate and unregisters
 * in onDestroy, so events reach it only in between.
 */
package com.selverio.galaxy.module.user.setting;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selverio.base.config.StoragePaths;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.AppUpdateHelper;
import com.selverio.galaxy.common.AvatarImageManager;
import com.selverio.galaxy.common.FileUtils;
import com.selverio.galaxy.common.IntentKeys;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.entity.VersoinEntity;
import com.selverio.galaxy.event3.BookListEvent;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.UserApi;
import com.selverio.galaxy.http.api2.MemberApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.common.MultipartUtils;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.creation.ChooseImageFragment;
import com.selverio.galaxy.module.main.bookshelf.AlertDialogFragment;
import com.selverio.galaxy.module.splash.join.ChangeInterestActivity;
import com.selverio.galaxy.module.user.UpdataBackGroundJson;
import com.selverio.galaxy.module.user.account.AccountSubscriptionBookActivity;
import com.selverio.galaxy.module.user.mine.FeedBackActivity;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.SelectFolderActivity;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity reference used in callbacks, toasts and subscribers comes from BaseActivity.
 */
public class User_setting_Activity extends BaseActivity {


    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;

    /**
     * Preferences store that supplies the logged-in user and persists the notification toggle.
     */
    private AppPreferences userSetting;

    @Bind(R.id.mine_user_avatar_civ)
    CircleImageView mine_user_avatar_civ;
    @Bind(R.id.mine_user_name_tv)
    TextView mine_user_name_tv;
    @Bind(R.id.mine_user_sex_tv)
    TextView mine_user_sex_tv;
    @Bind(R.id.mine_user_interest_tv)
    TextView mine_user_interest_tv;
    /**
     * Its checked state is loaded from isOpenNotify in bindUserInfo, and click writes it back on
     * every tap.
     */
    @Bind(R.id.user_messge_notify_right_swith)
    CheckBox user_messge_notify_right_swith;

    @Bind(R.id.mine_user_blacklist_tv)
    TextView mine_user_blacklist_tv;
    @Bind(R.id.mine_user_clear_cache_tv)
    TextView mine_user_clear_cache_tv;

    @Bind(R.id.mine_user_invite_id_tv)
    TextView mine_user_invite_id_tv;

    @Bind(R.id.user_apply_vip_tv)
    TextView user_apply_vip_tv;
    @Bind(R.id.user_apply_vip_right_img)
    ImageView user_apply_vip_right_img;
    @Bind(R.id.user_apply_vip_right_tv)
    TextView user_apply_vip_right_tv;

    @Bind(R.id.user_apply_vip_right_tips_img)
    ImageView user_apply_vip_right_tips_img;


    /**
     * The logged-in user, read once in onCreate. If it is null, bindUserInfo is skipped and the
     * labels keep their layout defaults. A successful VIP application sets IsVip on this object,
     * not in the preferences store.
     */
    private UserJson user;

    /**
     * Blacklist count passed in by the caller, 0 when the extra is absent. Event type 9 in
     * updataUI lowers it by one. A count of zero is shown as an empty label.
     */
    private int blockNum;
    /**
     * Inviter id from the intent. Null, empty and "0" all mean no inviter yet. It is replaced by
     * the 2005 result.
     */
    private String inviterId;

    /**
     * Holds the reply of the version check so the permission grant for code 1001 can install that
     * version. It is null until a check has returned.
     */
    private VersoinEntity versionEntity;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so updataUI receives events only while
        // this screen exists.
        EventBus.getDefault().register(this);

        userSetting = AppPreferences.getInstance(this);
        user = userSetting.getLoginUser();

        // A missing extra gives 0, which makes the blacklist label start blank.
        blockNum   = getIntent().getIntExtra("user_block_num",0);
        inviterId   = getIntent().getStringExtra("user_inviter_id");
        if (null!=user){
            bindUserInfo();
        }
    }

    /**
     * Fills every label from user, blockNum and inviterId. It is called only when user is
     * non-null, and it reads user's fields without further checks.
     */
    private void bindUserInfo() {
        mTitle.setText(user.NickName);
        next_tv.setText("意见反馈");

        // Both callbacks return false, leaving Glide's default handling in place. onResourceReady
        // also sets the drawable on the view itself.
        BitmapUtils.displayWithRequestOptionsDefault(mine_user_avatar_civ, user.Avatar, new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                mine_user_avatar_civ.setImageDrawable(resource);
                return false;
            }
        });
        mine_user_name_tv.setText(user.NickName);
        // Sex is held as text and parsed to an int for the name lookup. parseInt throws
        // NumberFormatException for text that is not a decimal integer.
        mine_user_sex_tv.setText(UiUtils.getSexName(Integer.parseInt(user.Sex)));
        mine_user_interest_tv.setText(user.InterestNum+"");

        user_messge_notify_right_swith.setChecked(userSetting.isOpenNotify());

        // Zero shows as an empty label rather than "0"; a count of 3 shows "3".
        mine_user_blacklist_tv.setText(blockNum==0?"":blockNum+"");

        // IsVip above 0 shows the VIP text and hides both the apply arrow and the tips icon; any
        // other value does the reverse. The success handler in click sets the same three views the
        // same way.
        if (null!=user&& user.IsVip>0){
            user_apply_vip_right_img.setVisibility(View.GONE);
            user_apply_vip_right_tips_img.setVisibility(View.GONE);
            user_apply_vip_right_tv.setVisibility(View.VISIBLE);
        }else {
            user_apply_vip_right_img.setVisibility(View.VISIBLE);
            user_apply_vip_right_tips_img.setVisibility(View.VISIBLE);
            user_apply_vip_right_tv.setVisibility(View.GONE);
        }

        // Null, empty and "0" all display blank. This is the same test the invite row uses to
        // decide whether an inviter already exists.
        mine_user_invite_id_tv.setText(TextUtils.isEmpty(inviterId)||"0".equals(inviterId)?"":inviterId);

        // A failure while sizing the cache folder only prints the trace, so the rest of the screen
        // still binds and the cache label keeps its previous text.
        try {
            refreshCacheSize();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Single handler for every clickable id, dispatching on view.getId(). An id runs its case only
     * if the view binder has attached a listener for it.
     */
    @OnClick({R.id.toolbar_back_iv,
            R.id.toolbar_next_tv,
            R.id.setting_switch_user_rl,
            R.id.mine_user_avatar_civ,
            R.id.setting_user_name_rl,
            R.id.setting_user_sex_rl,
            R.id.setting_modify_backgrount_rl,
            R.id.setting_user_apply_vip_rl,
            R.id.setting_user_interest_rl,
            R.id.setting_user_subscription_rl,
            R.id.user_messge_notify_right_swith,
            R.id.setting_user_dynamic_notify_rl,
            R.id.setting_user_blacklist_rl,
            R.id.setting_user_help_rl,
            R.id.setting_user_invite_id_rl,
            R.id.setting_user_clear_cache_rl,
            R.id.setting_user_zan_rl,
            R.id.setting_user_about_rl,


            R.id.user_apply_vip_right_img,
            R.id.user_apply_vip_right_tips_img,

            R.id.setting_login_out,
            R.id.setting_updata_version_rl


    }) void click(View view){
        switch (view.getId()){
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_next_tv:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.setting_switch_user_rl:
                // Opens the login screen in its switch-account mode.
                IntentRouter.openLoginForSwitch(activity);
                break;
            case R.id.mine_user_avatar_civ:
                // Avatar flow: the gallery asks for storage permission under
                // PERMISSION_AVATAR_GALLERY, which on grant opens the system picker with request
                // 102. Camera asks for CAMERA under PERMISSION_AVATAR_CAMERA, which then chains a
                // storage request. Results 101 and 102 are handled by
                // AvatarImageManager.handleAvatarResult.
                AvatarImageManager.getInstance().showImageChooser(false,getSupportFragmentManager(), new ChooseImageFragment.SourceListener() {
                    @Override
                    public void onGallery() {
                        AndPermission.with(activity)
                                .requestCode(PERMISSION_AVATAR_GALLERY)
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .send();
                    }

                    @Override
                    public void onTakePhoto() {
                        AndPermission.with(activity)
                                .requestCode(PERMISSION_AVATAR_CAMERA)
                                .permission(Manifest.permission.CAMERA)
                                .send();

                    }
                });
                break;

            case R.id.setting_user_name_rl:
                // Request 2001 passes the current name as UserName. onActivityResult reads the new
                // name back from modify_user_name.
                startActivityForResult(new Intent(this, ModitifyUserNameActivity.class).putExtra("UserName",user.NickName),2001);
                break;
            case R.id.setting_user_sex_rl:
                // Request 2002 passes the stored sex text. The result's modify_user_sex text
                // replaces the label as returned.
                startActivityForResult(new Intent(this, ModifyUserSexActivity.class).putExtra("UserSex",user.Sex),2002);
                break;
            case R.id.setting_modify_backgrount_rl:
                // Background flow: the gallery asks for storage under PERMISSION_BG_GALLERY and
                // opens the folder picker with request 105. Camera asks for CAMERA under
                // PERMISSION_BG_CAMERA, which chains storage and then captures with request 104.
                AvatarImageManager.getInstance().showImageChooser(false,getSupportFragmentManager(), new ChooseImageFragment.SourceListener() {
                    @Override
                    public void onGallery() {
                        AndPermission.with(activity)
                                .requestCode(PERMISSION_BG_GALLERY)
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .send();
                    }

                    @Override
                    public void onTakePhoto() {
                        AndPermission.with(activity)
                                .requestCode(PERMISSION_BG_CAMERA)
                                .permission(Manifest.permission.CAMERA)
                                .send();

                    }
                });
                break;
            // The row and the arrow image share this branch. A user already marked VIP stops here,
            // and success below sets IsVip, so tapping again after applying sends nothing.
            case R.id.setting_user_apply_vip_rl://申请VIP
            case R.id.user_apply_vip_right_img:
                if(null!=user && user.IsVip > 0)break;

                // The reply is cast to JsonNull, so nothing in the response body is read; success
                // is signalled only by onNext being called.
                RequestHelper.subscribe(ApiClient.createApi(UserApi.class).applyVip(),new ActivitySubscriber(activity){
                    @Override
                    public void onNext(Object o) {
                        onApplied((JsonNull) o);
                    }

                    public void onApplied(JsonNull jsonNull){
                        // Marks the in-memory user as VIP and flips the same three views
                        // bindUserInfo sets, so the screen matches without a reload.
                        if (null!=user) user.IsVip = 1;
                        user_apply_vip_right_img.setVisibility(View.GONE);
                        user_apply_vip_right_tips_img.setVisibility(View.GONE);
                        user_apply_vip_right_tv.setVisibility(View.VISIBLE);
                        // Both buttons do nothing; the dialog only informs.
                        NewAlertDialogFragment.ButtonListener vipListener = new NewAlertDialogFragment.ButtonListener() {
                            @Override public void onOk() {
                            }
                            @Override public void onCancel() {

                            }
                        };
                        NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity("申请加V",
                                "你的加v申请已经受理\n恭喜你成为银河加 v 用户",
                                "知道了",
                                R.drawable.shape_alert_dialog_download_btn_bg,
                                Color.parseColor("#ffffff"),
                                true,
                                true),
                                vipListener,
                                getSupportFragmentManager(),
                                "ApplyVip_dialog");
                    }

                    // The server's error message is shown in the same dialog, with the same title
                    // and tag as the success case.
                    @Override public void showError(String msg) {
                        NewAlertDialogFragment.ButtonListener vipListener = new NewAlertDialogFragment.ButtonListener() {
                            @Override public void onOk() {
                            }
                            @Override public void onCancel() {

                            }
                        };
                        NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity("申请加V",
                                msg,
                                "知道了",
                                R.drawable.shape_alert_dialog_download_btn_bg,
                                Color.parseColor("#ffffff"),
                                true,
                                true),
                                vipListener,
                                getSupportFragmentManager(),
                                "ApplyVip_dialog");
                    }
                });

                break;
            case R.id.user_apply_vip_right_tips_img:
                // Explanation dialog whose buttons do nothing. It is reachable only from the tips
                // icon, which is hidden for VIP users.
                NewAlertDialogFragment.ButtonListener vipTipsListener = new NewAlertDialogFragment.ButtonListener() {
                    @Override public void onOk() {
                    }
                    @Override public void onCancel() {

                    }
                };
                NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity("申请加V",
                        "审核加V成功的用户将获得名人昵称保护，银河将会修改其它使用该昵称的用户。",
                        "知道了",
                        R.drawable.shape_alert_dialog_download_btn_bg,
                        Color.parseColor("#ffffff"),
                        false,
                        true),
                        vipTipsListener,
                        getSupportFragmentManager(),
                        "ApplyVip_dialog");
                break;
            case R.id.setting_user_interest_rl:
                // Request 2003 marks the launch as coming from this screen. The result's
                // user_interest_num replaces the interest count.
                startActivityForResult(new Intent(this, ChangeInterestActivity.class).putExtra("is_from_user_setting",true),2003);
                break;
            case R.id.setting_user_subscription_rl:
                startActivity(new Intent(this, AccountSubscriptionBookActivity.class));
                break;
            case R.id.user_messge_notify_right_swith:
                // The CheckBox has already toggled when click runs, so isChecked is the new state;
                // it is both announced in a toast and saved to preferences.
                ToastUtils.showToast(this,user_messge_notify_right_swith.isChecked()?"消息通知已开启":"消息通知已关闭");
                userSetting.setOpenNotify(user_messge_notify_right_swith.isChecked());
                break;
            case R.id.setting_user_dynamic_notify_rl:
                startActivity(new Intent(this, DynamicNotifyActivity.class));
                break;
            case R.id.setting_user_blacklist_rl:
                startActivity(new Intent(this, UserBlackListActivity.class));
                break;
            case R.id.setting_user_help_rl:
                startActivity(new Intent(this, UserHelpActivity.class));
                break;
            case R.id.setting_user_invite_id_rl:
                // An inviter can be set only once. A non-empty id other than "0" ends here with a
                // toast, and the return has the same effect as break because nothing follows the
                // switch.
                if (!TextUtils.isEmpty(inviterId)&&!"0".equals(inviterId)){
                    ToastUtils.showToast(activity,"您已填写邀请人！");
                    return;
                }
                // Request 2005 returns the chosen id as user_inviter_id.
                startActivityForResult(new Intent(this, InviterActivity.class),2005);
                break;
            case R.id.setting_user_clear_cache_rl:
                // The cache is cleared only on confirm; cancel does nothing.
                AlertDialogFragment.OnDialogActionListener clearImagListener = new AlertDialogFragment.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                        clearImageCache();
                    }

                    @Override
                    public void onCancel() {

                    }
                };
                AlertDialogFragment.showAlert(new AlertDialogFragment.DialogInfoEntity("清除图片缓存",
                        "是否清除图片缓存?",
                        "是",
                        R.drawable.shape_alert_dialog_delete_btn_bg),
                        clearImagListener,
                        getSupportFragmentManager(),
                        "clearImageAlert");
                break;
            case R.id.setting_updata_version_rl:
                // The reply is stored in versionEntity before checkUpdate runs, so a later grant
                // of permission code 1001 installs this same version. Errors only show a toast.
                MemberApi.getAppVersion(new ApiSubscriber(){
                    @Override
                    public void onNext(Object o) {
                        onVersionLoaded((VersoinEntity) o);
                    }

                    @Override
                    public void showError(String msg) {
                        ToastUtils.showToast(activity,msg);
                    }

                    public void onVersionLoaded(VersoinEntity entity){
                        versionEntity = entity;
                        AppUpdateHelper.checkUpdate(activity, entity);
                    }
                });
                break;
            case R.id.setting_user_zan_rl:
                openMarketForRating();
                break;
            case R.id.setting_user_about_rl:
                startActivity(new Intent(this, AboutYinherActivity.class));
                break;
            case R.id.setting_login_out:
                // Only the positive button sends the logout request; the negative button just
                // closes the dialog.
                showConfirmDialog("询问", "您确定要退出登录吗？", "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                com.selverio.galaxy.http.api2.UserApi.logout(new ActivitySubscriber(activity) {
                                    @Override
                                    public void onNext(Object o) {
                                        onLogoutResult((JsonNull) o);
                                    }

                                    // Sign-off from analytics, the toast and the switch to the
                                    // login screen sit in onEnd, after super.onEnd, not in onNext,
                                    // whose handler is empty.
                                    @Override public void onEnd() {
                                        super.onEnd();
                                        MobclickAgent.onProfileSignOff();
                                        ToastUtils.showToast(activity, "退出成功");
                                        IntentRouter.switchToLogin(activity);

                                    }

                                    public void onLogoutResult(JsonNull jsonNull){
                                    }
                                });
                            }
                        }, "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                break;


        }
    }

    /**
     * Every OK result is first handed to AvatarImageManager, which deals with the avatar codes 101
     * and 102. The branches below handle this screen's own codes, and other codes fall through
     * untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; a camera's answer may come without data.
        if (resultCode == RESULT_OK) {
            AvatarImageManager.getInstance().handleAvatarResult(this, requestCode, resultCode, data);

            if (requestCode == 2001) {
                // The branches for 2001 to 2005 and 105 read data directly, so those screens must
                // return an Intent with their result.
                String modifyName = data.getStringExtra("modify_user_name");
                if (!TextUtils.isEmpty(modifyName)) {
                    mine_user_name_tv.setText(modifyName);
                }
            } else if (requestCode==2002){
                String modifySex = data.getStringExtra("modify_user_sex");
                if (!TextUtils.isEmpty(modifySex)) {
                    mine_user_sex_tv.setText(modifySex);
                }

            }else if (requestCode==2003){
                // A missing extra gives 0, which is shown as "0" rather than blank.
                int interestNum = data.getIntExtra("user_interest_num",0);
                mine_user_interest_tv.setText(interestNum+"");
            }else if (requestCode==2005){
                // The field takes the new inviter too, so the invite row's guard refuses a second
                // one while this screen stays open.
                inviterId = data.getStringExtra("user_inviter_id");
                if (!TextUtils.isEmpty(inviterId)){
                    mine_user_invite_id_tv.setText(inviterId);
                }
            }else if (105 == requestCode) {
                // The folder picker was opened with max_select_count 1, so the first path is the
                // chosen image.
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                uploadBackground(paths.get(0));
            }else if (104 == requestCode) {
                // The camera wrote its photo to the fixed path passed as EXTRA_OUTPUT in the
                // PERMISSION_BG_CAPTURE branch, so the upload reads that file and ignores data.
                uploadBackground(IntentKeys.CHOOSE_IMAGE_PATH);
            }
        }
    }

    /**
     * Wraps the one file in a list, builds multipart parts typed image/jpg and sends them. On
     * success it toasts and posts BookListEvent type 11 with the new picture URL. updataUI here
     * handles only types 9 and 2, so this event matters only to other subscribers.
     */
    private void uploadBackground(String uploadpath) {
        List<File> files = new ArrayList<>();
        files.add(new File(uploadpath));
        List<MultipartBody.Part> parts = MultipartUtils.buildPartList(files, "image/jpg");
        RequestHelper.subscribe(ApiClient.createApi(UserApi.class).updateBackgroundPic(parts)
                , new ApiSubscriber() {
                    @Override public void onNext(Object result) {
                        onUploaded((UpdataBackGroundJson) result);
                    }

                    @Override public void showError(String msg) {
                        ToastUtils.showToast(activity, msg);
                    }

                    public void onUploaded(UpdataBackGroundJson ub){
                        ToastUtils.showToast(activity, "用户背景更新成功！");
                        EventBus.getDefault().post(new BookListEvent(11,ub.PicUrl));
                    }
                });

    }


    /**
     * Deletes the whole image cache folder, then recreates it empty so later cache writes still
     * find the directory.
     */
    private void clearImageCache() {
        File imageFolder = new File(StoragePaths.IMAGE_CACHE_DIR);
        FileUtils.deleteRecursively(imageFolder);
        if (!imageFolder.exists()) imageFolder.mkdirs();
        try {
            // The recount's failure is only printed and does not stop the toast or the label reset
            // below.
            refreshCacheSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtils.showToast(this,"清理完成！");
        // Overwrites whatever refreshCacheSize just wrote with a fixed "0MB" label, so after
        // clearing the label always reads 0MB.
        mine_user_clear_cache_tv.setText("0MB");
    }

    /**
     * Reads the cache folder's size in KB. A size of 1000 KB or more is shown in MB as KB divided
     * by 1024 with exactly two decimals; anything smaller is shown as whole KB. For example, 1536
     * KB gives 1.50(MB), 1000 KB gives 0.98(MB), and 999 KB gives 999(KB).
     */
    private void refreshCacheSize() throws Exception {
        File imageFolder = new File(StoragePaths.IMAGE_CACHE_DIR);
        long size = FileUtils.getFolderSizeKb(imageFolder);
        if (size >= 1000) {
            DecimalFormat decimalFormat = new DecimalFormat("#############0.00");
            Double unit = size / 1024.0 ;
            mine_user_clear_cache_tv.setText(decimalFormat.format(unit).toString() + "(MB)");
        } else {
            mine_user_clear_cache_tv.setText(size + "(KB)");
        }
    }

    private void openMarketForRating(){
        try {
            Intent intent= new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id="+getPackageName()));
            startActivity(intent);
        }catch (Exception e){
            ToastUtils.showToast(this,"未安装相关应用市场！");
        }
    }

    /**
     * Builds a two-button AlertDialog, shows it at once and returns it.
     */
    protected AlertDialog showConfirmDialog(String title, String message, String proBtnClickMessage, DialogInterface.OnClickListener proBtnClickListener, String conBtnClickMessage, DialogInterface.OnClickListener conBtnClickListener) {
        return new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(proBtnClickMessage, proBtnClickListener).setNegativeButton(conBtnClickMessage, conBtnClickListener).show();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate; without it EventBus would keep delivering to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes views. Type 9 takes one off the blacklist count
     * and redraws it, blank at zero. Type 2 loads a new avatar from the URL in event.value. All
     * other types, including the 11 that uploadBackground posts, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataUI(BookListEvent event) {
        switch (event.type) {
            case 9:
                blockNum--;
                mine_user_blacklist_tv.setText(blockNum==0?"":blockNum+"");
                break;
            case 2:
                // The same Glide listener as in bindUserInfo: both callbacks return false, and the
                // drawable is also set directly on the view.
                BitmapUtils.displayWithRequestOptionsDefault(mine_user_avatar_civ, event.value, new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        mine_user_avatar_civ.setImageDrawable(resource);
                        return false;
                    }
                });
                break;
        }
    }

    /**
     * These request codes tie each AndPermission request to its branch in permissionListener.
     */
    public final  static  int PERMISSION_BG_GALLERY = 1;
    public final  static  int PERMISSION_BG_CAMERA = 2;
    public final  static  int PERMISSION_AVATAR_GALLERY = 3;

    public final  static  int PERMISSION_AVATAR_CAMERA = 4;
    /**
     * The capture codes 5 and 6 are requested only from the camera branches of permissionListener,
     * after the camera permission has been granted.
     */
    public final  static  int PERMISSION_BG_CAPTURE = 5;

    public final  static  int PERMISSION_AVATAR_CAPTURE = 6;
    /**
     * onSucceed is the grant callback and onFailed is the denial callback, both keyed by request code. Code 1001
     * is the app-update permission, which installs only if a version was already fetched.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        // Each gallery code opens a picker. Each camera code requests storage under its capture
        // code. Each capture code then starts the camera with a file target, so a photo needs two
        // grants in a row.
        @Override public void onSucceed(int requestCode) {
            LogUtils.debug("onSucceed:"+requestCode);
            switch (requestCode) {
                case PERMISSION_BG_GALLERY: {
                    // Folder picker set to one image without cropping. Its result, 105, uploads
                    // the chosen file as the background.
                    Intent intent = new Intent(activity, SelectFolderActivity.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("max_select_count", 1);
                    intent.putExtra("select_count_mode", 0);
                    intent.putExtra("is_cut", false);

                    startActivityForResult(intent,  105);
                }
                break;
                case PERMISSION_BG_CAMERA:
                    // camera granted for the background; storage is asked next
                    AndPermission.with(activity)
                            .requestCode(PERMISSION_BG_CAPTURE)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .send();
                    break;
                case PERMISSION_AVATAR_GALLERY: {
                    // System image picker over external images. Its result, 102, is picked up by
                    // AvatarImageManager in onActivityResult.
                    Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                    intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent2, 102);
                }
                break;
                case PERMISSION_AVATAR_CAMERA:
                    // camera granted for the avatar; storage is asked next
                    AndPermission.with(activity)
                            .requestCode(PERMISSION_AVATAR_CAPTURE)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .send();
                    break;
                case PERMISSION_BG_CAPTURE:{
                    // The photo folder is created first so the file target passed to the camera
                    // has a directory.
                    File savaDir = new File(StoragePaths.PHOTO_DIR);
                    if (!savaDir.exists()){
                        savaDir.mkdirs();
                    }
                    Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The camera writes to IntentKeys.CHOOSE_IMAGE_PATH, the same path the 104
                    // result uploads.
                    Uri imageUri = FileUtils.getFileUri(activity, new File(IntentKeys.CHOOSE_IMAGE_PATH));
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent1, 104);
                }
                break;
                case PERMISSION_AVATAR_CAPTURE:{
                    File savaDir = new File(StoragePaths.PHOTO_DIR);
                    if (!savaDir.exists()){
                        savaDir.mkdirs();
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // On Android N and later the read-URI grant flag is added. Both branches pass
                    // the same uploadHead.jpg target, and result 101 goes to AvatarImageManager.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(activity, new File(StoragePaths.PHOTO_DIR, "uploadHead.jpg")));
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(activity, new File(StoragePaths.PHOTO_DIR, "uploadHead.jpg")));
                    }
                    startActivityForResult(intent, 101);
                }
                break;
                case 1001:
                    // Does nothing if no version has been fetched yet on this screen.
                    if(null!=versionEntity){
                        AppUpdateHelper.installOrDownloadApk(activity,versionEntity);
                    }
                    break;
            }
        }

        // Shows one denial toast per request code and ignores unknown codes. The two capture
        // codes, although they ask for storage, show the camera message.
        @Override public void onFailed(int requestCode) {
            LogUtils.debug("onFailed:"+requestCode);
            switch (requestCode) {
                case PERMISSION_BG_GALLERY:
                    ToastUtils.showToast(activity,"权限被拒绝，无法访问相册！");
                    break;
                case PERMISSION_BG_CAMERA:
                    ToastUtils.showToast(activity,"权限被拒绝，无法调用相机！");
                    break;
                case PERMISSION_AVATAR_GALLERY:
                    ToastUtils.showToast(activity,"权限被拒绝，无法访问相册！");
                    break;
                case PERMISSION_AVATAR_CAMERA:
                    ToastUtils.showToast(activity,"权限被拒绝，无法调用相机！");
                    break;
                case PERMISSION_BG_CAPTURE:
                    ToastUtils.showToast(activity,"权限被拒绝，无法调用相机！");
                    break;
                case PERMISSION_AVATAR_CAPTURE:
                    ToastUtils.showToast(activity,"权限被拒绝，无法调用相机！");
                    break;
                case 1001:
                    ToastUtils.showToast(activity,"权限被拒绝，无法更新新版本！");
                    break;

            }
        }
    };

    /**
     * Hands the system's answer to AndPermission, which calls permissionListener's onSucceed or
     * onFailed with the same request code. Without this forwarding no grant would open a picker or
     * the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionListener);
    }
}
