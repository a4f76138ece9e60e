/*
 * Sits between MineModel and the screen. It creates the model with an inner listener that passes
 * each reply on to a MinePresenterListener, skipping the call when that listener is null. The
 * public request methods only forward to the model, and the asset and user-info requests are also
 * gated on login. The init override replays cached banner, order and asset data to the view. User
 * info goes through setUserInfo, which stores it in UserManager before updating the view, and
 * user-info replies also post a REFRESH_USER_INFO event on the default EventBus when logged in.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.utils.UCameraUtils;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.MineAdResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.RecommFriendResponse;
import com.ym.ecpark.httprequest.httpresponse.main.CoreServiceResponse;
import com.ym.ecpark.httprequest.httpresponse.main.FansFollowNumResponse;
import com.ym.ecpark.httprequest.httpresponse.main.OrderListResponse;
import com.ym.ecpark.httprequest.httpresponse.main.ReplaceCardResponse;
import com.ym.ecpark.httprequest.httpresponse.main.UserInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.main.UserPropertyResponse;
import com.ym.ecpark.httprequest.httpresponse.member.MineTipResponse;
import com.ym.ecpark.httprequest.httpresponse.member.VipLevelResponse;
import com.ym.ecpark.obd.event.BaseEvent;
import com.ym.ecpark.obd.logic.user.manager.UserManager;

import org.greenrobot.eventbus.EventBus;

public class MinePresenter extends BasePresenter {

    private MinePresenterListener presenterListener;
    private MineModel mineModel;
    /**
     * Mostly forwards unchanged; the exceptions are the gift-point callback, which turns the reply
     * into a boolean, and user info, which is stored and broadcast.
     */
    private MineModel.MineModelListener mineModelListener = new MineModel.MineModelListener() {

        @Override
        public void onCloseRefreshing() {
            if (presenterListener != null) {
                presenterListener.onCloseRefreshing();
            }
        }


        @Override
        public void onGetMyOrder(OrderListResponse orderListResponse) {
            if (presenterListener != null) {
                presenterListener.onGetMyOrder(orderListResponse);
            }
        }

        @Override
        public void onReplaceCardQualification(ReplaceCardResponse replaceCardResponse) {
            if (presenterListener != null) {
                presenterListener.onReplaceCardQualification(replaceCardResponse);
            }
        }

        @Override
        public void onUserProperty(UserPropertyResponse userPropertyResponse) {
            if (presenterListener != null) {
                presenterListener.updateUserProperty(userPropertyResponse);
            }
        }

        @Override
        public void onGetGiftPoint(UserPropertyResponse propertyResponse) {
            if (presenterListener != null) {
                // isNew is true only for a value of exactly 1: getIsNew() returning 1 gives true,
                // while 0 or 2 gives false.
                presenterListener.onGetGiftPoint(propertyResponse.getIsNew() == 1);
            }
        }

        // Runs even without a view listener: the log line, UCameraUtils call and event post happen
        // regardless, and only setUserInfo depends on the listener.
        @Override
        public void onUserInfo(UserInfoResponse userInfoResponse) {
            if (userInfoResponse != null) {
                // Guarded because toString is called on the reply; setUserInfo below handles null
                // itself.
                LogHelper.getInstance().writeLocalLog("bindInfo", "MineModel onUserInfo:" + userInfoResponse.toString());
            }
            setUserInfo(userInfoResponse);

            UCameraUtils.initUCamreaInfo();

            // The event is posted only for a logged-in user, after the reply has passed through
            // setUserInfo.
            if (isLogin()) {
                BaseEvent baseEvent = new BaseEvent("REFRESH_USER_INFO");
                EventBus.getDefault().post(baseEvent);
            }
        }

        @Override
        public void onGetBanner(MineAdResponse mineAdResponse) {
            if (presenterListener != null) {
                presenterListener.onGetBanner(mineAdResponse);
            }
        }

        @Override
        public void onGetServices(CoreServiceResponse coreServiceResponse) {
            if (presenterListener != null) {
                presenterListener.onGetServices(coreServiceResponse);
            }
        }

        @Override
        public void onGetFansFollowNum(FansFollowNumResponse fansFollowNumResponse) {
            if (presenterListener != null) {
                presenterListener.onGetFansFollowNum(fansFollowNumResponse);
            }
        }

        @Override
        public void onGetFriendSysOnKeyFollowList(RecommFriendResponse recommFriendResponse) {
            if (presenterListener != null) {
                presenterListener.onGetFriendSysOnKeyFollowList(recommFriendResponse);
            }
        }

        @Override
        public void onGetTips(MineTipResponse mineTipResponse) {
            if (presenterListener != null) {
                presenterListener.onGetTips(mineTipResponse);
            }
        }

        @Override
        public void updateTips(BaseResponse baseResponse) {
        }


        @Override
        public void onGetVipLevel(VipLevelResponse vipLevelResponse) {
            if (presenterListener != null) {
                presenterListener.onGetVipLevel(vipLevelResponse);
            }
        }
    };

    /**
     * The listener is stored before the model is created, and the model gets the inner adapter
     * rather than the view listener, so every reply passes through the null checks above.
     */
    public MinePresenter(MinePresenterListener presenterListener) {
        super();
        this.presenterListener = presenterListener;
        mineModel = new MineModel(mineModelListener);
    }

    /**
     * Shows stored data before any network reply: first the base-class user info when logged in,
     * then each cached model reply that is non-null.
     */
    @Override
    protected void init() {
        super.init();

        //缓存处理
        if (isLogin()) {
            setUserInfo(userInfoData);
        }

        // If the model or view listener is unset, only the user-info step above takes effect.
        if (mineModel == null) {
            return;
        }

        if (presenterListener == null) {
            return;
        }

        // Each cached value goes to the same view method a fresh reply would use, so a later
        // network reply simply replaces it.
        MineAdResponse advertisementResponse = mineModel.getAdvertisementResponse();
        if (advertisementResponse != null) {
            presenterListener.onGetBanner(advertisementResponse);
        }

        OrderListResponse orderListResponse = mineModel.getOrderListResponse();
        if (orderListResponse != null) {
            presenterListener.onGetMyOrder(orderListResponse);
        }

        UserPropertyResponse propertyResponse = mineModel.getUserPropertyResponse();
        if (propertyResponse != null) {
            presenterListener.updateUserProperty(propertyResponse);
        }

    }

    public void getUserVipLevel() {
        if (mineModel != null) {
            mineModel.getUserVipLevel();
        }
    }

    public void getMineTips() {
        if (mineModel != null) {
            mineModel.getMineTips();
        }
    }

    public void getUserProperty() {
        // Asset and user-info requests are skipped when logged out; the VIP request checks login
        // inside the model, and the other requests are sent either way.
        if (mineModel != null && isLogin()) {
            mineModel.getUserProperty();
        }
    }

    public void getUserInfo() {
        if (mineModel != null && isLogin()) {
            mineModel.getUserInfo();
        }
    }

    public void getMyOrder() {
        if (mineModel != null) {
            mineModel.getMyOrder();
        }
    }

    public void getFansFollowNum() {
        if (mineModel != null) {
            mineModel.getFansFollowNum();
        }
    }

    public void getBanner() {
        if (mineModel != null) {
            mineModel.getBanner();
        }
    }

    public void getMineServices() {
        if (mineModel != null) {
            mineModel.getMineServices();
        }
    }

    public void getFriendSysOnKeyFollowList() {
        if (mineModel != null) {
            mineModel.getFriendSysOneKeyFollowList();
        }
    }

    /**
     * Does nothing for a null reply or when no view listener is set, so in those cases UserManager
     * is not updated either.
     */
    public void setUserInfo(UserInfoResponse userInfoData) {
        if (userInfoData == null) {
            return;
        }

        if (presenterListener == null) {
            return;
        }

        // An exception from UserManager is printed and swallowed, so the view still receives the
        // new user info.
        try {
            UserManager.getInstance().setUserInfo(userInfoData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        presenterListener.updateUserInfo(userInfoData);
    }

    /**
     * Implemented by the view; updateUserProperty is used for both cached and fresh asset data,
     * and onGetGiftPoint gets only the derived isNew flag.
     */
    public interface MinePresenterListener {
        void onCloseRefreshing();

        void onGetMyOrder(OrderListResponse orderListResponse);

        void onReplaceCardQualification(ReplaceCardResponse replaceCardResponse);

        void updateUserProperty(UserPropertyResponse userPropertyResponse);

        void onGetBanner(MineAdResponse mineAdResponse);

        void onGetFansFollowNum(FansFollowNumResponse followNumResponse);

        void onGetServices(CoreServiceResponse coreServiceResponse);

        void onGetFriendSysOnKeyFollowList(RecommFriendResponse recommFriendResponse);

        void onGetGiftPoint(boolean isNew);

        void updateUserInfo(UserInfoResponse userInfoResponse);

        void onGetTips(MineTipResponse mineTipResponse);

        void onGetVipLevel(VipLevelResponse vipLevelResponse);
    }

}
