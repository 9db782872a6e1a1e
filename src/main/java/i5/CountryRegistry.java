/*
 * Parses the country list asset into CountryInfo records, attaches each decoded flag, and then
 * serves the list and case-insensitive look-ups by ISO code. load must run before getCountries or
 * findCountry return anything; until then the list is empty.
 */
package i5;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The countries from assets/countries.txt, one "ISO,dial code,name" line each, with their flags
 * from assets/flags.
 */
public class CountryRegistry {
    public static class CountryInfo {
        public String iso;
        public String dialCode;
        public String name;
        protected Bitmap flag;

        public Bitmap getFlag() {
            return flag;
        }
    }

    protected static CountryRegistry instance = null;

    public static synchronized CountryRegistry getInstance() {
        if (instance == null)
            instance = new CountryRegistry();
        return instance;
    }

    protected List<CountryInfo> countries = new ArrayList<>();

    public void load(Context context) {
        AssetManager assets = context.getAssets();
        List<CountryInfo> loaded = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(assets.open("countries.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A limit of 3 keeps commas in the name, e.g. "KR,82,Korea, Republic of" gives iso
                // "KR", dial code "82" and name "Korea, Republic of". Lines with fewer than three
                // fields, such as a blank line, are skipped.
                String[] fields = line.split(",", 3);
                if (fields.length < 3)
                    continue;
                CountryInfo info = new CountryInfo();
                info.iso = fields[0];
                info.dialCode = fields[1];
                info.name = fields[2];
                // The flag path uses the lower-cased code, so "KR" reads flags/kr.png. A missing
                // flag file ends the whole load with an IllegalStateException.
                try (InputStream in = assets.open("flags/" + info.iso.toLowerCase() + ".png")) {
                    info.flag = BitmapFactory.decodeStream(in);
                }
                loaded.add(info);
            }
        } catch (IOException e) {
            throw new IllegalStateException("country data missing", e);
        }
        // The new list replaces the old one only after every line is read, so a failed load leaves
        // the previous list in place.
        countries = loaded;
    }

    public List<CountryInfo> getCountries() {
        // Callers get the registry's own list object, not a copy.
        return countries;
    }

    public CountryInfo findCountry(String countryIso) {
        for (CountryInfo info : countries) {
            if (info.iso.equalsIgnoreCase(countryIso))
                return info;
        }
        // Also null before load and when countryIso is null, since equalsIgnoreCase(null) is
        // false.
        return null;
    }
}
