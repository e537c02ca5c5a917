/*
 * Shows a full-width dialog at the bottom of the screen where the user picks how many of one
 * reward item to send for a book, sees the running total, and submits it. Callers create it
 * through showDialog or newInstance, which pack the book id, a flag and the Sang_Entity into the
 * arguments; onCreate reads them back. onActivityCreated binds the views and wires listeners that
 * keep rewardCount and the total text in step. The confirm button sends the request through
 * GalaxyApi, and on success a RewardSuccMsg is posted on EventBus before the dialog closes.
 */
package com.ixleria.android.kooreader.galaxy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixleria.android.kooreader.galaxy.api.GalaxyApi;
import com.ixleria.android.kooreader.galaxy.model.Sang_Entity;
import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event2.RewardSuccMsg;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.book.RewardResultJson;

import org.greenrobot.eventbus.EventBus;

public class SangDialog_ConfirmFragment extends DialogFragment {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them; each
     * value must use the same key on both sides.
     */
    private static final String argSangEntity = "ARG_SANG_ENTITY";
    private static final String argBookId = "ARG_BOOKID";
    private static final String argIsFromReadingBook = "ARG_ISFROMREADINGBOOK";
    @Bind(R.id.sang_confirm_img)
    ImageView mImage;
    @Bind(R.id.sang_confirm_danjia_tx)
    TextView mDanJia;
    @Bind(R.id.num_selection)
    RadioGroup mRadioGroup;
    @Bind(R.id.reading_sang_confirm_nums)
    EditText mNumber;
    @Bind(R.id.reading_sang_confirm_totle)
    TextView mTotle;
    @Bind(R.id.reading_sang_confirm_bt)
    LinearLayout mButton;
    @Bind(R.id.alert_close_iv)
    ImageView mClose;
    @Bind(R.id.reward_comment_note)
    EditText reward_comment_note;
    @Bind(R.id.reward_select_num_null)
    RadioButton reward_select_num_null;
    @Bind(R.id.ang_confirm_rl)
    RelativeLayout ang_confirm_rl;
    private boolean inputFocused = false;
    private Sang_Entity sangEntity;
    private String bookId;
    private boolean fromReadingBook;
    /**
     * Number of items to send, set either by a preset radio button or by parsing the typed number.
     * It starts at 0, so tapping confirm before choosing anything shows the prompt toast instead
     * of sending.
     */
    private int rewardCount;
    int[] rewardAmounts = {1, 10, 50, 100};

    public static void showDialog(String bookId,boolean fromReadingBook, Sang_Entity en, FragmentManager fm, String tag) {
        newInstance(bookId,fromReadingBook, en).show(fm, tag);
    }

    /**
     * The entity is stored as a Serializable argument, so it is restored with the arguments if the
     * fragment is recreated.
     */
    public static SangDialog_ConfirmFragment newInstance(String bookId,boolean fromReadingBook, Sang_Entity en) {
        SangDialog_ConfirmFragment fragment = new SangDialog_ConfirmFragment();
        Bundle args = new Bundle();
        args.putString(argBookId, bookId);
        args.putBoolean(argIsFromReadingBook, fromReadingBook);
        args.putSerializable(argSangEntity, en);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookId = getArguments().getString(argBookId);
            fromReadingBook = getArguments().getBoolean(argIsFromReadingBook);
            sangEntity = (Sang_Entity) getArguments().getSerializable(argSangEntity);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog can be closed with back or by touching outside it, as well as through the
        // close icon and the root layout click.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragmentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        applyDialogLayout(dialog);
        return dialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reading_sang_confirm_dialog, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must run before bindListeners, because the @Bind fields stay null until ButterKnife
        // fills them from the inflated layout.
        ButterKnife.bind(this, getView());
        bindListeners();
    }

    private void bindListeners() {
        ang_confirm_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Touching the number field highlights it and switches the radio group to the hidden null
        // button, so no preset stays selected. Returning false lets the EditText still handle the
        // touch itself, for cursor and keyboard.
        mNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setInputFocused(true);
                mNumber.setFocusable(true);
                mNumber.setFocusableInTouchMode(true);
                mNumber.requestFocus();
                mNumber.findFocus();
                // check only fires the checked-change listener when the selection actually
                // changes. The null button's id matches no case in the switch, so rewardCount
                // keeps its value until a number is typed.
                mRadioGroup.check(R.id.reward_select_num_null);
                return false;
            }
        });

        // sangEntity comes only from the arguments, so this fragment must be created through
        // newInstance or showDialog, or it is null here.
        mImage.setImageResource(UiUtils.getRewardBigIconRes(sangEntity.type));
        mDanJia.setText(sangEntity.price + "");
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Presets map to 1, 10, 50 and 100 items. For example, with a price of 2, the 50
                // button gives a total of "100".
                switch (i) {
                    case R.id.reward_select_num_1:
                        rewardCount = 1;
                        mTotle.setText(rewardCount * sangEntity.price + "");
                        break;
                    case R.id.reward_select_num_2:
                        rewardCount = 10;
                        mTotle.setText(rewardCount * sangEntity.price + "");
                        break;
                    case R.id.reward_select_num_3:
                        rewardCount = 50;
                        mTotle.setText(rewardCount * sangEntity.price + "");
                        break;
                    case R.id.reward_select_num_4:
                        rewardCount = 100;
                        mTotle.setText(rewardCount * sangEntity.price + "");
                        break;
                }
                // Clearing the text triggers afterTextChanged. The empty string fails to parse
                // there and the exception is swallowed, so the preset count set just above is
                // kept.
                setInputFocused(false);
                mNumber.setFocusable(false);
                mNumber.setText("");
            }
        });

        mNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Typing "12" with a price of 5 gives rewardCount 12 and a total of "60".
                    // Empty or non-numeric text leaves both rewardCount and the total unchanged.
                    rewardCount = Integer.valueOf(mNumber.getText().toString());
                    mTotle.setText(rewardCount * sangEntity.price + "");
                } catch (Exception e) {
                }
            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = rewardCount + "";
                // A rewardCount of 0 shows a prompt toast and keeps the dialog open so the user
                // can enter a number.
                if (s.isEmpty() || "0".equals(s)) {
                    ToastUtils.showToast(getActivity(), "请输入打赏数量~");
                    mNumber.setFocusable(true);
                    return;
                }
                // Disabled while a request is in flight so repeated taps send nothing more.
                // onErrorCode enables it again, and success dismisses the dialog.
                mButton.setEnabled(false);
                submitReward(bookId, sangEntity.type + "", s, reward_comment_note.getText().toString());
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Only swaps the field's background drawable between the highlighted and normal states; focus
     * itself is handled by the callers.
     */
    public void setInputFocused(boolean focused) {
        if (focused) {
            mNumber.setBackgroundResource(R.drawable.reading_sang_confirm_p);
        } else {
            mNumber.setBackgroundResource(R.drawable.reading_sang_confirm_n);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume using the current display width, so the window matches the
        // screen width after changes such as rotation.
        applyDialogLayout(getDialog());
    }

    /**
     * Docks the window to the bottom and sets its width to the display width in pixels from
     * DeviceUtil; the height is left as the window already has it.
     */
    public void applyDialogLayout(Dialog dialog) {

        DisplayMetrics dm = DeviceUtil.getDisplayMetrics(getActivity());

        int width = dm.widthPixels;

        Window window = dialog.getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = width;
        window.setAttributes(params);
    }

    private void submitReward(final String bookId, String rewardType, String amount, String memo) {
        // The reward type and amount are sent as strings. onNext casts the response to
        // RewardResultJson before passing it on to onSuccess.
        GalaxyApi.rewardBook(bookId, rewardType, amount, memo, new ApiSubscriber() {
            @Override
            public void onNext(Object result) {
                onSuccess((RewardResultJson) result);
            }

            @Override
            public void showError(String errorMsg) {
            }

            @Override
            public void onErrorCode(int errorCode, String message) {
                mButton.setEnabled(true);
                // Error code 11 opens the recharge alert through IntentRouter; any other code
                // shows the server's message as a toast.
                if (errorCode == 11) {
                    IntentRouter.showRechargeAlert(getActivity(), getActivity().getSupportFragmentManager());
                } else {
                    ToastUtils.showToast(getActivity(), message);
                }
            }

            public void onSuccess(RewardResultJson result) {
                ToastUtils.showToast((Activity) getContext(), "打赏成功~");
                // The EventBus post is wrapped in a try block so that a failure while posting
                // still lets the dialog dismiss.
                try {
                    EventBus.getDefault().post(new RewardSuccMsg(bookId, result.TotalCoin));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
    }
}
