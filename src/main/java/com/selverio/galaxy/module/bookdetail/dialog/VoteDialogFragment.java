/*
 * Dialog for casting a recommendation ticket on one book. show and newInstance pack an Argument
 * (book id and name) into the fragment arguments, and onCreate reads it back. updateViews asks the
 * server whether the book was already voted; if not, it fetches fresh user info and picks
 * voteState: 1 spends a ticket, 2 pays coins, 3 recharges first. The OK tap dispatches on
 * voteState, and a recharge result arriving over EventBus can finish the coin purchase. Both
 * successful vote paths post a BookIdMsg and dismiss.
 */
package com.selverio.galaxy.module.bookdetail.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.event2.BookIdMsg;
import com.selverio.galaxy.event4.PayMoneyResultMsg;
import com.selverio.galaxy.http.api2.BookApi;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.user.UserJson;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 投推荐票Diglog
 */
public class VoteDialogFragment extends BaseDialogFragment {

    /**
     * Key under which the Argument is stored in the fragment arguments and read back in onCreate.
     */
    public static final String ARGUMENT_KEY = "key_argument";
    @Bind(R.id.vote_book_name_tv)
    TextView vote_book_name_tv;
    @Bind(R.id.vote_num_tv)
    TextView vote_num_tv;
    @Bind(R.id.alert_des_tv)
    TextView alert_des_tv;
    @Bind(R.id.alert_cancel_tv)
    TextView alert_cancel_tv;
    @Bind(R.id.alert_ok_tv)
    TextView alert_ok_tv;
    @Bind(R.id.alert_unclick_tv)
    TextView alert_unclick_tv;
    private Argument argument;

    public static void show(FragmentManager fragmentManager, Argument argument) {
        newInstance(argument).show(fragmentManager, "VoteDialogFragment");
    }

    /**
     * The argument goes through the Bundle rather than a constructor, so it survives when the
     * system recreates the fragment.
     */
    public static VoteDialogFragment newInstance(Argument argument) {
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_KEY, argument);
        VoteDialogFragment fragment = new VoteDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, argument stays null and updateViews fails on argument.bookName, so
        // create this dialog only through newInstance or show.
        if (getArguments() != null) {
            argument = (Argument) getArguments().getSerializable(ARGUMENT_KEY);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_vote;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers here so recharge results arrive through onPayMoneyResultMsg; unregistered in
        // onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbinding means no pay event can reach updateVoteButton after the
        // view fields are nulled.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void updateViews() {
        // The cached login user fills the ticket count at once and must be non-null; handleUser
        // later replaces it with the server's copy.
        user = AppPreferences.getInstance(context).getLoginUser();
        vote_book_name_tv.setText(UiUtils.getFormattedString(context, R.string.comment_detail_book_name_format, argument.bookName));
        vote_num_tv.setText(user.RecommendTicketNum + "");
        // Until this reply arrives, voteState is still 0, so a tap on OK does nothing.
        BookApi.isVoted(argument.bookId, new ActivitySubscriber<Boolean>(getActivity()) {
            @Override
            public void onNext(Boolean voted) {
                handleVoted(voted);
            }

            public void handleVoted(Boolean voted) {
                // A book already voted for: the OK button is hidden, the
                // unclickable one is shown, and voteState stays 0 so OK does nothing.
                alreadyVoted = voted;
                UiUtils.setViewVisible(alert_ok_tv,!voted);
                UiUtils.setViewVisible(alert_unclick_tv, voted);
                voteState = 0;
                if (!alreadyVoted) {
                    // If this request fails, showError is empty, so voteState stays 0 and OK keeps
                    // doing nothing.
                    UserApi.getUserInfo(new ApiSubscriber<UserJson>() {
                        @Override
                        public void showError(String message) {}

                        @Override
                        public void onNext(UserJson userJson) {
                            handleUser(userJson);
                        }

                        public void handleUser(UserJson userJson) {
                            // Saving the fresh user lets later reads of the login user see the
                            // server's ticket and coin counts.
                            AppPreferences.getInstance(context).saveLoginUser(userJson);
                            user = userJson;
                            vote_num_tv.setText(user.RecommendTicketNum + "");

                            // For example, 3 tickets give state 1 with 确定/取消, while 0 tickets
                            // switch to the coin-payment text and let updateVoteButton choose
                            // between state 2 and state 3.
                            if (user.RecommendTicketNum > 0) {      // 有推荐票 确定、取消
                                voteState = 1;
                                alert_ok_tv.setText("确定");
                                alert_cancel_tv.setText("取消");
                            } else {                                // 没有推荐票，用银河币支付
                                alert_des_tv.setText("是否支付100银河币为作品投上一张推荐票");
                                alert_cancel_tv.setText("我再想想");
                                updateVoteButton();
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Needs user already set; it is called from handleUser and again after a recharge event.
     */
    private void updateVoteButton(){
        // 100 coins or more (the price the prompt names) pay; fewer lead to "recharge and pay".
        if (user.Coin >= 100) {       // 有钱 支付
            voteState = 2;
            alert_ok_tv.setText("支付");
        } else {                     // 没钱 充值并支付
            voteState = 3;
            alert_ok_tv.setText("充值并支付");
        }
    }

    @OnClick({R.id.alert_cancel_tv, R.id.alert_ok_tv, R.id.vote_help_iv, R.id.alert_unclick_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alert_cancel_tv:
                dismiss();
                break;
            case R.id.alert_ok_tv:
                // State 0 (not loaded yet or already voted) matches no case, so the tap is
                // ignored.
                switch (voteState){
                    case 1:
                        // State 1 spends one recommendation ticket through voteBook.
                        BookApi.voteBook(argument.bookId, new ActivitySubscriber<String>(getActivity()) {

                            @Override
                            public void onNext(String s) {
                                voteSuccess(s);
                            }

                            public void voteSuccess(String s){
                                // Deducted only locally after success; the next getUserInfo
                                // call replaces this count with the server's.
                                user.RecommendTicketNum = user.RecommendTicketNum - 1;
                                AppPreferences.getInstance(context).saveLoginUser(user);
                                // Subscribers learn which book got the vote before the dialog
                                // closes.
                                EventBus.getDefault().post(new BookIdMsg(argument.bookId));
                                dismiss();
                                ToastUtils.showToast(getActivity(), "投推荐票成功");
                            }
                        });

                        break;
                    case 2:
                        // State 2 buys the vote with coins.
                        vote();
                        break;
                    case 3:
                        // The dialog stays open so that onPayMoneyResultMsg can finish the
                        // purchase once the recharge result arrives.
                        IntentRouter.openPayMoney(getActivity());
                        break;
                }
                break;
            case R.id.vote_help_iv:
                IntentRouter.openWebAd(context, "http://www.novelsite.example/huodong/ticketexplain", getResources().getString(R.string.bd_ticket_title));
                break;
            case R.id.alert_unclick_tv:
                ToastUtils.showToast(getActivity(), "您已经投过了");
                break;
        }
    }


    /**
     * The login user shown and updated by this dialog, set first in updateViews.
     */
    private UserJson user;
    private boolean alreadyVoted;
    /**
     * 0 means OK does nothing, 1 means ticket vote, 2 means coin payment, 3 means recharge first.
     */
    private int voteState;

    /**
     * 接收充值是否完成消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayMoneyResultMsg(@NonNull PayMoneyResultMsg msg) {
        LogUtils.debug("onPayMoneyResultMsg:" + msg);
        // Only payType 1 is handled; any other type is ignored.
        switch (msg.payType) {
            case 1:
                // Adds the recharged coins locally, then re-picks the button state; the vote is
                // sent automatically only when the new total is at least 100.
                user.Coin += msg.coin;      // 充值 币+
                updateVoteButton();
                // Example: 40 coins plus a 60-coin recharge make 100, so state 2 and the vote is
                // sent; 40 plus 50 make 90, so state 3 and no vote.
                if(user.Coin >= 100){
                    vote();
                }
                break;
        }
    }

    /**
     * Unlike the ticket path, success here changes no local coin or ticket count.
     */
    public void vote() {
        // 投推荐票请求发送到服务器
        BookApi.voteAndBuyBook(argument.bookId, new ApiSubscriber<String>() {
            @Override
            public void showError(String message) {
            }

            @Override
            public void onNext(String s) {
                voteSuccess(s);
            }

            public void voteSuccess(String s) {

                EventBus.getDefault().post(new BookIdMsg(argument.bookId));
                dismiss();
                ToastUtils.showToast(getActivity(), "投推荐票成功");
            }

            @Override
            public void onErrorCode(int code, String message) {
                // Code 11 opens a confirmation dialog offering a recharge.
                if (code == 11) {       // 余额不足
                    NewAlertDialogFragment.ButtonListener buttonListener = new NewAlertDialogFragment.ButtonListener() {
                        @Override
                        public void onOk() {

                        }

                        // The recharge screen opens from onCancel; onOk does nothing.
                        @Override
                        public void onCancel() {
                            IntentRouter.openPayMoney(getActivity());
                        }
                    };
                    // Shown through the child fragment manager under the tag "chongzhi", so it
                    // belongs to this dialog.
                    NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity(
                                    "",
                                    "余额不足，是否需要充值？",
                                    "取消",
                                    "去充值",
                                    R.drawable.shape_alert_dialog_cancel_btn_bg,
                                    Color.parseColor("#999999"),
                                    R.drawable.shape_alert_dialog_download_btn_bg,
                                    Color.parseColor("#ffffff"), false),
                            buttonListener,
                            getChildFragmentManager(), "chongzhi");

                }else{
                    // Any other code shows the server's message as a toast.
                    ToastUtils.showToast(getActivity(), message);
                }
            }
        });
    }

    /**
     * Serializable so it can be stored in the arguments Bundle; both fields are public and
     * mutable.
     */
    public static class Argument implements Serializable {

        public String bookId;
        public String bookName;

        public Argument(String bookId, String bookName) {
            this.bookId = bookId;
            this.bookName = bookName;
        }


    }
}
