package com.selverio.galaxy.base.paging;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.json.member.posts.PostsJson;

import java.util.List;

/**
 * Row holder with cached view lookups and chainable setters; every setter returns this so calls
 * can be chained.
 */
public abstract class BaseViewHolder<T>
        extends com.jude.easyrecyclerview.adapter.BaseViewHolder<T> {

    private SparseArray<View> views;

    protected View             rootView;
    protected Context          context;

    private void init() {
        context = itemView.getContext();
        rootView = itemView;
        views = new SparseArray<>();
    }

    @SuppressWarnings("unchecked")
    public BaseViewHolder(View convertView) {
        super(convertView);
        init();
    }

    @SuppressWarnings("unchecked")
    public BaseViewHolder(ViewGroup parent, @LayoutRes int itemLayoutId) {
        super(parent, itemLayoutId);
        init();
    }

    /**
     * Each id is looked up once and then served from the cache; a missing id also caches null, and
     * the cast is unchecked, so a wrong view type fails at the caller.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewID){
        View channelView = views.get(viewID);
        if (channelView == null) {
            channelView = rootView.findViewById(viewID);
            views.put(viewID, channelView);
        }
        return (T) channelView;
    }

    /**
     * @return The root view
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Will set text to TextView
     *
     * @param id   The view id.
     * @param text The text to put in the text view.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setText(@IdRes int id, CharSequence text) {
        TextView view = findView(id);
        view.setText(text);
        return this;
    }

    /**
     * Will set the selected state of a view
     *
     * @param id       The view id.
     * @param selected The selected state.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setSelected(@IdRes int id, boolean selected) {
        View view = findView(id);
        view.setSelected(selected);
        return this;
    }

    public BaseViewHolder setSpannableText(@IdRes int id, CharSequence text) {
        TextView view = findView(id);
        // The holder's context must be an Activity or this cast throws.
        UiUtils.showEmotionText((Activity) context, view, text);
        return this;
    }

    /**
     * Will set text to TextView by a resource id.
     *
     * @param id     The view id.
     * @param strRes The text to put in the text view.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setTextRes(@IdRes int id, @StringRes int strRes) {
        TextView view = findView(id);
        try {
            view.setText(context.getResources().getString(strRes));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            // An unknown resource id is shown as its number rather than failing the bind.
            view.setText(strRes + "");
        }
        return this;
    }

    /**
     * Will set formatted text to TextView
     *
     * @param id        The view id.
     * @param strRes    The text to put in the text view.
     * @param formatArg The formatting args
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setFormattedText(@IdRes int id, @StringRes int strRes, Object ... formatArg) {
        TextView view = findView(id);
        view.setText(UiUtils.getFormattedString(context, strRes, formatArg));
        return this;
    }
    /**
     * Will set text to TextView with the key word colored
     *
     * @param id        The view id.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setHighlightText(@IdRes int id, String text, String keyWord, @ColorRes int colorId) {
        TextView view = findView(id);
        // Without text or a keyword there is nothing to color, so the plain text is set.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyWord)) {
            view.setText(text);
        } else
            view.setText(UiUtils.colorMatches(context, text, keyWord, colorId));
        return this;
    }

    /**
     * Will set the text color to TextView
     *
     * @param id    The view id.
     * @param color A color, not a resource id.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setTextColor(@IdRes int id, @ColorInt int color) {
        TextView view = findView(id);
        view.setTextColor(color);
        return this;
    }

    /**
     * Will set the text color by a resource id.
     *
     * @param id       The view id.
     * @param colorRes The color resource id.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setTextColorRes(@IdRes int id, @ColorRes int colorRes) {
        TextView view = findView(id);
        view.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

    /**
     * Will set image of an ImageView from a resource id.
     *
     * @param id       The view id.
     * @param imageRes The image resource id.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setImageRes(@IdRes int id, @DrawableRes int imageRes) {
        ImageView view = findView(id);
        view.setImageResource(imageRes);
        return this;
    }

    /**
     * Will set a Bitmap image into an ImageView
     *
     * @param id     The view id.
     * @param bitmap The default_image bitmap
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setImageBitmap(@IdRes int id, Bitmap bitmap) {
        ImageView view = findView(id);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * Will set drawable into an ImageView
     *
     * @param id       The view id.
     * @param drawable The default_image drawable.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setImageDrawable(@IdRes int id, Drawable drawable) {
        ImageView view = findView(id);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * Set the background color of a view.
     *
     * @param id    The view id.
     * @param color A color, not a resource id.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setBackgroundColor(@IdRes int id, @ColorInt int color) {
        View view = findView(id);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * Add an action to set the background of a view. Can be called multiple times.
     *
     * @param id       A resource id, not a color.
     * @param backRes The resource id of a drawable to set.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setBackgroundRes(@IdRes int id, @DrawableRes int backRes) {
        View view = findView(id);
        view.setBackgroundResource(backRes);
        return this;
    }

    /**
     * Set a color for background shape
     *
     * @param id       A resource id, not a color.
     * @param color    color for setting shape
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setShapeColor(@IdRes int id, @ColorInt int color) {
        View view = findView(id);
        // The background must be a GradientDrawable, or the cast throws; no null check is made.
        GradientDrawable myGrad = (GradientDrawable) view.getBackground();
        myGrad.setColor(color);
        return this;
    }

    /**
     * Add an action to set the alpha of a view. Can be called multiple times.
     * Alpha between 0-1.
     *
     * @param id    A resource id, not a color.
     * @param value The alpha value to set.
     * @return The BaseViewHolder for chaining.
     */
    @SuppressLint("NewApi")
    public BaseViewHolder setAlpha(@IdRes int id, float value) {

        // API 11 is the first with View.setAlpha; older versions fake it with a zero-length
        // animation that keeps its end state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findView(id).setAlpha(value);
        } else {
            // Pre-honeycomb hack to set Alpha value
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            findView(id).startAnimation(alpha);
        }
        return this;
    }

    /**
     * Set a view visibility to VISIBLE (true) or GONE (false).
     *
     * @param id      A resource id, not a color.
     * @param visible True for VISIBLE, false for GONE.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setVisible(@IdRes int id, boolean visible) {
        View view = findView(id);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Set a view visibility to VISIBLE (true) or INVISIBLE (false).
     *
     * @param id      A resource id, not a color.
     * @param invisible True for INVISIBLE, false for VISIBLE.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setInvisible(@IdRes int id, boolean invisible) {
        View view = findView(id);
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
        return this;
    }

    /**
     * Add links into a TextView.
     *
     * @param id The id of the TextView to linkify.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder linkify(@IdRes int id) {
        TextView view = findView(id);
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * Apply typeface to a text view.
     *
     * @param typeface A typeface.
     * @param ids      The ids of the TextViews to change the typeface.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setTypefaceFor(Typeface typeface, @IdRes int... ids) {
        for (int id : ids) {
            TextView view = findView(id);
            view.setTypeface(typeface);
            // Turns on subpixel positioning and keeps any paint flags already set.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * Sets the progress of a ProgressBar.
     *
     * @param id       The view id.
     * @param progress The progress.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setProgress(@IdRes int id, int progress) {
        ProgressBar view = findView(id);
        view.setProgress(progress);
        return this;
    }

    /**
     * Sets the progress and max of a ProgressBar.
     *
     * @param id       The view id.
     * @param progress The progress.
     * @param max      The max value of a ProgressBar.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setProgressWithMax(@IdRes int id, int progress, int max) {
        ProgressBar view = findView(id);
        // The max is set before the progress so a value above the old max is not clamped.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * Sets the range of the ProgressBar to 0...max.
     *
     * @param id  The view id.
     * @param max The max value of a ProgressBar.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setMax(@IdRes int id, int max) {
        ProgressBar view = findView(id);
        view.setMax(max);
        return this;
    }

    /**
     * Sets the rating (the number of stars filled) of a RatingBar.
     *
     * @param id     The view id.
     * @param rating The rating.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setRating(@IdRes int id, float rating) {
        RatingBar view = findView(id);
        view.setRating(rating);
        return this;
    }

    /**
     * Sets the rating (the number of stars filled) and max of a RatingBar.
     *
     * @param id        The view id.
     * @param rating    The rating.
     * @param maxRating The range of the RatingBar to 0...max.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setRatingWithMax(@IdRes int id, float rating, int maxRating) {
        RatingBar view = findView(id);
        // The max is set before the rating for the same reason as in setProgressWithMax.
        view.setMax(maxRating);
        view.setRating(rating);
        return this;
    }

    /**
     * Set a view tag.
     *
     * @param id  The view id.
     * @param tag The tag value.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setTag(@IdRes int id, Object tag) {
        View view = findView(id);
        view.setTag(tag);
        return this;
    }

    /**
     * Set a view tag.
     *
     * @param viewId The view id.
     * @param tag    The tag;
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setKeyedTag(@IdRes int viewId, int key, Object tag) {
        View view = findView(viewId);
        view.setTag(key, tag);
        return this;
    }

    /**
     * Will set the checked status of a compoundbutton.
     *
     * @param id      The view id.
     * @param checked The checked status;
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setChecked(@IdRes int id, boolean checked) {
        // The view must implement Checkable, or the cast throws.
        Checkable view = (Checkable) findView(id);
        view.setChecked(checked);
        return this;
    }

    /**
     * Set a view on click listener.
     *
     * @param id       The view id.
     * @param listener The on click listener;
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setClickAction(@IdRes int id, View.OnClickListener listener) {
        View view = findView(id);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * Set a view on touch listener.
     *
     * @param id       The view id.
     * @param listener The on touch listener;
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setTouchAction(@IdRes int id, View.OnTouchListener listener) {
        View view = findView(id);
        view.setOnTouchListener(listener);
        return this;
    }

    /**
     * Set a view on long click listener.
     *
     * @param id       The view id.
     * @param listener The on long click listener;
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setLongClickAction(@IdRes int id, View.OnLongClickListener listener) {
        View view = findView(id);
        view.setOnLongClickListener(listener);
        return this;
    }

    public BaseViewHolder loadImage(@IdRes int id, String url) {
        BitmapUtils.displayAsBitmap((ImageView) findView(id), url);
        return this;
    }

    public BaseViewHolder loadImageWithPlaceholder(@IdRes int id, String url) {
        BitmapUtils.displayImage((ImageView) findView(id), url, R.drawable.holder_default);
        return this;
    }

    public BaseViewHolder loadCover(@IdRes int id, String url) {
        BitmapUtils.displayCover((ImageView) findView(id), url);
        return this;
    }

    public BaseViewHolder loadAvatar(@IdRes int id, String url) {
        BitmapUtils.displayAvatar((ImageView) findView(id), url);
        return this;
    }

    public BaseViewHolder loadAd(@IdRes int id, String url) {
        BitmapUtils.displayAd((ImageView) findView(id), url);
        return this;
    }

    public BaseViewHolder loadInstantImage(@IdRes int id, String url) {
        BitmapUtils.displayInstant((ImageView) findView(id), url);
        return this;
    }

    /**
     * The bookId is captured when the row is bound, so a recycled row keeps only the latest value
     * set.
     */
    public BaseViewHolder setBookDetailClick(final View vv, final String bookId) {
        vv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.openBookDetail(context, bookId);
            }
        });
        return this;
    }

    public BaseViewHolder setBookDetailAction(@IdRes int id, final String bookId) {
        setBookDetailClick(findView(id), bookId);
        return this;
    }

    public BaseViewHolder setUserBookListClick(final View vv, final String listId) {
        vv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.openUserBookList(context, listId);
            }
        });
        return this;
    }

    public BaseViewHolder setUserBookListAction(@IdRes int id, final String listId) {
        setUserBookListClick(findView(id), listId);
        return this;
    }

    public BaseViewHolder setUserCenterClick(final View vv, final String userId) {
        vv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.openTaCenterById(context, userId);
            }
        });
        return this;
    }

    public BaseViewHolder setUserCenterAction(@IdRes int id, final String userId) {
        setUserCenterClick(findView(id), userId);
        return this;
    }

    /**
     * Every given view opens the same profile target through setUserCenterClick.
     */
    public BaseViewHolder setUserCenterActionForIds(final String userId, @IdRes int ...ids) {
        for (int id : ids) {
            setUserCenterClick(findView(id), userId);
        }
        return this;
    }

    public BaseViewHolder setCommentDetailAction(@IdRes int id, final String commentId, int tabIndex) {
        setCommentDetailClick(findView(id), commentId, tabIndex);
        return this;
    }

    public BaseViewHolder setCommentDetailClick(final View vv, final String commentId, final int tabIndex) {
        vv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.openCommentDetail(context, commentId, tabIndex);
            }
        });
        return this;
    }
    public BaseViewHolder setTopicDetailActionForIds(final String topicId, @IdRes int ...ids) {
        for (int id : ids) {
            setTopicDetailClick(findView(id), topicId);
        }
        return this;
    }

    public BaseViewHolder setTopicDetailClick(final View vv, final String topicId) {
        vv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with an empty topicId does nothing.
                if (!TextUtils.isEmpty(topicId))
                IntentRouter.openTopicDetail(context, topicId);
            }
        });
        return this;
    }



    public BaseViewHolder setSendReplyActionForIds(final String url, @IdRes int ...ids) {
        for (int id : ids) {
            setSendReplyClick(findView(id), url);
        }
        return this;
    }

    public BaseViewHolder setSendReplyClick(final View vv, final String url) {
        vv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.openSendReply(context, url);
            }
        });
        return this;
    }



    public BaseViewHolder setPostActionForIds(final PostsJson json, @IdRes int ...ids) {
        for (int id : ids) {
            setPostClick(findView(id), json);
        }
        return this;
    }

    public BaseViewHolder setPostClick(final View vv, final PostsJson post) {
        vv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.openForwardTopic(context, post);
            }
        });
        return this;
    }


    public BaseViewHolder setRouteByTypeActionForIds(final int refItem, final String refId, final String title, @IdRes int ...ids) {
        for (int id : ids) {
            setRouteByTypeClick(refItem, refId, title, findView(id));
        }
        return this;
    }

    public BaseViewHolder setRouteByTypeClick(final int refItem, final String refId, final String title, final View vv) {
        vv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.routeByType(context, refItem, refId, title);
            }
        });
        return this;
    }

    public BaseViewHolder setImagePreviewAction(@IdRes int id, final List<String> imageUrls, final int position) {
        setImagePreviewClick(findView(id), imageUrls, position);
        return this;
    }

    public BaseViewHolder setImagePreviewClick(final View vv, final List<String> imageUrls, final int position) {
        vv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs an Activity context; position is passed to the preview as given.
                IntentRouter.openImagePreviewList((Activity) context, v, imageUrls, position);
            }
        });
        return this;
    }


    public BaseViewHolder setShiritoriDetailActionForIds(final String shiritoriId, @IdRes int ...ids) {
        for (int id : ids) {
            setShiritoriDetailClick(findView(id), shiritoriId);
        }
        return this;
    }

    public BaseViewHolder setShiritoriDetailClick(final View vv, final String shiritoriId) {
        vv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(shiritoriId))
                    IntentRouter.openShiritoriDetail(context, shiritoriId);
            }
        });
        return this;
    }

    public BaseViewHolder setStoryCommentDetailActionForIds(final String shiritoriId, final String floorId, final String titleId, @IdRes int ...ids) {
        for (int id : ids) {
            setStoryCommentDetailClick(findView(id), shiritoriId, floorId, titleId);
        }
        return this;
    }

    public BaseViewHolder setStoryCommentDetailClick(final View vv, final String shiritoriId, final String floorId, final String titleId) {
        vv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shiritoriId is checked; floorId and titleId are passed on even when empty.
                if (!TextUtils.isEmpty(shiritoriId))
                    IntentRouter.openStoryCommentDetail(context, shiritoriId, floorId, titleId);
            }
        });
        return this;
    }


    /**
     * The short names some holders use for the setters above.
     */
    public View getItemView() {
        return itemView;
    }

    public BaseViewHolder setImageResource(@IdRes int id, @DrawableRes int imageRes) {
        return setImageRes(id, imageRes);
    }

    public BaseViewHolder setImageUrl(@IdRes int id, String url) {
        return loadImage(id, url);
    }

    /**
     * 必须重写的绑定方法（bind或bindData）
     *
     * @param t   携带的数据
     * @param pos position
     */
    public void bind(T t, int pos) {
        bindData(t, pos);
    }

    /**
     * The same hook under the name some holders use.
     */
    public void bindData(T t, int pos) {
    }

}
