/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.utils.Utils): number formatting
 * and the SDK level.
 */
package com.github.mikephil.charting.utils;

import android.os.Build;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class Utils {

    /**
     * The number with digitCount decimals, halves rounded away from zero, '.' as the decimal
     * mark and, when separateThousands, ',' between thousands: 1234.5 with 0 gives "1,235".
     */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        DecimalFormat format = new DecimalFormat(separateThousands ? "#,##0" : "0",
                DecimalFormatSymbols.getInstance(Locale.US));
        format.setMinimumFractionDigits(digitCount);
        format.setMaximumFractionDigits(digitCount);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(number);
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
