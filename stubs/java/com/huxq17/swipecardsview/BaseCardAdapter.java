// Replacement for the unserved library huxq17 SwipeCardsView: the data behind a SwipeCardsView,
// giving the number of cards, their layout and how a card shows its data.
package com.huxq17.swipecardsview;

import android.view.View;

public abstract class BaseCardAdapter<T> {

    public abstract int getCount();

    public abstract int getCardLayoutId();

    public abstract void onBindData(int position, View cardview);
}
