/*
 * Computes interest as cash × month × apr ÷ (100 × days in the current year).
 */
package com.welnevik.finance.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

/**
 * 计算利息
 */

public class InterestCalculator {

    public static BigDecimal monthlyInterest(BigDecimal cashAmt, Integer month, BigDecimal apr) {
        // The divisor is 365 or 366, depending on the current calendar year, and the quotient
        // rounds up to two decimals.
        int yearDaysMax = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR);
        return cashAmt.multiply(new BigDecimal(month))
                .multiply(apr)
                .divide(new BigDecimal(100 * yearDaysMax), 2, RoundingMode.CEILING);
    }
}
