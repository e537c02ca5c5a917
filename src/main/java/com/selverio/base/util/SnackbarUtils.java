package com.selverio.base.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.selverio.base.R;

/**
 * 提供UI上提示的常用效果
 */
public class SnackbarUtils {

    public static final int STYLE_ONE = 1;
    public static final int STYLE_TWO = 2;
    public static final int STYLE_THREE = 3;
    public static final int STYLE_FOUR = 4;
    //默认背景色，文字颜色
    public static int DEFAULT_BACKGROUND_COLOR = 0xff46c75b;
    //默认提示警告背景色
    public static int WARNING_COLOR = 0xff46c75b;
    //默认提示信息背景
    public static int INFO_COLOR = 0xff2195f3;
    //默认错误长时间显示
    public static int ERROR_COLOR=0xffffc107;

    /**
     * 显示短时间的消息提示，可以设置文字颜色和提示背景色
     * @param parentView
     * @param msg
     * @param textColor
     * @param backgroundColor
     */
    public static TSnackbar showShort(View parentView, String msg, int textColor, int backgroundColor ){
        // None of these methods shows the snackbar; callers must.
        TSnackbar snackbar= TSnackbar.make(parentView,msg,TSnackbar.LENGTH_SHORT);
        setColors(snackbar, textColor, backgroundColor);
        return snackbar;
    }

    /**
     * 显示长时间消息提示，可以设置文字颜色和提示背景色
     * @param parentView
     * @param msg
     * @param textColor
     * @param backgroundColor
     */
    public static TSnackbar showLong(View parentView, String msg, int textColor, int backgroundColor ){
        TSnackbar snackbar= TSnackbar.make(parentView,msg,TSnackbar.LENGTH_LONG);
        setColors(snackbar, textColor, backgroundColor);
        return snackbar;
    }

    /**
     * 显示永久的消息提示，可以设置按钮名称，文字颜色和提示背景色
     * @param parentView
     * @param msg
     * @param buttonName
     * @param textColor
     * @param backgroundColor
     */
    public static TSnackbar showIndefiniteWithAction(View parentView, String msg, int buttonName, int textColor, int backgroundColor){
        TSnackbar snackbar=TSnackbar.make(parentView, msg, TSnackbar.LENGTH_INDEFINITE).setAction(buttonName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        setColors(snackbar, textColor, backgroundColor);
        return snackbar;
    }

    /**
     * 显示短时间消息提示
     * @param parentView
     * @param msg
     * @param style
     */
    public static TSnackbar showShortStyled(View parentView, String msg, int style){
        TSnackbar snackbar= TSnackbar.make(parentView,msg,TSnackbar.LENGTH_SHORT);
        applyStyle(snackbar, style);
        return snackbar;
    }

    /**
     * 显示长时间消息提示
     * @param parentView
     * @param msg
     * @param style
     */
    public static TSnackbar showLongStyled(View parentView, String msg, int style){
        TSnackbar snackbar= TSnackbar.make(parentView,msg,TSnackbar.LENGTH_LONG);
        applyStyle(snackbar, style);
        return snackbar;
    }

    /**
     * 显示永久消息提示，可以设置按钮名称，显示样式
     * @param parentView
     * @param msg
     * @param buttonName
     * @param style
     */
    public static TSnackbar showIndefiniteStyled(View parentView, String msg, int buttonName, int style){
        TSnackbar snackbar=TSnackbar.make(parentView, msg, TSnackbar.LENGTH_INDEFINITE).setAction(buttonName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        applyStyle(snackbar, style);
        return snackbar;
    }

    /**
     * Style 1 uses INFO_COLOR; styles 2 and 3 end up with the same colour because WARNING_COLOR
     * equals DEFAULT_BACKGROUND_COLOR. Only style 4 also sets the text colour. Unknown styles
     * leave the snackbar unstyled.
     */
    private static void applyStyle(TSnackbar snackbar, int style) {
        switch (style){
            case STYLE_ONE:
                setBackground(snackbar, INFO_COLOR);
                break;//默认信息提示风格
            case STYLE_TWO:
                setBackground(snackbar, WARNING_COLOR);
                break;//默认警告提示风格
            case STYLE_THREE:
                setBackground(snackbar, DEFAULT_BACKGROUND_COLOR);
                break;//默认错误提示风格
            case STYLE_FOUR:
                setColors(snackbar, 0xffffff00, DEFAULT_BACKGROUND_COLOR);
                break;//默认按钮提示风格
        }
    }

    /**
     * 设置提示框的颜色
     * @param snackbar
     * @param backgroundColor
     */
    public static void setBackground(TSnackbar snackbar, int backgroundColor){
        View view=snackbar.getView();
        if(view!=null){
            view.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * 设置提示框的文字颜色和背景颜色
     * @param snackbar
     * @param textColor
     * @param backgroundColor
     */
    public static void setColors(TSnackbar snackbar, int textColor, int backgroundColor){
        View view=snackbar.getView();
        if(view!=null){
            // Assumes the layout contains R.id.snackbar_text; otherwise the cast result is null
            // and setTextColor throws.
            view.setBackgroundColor(backgroundColor);
            ((TextView)view.findViewById(R.id.snackbar_text)).setTextColor(textColor);
        }
    }

    /**
     * 自定义提示框布局
     * @param snackbar
     * @param resId
     * @param index
     */
    public static void addLayout(TSnackbar snackbar, int resId,int index){
        // The cast assumes getView() returns the SnackbarLayout; a null layout throws on getContext.
        TSnackbar.SnackbarLayout layout=(TSnackbar.SnackbarLayout) snackbar.getView();
        View child= LayoutInflater.from(layout.getContext()).inflate(resId, null);
        LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        p.gravity= Gravity.CENTER_VERTICAL;
        // index is the child position inside the layout and must be within 0..childCount.
        layout.addView(child,index,p);
    }

    /**
     * 显示成功的提示
     * @param root
     * @param successMsg 提示内容
     */
    public static void showSuccessToast(View root,String successMsg){
        // Text is empty because the inflated custom view at index 0 carries the message. STYLE_TWO
        // gives WARNING_COLOR, which equals the default colour.
        TSnackbar snackbar=showShortStyled(root,"", STYLE_TWO);
        TSnackbar.SnackbarLayout layout=(TSnackbar.SnackbarLayout) snackbar.getView();
        View child= LayoutInflater.from(layout.getContext()).inflate(R.layout.defined_successful_toast_view, null);
        ((TextView)child.findViewById(R.id.defined_successful_toast_msg)).setText(successMsg);

        LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        p.gravity= Gravity.CENTER_VERTICAL;
        layout.addView(child,0,p);
        // setDuration(int) and then show() are applied before showing, as in showWarningToast, where the view
        // is added after setDuration(LENGTH_SHORT).
        snackbar.setDuration(TSnackbar.LENGTH_SHORT);
        snackbar.show();
    }

    /**
     * 显示警告提示
     * @param root
     * @param worryMsg
     */
    public static void showWarningToast(View root,String worryMsg){
        TSnackbar snackbar=showShortStyled(root,"", STYLE_THREE);
        TSnackbar.SnackbarLayout layout=(TSnackbar.SnackbarLayout) snackbar.getView();
        View child= LayoutInflater.from(layout.getContext()).inflate(R.layout.defined_successful_toast_view, null);
        ((ImageView)child.findViewById(R.id.defined_successful_toast_iv)).setImageResource(R.drawable.defined_worry_toast_icon);
        ((TextView)child.findViewById(R.id.defined_successful_toast_msg)).setText(worryMsg);
        LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        p.gravity= Gravity.CENTER_VERTICAL;
        snackbar.setDuration(TSnackbar.LENGTH_SHORT);
        layout.addView(child,0,p);
        snackbar.show();
    }



}
