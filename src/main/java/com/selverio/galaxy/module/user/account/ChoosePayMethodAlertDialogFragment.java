/*
 * Offers a choice between two payment options in a dialog and reports the choice over the default
 * EventBus. A caller opens it with showDialog, passing a from code that travels through the
 * fragment arguments into payMethod. A tap on either payment layout posts a PairEvent holding the
 * option code and that from code. Every tap in the dialog then closes it, while closing by back
 * press or outside tap posts nothing.
 */
package com.selverio.galaxy.module.user.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.event3.PairEvent;

import org.greenrobot.eventbus.EventBus;

public class ChoosePayMethodAlertDialogFragment extends AppCompatDialogFragment {

    /**
     * Holds the from code given to newInstance, not the user's choice. It stays 0 when no
     * arguments were set.
     */
    private int payMethod;
    private static final String ARG_DIALOG_INFO = "arg_dialog_info";

    public static void showDialog(int from, FragmentManager fragmentManager, String tag) {
        ChoosePayMethodAlertDialogFragment dialogFragment = ChoosePayMethodAlertDialogFragment.newInstance(from);
        dialogFragment.show(fragmentManager, tag);
    }

    public static ChoosePayMethodAlertDialogFragment newInstance(int from) {

        Bundle args = new Bundle();
        // Keeping the code in the arguments Bundle lets it survive the system recreating the
        // fragment, since onCreate reads it back from there.
        args.putInt(ARG_DIALOG_INFO, from);

        ChoosePayMethodAlertDialogFragment fragment = new ChoosePayMethodAlertDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a title-less dialog in the app's dialog style. The cancel settings let a back
        // press or an outside tap dismiss it without any event.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragmentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            payMethod = getArguments().getInt(ARG_DIALOG_INFO);
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_pay_method_alert_dialog, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens here, after onCreateView has returned the layout, so getView is not
        // null.
        ButterKnife.bind(this, getView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in onActivityCreated once the view is torn down.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.alert_choose_pay_method_back_iv, R.id.pay_money_in_zfb_layout, R.id.pay_money_in_weixin_layout})
    public void onClick(View v) {
        // The back icon falls to the default branch, so it posts nothing but still reaches dismiss
        // below.
        switch (v.getId()) {
            case R.id.pay_money_in_zfb_layout:
                // 1: Alipay
                EventBus.getDefault().post(new PairEvent(
                        1, payMethod));
                break;
            case R.id.pay_money_in_weixin_layout:
                // 2: WeChat
                EventBus.getDefault().post(new PairEvent(
                        2, payMethod));
                break;
            default:
                break;
        }
        dismiss();
    }
}
