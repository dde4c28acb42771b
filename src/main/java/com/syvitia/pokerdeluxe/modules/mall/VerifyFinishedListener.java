/*
 * Receives the checked purchase and an integer result once server verification ends.
 */
package com.syvitia.pokerdeluxe.modules.mall;

/**
 *  服务器校验订单完成的回调
 */
public interface VerifyFinishedListener {

    void onVerifyFinished(Purchase purchase, int result);
}
