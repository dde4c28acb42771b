/*
 * Groups one-value enums by release edition, and each constant keeps its number or file-name
 * suffix in a public final value field. Only the BR edition is defined, with game id 1011269902,
 * client id 2 and suffix _br.
 */
package com.syvitia.pokerdeluxe;

/**
 *  各发布版本的游戏Id、客户端Id和配置文件后缀
 */
public final class ConfigMain {

    public enum GameId {
        BR(1011269902);

        public final int value;

        GameId(int value) {
            this.value = value;
        }
    }

    public enum ClientId {
        BR(2);

        public final int value;

        ClientId(int value) {
            this.value = value;
        }
    }

    public enum Key {
        BR("_br");

        public final String value;

        Key(String value) {
            this.value = value;
        }
    }
}
