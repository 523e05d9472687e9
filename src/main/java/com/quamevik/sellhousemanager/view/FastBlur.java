/*
 * Blurs a bitmap by averaging each pixel with its neighbours within radius, first along rows into
 * a scratch array and then along columns back into the pixel array. Edge pixels are repeated past
 * the borders.
 */
package com.quamevik.sellhousemanager.view;

import android.graphics.Bitmap;

/**
 * 快速模糊：先横向再纵向做一次盒式模糊
 */
public class FastBlur {

    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            // A radius below 1 returns null rather than the input.
            return null;
        }
        // With canReuseInBitmap the input itself is changed; otherwise a mutable copy is made,
        // since setPixels needs a mutable bitmap.
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurPass(pix, tmp, w, h, radius, 1, w);  //横向
        // For columns, each line is one column of h pixels spaced w apart, and consecutive lines
        // start 1 apart.
        blurPass(tmp, pix, h, w, radius, w, 1);  //纵向
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 沿一个方向做滑动窗口平均：len为每行像素数，lines为行数，step为行内相邻像素的下标间隔，lineStep为行间隔
     */
    private static void blurPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, len) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            // The window always holds 2*radius+1 samples, clamped at the edges, so dividing by
            // that count gives the mean; radius 1 averages three pixels.
            int div = radius * 2 + 1;
            for (int i = 0; i < len; i++) {
                out[base + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window by one pixel: the oldest sample leaves and the next one past
                // the right end enters, so each output costs constant time.
                int pOut = in[base + clamp(i - radius, len) * step];
                int pIn = in[base + clamp(i + radius + 1, len) * step];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
