package com.cyvimex.rongyaoxian.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrofen.base.BaseFragment;
import com.cyvimex.rongyaoxian.R;

/**
 * The account and password login screen. Its back button returns to the screen that showed it.
 */
public class LoginFragment extends BaseFragment {

    public static LoginFragment newInstance(Bundle bundle) {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void init() {
        // Nothing to prepare before the view is returned; the back button is wired once it exists.
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Goes through the activity's back handling: when this fragment was added with a back
        // stack entry, as showFragment does, back pops it; otherwise the activity closes.
        view.findViewById(R.id.rl_login_back).setOnClickListener(v -> requireActivity().onBackPressed());
    }
}
