/*
 * Fee calculators driven by one amount: each method finds the bracket the amount falls in and
 * applies that bracket's rate and offset. Three return a number, and two return text that puts the
 * computed extra before a fixed range. The methods are static and share no state.
 */
package com.norvevik.lawyer.util;

public class CalculatorUtils {
    /**
     * The first bracket that holds the amount wins; for example, 50000 gives 50000*0.025-200 =
     * 1050. Zero, negative or NaN input matches no bracket and returns 0.
     */
    public static double getBriefFee(double loitigation) {
        double result = 0;
        if (loitigation > 0 && loitigation <= 1.0E4) {
            result = 50;
        } else if (loitigation > 1.0E4 && loitigation <= 1.0E5) {
            result = loitigation * 0.025 - 200;
        } else if (loitigation > 1.0E5 && loitigation <= 2.0E5) {
            result = loitigation * 0.02 + 300;
        } else if (loitigation > 2.0E5 && loitigation <= 5.0E5) {
            result = loitigation * 0.015 + 1300;
        } else if (loitigation > 5.0E5 && loitigation <= 1.0E6) {
            result = loitigation * 0.01 + 3800;
        } else if (loitigation > 1.0E6 && loitigation <= 2.0E6) {
            result = loitigation * 0.009 + 4800;
        } else if (loitigation > 2.0E6 && loitigation <= 5.0E6) {
            result = loitigation * 0.008 + 6800;
        } else if (loitigation > 5.0E6 && loitigation <= 1.0E7) {
            result = loitigation * 0.007 + 11800;
        } else if (loitigation > 1.0E7 && loitigation <= 2.0E7) {
            result = loitigation * 0.006 + 21800;
        } else if (loitigation > 2.0E7) {
            result = loitigation * 0.005 + 41800;
        }
        return result;
    }

    /**
     * For example, 200000 gives 200000*0.005+520 = 1520. Zero or negative input returns 0.
     */
    public static double getMaintenamceCost(double number) {
        double result = 0;
        if (number > 0 && number <= 1000) {
            result = 30;
        } else if (number > 1000 && number <= 1.0E5) {
            result = number * 0.01 + 20;
        } else if (number > 1.0E5) {
            result = number * 0.005 + 520;
        }
        // From 896000 upward the top bracket reaches 5000, so this holds the result at that
        // ceiling.
        if (result >= 5000) {
            result = 5000;
        }
        return result;
    }

    /**
     * The limits 5.0E5 and 5.0E6 belong to two brackets, and the earlier one is taken, but both
     * formulas agree there: 5.0E5 gives 7400 either way. As an example, 1.0E5 gives 1500-100 =
     * 1400.
     */
    public static double getExecutionFee(double number) {
        double result = 0;
        if (number > 0 && number < 1.0E4) {
            result = 50;
        } else if (number >= 1.0E4 && number <= 5.0E5) {
            result = number * 0.015 - 100;
        } else if (number >= 5.0E5 && number <= 5.0E6) {
            result = number * 0.01 + 2400;
        } else if (number >= 5.0E6 && number <= 1.0E7) {
            result = number * 0.005 + 27400;
        } else if (number > 1.0E7) {
            result = number * 0.001 + 67400;
        }
        return result;
    }

    /**
     * Up to 200000, including zero and negatives, only the fixed range is returned. Above that,
     * 0.5% of the excess goes in front, so 300000 gives "500.0+(50—300)". Only NaN leaves "0".
     */
    public static String getDivorceCost(double number) {
        String result = "0";
        if (number <= 200000) {
            result = "50—300";
        } else if (number > 200000) {
            double morecost = (number - 200000) * 0.005;
            result = morecost + "+(50—300)";
        }
        return result;
    }

    /**
     * The middle bracket charges 1% over 50000 and the top bracket 500 plus 0.5% over 100000, so
     * both give 500 at 100000.
     */
    public static String getPersonalityCost(double number) {
        String result = "0";
        if (number <= 50000) {
            result = "100—500";
        } else if (number > 50000 && number <= 100000) {
            double morecost = (number - 50000) * 0.01;
            result = morecost + "+(100—500)";
        } else if (number > 100000) {
            double morecost = (number - 100000) * 0.005;
            // The numeric sum is done before string concatenation, so 150000 gives 500+250 and
            // yields "750.0+(100—500)".
            result = 500 + morecost + "+(100—500)";
        }
        return result;
    }
}
