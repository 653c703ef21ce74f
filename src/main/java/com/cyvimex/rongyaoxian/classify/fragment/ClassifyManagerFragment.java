/*
 * Shows the entry's info id in the title and turns each of the three actions into an empty handler
 * message. The entry comes from the "bottomEntity" argument in onCreate, or later from setEntity.
 * showEntity runs from both of those and from onCreateView, and writes only once both the title
 * view and the entry exist. The order of those calls therefore does not matter.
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
 * Page 0 of the classify bottom sheet: manages an entry. Its actions send the sheet's messages:
 * 1 refresh, 2 apply for refresh, 0 close.
 */
public class ClassifyManagerFragment extends Fragment {

    /**
     * Set only through newInstance, not from the arguments; the click listeners below send to it.
     */
    private Handler handler;
    private ClassifyBottomEntity entity;
    private TextView titleView;

    public static ClassifyManagerFragment newInstance(Bundle bundle, Handler handler) {
        ClassifyManagerFragment fragment = new ClassifyManagerFragment();
        fragment.setArguments(bundle);
        fragment.handler = handler;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            entity = (ClassifyBottomEntity) getArguments().getSerializable("bottomEntity");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify_manager, container, false);
        titleView = view.findViewById(R.id.classify_manager_title);
        send(view.findViewById(R.id.classify_manager_refresh), 1);
        send(view.findViewById(R.id.classify_manager_apply), 2);
        send(view.findViewById(R.id.classify_manager_close), 0);
        showEntity();
        return view;
    }

    /**
     * Each click sends the fixed code given here; for example, the apply button sends 2.
     */
    private void send(View action, final int what) {
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(what);
            }
        });
    }

    public void setEntity(ClassifyBottomEntity entity) {
        this.entity = entity;
        showEntity();
    }

    private void showEntity() {
        if (titleView != null && entity != null) {
            // The string resource takes the info id as its format argument.
            titleView.setText(getString(R.string.classify_manage_title, entity.getInfo_id()));
        }
    }
}
