package app.image.yuv;

/**
 * Color statistics over YUV frame data.
 */
public abstract class YuvPixels {

    /**
     * calc YUV data average red color
     *
     * @param yuv YUV data
     * @param width YUV data width
     * @param height YUV data height
     *
     */
    public static int getAverageRed(byte[] yuv, int width, int height) {
        if (yuv == null) {
            return 0;
        }
        int area = width * height;
        return getRedSum(yuv, width, height) / area;
    }


    /**
     * get YUV data red sum
     *
     * @param yuv YUV data
     * @param width YUV data width
     * @param height YUV data height
     *
     */
    public static int getRedSum(byte[] yuv, int width, int height) {
        if (yuv == null) {
            return 0;
        }

        final int frameSize = width * height;
        int yIndex = 0;
        int y, u = 0, v = 0;
        int yRGB;
        int r, g, b;

        int uvp, red = 0;
        for (int j = 0; j < height; j++) {
            uvp = frameSize + (j >> 1) * width;

            for (int i = 0; i < width; i++, yIndex++) {

                y = (0xff & ((int) yuv[yIndex])) - 16;
                y = (y < 0) ? 0 : y;

                if ((i & 1) == 0) // each pair of pixels shares one V/U sample
                {
                    v = (0xff & yuv[uvp++]) - 128;
                    u = (0xff & yuv[uvp++]) - 128;
                }

                // YUV to RGB conversion
                yRGB = 1192 * y;
                r = yRGB + 1634 * v;
                g = yRGB - 833 * v - 400 * u;
                b = yRGB + 2066 * u;

                r = (r < 0) ? 0 : ((r > 262143) ? 262143 : r);
                g = (g < 0) ? 0 : ((g > 262143) ? 262143 : g);
                b = (b < 0) ? 0 : ((b > 262143) ? 262143 : b);

                // red channel of the packed ARGB pixel
                red += (((b >> 10) & 0xFF | (((r << 6) & 0xff0000) | 0xff000000 | ((g >> 2) & 0xff00))) >> 16) & 0xff;
            }
        }
        return red;
    }
}
