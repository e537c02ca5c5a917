/*
 * Favourited-lists tab: isMine() is false, so the base class loads favourites page by page and a
 * confirmed delete only un-favourites the list. It also reacts to RefreshCollectedBookListMsg,
 * through the registration done in the base class.
 */
package com.selverio.galaxy.module.main.booklist;

import android.text.TextUtils;

import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.event.collection.RefreshCollectedBookListMsg;
import com.selverio.galaxy.module.user.entity.UserBookList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectedBookListFragment extends BaseBookListFragment {

    @Override
    public boolean isMine() {
        return false;
    }

    /**
     * A message naming a deleteBookListId removes only the first matching row locally and skips
     * reloading; any other message reloads the list. Exceptions, such as a row with a null Id, are
     * printed and dropped, so the handler never throws back into the event dispatch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCollectedBookListMsg(RefreshCollectedBookListMsg msg) {
        try {
            LogUtils.debug("onRefreshCollectedBookListMsg:" + msg);

            if (!TextUtils.isEmpty(msg.deleteBookListId)) {
                for (UserBookList userBookList : adapter.getAllData()) {
                    if (userBookList.Id.equals(msg.deleteBookListId)) {
                        adapter.remove(userBookList);
                        break;
                    }
                }

                return;
            }

            onRefresh();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
