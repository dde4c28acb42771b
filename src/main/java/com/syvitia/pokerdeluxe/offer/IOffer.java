/*
 * Declares only a nested enum of offer types, which currently has one constant.
 */
package com.syvitia.pokerdeluxe.offer;

/**
 *  积分墙（Offer）接口
 */
public interface IOffer {

    enum CurrentOffers {
        TAYPOY
    }
}
