/*
 * Runs the WeChat login screen. It picks its layout from the login style and sets up the main
 * button depending on whether the WeChat client is installed. It then routes every click through
 * one onClick: going back, account login, the privacy and service pages, the privacy checkbox, and
 * WeChat login through WxLoginHelper. The fields loginStyle, privacyAgreed and loginHelper are
 * shared by these steps, and onDestroy releases any helper that a login tap created.
 */
package com.cyvimex.rongyaoxian.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvimex.rongyaoxian.R;
import com.cyvimex.rongyaoxian.activity.Chat.ImageTintHelper;
import com.cyvimex.rongyaoxian.activity.LoginActivity;
import com.cyvimex.rongyaoxian.util.BgImageLoader;
import com.cyvimex.rongyaoxian.util.TextLinkStyler;
import com.cyvimex.rongyaoxian.util.WebPageLauncher;
import com.cyvimex.rongyaoxian.util.WxLoginHelper;
import com.cyvimex.rongyaoxian.wedgit.dialog.PrivacyDialog;
import com.cyrofen.base.BaseFragment;
import com.cyrofen.base.wedgit.button.VariableStateButton;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wangjing.utilslibrary.AppInstallUtils;

/**
 * 微信登入专用
 */
public class LoginWxFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.btn_login)
    VariableStateButton btnLogin;
    @BindView(R.id.tv_read)
    TextView tvRead;
    @BindView(R.id.tv_login_more)
    TextView tvLoginMore;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.giv_bg)
    ImageView givBg;
    @BindView(R.id.iv_select_privacy_loginwx)
    ImageView iv_privacy;//隐私权

    /**
     * Holds the helper from the most recent login tap, so onDestroy can release it; each login tap
     * replaces it with a new one.
     */
    public WxLoginHelper loginHelper;
    /**
     * "1" selects the layout without a background and plain icons; any other value selects the
     * background layout with white-tinted icons.
     */
    public String loginStyle = "1";

    /**
     * Flipped by the privacy checkbox. While false, a WeChat login tap goes through
     * PrivacyDialog's agree callback instead of logging in directly.
     */
    public boolean privacyAgreed = false;//隐私权

    /**
     * The bundle becomes this fragment's arguments, which goToAccountLogin later hands on to
     * LoginFragment.
     */
    public static LoginWxFragment newInstance(Bundle bundle) {
        LoginWxFragment fragment = new LoginWxFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // loginStyle is assigned here, and the icon branches in init and onClick read it, so they
        // rely on this having run first.
        loginStyle = LoginActivity.getLoginStyle(getActivity());
        if ("1".equals(loginStyle)) {
            return R.layout.fragment_login_wx_nobg;
        } else {
            return R.layout.fragment_login_wx;
        }
    }

    @Override
    public void init() {
        // With WeChat installed, the button reads login_wx and the more-login link and checkbox
        // are shown. Otherwise the button reads login_account_password and both are hidden, and
        // that text later turns a button tap into account login.
        if (AppInstallUtils.isInstalled(context, getString(R.string.wechat_package_name))) {//判断是否安装微信客户端
            btnLogin.setText(getString(R.string.login_wx));
            tvLoginMore.setVisibility(View.VISIBLE);
            iv_privacy.setVisibility(View.VISIBLE);
            if ("1".equals(loginStyle)) {
                iv_privacy.setImageResource(R.mipmap.ic_privacy_noselected); // 适用于样式1的逻辑
            } else {
                ImageTintHelper.tint(context, R.color.white, ContextCompat.getDrawable(context, R.mipmap.ic_privacy_noselected), iv_privacy);
            }
        } else {
            btnLogin.setText(getString(R.string.login_account_password));
            tvLoginMore.setVisibility(View.GONE);
            iv_privacy.setVisibility(View.GONE);
        }
        TextLinkStyler.styler.apply(tvRead, tvPrivacy, tvService);
        BgImageLoader.load(givBg);

        // These three ids are not in the @OnClick list, so the fragment registers itself for them
        // here.
        btnLogin.setOnClickListener(this);
        tvLoginMore.setOnClickListener(this);
        tvService.setOnClickListener(this);
    }

    @OnClick({R.id.tv_privacy, R.id.rl_finish, R.id.iv_select_privacy_loginwx})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.tv_login_more:
                goToAccountLogin();
                break;
            case R.id.tv_privacy:
                WebPageLauncher.openPrivacy(context);
                break;
            case R.id.tv_service:
                WebPageLauncher.openService(context);
                break;
            case R.id.iv_select_privacy_loginwx:
                // Each tap inverts privacyAgreed and redraws the icon in its new state:
                // setImageResource for style "1", a white tint otherwise.
                if (privacyAgreed) {
                    privacyAgreed = false;
                    if ("1".equals(loginStyle)) {
                        iv_privacy.setImageResource(R.mipmap.ic_privacy_noselected); // 适用于样式1的逻辑
                    } else {
                        ImageTintHelper.tint(context, R.color.white, ContextCompat.getDrawable(context, R.mipmap.ic_privacy_noselected), iv_privacy);
                    }
                } else {
                    privacyAgreed = true;
                    if ("1".equals(loginStyle)) {
                        iv_privacy.setImageResource(R.mipmap.ic_privacy_selected); // 适用于样式1的逻辑
                    } else {
                        ImageTintHelper.tint(context, R.color.white, ContextCompat.getDrawable(context, R.mipmap.ic_privacy_selected), iv_privacy);
                    }
                }
                break;
            case R.id.btn_login:
                // The path is chosen by the button's text. For example, without WeChat, init set
                // login_account_password, so the tap opens account login instead of WeChat.
                if (btnLogin.getText().equals(getString(R.string.login_account_password))) {
                    goToAccountLogin();
                } else {
                    if (!privacyAgreed) {//判断是否同意隐私政策，没有同意则弹窗提示，点击同意登录后登录注册
                        new PrivacyDialog(context)
                                .setOnAgreeListener(
                                        () -> {
                                            String supportWx = getString(R.string.support_sso_weixin);
                                            // Boolean.valueOf returns true only for "true",
                                            // ignoring case. So a support_sso_weixin of "true"
                                            // passes false, and any other text passes true.
                                            loginHelper = new WxLoginHelper(SHARE_MEDIA.WEIXIN, context, !Boolean.valueOf(supportWx),getActivity());
                                            loginHelper.login();
                                            return null;
                                        }
                                );
                    } else {//直接登录注册
                        //微信登录
                        String supportWx = getString(R.string.support_sso_weixin);
                        loginHelper = new WxLoginHelper(SHARE_MEDIA.WEIXIN, context,!Boolean.valueOf(supportWx),getActivity());
                        loginHelper.login();
                    }
                }
                break;


            default:
                break;
        }
    }

    /**
     * 到帐号登录
     */
    public final void goToAccountLogin() {
        // Reuses this fragment's own arguments for the account login screen.
        showFragment(LoginFragment.newInstance(getArguments()));
    }


    @Override
    public void onDestroy() {
        // loginHelper stays null when no WeChat login was started, so there may be nothing to
        // release.
        if (loginHelper != null) {
            loginHelper.release();
        }
        super.onDestroy();
    }
}
