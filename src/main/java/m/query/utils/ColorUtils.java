/*
 * Converts between colour components, hex strings and packed ARGB ints. Hex strings have every '#'
 * removed and are read as RRGGBB, as RGB with each digit doubled, or otherwise as AARRGGBB. Packed
 * ints are split by shifting, and both parseRGBA variants return red, green, blue, alpha in that
 * order, not the ARGB order of the packed value.
 */
package m.query.utils;

import android.graphics.Color;

public class ColorUtils {

    /**
     * Reads base 16; a non-hex character throws NumberFormatException.
     */
    private int hexToDecimal(String hexColor) {
        return Integer.parseInt(hexColor, 16);
    }

    public static ColorUtils instance() {
        return new ColorUtils();
    }

    public int parse(int red, int green, int blue) {
        return Color.rgb(red, green, blue);
    }

    /**
     * Alpha is the last parameter here but goes first to Color.argb.
     */
    public int parse(int red, int green, int blue, int alpha) {
        return Color.argb(alpha, red, green, blue);
    }

    public int parse(String hexColor) {
        // Removes every '#', not only a leading one.
        hexColor = hexColor.replace("#", "");

        int red, green, blue, alpha;

        // E.g. "FF8000" gives red 255, green 128, blue 0 and alpha 255.
        if (hexColor.length() == 6) {
            alpha = 255;

            String redStr = hexColor.substring(0, 2);
            String greenStr = hexColor.substring(2, 4);
            String blueStr = hexColor.substring(4, 6);

            red = hexToDecimal(redStr);
            green = hexToDecimal(greenStr);
            blue = hexToDecimal(blueStr);
        } else if (hexColor.length() == 3) {
            alpha = 255;

            String redStr = hexColor.substring(0, 1) + hexColor.substring(0, 1);
            String greenStr = hexColor.substring(1, 2) + hexColor.substring(1, 2);
            String blueStr = hexColor.substring(2, 3) + hexColor.substring(2, 3);

            red = hexToDecimal(redStr);
            green = hexToDecimal(greenStr);
            blue = hexToDecimal(blueStr);
        } else {
            String alphaStr = hexColor.substring(0, 2);
            String redStr = hexColor.substring(2, 4);
            String greenStr = hexColor.substring(4, 6);
            String blueStr = hexColor.substring(6, 8);

            alpha = hexToDecimal(alphaStr);
            red = hexToDecimal(redStr);
            green = hexToDecimal(greenStr);
            blue = hexToDecimal(blueStr);
        }

        return this.parse(red, green, blue, alpha);
    }

    public int[] parseRGBA(int color) {
        // Each shift moves a byte of 0xAARRGGBB to the bottom, e.g. 0x80FF8000 gives 255, 128, 0,
        // 128; the 0xFF mask drops the sign bits that >> copies in for alpha.
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color) & 0xFF;
        int a = (color >> 24) & 0xFF;

        return new int[]{r, g, b, a};
    }

    /**
     * Parses exactly as parse(String) does but returns the four components without packing them.
     */
    public int[] parseRGBA(String hexColor) {
        hexColor = hexColor.replace("#", "");

        int red, green, blue, alpha;

        if (hexColor.length() == 6) {
            alpha = 255;

            String redStr = hexColor.substring(0, 2);
            String greenStr = hexColor.substring(2, 4);
            String blueStr = hexColor.substring(4, 6);

            red = hexToDecimal(redStr);
            green = hexToDecimal(greenStr);
            blue = hexToDecimal(blueStr);
        } else if (hexColor.length() == 3) {
            alpha = 255;

            String redStr = hexColor.substring(0, 1) + hexColor.substring(0, 1);
            String greenStr = hexColor.substring(1, 2) + hexColor.substring(1, 2);
            String blueStr = hexColor.substring(2, 3) + hexColor.substring(2, 3);

            red = hexToDecimal(redStr);
            green = hexToDecimal(greenStr);
            blue = hexToDecimal(blueStr);
        } else {
            String alphaStr = hexColor.substring(0, 2);
            String redStr = hexColor.substring(2, 4);
            String greenStr = hexColor.substring(4, 6);
            String blueStr = hexColor.substring(6, 8);

            alpha = hexToDecimal(alphaStr);
            red = hexToDecimal(redStr);
            green = hexToDecimal(greenStr);
            blue = hexToDecimal(blueStr);
        }

        return new int[]{red, green, blue, alpha};
    }
}
