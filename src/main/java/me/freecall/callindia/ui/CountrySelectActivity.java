/*
 * Binds the registry's country list to a ListView through an ArrayAdapter whose rows show name,
 * dial code and flag. A tap writes that country's ISO code to CountryCodeProvider and closes the
 * screen. The registry must already be loaded, as CallIndiaApplication does at start, or the list
 * is empty.
 */
package me.freecall.callindia.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import i5.CountryCodeProvider;
import i5.CountryRegistry;

import me.freecall.callglobal.R;

/**
 * Lists the countries; a tap selects one and closes the screen.
 */
public class CountrySelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_select);
        ListView countryList = findViewById(R.id.country_list);
        countryList.setAdapter(new ArrayAdapter<CountryRegistry.CountryInfo>(this,
                android.R.layout.simple_list_item_1, CountryRegistry.getInstance().getCountries()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1's root is a TextView and super.getView reuses convertView, so
                // the cast holds and rows are recycled.
                TextView row = (TextView) super.getView(position, convertView, parent);
                CountryRegistry.CountryInfo countryInfo = getItem(position);
                // E.g. name "India" and dial code "91" show "India  +91".
                row.setText(countryInfo.name + "  +" + countryInfo.dialCode);
                // The gap between the flag and the text equals the row's left padding.
                row.setCompoundDrawablePadding(row.getPaddingLeft());
                row.setCompoundDrawablesWithIntrinsicBounds(
                        new BitmapDrawable(getResources(), countryInfo.getFlag()), null, null, null);
                return row;
            }
        });
        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountryRegistry.CountryInfo countryInfo = (CountryRegistry.CountryInfo) parent.getItemAtPosition(position);
                // Only the ISO code is stored; the provider keeps it for any screen that reads it
                // afterwards.
                CountryCodeProvider.getInstance().setSelectedCountry(countryInfo.iso);
                finish();
            }
        });
    }
}
