/*
 * Draws image captchas on one shared instance. Each createBitmap call first picks a new random
 * code and stores it, then paints that code's characters in random dark colors with random bold
 * and skew, then draws random interference lines over them. getCode returns the stored code so the
 * caller can check user input against the picture last shown. Only the latest image can be
 * checked, because every new bitmap replaces the stored code.
 */
package com.mimerio.basicres.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码:每次 createBitmap 生成新的 4 位字母数字码并画成图片,getCode 取最近一次的码。
 */
public class GraphValidateCode {

    private static final char[] CHARS = {
            '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'
    };

    /**
     * One instance is shared by every caller, so getCode returns the code from whichever
     * createBitmap ran last anywhere in the app.
     */
    private static GraphValidateCode instance;

    //验证码位数
    private static final int CODE_LENGTH = 4;
    //图片宽高(px)
    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;
    //字体大小
    private static final int FONT_SIZE = 50;
    //干扰线条数
    private static final int LINE_COUNT = 4;

    private final Random random = new Random();
    private String code;

    public static GraphValidateCode getInstance() {
        if (instance == null) {
            synchronized (GraphValidateCode.class) {
                if (instance == null) {
                    instance = new GraphValidateCode();
                }
            }
        }
        return instance;
    }

    /**
     * 白底验证码图片。
     */
    public Bitmap createBitmap() {
        return createBitmap(Color.WHITE);
    }

    /**
     * 指定底色的验证码图片。
     */
    public Bitmap createBitmap(int bgColor) {
        // The code is replaced before drawing, so getCode always matches the bitmap this call
        // returns.
        code = createCode();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        // The width is split into CODE_LENGTH + 1 slots of 200 / 5 = 40 px. Character i starts at
        // 20 + 40 * i plus a jitter of 0 to 19, so the fourth one lands between 140 and 159 px and
        // stays inside the 200 px width.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            // nextInt(11) gives 0 to 10, so the skew runs from -0.5 to 0.5 in steps of 0.1.
            paint.setTextSkewX(random.nextInt(11) / 10f - 0.5f);
            float x = step / 2f + step * i + random.nextInt(step / 2);
            // The baseline is 35 + 16.67 - 7 plus 0 to 13, so it falls between about 44.7 and 57.7
            // px on the 70 px image.
            float y = HEIGHT / 2f + FONT_SIZE / 3f + random.nextInt(HEIGHT / 5) - HEIGHT / 10f;
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }

        // The lines are drawn after the text so they cross the characters.
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /**
     * 最近一次生成的验证码。
     */
    public String getCode() {
        return code;
    }

    private String createCode() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            builder.append(CHARS[random.nextInt(CHARS.length)]);
        }
        return builder.toString();
    }

    //深色随机色,保证在浅色/灰色底上看得清
    private int randomColor() {
        // Each channel stays between 0 and 149, which keeps every color dark.
        return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }
}
