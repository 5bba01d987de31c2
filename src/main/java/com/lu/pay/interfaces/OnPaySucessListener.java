/*
 * Two callbacks that end a payment: success, or failure with a message.
 */
package com.lu.pay.interfaces;

/** Outcome of a payment (AliPay, WxPay, PayUtils). */
public interface OnPaySucessListener {
    void onPaySucess();

    void onPayError(String msg);
}
