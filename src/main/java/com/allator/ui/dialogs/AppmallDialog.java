/*
 * Shows a title-less dialog with a transparent window background, holding a caption, a description
 * and one or two buttons, all read from the argument bundle. onCreateDialog builds the bare
 * window. onCreateView picks the one- or two-button layout by whether "cancelTitle" is present,
 * then fills it. onResume sizes the window. Custom listeners are read only in onCreateView, so
 * they must be set before the view is created; without them every button just dismisses.
 */
package com.allator.ui.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.allator.R;

public class AppmallDialog extends DialogFragment {
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments bundle is used without a null check, so the fragment must be given one
        // before it is shown.
        Bundle bundle = getArguments();
        String caption = bundle.getString("caption");
        String description = bundle.getString("description");
        String okTitle = bundle.getString("okTitle");
        String cancelTitle = bundle.getString("cancelTitle");
        View view;
        Button cancel = null;

        // A non-null cancel title is the only switch between the two layouts, and the same test
        // guards every later use of cancel, which otherwise stays null.
        if(cancelTitle != null)
            view = inflater.inflate(R.layout.appdialog_two, null, false);
        else
            view = inflater.inflate(R.layout.appdialog_one, null, false);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };

        if(cancelTitle != null) {
            cancel = view.findViewById(R.id.buttonCancel);
            cancel.setText(cancelTitle);
            cancel.setOnClickListener(clickListener);
        }

        Button ok = view.findViewById(R.id.buttonOK);
        // With no "okTitle" the button falls back to the app's ok string.
        ok.setText(okTitle == null ? getString(R.string.ok) : okTitle);
        ok.setOnClickListener(clickListener);

        ((TextView)view.findViewById(R.id.textViewCaption)).setText(caption);
        ((TextView)view.findViewById(R.id.textViewDescription)).setText(description);

        // This replaces the dismissing listener set above, so a custom ok listener has to close
        // the dialog itself if it should close.
        if(okListener != null)
            ok.setOnClickListener(okListener);

        if(cancelListener != null && cancelTitle != null)
            cancel.setOnClickListener(cancelListener);

        return view;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onResume() {
        super.onResume();

        final Dialog dialog = getDialog();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The width is three quarters of the shorter screen side, so it is the same in portrait
        // and landscape; for example, 1080 by 1920 gives 1080 * 3 / 4 = 810 pixels.
        int width = Math.min(size.x, size.y) * 3 / 4;

        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
