/*
 * The spinner keeps a single adapter entry and swaps its text whenever the choices change.
 * performClick shows a multi-choice dialog over the items and the selected flags. Each tick comes
 * back through onClick, which updates the flag and rebuilds the text. Call setItems before the
 * dialog is used, because it sizes the flags to match the items.
 */
package com.norlanex.nestleapp.formUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import java.util.List;

/**
 * Spinner that opens a multi-choice dialog and shows the chosen items joined by commas, or the
 * title while nothing is chosen.
 */
public class MultiSelectSpinner extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener {

    /**
     * items and selected are parallel arrays indexed alike, so the dialog's which index addresses
     * both.
     */
    private String[] items = new String[0];
    private boolean[] selected = new boolean[0];
    private String title = "";
    private ArrayAdapter<String> adapter;

    public MultiSelectSpinner(Context context) {
        super(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        // The adapter only ever holds one string, the summary that refreshText writes.
        super.setAdapter(adapter);
    }

    public void setItems(List<String> list) {
        items = list.toArray(new String[0]);
        // A fresh list clears every selection, because a new boolean array starts all false.
        selected = new boolean[items.length];
        refreshText();
    }

    public void setTitle(String title) {
        this.title = title;
        refreshText();
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selected[which] = isChecked;
        refreshText();
    }

    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMultiChoiceItems(items, selected, this)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        // Because super is not called, the usual dropdown never opens and only the dialog appears.
        // Returning true reports the click as handled.
        return true;
    }

    private void refreshText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (selected[i]) {
                // For example, with items {A, B, C} and B and C ticked, the text becomes "B, C".
                // The comma goes in only once the builder already holds text.
                text.append(text.length() > 0 ? ", " : "").append(items[i]);
            }
        }
        // Clearing first keeps the adapter at exactly one entry.
        adapter.clear();
        // With nothing ticked, or with no items at all, the title is shown instead.
        adapter.add(text.length() > 0 ? text.toString() : title);
    }
}
