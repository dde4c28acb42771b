/*
 * Reads the property on every call, so a later change applies to the next request.
 */
package com.syvitia.pokerdeluxe;

/**
 *  服务器地址配置
 */
public final class Config {

    /**
     * 筹码服务器的订单校验地址，可由系统属性chips.url指向其他服务器
     */
    public static String getChipsUrl() {
        return System.getProperty("chips.url", "http://chips.poker.example/mobile/google_verify.php");
    }
}
