/*
 * Handles a city choice on the Select_place screen, which it reaches through the
 * ProvinceSelectedListener that created it. It records the chosen city's position and label on
 * that screen and writes the province and the city, separated by a space, into its search field.
 */
package com.community.wode;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

final class CitySelectedListener implements OnItemSelectedListener
{

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        // cityId is the position in the spinner, not an id taken from data. For example, picking
        // the third entry stores 2.
        provinceListener.selectPlace.cityId = Integer.valueOf(provinceListener.selectPlace.citySpinner.getSelectedItemPosition());
        provinceListener.selectPlace.city = provinceListener.selectPlace.citySpinner.getSelectedItem().toString();
        provinceListener.selectPlace.searchEdit.setText(provinceListener.selectPlace.province + " " + provinceListener.selectPlace.city);
    }

    public final void onNothingSelected(AdapterView adapterview)
    {
    }

    final ProvinceSelectedListener provinceListener;

    CitySelectedListener(ProvinceSelectedListener provinceselectedlistener)
    {
        provinceListener = provinceselectedlistener;
    }
}
