/*
 * The showDialog flag travels with the result, so the receiver decides whether to open the
 * promotion dialog.
 */
package com.lu.ashionweather.inter;

import com.lu.ashionweather.bean.VipPromotionBean;

/** Answer of AssociatorPageVipPromotion.request: one onSuccess or one onFailed. */
public interface IVipPromotionListener {
    void onSuccess(VipPromotionBean vipPromotionBean, boolean showDialog);

    void onFailed();
}
