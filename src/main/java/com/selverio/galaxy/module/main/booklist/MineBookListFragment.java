/*
 * Own-lists tab: isMine() is true, so the base class loads the user's own lists, deletes them
 * outright and shows the create footer. It also opens the create dialog when BookListMenuDialog
 * posts a CollectionNoOpMsg, and reloads on a CollectionEmptyMsg; both subscribers are registered
 * by the base class.
 */
package com.selverio.galaxy.module.main.booklist;

import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.event.collection.CollectionNoOpMsg;
import com.selverio.galaxy.event.collection.CollectionEmptyMsg;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineBookListFragment extends BaseBookListFragment {

    @Override
    public boolean isMine() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateBookListMsg(CollectionNoOpMsg msg) {
        showCreateBookListDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshBookListMsg(CollectionEmptyMsg msg) {
        LogUtils.debug("onRefreshBookListMsg");
        onRefresh();
    }
}
