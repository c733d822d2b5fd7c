/*
 * Dialog that collects either a price range or a date range and hands the values to the fragment
 * that opened it. The results go through getTargetFragment().onActivityResult with RESULT_OK, or
 * with RESULT_CANCELED when the dialog is cancelled. Tapping a date field opens a DatePickerDialog
 * that reports to one shared listener, and updateDateText writes the formatted day, month and year
 * into whichever field pickingFromDate names. The refine button reads both price inputs. If both
 * prices are filled, only the price path runs. Otherwise a complete date range is checked, and
 * failing that the price path runs so that empty inputs get error marks.
 */
package com.meltario.android.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.meltario.android.R;
import com.meltario.android.customwidgets.CustomFontEditText;
import com.meltario.android.customwidgets.CustomFontTextView;
import com.meltario.android.utils.AnalyticsTracker;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.DecimalDigitsInputFilter;
import com.meltario.android.utils.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FilterDialogFragment extends DialogFragment implements View.OnClickListener {

    private CustomFontTextView dateFromView;
    private CustomFontTextView dateToView;

    private CustomFontEditText priceMinInput;
    private CustomFontEditText priceMaxInput;

    /**
     * An empty string means "not set"; the refine logic compares against "" rather than null.
     */
    private String fromDate = "";
    private String toDate = "";

    private String minPrice = "";
    private String maxPrice = "";

    /**
     * priceValid holds the result of the latest validatePrice call. applyPriceFilter sets
     * formValid to true, and any failing field clears it, so it stays true only when both inputs
     * pass.
     */
    private boolean priceValid;
    private boolean formValid;

    /**
     * month is zero-based, as Calendar and DatePickerDialog supply it, so updateDateText adds one
     * before formatting.
     */
    int day, month, year;

    /** To check if picking from-date or to-date */
    private boolean pickingFromDate;

    /**
     * A single listener serves both date fields; pickingFromDate, set just before the picker
     * opens, decides which field it fills.
     */
    private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerListener(this);

    /**
     * Builds a yyyy-MM-dd string by zero-padding month and day. For example, month 0 and day 5
     * become "-01-05", and the result goes to the from or to field.
     */
    final void updateDateText() {
        final String updatedMonth;
        final String updatedDay;

        // Because month is zero-based, month 8 yields "09" and month 9 yields "10".
        if (month + 1 < 10) {
            updatedMonth = "0" + String.valueOf(month + 1);
        } else {
            updatedMonth = String.valueOf(month + 1);
        }

        if (day < 10) {
            updatedDay = "0" + String.valueOf(day);
        } else {
            updatedDay = String.valueOf(day);
        }

        if (pickingFromDate) {
            fromDate = String.valueOf(year) + "-" + updatedMonth + "-" + updatedDay;
            dateFromView.setText(fromDate);
        } else {
            toDate = String.valueOf(year) + "-" + updatedMonth + "-" + updatedDay;
            dateToView.setText(toDate);
        }
    }

    /**
     * Sends the chosen filter values to the target fragment and closes the dialog.
     */
    private void finishWithResult(int resultCode) {
        // All four extras are sent every time, so the target sees "" for any filter the user left
        // empty.
        final Intent priceResult = new Intent();
        priceResult.putExtra("min_price", minPrice);
        priceResult.putExtra("max_price", maxPrice);
        priceResult.putExtra("from_date", fromDate);
        priceResult.putExtra("to_date", toDate);

        // This needs a target fragment, which the opener sets through setTargetFragment; the
        // request code the opener gave is passed back unchanged.
        getTargetFragment()
                .onActivityResult(
                        getTargetRequestCode(),
                        resultCode,
                        priceResult);

        dismiss();
    }

    /**
     * Only the two price fields are checked; for any other EditText, priceValid keeps its previous
     * value. An empty field fails, and a value below 1 fails. For example, "0.5" fails while "1"
     * and "12.50" pass and clear any earlier error.
     */
    private void validatePrice(EditText et) {

        String price = AppUtils.normalizeNewlines(et.getText().toString());

        if (et.getId() == R.id.et_price_minimum || et.getId() == R.id.et_price_maximum) {
            if (TextUtils.isEmpty(price)) {
                et.setError("Enter price of an item");
                priceValid = false;
            } else if (Double.parseDouble(price) < 1){
                et.setError("Price should be greater than 1");
                priceValid = false;
            } else{
                et.setError(null);
                priceValid = true;
            }
        }

        // formValid is only ever lowered here, so one failing field keeps the form invalid even if
        // the other field passes.
        if (!priceValid) {
            formValid = false;
        }
    }

    private void applyPriceFilter(){
        // The flag is reset before validating, so a failure from a previous tap does not carry
        // over.
        formValid = true;
        validatePrice(priceMaxInput);
        validatePrice(priceMinInput);

        Logger.log("Testing validation :: " + formValid);
        if (formValid){
            double min = 0;
            double max = 0;
            try {
                // The values parsed here are the strings captured in onClick, not a fresh read of
                // the inputs.
                min = Double.parseDouble(minPrice);
                max = Double.parseDouble(maxPrice);

                // The comparison is strict. Min "10" with max "25" finishes with RESULT_OK, while
                // min "25" with max "25" only shows the toast and keeps the dialog open.
                if (max>min) {
                    finishWithResult(Activity.RESULT_OK);
                } else {
                    AppUtils.showRedToast(getActivity(), "Maximum price should be greater than Minimum price");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // The event is logged whenever validation passed, including when the range check kept
            // the dialog open.
            AnalyticsTracker.trackEvent(getActivity(),
                    "HOME FEEDS",
                    "FILTER PRODUCT",
                    "FILTER BY PRICE",
                    null, -1);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling still delivers whatever values were captured so far, tagged RESULT_CANCELED,
        // and dismisses the dialog before the base handling.
        finishWithResult(Activity.RESULT_CANCELED);
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Both pickers open on today's date; the only difference between them is the
            // pickingFromDate flag.
            case R.id.et_date_from:
                pickingFromDate = true;
                Calendar cal = Calendar.getInstance();
                new DatePickerDialog(getActivity(), dateSetListener,
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DATE)).show();
                break;


            case R.id.et_date_to:
                pickingFromDate = false;
                Calendar cals = Calendar.getInstance();
                new DatePickerDialog(getActivity(), dateSetListener,
                        cals.get(Calendar.YEAR),
                        cals.get(Calendar.MONTH),
                        cals.get(Calendar.DATE)).show();

                break;

            case R.id.btn_refine:
                minPrice = priceMinInput.getText().toString();
                maxPrice = priceMaxInput.getText().toString();

                Logger.log("PRICE: MIN: "+minPrice+" PRICE MAX: "+maxPrice+" DATE from: "+fromDate+" DATE TO: "+toDate);

                // Price has priority: when both price fields are filled, any chosen dates are
                // ignored.
                if(!"".equalsIgnoreCase(maxPrice) && !"".equalsIgnoreCase(minPrice)) {
                    applyPriceFilter();

                }else if(!"".equalsIgnoreCase(fromDate) && !"".equalsIgnoreCase(toDate)){
                    // The pattern matches what updateDateText produces, so parsing only fails if
                    // the fields hold text from some other source.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                    try {

                        Date fromDates = formatter.parse(fromDate);
                        Date toDates = formatter.parse(toDate);

                        Logger.log("FROM : " + fromDates + " to: " + toDates);

                        // Equal dates are accepted, so a single-day range with the same from and
                        // to passes.
                        if (toDates.getTime() >= fromDates.getTime()) {

                            finishWithResult(Activity.RESULT_OK);
                        } else {
                            AppUtils.showRedToast(getActivity(), "TO DATE should be greater than FROM DATE");

                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    AnalyticsTracker.trackEvent(getActivity(),
                            "HOME FEEDS",
                            "FILTER PRODUCT",
                            "FILTER BY DATE",
                            null, -1);

                }else{

                    // This is reached with partial input, such as only one price or only one date.
                    // Running the price path puts error marks on the empty price fields and leaves
                    // formValid false, so nothing is delivered.
                    Logger.log("FILTER ACTIVITY: refine btn click: min price: "+minPrice+" max price: "+maxPrice+" date from : "+fromDate+" to date: "+toDate);
                    applyPriceFilter();

                }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the dialog attaches the returned view itself.
        final View v = inflater.inflate(R.layout.fragment_filter_product, container, false);

        if(getDialog() != null){
            // Android only accepts requestFeature before the window's content is set, and
            // onCreateView runs before the dialog installs its content.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        super.onCreate(savedInstanceState);

        priceMinInput = (CustomFontEditText) v.findViewById(R.id.et_price_minimum);
        priceMaxInput = (CustomFontEditText) v.findViewById(R.id.et_price_maximum);

        priceMinInput.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(9,2) });
        priceMaxInput.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(9,2) });

        dateFromView = (CustomFontTextView) v.findViewById(R.id.et_date_from);
        dateToView = (CustomFontTextView) v.findViewById(R.id.et_date_to);

        // The date views are tap targets rather than text inputs; their clicks go to onClick and
        // open a picker.
        dateFromView.setOnClickListener(this);
        dateToView.setOnClickListener(this);

        final Button btnRefine = (Button) v.findViewById(R.id.btn_refine);
        btnRefine.setOnClickListener(this);

        return v;
    }
}
