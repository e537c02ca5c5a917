/*
 * Bottom-anchored dialog for entering a price for toll type 2 or 3 with three WheelPickers, one
 * each for yuan, jiao and fen. The type and starting price come from the arguments, or from
 * setParams if that is called after onCreate. The price is split into digits to preset the
 * pickers, and submit puts it back together into a float posted in a TollEvent. Any close other
 * than submit posts a ChapterActionEvent with code 101. Unlike TollDialogFragment, it never writes
 * the static ChapterActionEvent values.
 */
package com.selverio.galaxy.module.creation.newedit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.common.event.ChapterActionEvent;
import com.selverio.galaxy.common.event.TollEvent;
import com.selverio.galaxy.widget.WheelPicker;

import org.greenrobot.eventbus.EventBus;

public class TollPriceDialogFragment extends DialogFragment{

    private final static String TYPE_KEY = "type";
    private final static String PRICE_KEY = "price";

    @Bind(R.id.toll_price_title)    TextView toll_price_title;                // 标题
    @Bind(R.id.toll_price_yuan)    WheelPicker yuan;                        // 元
    @Bind(R.id.toll_price_jiao)    WheelPicker jiao;                        // 角
    @Bind(R.id.toll_price_fen)    WheelPicker fen;                        // 分
    @Bind(R.id.toll_price_submit)     TextView toll_price_submit;                       // 提交

    private View contentView;
    /**
     * tollType and tollPrice decide the title and the starting picker positions; tollType is also
     * sent back with the result.
     */
    private int tollType;
    private float tollPrice;
    private boolean fromEdit;
    private boolean resultSent;

    public TollPriceDialogFragment() {
        // Required empty public constructor
    }

    public static void showTollPriceDialog(boolean fromEdit, int priceType, float price, FragmentManager manager, String tag) {
        TollPriceDialogFragment toll = newInstance(fromEdit, priceType, price);
        toll.show(manager, tag);
    }

    public static TollPriceDialogFragment newInstance(boolean fromEdit, int priceType, float price) {
        TollPriceDialogFragment fragment = new TollPriceDialogFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE_KEY, priceType);
        args.putFloat(PRICE_KEY, price);
        args.putBoolean("FROM_EDIT", fromEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // onCreate overwrites these fields whenever arguments exist.
            tollType = getArguments().getInt(TYPE_KEY);
            tollPrice = getArguments().getFloat(PRICE_KEY);
            fromEdit = getArguments().getBoolean("FROM_EDIT");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        applyWindowLayout(dialog);
        return dialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached view is reused, and detached from any previous parent first, since a View can
        // have only one parent.
        if(null == contentView){
            contentView = inflater.inflate(R.layout.fragment_toll_price_layout, container, false);
        }else{
            if(null != contentView.getParent()){
                ((ViewGroup)contentView.getParent()).removeView(contentView);
            }
        }
        return contentView;
    }

    // 更新显示
    private void updateTitleAndPickers(){
        // For any other type the title keeps the text from the layout.
        if(tollType == 2){
            toll_price_title.setText("千字收费");
        }else if(tollType == 3){
            toll_price_title.setText("单章收费");
        }
        // 设置选中
        int yuanpos = (int)tollPrice/1;    // 元
        int jiaopos = (int)((tollPrice - yuanpos)*10);
        int fenpos = (int)(tollPrice*100 - yuanpos*100 - jiaopos*10);
        yuan.setSelectedItemPosition(yuanpos);
        jiao.setSelectedItemPosition(jiaopos);
        fen.setSelectedItemPosition(fenpos);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        // Runs after binding because updateTitleAndPickers uses the bound views.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        updateTitleAndPickers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies bottom gravity and full width, then clears resultSent for this showing.
        applyWindowLayout(getDialog());
        resultSent = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Code 101 marks this dialog being closed without a price; TollDialogFragment uses 100 for
        // its own cancel.
        if(!resultSent){
            // 取消或者关闭(非点击确定后关闭)
            EventBus.getDefault().post(new ChapterActionEvent(fromEdit, 101, ""));
        }
    }

    public void applyWindowLayout(Dialog dialog) {
        DisplayMetrics metrics = getScreenMetrics(getActivity());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = metrics.widthPixels;
        window.setAttributes(attributes);
    }

    public DisplayMetrics getScreenMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Has effect only if called after onCreate or on an instance with no arguments; otherwise
     * onCreate replaces these values with the argument values.
     */
    public void setParams(boolean fromEdit, int tollType, float tollPrice){
        this.fromEdit = fromEdit;
        this.tollType = tollType;
        this.tollPrice = tollPrice;
    }

    @OnClick({R.id.toll_price_cancle_tv, R.id.toll_price_submit})
    void onClick(View view){
        switch (view.getId()) {
            case R.id.toll_price_cancle_tv:
                dismiss();
                break;
            case R.id.toll_price_submit:
                // 确定选价
                float price = (float)(yuan.getCurrentItemPosition() + 0.1*jiao.getCurrentItemPosition() + 0.01*fen.getCurrentItemPosition());
                EventBus.getDefault().post(new TollEvent(fromEdit, tollType, price));
                // resultSent is set before dismiss so onDismiss does not also post code 101.
                resultSent = true;
                dismiss();
                break;
            default:
                break;
        }
    }
}
