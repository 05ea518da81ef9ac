/*
 * Asks for a code and hands it back through the ResultReceiver passed in the arguments under
 * "receiver", using result code 0 and key "code", then dismisses. The "fromInfoDesk" flag swaps in
 * another description. A non-zero price fills a formatted title, and a zero price hides the title
 * block. Cancel only dismisses unless setCancelListener replaced it first. onResume sizes the
 * window to five sixths of the shorter screen side and rounds the corners.
 */
package com.allator.ui.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.allator.R;
import com.allator.Utils;

public class BonusConfirmAppmallDialog extends DialogFragment {
    private View.OnClickListener cancelListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.appdialog_bonus_paid, null, false);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };

        Bundle bundle = getArguments();
        boolean fromInfoDesk = bundle.getBoolean("fromInfoDesk");
        int price = bundle.getInt("price");
        // The receiver must be present: the ok handler calls send on it with no null check.
        ResultReceiver resultReceiver = bundle.getParcelable("receiver");

        // When the flag is false, the layout's own description text stays.
        if (fromInfoDesk) {
            ((TextView)view.findViewById(R.id.textViewDescription)).setText(getString(R.string.info_desk_text));
        }

        Button cancel = view.findViewById(R.id.buttonCancel);
        cancel.setOnClickListener(clickListener);

        Button ok = view.findViewById(R.id.buttonOK);

        // A price of 0, which is also what a missing key gives, hides the whole title layout
        // instead of showing a title with 0.
        if (price != 0)
            ((TextView)view.findViewById(R.id.textViewTitle)).setText(
                    String.format(getString(R.string.paid_title_1), price));
        else view.findViewById(R.id.titleLayout).setVisibility(View.GONE);
        EditText editTextCode = view.findViewById(R.id.editTextCode);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardFrom(getContext(), editTextCode);
                String code = editTextCode.getText().toString();
                // Empty input keeps the dialog open and sends nothing; the text is not trimmed, so
                // a single space is still sent.
                if (code.length() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("code", code);
                    // The code is sent before dismiss, so the receiver gets it even though the
                    // dialog then closes; the cancel path never calls the receiver.
                    resultReceiver.send(0, bundle);
                    dismiss();
                }
            }
        });

        // This replaces dismissal, so the custom cancel listener has to dismiss the dialog if it
        // should close.
        if(cancelListener != null)
            cancel.setOnClickListener(cancelListener);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        Dialog dialog = getDialog();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // For example, a 1080-pixel shorter side gives 1080 * 5 / 6 = 900 pixels, wider than the
        // three-quarter width the other dialogs use.
        int width = Math.min(size.x, size.y) * 5 / 6;
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int r = getResources().getDimensionPixelSize(R.dimen.pad24);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), r);
            }
        };
        getView().setOutlineProvider(viewOutlineProvider);
        getView().setClipToOutline(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
