/*
 * Holds the relative URL paths of the app's HTTP API as string constants, grouped into nested
 * interfaces by feature area. Every field in an interface is implicitly public, static and final,
 * and each value here is a compile-time constant, so the service interfaces can pass these fields
 * straight into Retrofit annotations such as POST and GET. No path has a leading slash, so
 * Retrofit resolves each one against the base URL of the Retrofit instance that builds the
 * service. Nested interfaces are implicitly static, so callers write
 * ApiEndpoints.BookListPaths.myList without creating anything.
 */
package com.selverio.galaxy.http.api;

/**
 * Holds no methods, only the nested groups of constants; being an interface, none of its members
 * need public, static or final written out.
 */
public interface ApiEndpoints {
    /**
     * The group decides only how the constant is named in code, not its URL: the first five
     * entries use the passport/ prefix and every entry after the blank line uses user/.
     */
    interface PassportPaths {
        String login = "passport/login";
        String oauth = "passport/oauth";
        String guest = "passport/guest";
        String logout = "passport/logout";
        String sendSms = "passport/sendsms";

        String userClass = "user/getclass";
        String updateInfo = "user/updateinfo";
        String updateAvatar = "user/updateavatar";
        String updateSettings = "user/updatesettings";
        String updateInterest = "user/updateinterest";
        String discoverFriend = "user/discoverfriend";
        String bind = "user/bind";
        /**
         * Unlike most of its neighbours this path has a capital letter in it; Retrofit sends the
         * string exactly as written, so keep its case when editing.
         */
        String bindStatus = "user/getBindStatus";
        String unbind = "user/unbind";
        String yourFriends = "user/yourfriends";
        String recommendFriends = "user/recommendfriends";
        String inviteFriends = "user/invitefriends";
        String recommendVotes = "user/recommendvotes";
        String invitedBy = "user/invitedby";
        String baseInfo = "user/getbaseinfo";
        String updateBackgroundPic = "user/updateBackgroundPic";
        String addNewInterest = "user/addNewInterest";
        String applyVip = "user/applyVip";
    }

    /**
     * Entries here start with either Topic/ or topic/; each string is sent verbatim, so the case
     * of each entry must be kept as it stands.
     */
    interface TopicPaths {
        String addTopic = "Topic/add";
        String topicList = "topic/getList";
        String topicHome = "Topic/home";
        String topicDetail = "topic/detail";
        String topicReplyList = "topic/getTopicReplyList";
        String topicShareList = "topic/getTopicShareList";
        String addTopicReply = "Topic/addReply";
        String voteTopicReply = "Topic/voteOnTopicReply";
        String cancelTopicVote = "Topic/voteCancel";
        String deleteTopic = "Topic/delete";
        String friendFavoriteTopics = "Topic/friendFavV2";
    }

    /**
     * Despite the group name, these entries reach several prefixes: util/, story/, member/, user/,
     * pay/ and img/.
     */
    interface UtilPaths {
        String shareText = "story/sharetext";
        String newMessageCount = "member/getNewMsgNum";
        String imageCode = "util/getimagecode";
        String smsCode = "util/getsmscode";
        String verifySms = "user/verifysms";
        String wxPay = "pay/wxpay";
        String aliPay = "pay/alipay";
        String payResult = "pay/getpayresult";
        String feedback = "util/feedback";
        String bootUpLog = "util/bootuplog";
        String upgrade = "util/upgrade";
        String patch = "util/patch";
        String report = "util/report";
        String reportBook = "util/reportbook";
        String reportUser = "util/reportuser";
        /**
         * The block, unblock and blocked-list paths sit under member/, not util/.
         */
        String blockUser = "member/userBlock";
        String unblockUser = "member/userUnBlock";
        String blockedUsers = "member/blockUsers";
        String ad = "util/ad";
        String share = "util/share";
        String instruction = "util/instruction";
        String uploadImages = "img/uploadimgs";
        String shareNote = "util/getShareNote";
        String weiboShareInfo = "util/getWeiboShareInfo";
        String weiboPic = "util/getWeiboPic";
        String qrCode = "util/getQRCode";
        String shareInfo = "util/getshareinfo";
        String shareVideo = "user/sharevideo";
    }

    /**
     * All entries share the instant/ prefix.
     */
    interface InstantPaths {
        String addInstant = "instant/add";
        String instantList = "instant/getlist";
        String myLikedInstantList = "instant/getmylikelist";
        String readInstant = "instant/read";
        String likeInstant = "instant/like";
        String instantDetail = "instant/getDetail";
        String addInstantComment = "instant/addComment";
        String instantCommentUp = "instant/commentUp";
        String instantCommentDelete = "instant/commentDel";
        String reportInstant = "instant/report";

        String bookInstantList = "instant/getbookinstant";
        String userInstantCount = "instant/userPostNum";
        String myInstantList = "instant/getMyList";
    }

    /**
     * Spans the book/, chapter/ and member/ prefixes.
     */
    interface BookPaths {
        String bookFans = "book/fans";
        String vipChapters = "book/vipchapters";
        String bookReward = "book/reward";
        String addBook = "book/addbook";
        String completeBook = "book/completionBook";
        String deleteBook = "book/delbook";

        String addChapter = "chapter/addchapter";
        String releaseChapter = "chapter/release";
        String addChapterDraft = "chapter/addchapterdraft";
        String editChapter = "chapter/editchapter";
        String updateChapterDraft = "chapter/updatedraft";
        String continueBookList = "book/getcontinuebook";//续写列表
        String cancelChapter = "chapter/cancelChapter"; //关闭章节
        String saveChapterDraft = "chapter/apisavedraft";
        String cancelPublishChapter = "chapter/cancelpublishchapter";//撤回章节
        String authorizeBook = "book/authorize";
        String chapterPrice = "book/uchapterprice";
        String editBookNote = "book/editbooknote";
        String editBookName = "book/editbookname";
        String editBookClass = "book/editbookclass";
        String editBookSeriesStatus = "book/editbookseriesstatus";
        String editBookCover = "book/editbookcover";
        String addBookTags = "book/addbooktags";
        String saveChapterOrder = "chapter/apiSaveOrder";
        String deleteChapter = "chapter/delchapter";
        String cancelRelease = "book/cancelRelease";

        String bookInfo = "book/bookinfoV2";
        String closeFees = "book/closeFees";
        String setFees = "book/setFees";
        String applySignContract = "book/applySignContract";
        /**
         * Same string as MemberPaths.books; the two constants are independent, so changing one
         * leaves the other still pointing at member/books.
         */
        String memberBooks = "member/books";

        String bookBaseInfo = "book/baseinfo";
        String continueChapter = "chapter/getcontinuechapter";//续写章节
        String chapterUpdateInfo = "chapter/getupdateinfo";
        String bookStatus = "book/getBookStatus";
        String forbiddenClass = "book/getForbiddenClass";
        String chapterSharePic = "chapter/getSharePic";
        String cancelSubscription = "book/cancelsub";
        /**
         * Differs from PersonalPaths.rewardList only by its book/ prefix;
         * BookService.getRewardList is the method that uses this one.
         */
        String rewardList = "book/getRewardListV2";
        String noRecommend = "book/noRecommend";
        String checkEditPrivilege = "book/checkEditPrivilege";
        /**
         * Used by BookService.getChapters, whose response is decoded as a CatalogJson.
         */
        String bookChapters = "book/chapters";
        String topUsers = "book/getTopUsers";
        String bookClips = "book/bookclip";
        String bookComments = "book/getBookComment";
        String commentDetail = "book/getCommentDetail";
        String addComment = "book/addComment";
        String replyComment = "book/replycomment";
        String likeComment = "book/upcomment";
        String unlikeComment = "book/upcommentCancel";
        String deleteComment = "book/delcomment";
        String chapterCommentList = "comment/getCommentChapterList";
        String addChapterComment = "comment/addCommentChapter";
        String replyChapterComment = "comment/replyCommentChapter";
        String chapterCommentDetail = "comment/getChapterCommentDetail";
        /**
         * None of these three is named in an annotation in BookService; getBookUsers there takes
         * its path as an argument instead.
         */
        String readUsers = "book/readusers";
        String bookshelfUsers = "book/bookshelfusers";
        String commentUsers = "book/commentusers ";
        /**
         * These three back BookService.voteBook, isVoted and voteAndBuyBook.
         */
        String voteBook = "book/vote";
        String isVoted = "book/isVoted";
        String voteAndBuy = "book/voteAndBuy";
        String readBook = "book/read";
        String approvalBook = "book/getoneforApprove";
        String approveBook = "book/approve";
        String buyBook = "book/buybook";
        String bookClass = "book/bookclass";
    }

    /**
     * booklist is the path BookListService.getUserBookLists posts to.
     */
    interface PersonalPaths {
        String userInfo = "personal/userInfo"; // 用户基本信息
        String userBooks = "personal/getUserBooks"; // 获取用户作品列表
        String follow = "personal/follow"; // 关注
        String unfollow = "personal/unFollow"; // 取消关注
        /**
         * MemberPaths.personalDynamic holds the same string; the two are separate constants.
         */
        String dynamic = "personal/dynamic"; // 获取用户动态
        String booklist = "personal/getBooklist"; // 用户书单列表
        String rewardList = "personal/getRewardListV2"; // 用户赞赏列表
    }

    interface ReservedPaths {
    }

    interface SparePaths {
    }

    /**
     * Mostly member/ paths; deleteCardInfo, setPassword and journal use the Infmember/ prefix and
     * personalDynamic uses personal/.
     */
    interface MemberPaths {
        String userInfo = "member/userinfo";
        /**
         * Same string as BookPaths.memberBooks.
         */
        String books = "member/books";
        String recommendTicket = "member/recommendticket"; //推荐票页
        String myTicketNum = "member/myTicketNum"; //推荐票数量
        String myIncome = "member/myIncome"; //我的收益
        String income = "member/income"; //收入记录
        String consumption = "member/consumption";//消费记录
        String cards = "member/ccards"; // 银行卡列表
        String userCardInfo = "member/ucardinfo"; // 银行卡信息
        String deleteCardInfo = "Infmember/dcardinfo";//删除银行卡
        String bankInfo = "member/getBankInfo"; // 获取银行信息
        String withdraw = "member/withdraw";// 我要提现
        String setPassword = "Infmember/setpwd";//设置密码
        String journal = "Infmember/journal";//记录
        String subscribe = "member/subscribe";
        String following = "member/following";
        String followers = "member/followers";
        String userDynamic = "member/userDynamic";
        String userDynamicV2 = "member/userDynamicV2";
        String personalDynamic = "personal/dynamic";
        String newNoticeNum = "member/newNoticeNum";
        String myNoticeList = "member/myNoticeList";
        String adminMsg = "member/getAdminMsg";
    }

    /**
     * All entries share the story/ prefix.
     */
    interface StoryPaths {
        String addStory = "story/addStory";
        String addSolitaire = "story/addSolitaire";
        String storyList = "story/getStoryList"; // 故事列表
        String storyDetail = "story/getStoryDetail";
        String storyCommentList = "story/getStoryCommentList";
        String solitaireUp = "story/solitaireUp";
        String solitaireUpCancel = "story/solitaireUpCancle";
        String favoriteStory = "story/favorite";
        String unfavoriteStory = "story/unFavorite";
        String myStoryList = "story/myStoryList";
        String deleteStory = "story/delStory";
        String reportStory = "story/report";
    }

    /**
     * The first six entries use booklist/ and the last four use bookList/; each string is sent as
     * written, so keep each one's case. BookListService posts to every entry in this group.
     */
    interface BookListPaths {
        String myList = "booklist/myList";
        String addBookInList = "booklist/addBookInList";
        String addBookList = "booklist/addBookList";
        String detail = "booklist/detail";
        String delOneBookFromList = "booklist/delOneBookFromList";
        String delBookList = "booklist/delBookList";
        String editListName = "bookList/editListName";
        String favOneList = "bookList/favOneList "; //收藏书单
        String unFavOneList = "bookList/unFavOneList";
        String myFavList = "bookList/myFavList "; //收藏列表
    }

    /**
     * All entries share the warrant/ prefix.
     */
    interface WarrantPaths {
        String warrantInfo = "warrant/warrantinfo";
        String saveWarrant = "warrant/savewarrant";
        String awardConfirm = "warrant/awardconfirm";
        String sendWarrantEmail = "warrant/sendEmail";
        String sendWarrantClick = "warrant/sendClick";
        String reissueWarrant = "warrant/reWarrant"; //重发授权协议
    }

    /**
     * Both paths live under util/ even though they are grouped apart from UtilPaths.
     */
    interface ActivityPaths {
        String activityList = "util/getActivityList";
        String activityDetail = "util/getActivity";
    }

    /**
     * Both paths use the Inftags/ prefix with that capitalisation.
     */
    interface InfTagPaths {
        String searchBookJson = "Inftags/SearchBookJson";
        String ctag = "Inftags/ctag";
    }

    /**
     * myBookList serves three methods: BookListService.getBookshelfBooks POSTs it with a Page form
     * field, while BookshelfService.getBookshelfPage and getBookPage GET it with a Page query
     * parameter.
     */
    interface BookshelfPaths {
        String myBookList = "bookshelf/myBookList";
        String addBook = "bookshelf/addbook";
        String deleteBook = "bookshelf/delbook";
        String allBooks = "bookshelf/allBooks";
        String alterClass = "bookshelf/getAlterClass";
        String recommendBooks = "bookshelf/getRecommendBooks";
        String beginReadBook = "bookshelf/beginReadBook";
        String createFolder = "bookshelf/createFolder";
        String renameFolder = "bookshelf/renameFolder";
        String moveToFolder = "bookshelf/moveToFolder";
        String moveToShelf = "bookshelf/moveToShelf";
        String books = "bookshelf/getBooks";
        String header = "bookshelf/getHeader";
    }

    /**
     * Mixes the Recommend/, index/ and Index/ prefixes; keep each entry's case as written.
     */
    interface IndexPaths {
        String recommendIndex = "Recommend/index";
        String dislikeRecommend = "Recommend/Dislike";
        String bookClassIndex = "index/bookclass";
        String recommendMore = "index/recommendMore";
        /**
         * bookRank points at index/getBookRank while bookRankList further down points at
         * index/bookRank; they are two separate paths.
         */
        String hotBooks = "index/getHotBooks";
        String bookRank = "index/getBookRank";
        String authorRank = "index/getAuthorRank";
        String bookClassV2 = "Index/bookclassV2";
        String hotTags = "Index/getHotTags";
        String discovery = "index/discovery";
        String bookRankList = "index/bookRank";
    }

    /**
     * All entries share the bookrecommend/ prefix.
     */
    interface BookRecommendPaths {
        String recommendList = "bookrecommend/list"; //推荐列表
        String recommendUp = "bookrecommend/recommendUp";
        String cancelUp = "bookrecommend/cancelUp"; //取消点赞
    }

    /**
     * Three searches under the search/ prefix: for books, users and book lists.
     */
    interface SearchPaths {
        String searchBook = "search/book";
        String searchUser = "search/user";
        String searchBookList = "search/booklist";
    }
}
