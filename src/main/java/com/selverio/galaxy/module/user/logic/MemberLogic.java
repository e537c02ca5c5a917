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

import rx.i;

/**
 * Thin wrapper that hands each MemberApi call to RequestHelper.subscribe with the caller's
 * subscriber; no result is cached here.
 */
public class MemberLogic {
    private MemberApi api= ApiClient.createApi(MemberApi.class);

    /**
     * Stored but not read by any method here.
     */
    private Context context;

    public MemberLogic(Context context) {
        this.context=context;
    }

    public void fetchUserInfo(i<UserInfoJson> subscriber){
        RequestHelper.subscribe(api.getUserInfo(), subscriber);
    }

    public void fetchCheckBook(i<CheckBookEntity> subscriber){
        RequestHelper.subscribe(api.getApproveBook(),subscriber);
    }

    public void fetchVoteBookDetail(int BookId,i<VoteBookDetailEntity> subscriber){
        RequestHelper.subscribe(api.getRecommendTickets(BookId),subscriber);
    }

    /**
     * Sends the BookId through api.getNewNoticeNum, not a vote-named endpoint; keep that pairing
     * if MemberApi changes.
     */
    public void postVoteAction(int BookId,i<JsonNull> subscriber){
        RequestHelper.subscribe(api.getNewNoticeNum(BookId),subscriber);
    }

    public void fetchOfficialNotices(int page,i<JsonArray<OfficialNotityEntity>> subscriber){
        RequestHelper.subscribe(api.getNoticeList(page),subscriber);
    }

    public void fetchMyIncome(i<MyIncomeEntity> subscriber){
        RequestHelper.subscribe(api.getMyIncome(),subscriber);
    }

    public void fetchIncome(int userId, int page, int rows,i<IncomeEntity> subscriber){
        RequestHelper.subscribe(api.getIncome(userId,page,rows),subscriber);
    }

    public void fetchCardInfo(String BankCard,i<MyIncomeEntity.CardInfoBean> subscriber){
        RequestHelper.subscribe(api.getBankInfo(BankCard),subscriber);
    }

    public void postData(Map<String,String> map,i<JsonNull> subscriber){
        RequestHelper.subscribe(api.saveCards(map),subscriber);
    }

    public void postParams(String userId,String code, i<JsonNull> subscriber){
        RequestHelper.subscribe(api.withdrawMoney(userId,code),subscriber);
    }

    public void postParamsById(int id,Map<String,String> map, i<JsonNull> subscriber){
        RequestHelper.subscribe(api.updateCardInfo(id,map),subscriber);
    }

    public void fetchSubscriptions(int BookListId, i<JsonArray<SubscriptionBookEntity>> subscriber){
        RequestHelper.subscribe(api.getSubscriptions(BookListId),subscriber);
    }

    public void fetchConsumeRecords(int userId,i<JsonArray<ConsumeEntity>> subscriber){
        RequestHelper.subscribe(api.getConsumption(userId),subscriber);
    }

    /**
     * Followers are fetched via api.getFollowing and following via api.getFollowers; the names are
     * crossed, so check before swapping either.
     */
    public void fetchFollowers(int userId,ApiSubscriber<JsonArray<FollowUserEntity>> subscriber){
        RequestHelper.subscribe(api.getFollowing(userId),subscriber);
    }

    public void fetchFollowing(int userId, i<JsonArray<FollowUserEntity>> subscriber){
        RequestHelper.subscribe(api.getFollowers(userId),subscriber);
    }

    /**
     * The API takes page before userId, the reverse of this method's parameter order.
     */
    public void fetchUserBooks(int userId, int page, i<JsonArray<UserBooksEntity>> subscriber){
        RequestHelper.subscribe(api.getUserBooks(page, userId),subscriber);
    }

}
