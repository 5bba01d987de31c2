/*
 * Decides whether the member centre page should fetch and show a VIP promotion. It combines a rule
 * string fetched through AdService with a persisted record of visit count, start time and end time
 * held by the AssociatorPagePromotionRecomder singleton. request() loads that record, counts the
 * visit, and asks for ad media. Success and failure both funnel into doRequestBeiyeResult, which
 * parses the rule and compares its thresholds with the record. It then either fetches promotion
 * data through FingerFlyApiServiceHelper or reports onFailed. After setLifecycleOwner, ON_DESTROY
 * removes the observer and clears the listener, so later network callbacks find no listener and
 * stop.
 */
package com.lu.ashionweather.utils;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.gson.Gson;
import com.lu.ashionweather.bean.AssociatorPagePromotionRecomderBean;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.bean.VipPromotionBean;
import com.lu.ashionweather.inter.IVipPromotionListener;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApiServiceHelper;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.adService.AdService;
import com.lu.figerflyads.adService.AdServiceHelp;
import com.lu.figerflyads.bean.BeiYeRequestBean;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.utils.LogUtil;
import com.lu.utils.Maps;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 会员中心页面 会员促销
 */
public class AssociatorPageVipPromotion implements LifecycleObserver {

    /**
     * Rule segment prefixes, for example "promotionTag_abc;click_3;clickAgin_5;continue_2".
     * "clickAgin_" does not start with "click_", so the two never collide.
     */
    private final String PROMOTIONTAG = "promotionTag_";
    private final String CLICK = "click_";
    private final String CLICKAGIN = "clickAgin_";
    private final String CONTINUE = "continue_";

    /**
     * Stays null until a rule in this instance sets it, and it gates every request path.
     */
    private String promotionTag;// 会员促销标识
    /**
     * Each threshold stays -1 until a rule supplies it, and getIntValue turns bad values into 0.
     * Every comparison requires a value above 0, so both -1 and 0 disable that step.
     */
    private int click = -1;// 首次累计点击计时开关 默认不开启
    private int clickAgin = -1;// 再次累计点击计时开关，默认不开启
    private int continu = -1;// 弹窗持续时间，默认不开启

    /**
     * Assigned in request(). The result callbacks dereference it, so request() must run before
     * they fire.
     */
    private AssociatorPagePromotionRecomderBean recomderBean;

    private LifecycleOwner lifecycleOwner;
    private IVipPromotionListener promotionListener;

    /**
     * Holds the dialog flag delivered with the most recent successful promotion response.
     */
    private boolean showDialog;

    /**
     * Registering as an observer is what lets onDestroy run and detach the listener.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        if (null != lifecycleOwner) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    public AssociatorPageVipPromotion() {
        super();
    }

    public void request(IVipPromotionListener listener) {
        this.promotionListener = listener;
        // Must be loaded before requestBeiyeData, because its callbacks read the record.
        recomderBean = AssociatorPagePromotionRecomder.getInstance().getRecomderBean();
        // A visit counts only when neither stored timestamp falls on today and the current time
        // lies outside the window between timer and lastTimer. On a fresh record both are 0,
        // isToday(0) is false, and now >= 0 holds, so the visit counts.
        if (!com.lu.utils.DateUtils.isToday(recomderBean.getTimer()) && !com.lu.utils.DateUtils.isToday(recomderBean.getLastTimer()) &&
                (System.currentTimeMillis() <= recomderBean.getTimer() || System.currentTimeMillis() >= recomderBean.getLastTimer())) {
            int click = recomderBean.getClick();
            click++;
            recomderBean.setClick(click);
            // 保存会员促销调用计数
            AssociatorPagePromotionRecomder.getInstance().save(recomderBean);
        }
        if (BaseApplication.isDebug()) {
            LogUtil.i("点击进入会员中心次数：" + recomderBean.getClick());
        }
        // The ad request is issued on every call, whether or not the visit was counted.
        requestBeiyeData();
    }

    private void requestBeiyeData() {
        AdService service = new AdService(BaseApplication.getContext());
        service.setOnLoadAdListener(new OnLoadAdListener<ArrayList<MediaInfo>>() {
            @Override
            public void loadSuccess(ArrayList<MediaInfo> arg) {
                doRequestBeiyeResult(arg);
            }

            @Override
            public void loadFailed() {
                doRequestBeiyeResult(null);
            }
        });
        String mediaID = AdParameterUtils.getAdValue("MEDIA_MANAGER_ID");
        String mediaKey = AdParameterUtils.getAdValue("MEDIA_MANAGER_KEY");
        AdServiceHelp help = new AdServiceHelp(BaseApplication.getContext());
        // The request carries a fixed id together with the media id and key read from the ad
        // parameters.
        BeiYeRequestBean beiYeRequestBean = help.getRequestBean("10009011", mediaID, mediaKey, service.isAddSuplist());
        beiYeRequestBean.getExt().setLoginStatus(UserInfo.User_Id == 0 ? "notLogin" : "login");
        // Vip_Status 0 maps to "notVip", 1 to "vip", and any other value to "expired".
        beiYeRequestBean.getExt().setVipStatus(UserInfo.Vip_Status == 0 ? "notVip" : (UserInfo.Vip_Status == 1 ? "vip" : "expired"));
        service.loadAdWithBeiYeRequestBean(beiYeRequestBean);
    }

    private void requestVipPromotion(String promotionTag) {
        // With an empty tag nothing is requested and the listener gets no callback.
        if (!TextUtils.isEmpty(promotionTag)) {
            Map<String, String> map = Maps.newHashMapWithExpectedSize(1);
            map.put("promotionTag", promotionTag);
            FingerFlyApiServiceHelper.get().vipPromotion(map, new BaseApiServiceHelper.NetCallback<ResponseBody>() {
                @Override
                public void fail(String error) {
                    if (null != promotionListener) {
                        promotionListener.onFailed();
                    }
                    UmengUtils.onEvent(BaseApplication.getContext(), "Jump_MemberPromotion_Failure");
                }

                @Override
                public void success(ResponseBody data) {
                    doRequestVipPromotion(data);
                    UmengUtils.onEvent(BaseApplication.getContext(), "Jump_MemberPromotion_Success");
                }
            });
        }
    }

    /**
     * 获取会员优惠信息
     */
    private void doRequestVipPromotion(ResponseBody data) {
        try {
            if (null != promotionListener) {
                // The body must be JSON with resultStatus 1, and its resultMsg must itself be a
                // JSON string that Gson turns into a VipPromotionBean.
                String result = data.string();
                if (!TextUtils.isEmpty(result)) {
                    JSONObject resultObject = new JSONObject(result);
                    if (resultObject.has("resultStatus") && resultObject.getInt("resultStatus") == 1) {
                        result = resultObject.getString("resultMsg");
                        VipPromotionBean vipPromotionBean = new Gson().fromJson(result, VipPromotionBean.class);
                        // Only a bean with a non-empty vipSet counts as success.
                        if (null != vipPromotionBean && vipPromotionBean.getVipSet() != null && vipPromotionBean.getVipSet().size() > 0) {
                            LogUtil.i("会员促销 请求成功");
                            if (null != promotionListener) {
                                // The dialog flag is one-shot: it is delivered and then cleared
                                // and saved, so later visits get false until a rule branch sets it
                                // again.
                                showDialog = recomderBean.isShowDialog();
                                promotionListener.onSuccess(vipPromotionBean, showDialog);
                                if (showDialog) {
                                    recomderBean.setShowDialog(false);
                                    AssociatorPagePromotionRecomder.getInstance().save(recomderBean);
                                }
                            }
                            // Returning skips the onFailed below. Every other path, including
                            // swallowed exceptions, ends in onFailed.
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        if (null != promotionListener) {
            promotionListener.onFailed();
        }
    }

    private void doRequestBeiyeResult(ArrayList<MediaInfo> list) {
        if (null == promotionListener) {
            return;
        }
        if (null != list && list.size() > 0) {
            MediaInfo mediaInfo = list.get(0);
            String tag = mediaInfo.getTitle();
            if (!TextUtils.isEmpty(tag)) {
                // The title is treated as a rule only if it contains "promotionTag_". It is saved
                // through VipPromotionUtils and then parsed into this instance's fields.
                if (tag.contains(PROMOTIONTAG)) {
                    VipPromotionUtils.getInstance().saveRule(tag);
                    analyzingRule(tag);
                }
            }
        }
        // Without a tag from this or an earlier rule on this instance, the flow goes straight to
        // onFailed.
        if (!TextUtils.isEmpty(promotionTag)) {
            // A positive timer in the past means a promotion has already started. Otherwise the
            // first-trigger branch below applies.
            if (recomderBean.getTimer() > 0 && recomderBean.getTimer() < System.currentTimeMillis()) {
                // On the start day the promotion is fetched again without changing the record.
                if (com.lu.utils.DateUtils.isToday(recomderBean.getTimer())) {
                    LogUtil.i("会员中心界面 当天再次请求会员促销");
                    requestVipPromotion(promotionTag);
                    return;
                }
                if (continu > 0) {
                    // The window ends continu - 1 days after the start. For example, a start at
                    // 10:00 with continu 3 gives an end two days later at 10:00, and isToday
                    // extends that to the whole of that day.
                    long last = recomderBean.getTimer() + (continu - 1) * 86400000L;
                    if (last >= System.currentTimeMillis() || com.lu.utils.DateUtils.isToday(last)) {
                        LogUtil.i("会员中心界面 当天时间在持续时间范围内 需要请求会员促销");
                        if (continu > 0) {
                            recomderBean.setLastTimer(recomderBean.getTimer() + (continu - 1) * 86400000L);
                        } else {
                            recomderBean.setLastTimer(0);
                        }
                        requestVipPromotion(promotionTag);
                        AssociatorPagePromotionRecomder.getInstance().save(recomderBean);
                        return;
                    }
                }
                // Once the window has passed, enough newly counted visits restart the promotion
                // from now and reset the count. A dialog is requested only when clickAgin is
                // greater than 1.
                if (clickAgin > 0 && recomderBean.getClick() >= clickAgin) {
                    LogUtil.i("会员中心界面 下次累计点击请求会员促销");
                    recomderBean.setTimer(System.currentTimeMillis());
                    if (continu > 0) {
                        recomderBean.setLastTimer(System.currentTimeMillis() + (continu - 1) * 86400000L);
                    } else {
                        recomderBean.setLastTimer(0);
                    }
                    recomderBean.setShowDialog(clickAgin > 1);
                    recomderBean.setClick(0);
                    requestVipPromotion(promotionTag);
                    AssociatorPagePromotionRecomder.getInstance().save(recomderBean);
                    return;
                }
            } else {
                // This is the first trigger, when no start time is set or it lies in the future.
                // Reaching the click threshold always requests a dialog.
                if (click > 0 && recomderBean.getClick() >= click) {
                    LogUtil.i("会员中心界面 累计点击首次请求会员促销");
                    long now = System.currentTimeMillis();
                    recomderBean.setTimer(now);
                    if (continu > 0) {
                        recomderBean.setLastTimer(now + (continu - 1) * 86400000L);
                    } else {
                        recomderBean.setLastTimer(0);
                    }
                    recomderBean.setShowDialog(true);
                    recomderBean.setClick(0);
                    AssociatorPagePromotionRecomder.getInstance().save(recomderBean);
                    requestVipPromotion(promotionTag);
                    return;
                }
            }
        }

        // Reached when there is no tag or no threshold or window condition matched.
        if (null != promotionListener) {
            promotionListener.onFailed();
        }
    }

    /**
     * 解析规则信息
     */
    private void analyzingRule(String rule) {
        // Empty segments and unknown prefixes are skipped, and a repeated prefix overwrites the
        // earlier value.
        String[] ruleArr = rule.split(";");
        for (String r : ruleArr) {
            if (!TextUtils.isEmpty(r)) {
                if (r.startsWith(PROMOTIONTAG)) {
                    // The tag is the text after the prefix and may be empty. An empty tag is
                    // treated as absent at the tag check in doRequestBeiyeResult.
                    promotionTag = r.substring(PROMOTIONTAG.length());
                } else if (r.startsWith(CLICK)) {
                    click = getIntValue(r, CLICK);
                } else if (r.startsWith(CLICKAGIN)) {
                    clickAgin = getIntValue(r, CLICKAGIN);
                } else if (r.startsWith(CONTINUE)) {
                    continu = getIntValue(r, CONTINUE);
                }
            }
        }
        if (BaseApplication.isDebug()) {
            LogUtil.i("会员中心界面 促销标签：" + promotionTag);
            LogUtil.i("会员中心界面 首次累计点击次数：" + click);
            LogUtil.i("会员中心界面 再次累计点击次数：" + clickAgin);
            LogUtil.i("会员中心界面 会员促销持续几天：" + continu);
        }
    }

    /**
     * Parses the text after the key, and non-numeric or negative values give 0. For example,
     * "click_x" yields 0, which disables that threshold.
     */
    private int getIntValue(String rule, String key) {
        try {
            int value = Integer.parseInt(rule.substring(key.length()));
            if (value >= 0) {
                return value;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Stays false until a successful promotion response arrives.
     */
    public boolean isShowDialog() {
        return showDialog;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (null !=lifecycleOwner) {
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
        promotionListener = null;
    }
}
