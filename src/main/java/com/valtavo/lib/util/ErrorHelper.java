package com.valtavo.lib.util;

import android.content.Context;

import com.google.gson.Gson;
import com.valtavo.lib.R;
import com.valtavo.lib.data.pojo.ErrorResponse;

import retrofit2.HttpException;

public class ErrorHelper {
    public static final int ERROR_AUTHENTICATION_FAILED = 1001;
    public static final int ERROR_EMPTY_DATA = 1002;
    public static final int ERROR_CONNECTION_TIMED_OUT = 1003;
    public static final int ERROR_EMAIL_ALREADY_EXISTING = 1004;
    public static final int ERROR_PASSWORD_TOO_SMALL = 1005;
    public static final int ERROR_SUBSCRIPTION_EXPIRED = 1006;
    public static final int ERROR_NO_PURCHASED_SUBSCRIPTION = 1007;
    public static final int ERROR_MAX_ACTIVE_CONNECTION = 1008;
    public static final int ERROR_MAX_ACTIVE_ACCOUNT = 1009;
    public static final int ERROR_REQUEST_NOT_PROCCESSED = 1010;
    public static final int ERROR_TRAFFIC_EXCEEDED = 1011;

    public static String getErrorMessage(int code, Context context) {
        switch (code) {
            case ERROR_AUTHENTICATION_FAILED:
                return context.getString(R.string.msg_was_invalid,
                        context.getString(R.string.user_data));
            case ERROR_EMPTY_DATA:
                return context.getString(R.string.msg_no_registred,
                        context.getString(R.string.user_data));
            case ERROR_CONNECTION_TIMED_OUT:
                return context.getString(R.string.msg_connection_timed_out,
                        context.getString(R.string.user_data));
            case ERROR_EMAIL_ALREADY_EXISTING:
                return context.getString(R.string.msg_already_exists,
                        context.getString(R.string.user_data));
            case ERROR_PASSWORD_TOO_SMALL:
                return context.getString(R.string.error_min_password);
            case ERROR_SUBSCRIPTION_EXPIRED:
                return context.getString(R.string.msg_subscription_expired);
            case ERROR_NO_PURCHASED_SUBSCRIPTION:
                return context.getString(R.string.msg_no_prucheased_subscription);
            case ERROR_MAX_ACTIVE_ACCOUNT:
                return context.getString(R.string.msg_max_active_account);
            case ERROR_MAX_ACTIVE_CONNECTION:
                return context.getString(R.string.msg_max_active_connection);
            case ERROR_REQUEST_NOT_PROCCESSED:
                return context.getString(R.string.msg_error_request_not_proccessed);
            case ERROR_TRAFFIC_EXCEEDED:
                return context.getString(R.string.msg_traffic_exceeded);
        }

        return context.getString(R.string.error_unknown_error);
    }

    public static ErrorResponse parseErrorResponse(Throwable t) {
        if (t instanceof HttpException) {
            Gson gson = new Gson();
            String errorBody = null;
            try {
                errorBody = ((HttpException) t).response().errorBody().string();
                return gson.fromJson(errorBody, ErrorResponse.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
}
