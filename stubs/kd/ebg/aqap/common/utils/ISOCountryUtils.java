/*
 * Stand-in for the host platform's ISOCountryUtils: finds a country by its ISO alpha-2 or alpha-3
 * code or its English name, from java.util.Locale.
 */
package kd.ebg.aqap.common.utils;

import java.util.Locale;

import kd.ebg.egf.common.framework.bank.info.CountryISOCode;

public class ISOCountryUtils {

    private static final ISOCountryUtils INSTANCE = new ISOCountryUtils();

    public static ISOCountryUtils getInstance() {
        return INSTANCE;
    }

    public CountryISOCode getCountryInfo(String text) {
        for (String code : Locale.getISOCountries()) {
            Locale country = new Locale("", code);
            if (code.equalsIgnoreCase(text) || country.getISO3Country().equalsIgnoreCase(text)
                    || country.getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(text)) {
                return new CountryISOCode(code);
            }
        }
        return null;
    }
}
