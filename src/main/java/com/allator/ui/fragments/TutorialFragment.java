/*
 * Shows one tutorial page: the picture chosen by the 1-based "num" argument.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.allator.R;

/**
 * One tutorial page: the picture of page "num" (1-based). Its title is shown by TutorialActivity.
 */
public class TutorialFragment extends Fragment {
    private static final int[] PICTURES = {R.drawable.tutorial_1, R.drawable.tutorial_2, R.drawable.tutorial_3, R.drawable.tutorial_4};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
        // The number counts from 1: num 1 picks the first picture and num 4 the last. The modulo
        // in the next line wraps num 5 back to the first.
        int num = getArguments().getInt("num");
        ((ImageView) view.findViewById(R.id.imageViewTutorial)).setImageResource(PICTURES[(num - 1) % PICTURES.length]);
        return view;
    }
}
