/*
 * Loads the VIP products, then asks for a running promotion, which replaces those products and can
 * bring a page background and a dialog. State shared across calls is the promotion title, kept for
 * getVipPromotionDes. A static check decides whether a tap on "open" counts, based on the
 * promotion recorder's two timestamps.
 */
package com.lu.ashionweather.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lu.ashionweather.bean.AssociatorPagePromotionRecomderBean;
import com.lu.ashionweather.bean.VipProduct;
import com.lu.ashionweather.bean.VipPromotionBean;
import com.lu.ashionweather.inter.IAssociatorView;
import com.lu.ashionweather.inter.IVipPromotionListener;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.ashionweather.utils.AssociatorPagePromotionRecomder;
import com.lu.ashionweather.utils.AssociatorPageVipPromotion;
import com.lu.base.BasePresenter;
import com.lu.net.BaseConsumer;
import com.lu.utils.DateUtils;

import java.util.List;

/**
 * Member centre: the VIP products (userpay/weather/getVipProductShow), replaced by the products of
 * a running promotion (vipPromotion) when there is one.
 */
public class AssociatorPresenter extends BasePresenter<IAssociatorView> {
    private final String location;
    private String vipPromotionDes = "";

    public AssociatorPresenter(Context context, IAssociatorView view, String location) {
        super(view, context instanceof LifecycleOwner ? (LifecycleOwner) context : null);
        this.location = location;
    }

    public void getVipProduct() {
        if (mView != null) {
            mView.showLoading();
        }
        compositeDisposable.add(FingerFlyApiServiceHelper.get().getVipProductShow().subscribe(new BaseConsumer<JsonObject>() {
            @Override
            protected void onSuccessData(JsonObject result) {
                List<VipProduct> products = null;
                if (result != null && result.has("resultStatus") && result.get("resultStatus").getAsInt() == 1) {
                    // resultMsg holds the product list as a JSON string, so it is parsed a second
                    // time into the list.
                    products = new Gson().fromJson(result.get("resultMsg").getAsString(),
                            new TypeToken<List<VipProduct>>() {}.getType());
                }
                if (mView != null) {
                    mView.dismissLoading();
                    // When the status is not 1, products stays null here while setUserMessage
                    // still gets true; only a request error passes false.
                    mView.setVipProductMessage(products, false);
                    mView.setUserMessage(true);
                }
                // A promotion is only requested after the normal products were parsed, so it can
                // only replace a list already shown.
                if (products != null) {
                    requestPromotion();
                }
            }

            @Override
            protected void onFailed(Throwable e) {
                if (mView != null) {
                    mView.dismissLoading();
                    mView.setVipProductMessage(null, false);
                    mView.setUserMessage(false);
                }
            }
        }));
    }

    private void requestPromotion() {
        AssociatorPageVipPromotion promotion = new AssociatorPageVipPromotion();
        promotion.request(new IVipPromotionListener() {
            @Override
            public void onSuccess(VipPromotionBean bean, boolean showDialog) {
                // The title is stored even without a view, so getVipPromotionDes returns it later.
                vipPromotionDes = bean.getTitle() == null ? "" : bean.getTitle();
                if (mView != null) {
                    mView.setVipProductMessage(bean.getVipSet(), showDialog);
                    if (!TextUtils.isEmpty(bean.getVipPageBgUrl())) {
                        mView.setVipPromotionImageView(bean.getVipPageBgUrl());
                    }
                    // The dialog needs both the promotion's own flag and a non-empty title.
                    if (showDialog && !TextUtils.isEmpty(vipPromotionDes)) {
                        mView.showVipPromotionDialog(vipPromotionDes);
                    }
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /** The running promotion's title, empty without one. */
    public String getVipPromotionDes() {
        return vipPromotionDes;
    }

    /** Whether a tap on "open" counts towards the promotion: only outside a promotion window. */
    public static boolean associatorPageClickisAdd() {
        AssociatorPagePromotionRecomderBean bean = AssociatorPagePromotionRecomder.getInstance().getRecomderBean();
        long now = System.currentTimeMillis();
        // True only if neither timestamp falls today and now lies outside the window between them.
        // For example, with the window from day 1 to day 3, a tap on day 2 gives false and a tap
        // on day 5 gives true.
        return !DateUtils.isToday(bean.getTimer()) && !DateUtils.isToday(bean.getLastTimer())
                && (now <= bean.getTimer() || now >= bean.getLastTimer());
    }
}
