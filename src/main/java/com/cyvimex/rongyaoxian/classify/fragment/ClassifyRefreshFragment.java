/*
 * A single page that changes its title, body text and confirm label by showMode, for the entry
 * read from "bottomEntity". State arrives as arguments read once in onCreate, or later through the
 * setters. loadData renders that state and does nothing until both the views and the entry exist.
 * Setters called before onCreateView are therefore picked up when the view is built. Confirm and
 * cancel only send empty messages.
 */
package com.cyvimex.rongyaoxian.classify.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvimex.rongyaoxian.R;
import com.cyvimex.rongyaoxian.classify.entity.ClassifyBottomEntity;

/**
 * Page 1 of the classify bottom sheet: refreshes (mode 1), applies for a refresh (mode 2) or pins
 * (mode 3, at the chosen location and position) an entry. Confirm sends 3, cancel sends 0.
 */
public class ClassifyRefreshFragment extends Fragment {

    /**
     * Set only through newInstance; both buttons send to it.
     */
    private Handler handler;
    private ClassifyBottomEntity entity;
    /**
     * Any value other than 2 or 3, including the default 0, shows the refresh texts.
     */
    private int showMode;
    private int topLocation;
    /**
     * Zero-based; the pin text shows it plus one.
     */
    private int topPosition;
    private boolean isSelected;
    private TextView titleView;
    private TextView textView;
    private TextView confirmView;

    public static ClassifyRefreshFragment newInstance(Bundle bundle, Handler handler) {
        ClassifyRefreshFragment fragment = new ClassifyRefreshFragment();
        fragment.setArguments(bundle);
        fragment.handler = handler;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys read as 0 or false, so a page built without these arguments is in
            // refresh mode with position 0.
            showMode = args.getInt("showMode");
            entity = (ClassifyBottomEntity) args.getSerializable("bottomEntity");
            topLocation = args.getInt("topLocation");
            topPosition = args.getInt("topPosition");
            isSelected = args.getBoolean("isSelected");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify_refresh, container, false);
        titleView = view.findViewById(R.id.classify_refresh_title);
        textView = view.findViewById(R.id.classify_refresh_text);
        confirmView = view.findViewById(R.id.classify_refresh_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(3);
            }
        });
        view.findViewById(R.id.classify_refresh_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(0);
            }
        });
        loadData();
        return view;
    }

    public void setShowMode(int showMode) {
        // Does not re-render; a later setEntity, setTopSelection or loadData shows the new mode.
        this.showMode = showMode;
    }

    public void setEntity(ClassifyBottomEntity entity) {
        this.entity = entity;
        loadData();
    }

    public void setTopSelection(int topLocation, int topPosition, boolean isSelected) {
        this.topLocation = topLocation;
        this.topPosition = topPosition;
        this.isSelected = isSelected;
        loadData();
    }

    /**
     * Shows the page for the current mode; before the view exists onCreateView does it.
     */
    public void loadData() {
        if (titleView == null || entity == null) {
            return;
        }
        int info = entity.getInfo_id();
        if (showMode == 3) {
            titleView.setText(getString(R.string.classify_pin_title, info));
            // Example: topLocation 2 and topPosition 0 format the pin text with 2 and 1;
            // isSelected only picks which of the two strings is used.
            textView.setText(getString(isSelected ? R.string.classify_pin_selected : R.string.classify_pin_unselected,
                    topLocation, topPosition + 1));
            confirmView.setText(R.string.classify_pin_confirm);
        } else if (showMode == 2) {
            titleView.setText(getString(R.string.classify_apply_title, info));
            textView.setText(R.string.classify_apply_text);
            confirmView.setText(R.string.classify_apply_confirm);
        } else {
            titleView.setText(getString(R.string.classify_refresh_title, info));
            textView.setText(R.string.classify_refresh_text);
            confirmView.setText(R.string.classify_refresh_confirm);
        }
    }
}
