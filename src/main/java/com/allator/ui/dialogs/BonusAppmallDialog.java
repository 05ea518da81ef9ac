/*
 * Shows a bonus offer with a caption, a description, a price line, an ok button and an optional
 * cancel button, all taken from the argument bundle. onCreateView fills one layout and keeps both
 * buttons in fields. onResume sizes the window and clips the content view to a rounded rectangle.
 * Custom listeners must be set before onCreateView runs, because each is applied only there and
 * replaces the default dismiss.
 */
package com.allator.ui.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.allator.R;
import com.allator.Utils;

public class BonusAppmallDialog extends DialogFragment {
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;
    private Button buttonOK;
    private Button buttonCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.appdialog_bonus, null, false);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };
        Bundle bundle = getArguments();
        String caption = bundle.getString("caption");
        String description = bundle.getString("description");
        String okTitle = bundle.getString("okTitle");
        String cancelTitle = bundle.getString("cancelTitle");
        // getInt yields 0 when "price" is absent, so the price line would then show 0 with the
        // unit word Utils.getBalls gives for 0.
        int price = bundle.getInt("price");

        // The layout is the same either way; with no cancel title, buttonCancel stays null and the
        // button keeps whatever text the layout gives it.
        if(cancelTitle != null) {
            buttonCancel = view.findViewById(R.id.buttonCancel);
            buttonCancel.setText(cancelTitle);
            buttonCancel.setOnClickListener(clickListener);
        }

        buttonOK = view.findViewById(R.id.buttonOK);
        // Every " - " is removed, so "Buy - 50" becomes "Buy50"; a hyphen without spaces passes
        // the contains test but is left unchanged.
        if (okTitle != null && okTitle.contains("-")) okTitle = okTitle.replace(" - ", "");
        buttonOK.setText(okTitle == null ? getString(R.string.ok) : okTitle);
        buttonOK.setOnClickListener(clickListener);

        ((TextView)view.findViewById(R.id.textViewCaption)).setText(caption);
        ((TextView)view.findViewById(R.id.textViewDescription)).setText(description);
        ((TextView)view.findViewById(R.id.textViewPrice)).setText(price + " " + Utils.getBalls(getContext(), price));

        // A custom ok listener replaces dismissal, so it must dismiss the dialog itself if needed.
        if(okListener != null) buttonOK.setOnClickListener(okListener);

        // The cancelTitle check avoids calling through buttonCancel while it is still null.
        if(cancelListener != null && cancelTitle != null) buttonCancel.setOnClickListener(cancelListener);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        Dialog dialog = getDialog();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = Math.min(size.x, size.y) * 3 / 4;
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The outline is computed from the view's size at the time it is asked for, so the rounded
        // corners follow later size changes; the pad24 dimension gives the corner radius.
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int r = getResources().getDimensionPixelSize(R.dimen.pad24);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), r);
            }
        };
        // getView is not null here because onResume runs after onCreateView has returned the view;
        // clipping hides any content drawn outside the rounded corners.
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

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
