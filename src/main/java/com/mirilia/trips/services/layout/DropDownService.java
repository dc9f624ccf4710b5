/*
 * Binds a list of strings to a spinner through an ArrayAdapter built on the activity inherited
 * from LayoutService, then moves the spinner to the given position.
 */
package com.mirilia.trips.services.layout;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

/**
 * Fills a spinner with the given items and selects one of them by its index.
 */
public class DropDownService extends LayoutService {

    public DropDownService(Activity activity) {
        super(activity);
    }

    public void generate(List<String> items, Spinner spinner, int selected) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, items);
        // The closed spinner draws its item with simple_spinner_item, while the opened list uses
        // the dropdown layout set here.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);
        spinner.setSelection(selected);
    }
}
