/*
 * Event pairing an action code with a book id, where OptionType names the codes 1 to 6 described
 * above the constructor. The constructor does not check the range, and toString quotes the id, so
 * (4, "b7") gives BookOptionMsg{optionType=4, bookId='b7'}.
 */
package com.selverio.galaxy.event.book;

import com.selverio.galaxy.event.Message2;

public class BookOptionMsg implements Message2 {

    /**
     * 先讀後買: 1
     * 先买后读: 2
     * 赠送
     * 书籍下载
     */

    public int optionType;
    public String bookId;

    /**
     * 动作类型
     * 1: 先读后买
     * 2: 先买后读
     * 3: 赠送
     * 4: 书籍下载
     * 5. 阅读详情观看更多
     * 6. 主页我的书籍加号
     */

    public BookOptionMsg(int optionType, String bookId) {
        this.optionType = optionType;
        this.bookId = bookId;
    }

    @Override
    public String toString() {
        return "BookOptionMsg{" +
                "optionType=" + optionType +
                ", bookId='" + bookId + '\'' +
                '}';
    }

    public interface OptionType {
        int OPTION_1 = 1;
        int OPTION_2 = 2;
        int OPTION_3 = 3;
        int OPTION_4 = 4;
        int OPTION_5 = 5;
        int OPTION_6 = 6;


    }
}
