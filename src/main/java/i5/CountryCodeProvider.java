package i5;

import java.util.Locale;

/**
 * Holds the ISO code of the chosen country: at first the device locale's country, then the one
 * picked in CountrySelectActivity.
 */
public class CountryCodeProvider {
    protected static CountryCodeProvider instance = null;

    public static synchronized CountryCodeProvider getInstance() {
        if (instance == null)
            instance = new CountryCodeProvider();
        return instance;
    }

    protected String selectedCountry = Locale.getDefault().getCountry();

    public String getSelectedCountry() {
        return selectedCountry;
    }

    public void setSelectedCountry(String countryIso) {
        selectedCountry = countryIso;
    }
}
