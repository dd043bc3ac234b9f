package com.zallevan.virsical.activity.personal.password;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.model.PasswordPolicy;
import com.zallevan.virsical.model.PasswordPolicyResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;

/**
 * 登录密码校验
 */
public class PasswordChecker {
    protected static final String PREF_PASSWORD_POLICY = "pref_password_policy";

    protected static final boolean DEFAULT_ECHO_STRENGTH = false;
    protected static final boolean DEFAULT_NEED_LOW_LETTER = true;
    protected static final boolean DEFAULT_NEED_UP_LETTER = false;
    protected static final boolean DEFAULT_NEED_SYMBOL = false;
    protected static final boolean DEFAULT_EXCLUDE_ACCOUNT = false;
    protected static final boolean DEFAULT_NEED_NUMBER = true;
    protected static final int DEFAULT_MIN_PASSWORD_LENGTH = 6;

    /**
     * Null until a cached policy has been parsed or a fetch has succeeded; while null, every rule
     * getter returns its DEFAULT_* value.
     */
    private PasswordPolicy mPasswordPolicy;

    /**
     * The holder class is only loaded on the first getInstance() call, so the constructor (and its
     * preferences read) runs lazily, once, with JVM class-init locking.
     */
    private static class ClassHolder {
        private static final PasswordChecker INSTANCE = new PasswordChecker();
    }

    public static PasswordChecker getInstance() {
        return ClassHolder.INSTANCE;
    }

    /**
     * 更新密码策略
     *
     * @return 密码强度是否可见
     */
    public boolean update(final OnPolicyResult onPolicyResult) {
        ObjectNetworkHelper<PasswordPolicyResult> objectNetworkHelper =
                new ObjectNetworkHelper<>(new RequestListener<PasswordPolicyResult>() {
                    @Override
                    public void success(@NonNull PasswordPolicyResult result) {
                        // A reply without a policy object leaves the current policy and the cache
                        // unchanged and never calls back.
                        if (result.getResObj() != null) {
                            mPasswordPolicy = result.getResObj();
                            // Persisting the JSON lets the next process start with this policy
                            // before any network reply arrives.
                            PreferencesUtils.putString(BaseApplication.getContext(), PREF_PASSWORD_POLICY,
                                    JSONUtils.toJsonString(mPasswordPolicy));
                            if (onPolicyResult != null) {
                                onPolicyResult.showStrength(echoStrength());
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }
                });
        objectNetworkHelper.sendGETRequest(PrefName.getServerUrl() + "/out/interface/getPasswordRule", null, this);
        return echoStrength();
    }

    private PasswordChecker() {
        // Restores the policy saved by update(); the rule getters use defaults unless this yields
        // a non-null policy.
        String policyString = PreferencesUtils.getString(BaseApplication.getContext(), PREF_PASSWORD_POLICY);
        mPasswordPolicy = JSONUtils.fromJson(policyString, PasswordPolicy.class);
    }

    /**
     * Order matters: blank checks first, then the strength rules, then the confirmation match. A
     * weak password therefore reports the rule message even when the confirmation also differs.
     */
    public void check(String originPassword, String newPassword, String newPasswordCheck)
            throws PasswordInvalidException {
        if (StringUtil.isBlank(originPassword)) {
            throw new PasswordInvalidException(getString(R.string.origin_password_lint));
        }

        if (StringUtil.isBlank(newPassword)) {
            throw new PasswordInvalidException(getString(R.string.personal_null_password));
        }

        checkNewPassword(newPassword);

        if (!newPassword.equals(newPasswordCheck)) {
            throw new PasswordInvalidException(getString(R.string.personal_diffrence_password));
        }
    }

    public void checkNewPassword(String newPassword) throws PasswordInvalidException {
        // Without a policy, one combined regex is used and any failure reports the same message,
        // whether it was too short or lacked a letter or digit.
        if (mPasswordPolicy == null) {
            if (!isValidDefault(newPassword)) {
                throw new PasswordInvalidException(getString(R.string.personal_password_shorter));
            }
        } else {
            checkPasswordByPolicy(newPassword);
        }
    }

    public boolean isValidDefault(String password) {
        // The lookaheads require at least one letter and at least one digit, and the length must
        // be 6 to 20. For example, "abc123" passes, while "abcdef" (no digit) and "ab1" (too
        // short) fail.
        return password.matches("^(?![^a-zA-Z]+$)(?!\\D+$).{6,20}$");
    }

    /**
     * 根据策略检查合法性
     */
    private void checkPasswordByPolicy(String newPassword) throws PasswordInvalidException {
         /*超过或者等于最小密码长度后，检查需要的字符类型（数字？小写字母？大写字母？符号？）及是否包含用户名，最大密码长度不检查*/
        int minPasswordLen = getMinLength();
        if (newPassword.length() < minPasswordLen) {
            throw new PasswordInvalidException(getString(R.string.personal_password_length_invalid, minPasswordLen));
        } else {
            // Collects a human-readable list of the required character types, each item prefixed
            // with ", ", for the shared warning.
            StringBuffer policy = new StringBuffer();

            if (this.needNumber()) {
                policy.append(", ");
                policy.append(getString(R.string.password_type_need_number));
            }

            if (this.needLowLetter()) {
                policy.append(", ");
                policy.append(getString(R.string.password_type_need_low_letter));
            }

            if (this.needUpLetter()) {
                policy.append(", ");
                policy.append(getString(R.string.password_type_need_up_letter));
            }

            if (this.needSymbol()) {
                policy.append(", ");
                policy.append(getString(R.string.password_type_need_symbol));
            }

            // Length above 1 means at least one type is required. substring(2) drops the leading
            // separator, so ", N, L" becomes "N, L".
            if (policy.length() > 1) {
                String warning = getString(R.string.password_invalid_policy, policy.substring(2));

                // Every missing type throws the same warning listing all required types, not just
                // the one that is absent.
                if (this.needNumber() && !StringUtil.isContainNumeric(newPassword)) {
                    throw new PasswordInvalidException(warning);
                }

                if (this.needLowLetter() && !StringUtil.isContainLowLetter(newPassword)) {
                    throw new PasswordInvalidException(warning);
                }

                if (this.needUpLetter() && !StringUtil.isContainUpLetter(newPassword)) {
                    throw new PasswordInvalidException(warning);
                }

                if (this.needSymbol() && !StringUtil.isContainSymbol(newPassword)) {
                    throw new PasswordInvalidException(warning);
                }
            }

            // Matches the current user id anywhere in the password as a plain substring,
            // case-sensitive.
            if (this.excludeAccount() && newPassword.contains(PrefName.getCurrUserId())) {
                throw new PasswordInvalidException(getString(R.string.password_type_contain_account));
            }
        }
    }

    /**
     * Formats the string resource through the application context, so it works without an
     * Activity.
     */
    private String getString(@StringRes int resId, Object... format) {
        return BaseApplication.getContext().getString(resId, format);
    }

    public int getMinLength() {
        return mPasswordPolicy == null ? DEFAULT_MIN_PASSWORD_LENGTH : mPasswordPolicy.getMinLen();
    }

    protected boolean needNumber() {
        // includeCharTypes is read as decimal digit flags: thousands = number, hundreds = lower,
        // tens = upper, ones = symbol. For 1100: 1100 > 999 so a number is needed; 1100 % 1000 =
        // 100 > 99 so a lower letter is needed; 1100 % 100 = 0 so no upper; 1100 % 10 = 0 so no
        // symbol.
        return mPasswordPolicy == null ? DEFAULT_NEED_NUMBER : mPasswordPolicy.getIncludeCharTypes() > 999L;
    }

    protected boolean needLowLetter() {
        return mPasswordPolicy == null ? DEFAULT_NEED_LOW_LETTER : mPasswordPolicy.getIncludeCharTypes() % 1000L > 99L;
    }

    protected boolean needUpLetter() {
        return mPasswordPolicy == null ? DEFAULT_NEED_UP_LETTER : mPasswordPolicy.getIncludeCharTypes() % 100L > 9L;
    }

    protected boolean needSymbol() {
        // Unlike the other flags, the ones digit must equal exactly 1, so a ones digit of 2 does
        // not require a symbol.
        return mPasswordPolicy == null ? DEFAULT_NEED_SYMBOL : mPasswordPolicy.getIncludeCharTypes() % 10L == 1L;
    }

    private boolean echoStrength() {
        return mPasswordPolicy == null ? DEFAULT_ECHO_STRENGTH : mPasswordPolicy.getEchoStrength() == 1;
    }

    protected boolean excludeAccount() {
        return mPasswordPolicy == null ? DEFAULT_EXCLUDE_ACCOUNT : mPasswordPolicy.getExcludeAccount() == 1;
    }

    /**
     * Called from the network callback of update() with the refreshed echo-strength flag.
     */
    public interface OnPolicyResult {
        void showStrength(boolean echoStrength);
    }

    public static class PasswordInvalidException extends Exception {
        public PasswordInvalidException(String message) {
            super(message);
        }
    }
}
