/*
 * Connects a screen's search field to two hooks that subclasses supply. Each edit reaches
 * afterTextChange, and a search request reaches doSearch with the field's whole text. The
 * constructor only stores the context and root. init() must run after the root holds the views,
 * because it looks them up and attaches the listeners; until then editTextSearch is null.
 */
package com.allator.ui.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.allator.R;

/**
 * The search bar of a screen: init() finds editTextSearch in the given root, hands every text
 * change to afterTextChange, and the keyboard's search key or the search icon to doSearch.
 */
public abstract class SearchComponent {
    protected Context context;
    protected View root;
    protected EditText editTextSearch;

    public SearchComponent(Context context, View root) {
        this.context = context;
        this.root = root;
    }

    /**
     * Call once per root. A second call adds a second TextWatcher, so every edit would reach
     * afterTextChange twice.
     */
    public void init() {
        editTextSearch = root.findViewById(R.id.editTextSearch);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change to the field, including text set from code.
                afterTextChange(s);
            }
        });
        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for any other action leaves
                // it to the keyboard's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(editTextSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        root.findViewById(R.id.imageViewSearchActionIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the text at tap time, so the icon and the keyboard key send the same
                // query; an empty field sends an empty string.
                doSearch(editTextSearch.getText().toString());
            }
        });
    }

    public abstract void afterTextChange(Editable s);

    public abstract void doSearch(String query);
}
