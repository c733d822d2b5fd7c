/*
 * Shows or hides the shipping detail fields when the user picks delivery or self pick-up, and
 * records that choice in the fragment's deliverySelected flag.
 */
package com.meltario.android.fragments;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;

import com.meltario.android.R;

class ShippingOptionListener implements RadioGroup.OnCheckedChangeListener {
    final BookingFragment fragment;

    ShippingOptionListener(BookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {
            case R.id.radio_button_delivery:
                fragment.deliverySelected = true;
                fragment.shippingDetailLayout.setVisibility(View.VISIBLE);
                // add data to spinner

                ArrayAdapter shippingDistrictsAdapter =
                        new ArrayAdapter<>(fragment.getActivity(), R.layout.textview_expiry_date_default, BookingFragment.districts);
                // A new adapter over the fixed districts array is installed each time delivery is
                // picked, so buildBooking can always read a selected district.
                shippingDistrictsAdapter.setDropDownViewResource(R.layout.textview_expiry_date_dropdown);
                fragment.shippingDistrictSpinner.setAdapter(shippingDistrictsAdapter);

                break;
            case R.id.radio_button_self_pick_up:
                fragment.deliverySelected = false;
                fragment.shippingDetailLayout.setVisibility(View.GONE);

                break;
        }
    }
}
