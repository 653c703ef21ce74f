/*
 * Gives each subclass a view lifecycle. onAttach keeps the context. onCreateView inflates the
 * layout the subclass names, binds its ButterKnife fields to that view and then runs init().
 * onDestroyView releases those bindings. Subclasses can therefore use bound views inside init(),
 * but not after onDestroyView.
 */
package com.cyrofen.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates getLayoutId(), binds the views and calls init().
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    public Context context;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void init();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so that a second onDestroyView without a new view skips unbind, which throws
            // on bindings already cleared.
            unbinder = null;
        }
    }

    /**
     * Replaces this fragment in its container with the given one; back returns here.
     */
    public void showFragment(Fragment fragment) {
        // getId() is the id of this fragment's container, so the new fragment takes its place. A
        // null back-stack name makes back pop just this one transaction.
        getParentFragmentManager().beginTransaction()
                .replace(getId(), fragment)
                .addToBackStack(null)
                .commit();
    }
}
