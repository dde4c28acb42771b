package com.syvitia.pokerdeluxe.util;

/**
 *  占位（stand-in）：游戏的解密工具不在此处。应用隐藏的商店公钥不被解开，decrypt原样返回传入的文本。
 */
public final class AESEncrypter {

    public static String decrypt(String text) {
        return text;
    }
}
