/*
 * Turns numeric strings and longs into display text, either grouped by locale or shortened to
 * crore (Cr) and lakh (L) units, optionally prefixed by the locale's currency symbol. The locale
 * is cached statically by setLocale and falls back to US when unset; the symbol falls back to "$"
 * if lookup fails, and "Rs." becomes the rupee sign. It also checks strings against the platform
 * email pattern.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class NumberFormatter {

	private static Locale LOCALE;
	public static final String RUPEE_SYMBOL = "₹";

	public static String formatNumber(String temp, boolean addCurrency) {
		// Long.valueOf throws NumberFormatException for null or non-numeric text.
		long val = Long.valueOf(temp);
		return getFormattedNumberWithCurrency(val, addCurrency);
	}

	public static void setLocale(Context context) {
		LOCALE = context.getResources().getConfiguration().locale;
		if (LOCALE == null)
			LOCALE = Locale.US;
	}

	private static Locale getLocale() {
		if (LOCALE == null) {
			LOCALE = Locale.US;
		}

		return LOCALE;
	}

	/**
	 * Null or empty input returns false before matching.
	 */
	public final static boolean isValidEmail(CharSequence target) {
		return !TextUtils.isEmpty(target)
				&& Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	public static String getNumInLakhOrCrore(String temp, boolean currency) {
		long number = Long.valueOf(temp);

		int totalDigits = countDigits(number);
		String s = "";
		String currSymbol="$";
		try {
			currSymbol = Currency.getInstance(getLocale()).getSymbol();
			if(currSymbol.equalsIgnoreCase("Rs."))
				currSymbol=RUPEE_SYMBOL;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The abbreviated branches use the default locale's format, not getLocale().
		NumberFormat format = NumberFormat.getInstance();
		format.setMaximumFractionDigits(2);

		// Eight or more digits are shown in crore, e.g. 123456789 gives 12.35Cr with at most two
		// fraction digits.
		if (totalDigits > 7) {
			double tempDub = number * 1.0F / 10000000.0F;
			String num = format.format(tempDub);
			s = num + "Cr";
			if (currency) {
				s = currSymbol + s;
			}
		}else if(totalDigits>5){
			double tempDub = number * 1.0F / 100000.0F;
			String num = format.format(tempDub);
			s = num + "L";
			if (currency) {
				s = currSymbol + s;
			}
		}  else {
			// Zero and negatives land here too, since countDigits returns 0 for them; 12345 in US
			// gives "12,345".
			format = NumberFormat.getNumberInstance(getLocale());
			format.setMaximumFractionDigits(0);

			if (currency) {
				s = currSymbol + format.format(number);
			} else {
				s = format.format(number);
			}
		}
		return s;
	}
	public static String getNumInCrore(long number, boolean currency) {

		int totalDigits = countDigits(number);
		String s = "";
		String currSymbol="$";
		try {
			currSymbol = Currency.getInstance(getLocale()).getSymbol();
			if(currSymbol.equalsIgnoreCase("Rs."))
				currSymbol=RUPEE_SYMBOL;
		} catch (Exception e) {
			e.printStackTrace();
		}

		NumberFormat format = NumberFormat.getInstance();
		format.setMaximumFractionDigits(2);

		if (totalDigits > 7) {
			double tempDub = number * 1.0F / 10000000.0F;
			String num = format.format(tempDub);
			s = num + "Cr";
			if (currency) {
				s = currSymbol + s;
			}
		} else {
			format = NumberFormat.getNumberInstance(getLocale());
			format.setMaximumFractionDigits(0);

			if (currency) {
				s = currSymbol + format.format(number);
			} else {
				s = format.format(number);
			}
		}
		return s;
	}
	public static String getFormattedNumberWithCurrency(long num,
														boolean addCurrency) {
		String currSymbol="$",s;
		try {
			currSymbol = Currency.getInstance(getLocale()).getSymbol();
			if(currSymbol.equalsIgnoreCase("Rs."))
				currSymbol=RUPEE_SYMBOL;
			NumberFormat numberFormat = NumberFormat.getNumberInstance(getLocale());
			numberFormat.setMaximumFractionDigits(0);

			if (addCurrency) {
				s = currSymbol + numberFormat.format(num);
			} else {
				s = numberFormat.format(num);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (addCurrency) {
				s = currSymbol + num;
			} else {
				s = "" + num;
			}

		}
		return s;

	}

	/**
	 * Counts decimal digits by repeated division; returns 0 for zero or negative input.
	 */
	private static int countDigits(long number) {
		int i = 0;
		while (number > 0) {
			i++;
			number /= 10;
		}
		return i;
	}
}
