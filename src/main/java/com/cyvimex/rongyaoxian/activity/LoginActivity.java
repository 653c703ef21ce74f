package com.cyvimex.rongyaoxian.activity;

import android.app.Activity;
import android.os.Bundle;

import com.cyrofen.base.base.BaseActivity;
import com.cyvimex.rongyaoxian.R;
import com.cyvimex.rongyaoxian.fragment.LoginWxFragment;

/**
 * The login screen. It starts with the WeChat login (LoginWxFragment); the "login_style" string
 * extra picks its look.
 */
public class LoginActivity extends BaseActivity {

    public static final String LOGIN_STYLE = "login_style";

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        // Only on a fresh start. After recreation the fragment manager restores the fragment, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_login_container, LoginWxFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }

    /**
     * The "login_style" extra the activity was started with, "1" when absent.
     */
    public static String getLoginStyle(Activity activity) {
        String style = activity.getIntent().getStringExtra(LOGIN_STYLE);
        return style == null ? "1" : style;
    }
}
