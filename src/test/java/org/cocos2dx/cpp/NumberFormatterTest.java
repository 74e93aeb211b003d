/*
 * Checks NumberFormatter's amount text under the locale chosen by each test's @Config qualifiers.
 * The tests cover lakh and crore short forms, the currency symbol, grouping by locale, and the
 * email check. Each locale test calls setLocale first, with the application, before formatting.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NumberFormatterTest {

	@Test
	@Config(qualifiers = "en-rIN")
	public void indianAmountsTakeCroreAndLakhFormsAtTheirBounds() {
		NumberFormatter.setLocale(RuntimeEnvironment.getApplication());
		// 12345678 is 1.2345678 crore, shown with two decimals as 1.23Cr. 9999000 falls just below
		// one crore and becomes 99.99L. 99999 is below one lakh and is only grouped.
		assertEquals("₹1.23Cr", NumberFormatter.getNumInLakhOrCrore("12345678", true));
		assertEquals("1Cr", NumberFormatter.getNumInLakhOrCrore("10000000", false));
		assertEquals("₹99.99L", NumberFormatter.getNumInLakhOrCrore("9999000", true));
		assertEquals("1L", NumberFormatter.getNumInLakhOrCrore("100000", false));
		assertEquals("₹99,999", NumberFormatter.getNumInLakhOrCrore("99999", true));
		assertEquals("1.23Cr", NumberFormatter.getNumInCrore(12345678, false));
		// getNumInCrore shortens only from one crore up, so 9999999 stays whole and is grouped by
		// thousands.
		assertEquals("₹9,999,999", NumberFormatter.getNumInCrore(9999999, true));
	}

	@Test
	@Config(qualifiers = "en")
	public void localeWithoutCountryFallsBackToDollar() {
		NumberFormatter.setLocale(RuntimeEnvironment.getApplication());
		// The lakh form still applies here; only the symbol changes.
		assertEquals("$1L", NumberFormatter.getNumInLakhOrCrore("100000", true));
		// formatNumber falls back to the plain digits
		assertEquals("$1234", NumberFormatter.formatNumber("1234", true));
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void numbersAreGroupedByLocale() {
		NumberFormatter.setLocale(RuntimeEnvironment.getApplication());
		assertEquals("1.234.567", NumberFormatter.formatNumber("1234567", false));
	}

	@Test
	public void emailsMustBeWellFormed() {
		assertTrue(NumberFormatter.isValidEmail("player@example.com"));
		assertFalse(NumberFormatter.isValidEmail(""));
		assertFalse(NumberFormatter.isValidEmail(null));
		assertFalse(NumberFormatter.isValidEmail("player@"));
		assertFalse(NumberFormatter.isValidEmail("player.example.com"));
	}
}
