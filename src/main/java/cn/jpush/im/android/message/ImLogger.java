/*
 * Supplies BaseLogger with this module's common log tag, a constant decoded once when the class
 * loads.
 */
package cn.jpush.im.android.message;

import cn.jiguang.api.BaseLogger;

public final class ImLogger extends BaseLogger {
    /**
     * Decoded during class initialization, so every getCommonTag call returns the same interned
     * instance.
     */
    private static final String COMMON_TAG = decode("");

    // The tag is stored XOR-masked with a five-value repeating key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 102;
                    break;
            }
            // The key follows position modulo 5, so index 6 lands in case 1 and uses 105.
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    @Override
    public final String getCommonTag() {
        return COMMON_TAG;
    }
}
