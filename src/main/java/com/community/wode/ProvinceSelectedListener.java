/*
 * When a province is chosen on Select_place, this records the province's position and name. It
 * then refills the city spinner from the matching resource array and installs a
 * CitySelectedListener on it, so the city list always follows the latest province.
 */
package com.community.wode;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.example.community.R;

final class ProvinceSelectedListener implements OnItemSelectedListener
{

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        selectPlace.provinceId = Integer.valueOf(selectPlace.provinceSpinner.getSelectedItemPosition());
        selectPlace.province = selectPlace.provinceSpinner.getSelectedItem().toString();
        selectPlace.citySpinner = (Spinner)selectPlace.findViewById(R.id.city_spinner);
        Log.v("test", "province: " + selectPlace.provinceSpinner.getSelectedItem().toString() + selectPlace.provinceId.toString());
        selectPlace.citySpinner = (Spinner)selectPlace.findViewById(R.id.city_spinner);
        selectPlace.citySpinner.setPrompt("\u8BF7\u9009\u62E9\u57CE\u5E02");
        // provinceId indexes cityResIds, so the province order in the spinner must match that
        // array. For example, position 3 loads cityResIds[3].
        Select_place.fillSpinner(selectPlace, selectPlace.citySpinner, selectPlace.cityResIds[selectPlace.provinceId.intValue()]);
        // Each province pick replaces the previous city listener with a fresh one.
        selectPlace.citySpinner.setOnItemSelectedListener(new CitySelectedListener(this));
    }

    public final void onNothingSelected(AdapterView adapterview)
    {
    }

    final Select_place selectPlace;

    ProvinceSelectedListener(Select_place select_place)
    {
        selectPlace = select_place;
    }
}
