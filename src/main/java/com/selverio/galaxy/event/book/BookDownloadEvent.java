/*
 * Event reporting a book's download progress: the book id, a DownloadState code and counts of
 * total and downloaded items. Nothing checks that downloadedNum stays within totalNum or that the
 * state is one of the five constants. toString orders fields differently from the constructor, so
 * ("b1", 2, 10, 10) prints mTotalNum=10 before mDownloadState=2.
 */
package com.selverio.galaxy.event.book;

import com.selverio.galaxy.event.Message2;

public class BookDownloadEvent  implements Message2 {

        public String bookId;
        public int downloadState;
        public int totalNum;
        public int downloadedNum;

        public BookDownloadEvent(String bookId, int downloadState, int totalNum, int downloadedNum) {
            this.bookId = bookId;
            this.downloadState = downloadState;
            this.totalNum = totalNum;
            this.downloadedNum = downloadedNum;
        }

        @Override
        public String toString() {
            return "BookDownloadEvent{" +
                    "mBookId='" + bookId + '\'' +
                    ", mTotalNum=" + totalNum +
                    ", mDownloadedNum=" + downloadedNum +
                    ", mDownloadState=" + downloadState +
                    '}';
        }

    public interface DownloadState {
        int STATE_0 = 0;//不是读过的图书
        int STATE_1 = 1;//网络请求中
        int STATE_2 = 2;//下载完成
        int STATE_3 = 3;//重新下载-点
        int STATE_4 = 4;//下载暂停

    }
}
