/*
 * Wraps the member endpoints of MemberApi. Each method builds the API call's observable from its
 * arguments and hands it, with the caller's subscriber, to RequestHelper.subscribe. That call
 * decides how the request runs and delivers the results. No method returns data: results, errors
 * and completion reach the caller only through the subscriber it passes in.
 */
package com.selverio.galaxy.module.user.logic;

import android.content.Context;

import com.selverio.galaxy.http.api.MemberApi;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.member.UserInfoJson;
import com.selverio.galaxy.module.user.entity.CheckBookEntity;
import com.selverio.galaxy.module.user.entity.ConsumeEntity;
import com.selverio.galaxy.module.user.entity.FollowUserEntity;
import com.selverio.galaxy.module.user.entity.IncomeEntity;
import com.selverio.galaxy.module.user.entity.MyIncomeEntity;
import com.selverio.galaxy.module.user.entity.OfficialNotityEntity;
import com.selverio.galaxy.module.user.entity.SubscriptionBookEntity;
import com.selverio.galaxy.module.user.entity.UserBooksEntity;
import com.selverio.galaxy.module.user.entity.VoteBookDetailEntity;

import java.util.Map;

import rx.Subscriber;

public class MemberLogic {
    /**
     * Created once per MemberLogic instance, when the field is initialized, and used by every
     * method here.
     */
    private MemberApi api= ApiClient.createApi(MemberApi.class);

    private Context context;

    public MemberLogic(Context context) {
        this.context=context;
    }

    public void fetchUserInfo(Subscriber<UserInfoJson> subscriber){
        RequestHelper.subscribe(api.getUserInfo(), subscriber);
    }

    public void fetchCheckBook(Subscriber<CheckBookEntity> subscriber){
        RequestHelper.subscribe(api.getApproveBook(),subscriber);
    }

    /**
     * page is passed to getRecommendTickets unchanged; the method adds no paging logic.
     */
    public void fetchVoteBookDetail(int page,Subscriber<VoteBookDetailEntity> subscriber){
        RequestHelper.subscribe(api.getRecommendTickets(page),subscriber);
    }

    /**
     * Sends BookId through api.getNewNoticeNum, so trace this request by that API method, not by
     * this method's name.
     */
    public void postVoteAction(int BookId,Subscriber<JsonNull> subscriber){
        RequestHelper.subscribe(api.getNewNoticeNum(BookId),subscriber);
    }

    public void fetchOfficialNotices(int page,Subscriber<JsonArray<OfficialNotityEntity>> subscriber){
        RequestHelper.subscribe(api.getNoticeList(page),subscriber);
    }

    public void fetchMyIncome(Subscriber<MyIncomeEntity> subscriber){
        RequestHelper.subscribe(api.getMyIncome(),subscriber);
    }

    /**
     * type, bookId and page are forwarded in the same order the API call takes them.
     */
    public void fetchIncome(int type, int bookId, int page,Subscriber<IncomeEntity> subscriber){
        RequestHelper.subscribe(api.getIncome(type,bookId,page),subscriber);
    }

    public void fetchCardInfo(String cardId,Subscriber<MyIncomeEntity.CardInfoBean> subscriber){
        RequestHelper.subscribe(api.getBankInfo(cardId),subscriber);
    }

    /**
     * The map goes to the API as given; its keys and values are decided entirely by the caller.
     */
    public void saveCards(Map<String,String> map,Subscriber<JsonNull> subscriber){
        RequestHelper.subscribe(api.saveCards(map),subscriber);
    }

    /**
     * amount stays a string, so any formatting or validation must happen before this call.
     */
    public void withdrawMoney(String amount,String cardId, Subscriber<JsonNull> subscriber){
        RequestHelper.subscribe(api.withdrawMoney(amount,cardId),subscriber);
    }

    /**
     * id selects the card record to change, and the map carries the fields sent with it.
     */
    public void updateCardInfo(int id,Map<String,String> map, Subscriber<JsonNull> subscriber){
        RequestHelper.subscribe(api.updateCardInfo(id,map),subscriber);
    }

    public void fetchSubscriptions(int page, Subscriber<JsonArray<SubscriptionBookEntity>> subscriber){
        RequestHelper.subscribe(api.getSubscriptions(page),subscriber);
    }

    public void fetchConsumeRecords(int page,Subscriber<JsonArray<ConsumeEntity>> subscriber){
        RequestHelper.subscribe(api.getConsumption(page),subscriber);
    }

    /**
     * Unlike the other methods, this one requires an ApiSubscriber rather than a plain Subscriber.
     */
    public void fetchFollowing(int page,ApiSubscriber<JsonArray<FollowUserEntity>> subscriber){
        RequestHelper.subscribe(api.getFollowing(page),subscriber);
    }

    public void fetchFollowers(int page, Subscriber<JsonArray<FollowUserEntity>> subscriber){
        RequestHelper.subscribe(api.getFollowers(page),subscriber);
    }

    /**
     * The arguments swap order here: callers pass (page, userId), but getUserBooks receives
     * (userId, page).
     */
    public void fetchUserBooks(int page, int userId, Subscriber<JsonArray<UserBooksEntity>> subscriber){
        RequestHelper.subscribe(api.getUserBooks(userId, page),subscriber);
    }

}
