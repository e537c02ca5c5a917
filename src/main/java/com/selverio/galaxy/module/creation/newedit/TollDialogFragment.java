/*
 * Bottom-anchored dialog for choosing how a chapter is charged: free (type 1, or any value that is
 * not 2 or 3), toll_qianzi (type 2) or toll_danzhang (type 3). The highlighted option comes from
 * the static ChapterActionEvent.PriceType and Price, not from this fragment's arguments. Choosing
 * free rewrites those statics in place. Either paid option opens TollPriceDialogFragment and
 * closes this dialog. Submit posts a TollEvent carrying the static values. resultSent decides
 * whether onDismiss also posts a ChapterActionEvent with code 100, which tells listeners the
 * dialog was closed without a result. Call setChapterInfo with the word count before the user taps
 * toll_qianzi.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.event.ChapterActionEvent;
import com.selverio.galaxy.common.event.TollEvent;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;

import org.greenrobot.eventbus.EventBus;

public class TollDialogFragment extends DialogFragment{

    /**
     * Argument keys; newInstance and onCreate must use the same strings.
     */
    private final static String TYPE_KEY = "type";
    private final static String PRICE_KEY = "price";
    /**
     * Used only for saved instance state, because the word count never travels in the arguments.
     */
    private final static String WORD_COUNT_KEY = "word_count";

    @Bind(R.id.toll_submit)    TextView toll_submit;                // 提交
    @Bind(R.id.toll_free_iv)    ImageView toll_free_iv;                // 不收费icon
    @Bind(R.id.toll_danzhang_rl)    RelativeLayout toll_danzhang_rl;                         // 单章
    @Bind(R.id.toll_danzhang_tv)    TextView toll_danzhang_tv;                         // 单章
    @Bind(R.id.toll_danzhang_iv)    ImageView toll_danzhang_iv;                       // 单章
    @Bind(R.id.toll_danzhang_price_tv)     TextView toll_danzhang_price_tv;                       // 单章
    @Bind(R.id.toll_qianzi_rl)        RelativeLayout toll_qianzi_rl;                          // 千字
    @Bind(R.id.toll_qianzi_tv)        TextView toll_qianzi_tv;                          // 千字
    @Bind(R.id.toll_qianzi_iv)
    ImageView toll_qianzi_iv;                         // 千字
    @Bind(R.id.toll_qianzi_price_tv)        TextView toll_qianzi_price_tv;                         // 千字

    /**
     * Kept across view recreation so onCreateView can hand back the same inflated tree instead of
     * inflating a new one.
     */
    private View contentView;
    private int tollType;
    private float tollPrice;
    /**
     * Read from the arguments in onCreate and overwritten by setChapterInfo; it is copied into
     * every event this dialog posts.
     */
    private boolean fromEdit;
    private TollPriceDialogFragment priceDialog;
    private BookEntity book;
    private ChapterEntity chapter;
    /**
     * Set to true just before each dismiss that hands off a result and reset in onResume;
     * onDismiss checks it to decide whether to post the cancel event.
     */
    private boolean resultSent;
    /**
     * Stays 0 unless setChapterInfo sets it or saved state restores it, and at 0 the toll_qianzi
     * option is refused.
     */
    private int chapterWordCount;

    public TollDialogFragment() {
        // Required empty public constructor
    }

    /**
     * The tag argument is passed through as the fragment tag.
     */
    public static void showTollDialog(boolean fromEdit, int priceType, float price, FragmentManager manager, String tag) {
        // Does not call setChapterInfo, so a dialog shown this way refuses toll_qianzi unless a
        // word count is supplied afterwards.
        TollDialogFragment toll = newInstance(fromEdit, priceType, price);
        toll.show(manager, tag);
    }

    public static TollDialogFragment newInstance(boolean fromEdit, int priceType, float price) {
        TollDialogFragment fragment = new TollDialogFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE_KEY, priceType);
        args.putFloat(PRICE_KEY, price);
        // Literal key rather than a constant; onCreate reads the same literal.
        args.putBoolean("FROM_EDIT", fromEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, for example when the constructor is called directly, the fields keep
        // their defaults.
        if (getArguments() != null) {
            tollType = getArguments().getInt(TYPE_KEY);
            tollPrice = getArguments().getFloat(PRICE_KEY);
            fromEdit = getArguments().getBoolean("FROM_EDIT");
        }
        if (savedInstanceState != null) {
            // The current value is the fallback, so a bundle saved without the key leaves the
            // count unchanged.
            chapterWordCount = savedInstanceState.getInt(WORD_COUNT_KEY, chapterWordCount);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(WORD_COUNT_KEY, chapterWordCount);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is applied here and again in onResume, because the window attributes set now
        // can be replaced once the dialog is shown.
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
        // The cached view may still be attached to the container from the previous time; it is
        // detached first because a View can have only one parent, and adding it again would throw.
        if(null == contentView){
            contentView = inflater.inflate(R.layout.fragment_toll_layout, container, false);
        }else{
            if(null != contentView.getParent()){
                ((ViewGroup)contentView.getParent()).removeView(contentView);
            }
        }
        return contentView;
    }

    // 设置UI
    private void setupViews(){
        // The selection is then drawn from the shared static values, so every instance shows the
        // last global choice.
        toll_free_iv.setClickable(false);
        toll_danzhang_iv.setClickable(false);
        toll_qianzi_iv.setClickable(false);
        updateTollSelection( ChapterActionEvent.PriceType, ChapterActionEvent.Price);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens here because getView() is set only after onCreateView, and setupViews
        // needs the bound fields.
        ButterKnife.bind(this, getView());
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume so the width follows the current screen width, for example
        // after a rotation.
        applyWindowLayout(getDialog());
        resultSent = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Fires for cancel, back press, an outside touch or a programmatic dismiss alike; the
        // price dialog uses 101 for the same case.
        if(!resultSent){
        // 取消或者关闭(非点击确定后关闭)
            EventBus.getDefault().post(new ChapterActionEvent(fromEdit, 100, ""));
        }
    }

    public void applyWindowLayout(Dialog dialog) {
        // The width is the full display width in pixels and the window sits at the bottom edge.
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
     * Overrides fromEdit from the arguments. book and chapter are only stored here.
     */
    public void setChapterInfo(boolean fromEdit, BookEntity book, ChapterEntity chapter, int wordCount){
        this.fromEdit = fromEdit;
        this.book = book;
        this.chapter = chapter;
        chapterWordCount = wordCount;
    }

    @OnClick({R.id.toll_cancle_tv, R.id.toll_submit, R.id.toll_danzhang_rl, R.id.toll_free_rl, R.id.toll_qianzi_rl})
    void onClick(View view){
        switch (view.getId()) {
            case R.id.toll_cancle_tv:
                dismiss();
                break;
            // resultSent is set before dismiss so onDismiss sees it and skips the cancel event.
            case R.id.toll_submit:
                // 提交收费信息
                resultSent = true;
                // Sends whatever the statics currently hold, which is either the free choice made
                // here or values written elsewhere.
                EventBus.getDefault().post(new TollEvent(fromEdit, ChapterActionEvent.PriceType, ChapterActionEvent.Price));
                dismiss();
                break;
            case R.id.toll_free_rl:
                // 更改收费方式都是全局的
                updateTollSelection(1, 0.0f);
                ChapterActionEvent.PriceType = 1;
                ChapterActionEvent.Price = 0.0f;
                break;
            case R.id.toll_danzhang_rl:
                // 3: 单章收费
                priceDialog = TollPriceDialogFragment.newInstance(fromEdit, 3, ChapterActionEvent.Price);
                priceDialog.show(getActivity().getSupportFragmentManager(), "toll_price");
                resultSent = true;
                dismiss();
                break;
            case R.id.toll_qianzi_rl:
                // With 999 words the toast is shown and the method returns, leaving the dialog
                // open and posting nothing; 1000 words or more goes on to the price dialog.
                if(chapterWordCount < 1000){
                    ToastUtils.showToast(getActivity(), "章节字数小于1000字，不可以设置千字收费哦~");
                    return;
                }
                // 2: 千字收费
                priceDialog = TollPriceDialogFragment.newInstance(fromEdit, 2, ChapterActionEvent.Price);
                priceDialog.show(getActivity().getSupportFragmentManager(), "toll_price");
                resultSent = true;
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Shows exactly one selection icon, with a price label only beside the paid option. For
     * example, type 2 with 1.5f gives "1.5元/千字" and clears the other label; any type other than 2
     * or 3 shows the free icon and clears both labels.
     */
    private void updateTollSelection(int priceType, float price){
        switch (priceType) {
            case 2:
                toll_free_iv.setVisibility(View.INVISIBLE);
                toll_danzhang_iv.setVisibility(View.INVISIBLE);
                toll_qianzi_iv.setVisibility(View.VISIBLE);
                toll_qianzi_price_tv.setText(price + "元/千字");
                toll_danzhang_price_tv.setText("");
                break;
            case 3:
                toll_free_iv.setVisibility(View.INVISIBLE);
                toll_danzhang_iv.setVisibility(View.VISIBLE);
                toll_qianzi_iv.setVisibility(View.INVISIBLE);
                toll_danzhang_price_tv.setText(price + "元/章");
                toll_qianzi_price_tv.setText("");
                break;
            default:
                toll_free_iv.setVisibility(View.VISIBLE);
                toll_danzhang_iv.setVisibility(View.INVISIBLE);
                toll_qianzi_iv.setVisibility(View.INVISIBLE);
                toll_danzhang_price_tv.setText("");
                toll_qianzi_price_tv.setText("");
                break;
        }
    }
}
