/*
 * Callbacks a page loader invokes with either the loaded page or a failure.
 */
package com.selverio.galaxy.base.paging;

import com.selverio.galaxy.http.json.JsonArray;

public interface PagingCallback<T> {

    /**
     * 页面数据加载完成回调
     */
    void onPageLoaded(JsonArray<T> data);

    /**
     * 页面加载失败回调
     */
    void onLoadFailed();

}
