/*
 * Lets the presenter push products, promotion and user data into the member centre without knowing
 * the screen. The boolean arguments tell the screen whether to open a dialog.
 */
package com.lu.ashionweather.inter;

import com.lu.ashionweather.bean.VipProduct;

import java.util.List;

/** The member centre as AssociatorPresenter drives it. */
public interface IAssociatorView {
    void setVipProductMessage(List<VipProduct> vipProducts, boolean showDialog);

    void setVipPromotionImageView(String imgUrl);

    void showVipPromotionDialog(String promotionDes);

    void setUserMessage(boolean showPayDialog);

    void paySuccess();

    void showLoading();

    void dismissLoading();
}
