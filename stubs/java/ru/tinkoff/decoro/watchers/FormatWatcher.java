// Stand-in for Tinkoff's Decoro input-mask library (ru.tinkoff.decoro), which no registry here
// serves: a TextWatcher that keeps a TextView's text laid out on a mask.
package ru.tinkoff.decoro.watchers;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.TextView;

import ru.tinkoff.decoro.FormattedTextChangeListener;
import ru.tinkoff.decoro.MaskImpl;

public abstract class FormatWatcher implements TextWatcher {
    private FormattedTextChangeListener callback;
    private boolean formatting;
    private String oldValue = "";

    protected abstract MaskImpl getMask();

    public void installOn(TextView textView) {
        textView.removeTextChangedListener(this);
        textView.addTextChangedListener(this);
        CharSequence text = textView.getText();
        if (text.length() > 0) {
            textView.setText(text.toString());
        }
    }

    /**
     * Also shows the mask's fixed head ("+7 (") in an empty view.
     */
    public void installOnAndFill(TextView textView) {
        installOn(textView);
        if (textView.getText().length() == 0) {
            formatting = true;
            textView.setText(getMask().head());
            formatting = false;
        }
    }

    public void setCallback(FormattedTextChangeListener callback) {
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!formatting) {
            oldValue = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String newValue = s.toString();
        if (callback != null && callback.beforeFormatting(oldValue, newValue)) {
            return;
        }
        String formatted = getMask().format(newValue);
        if (!formatted.equals(newValue)) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
        }
        // The caret always goes to the end of the text here. Decoro's FormatWatcher puts it back
        // where the edit was made, so in this stub an edit in the middle of a number moves the
        // caret to the end.
        Selection.setSelection(s, s.length());
        if (callback != null) {
            callback.onTextFormatted(this, formatted);
        }
    }
}
