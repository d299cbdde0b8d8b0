/*
 * Chooses the text shown for a failed request. A server-side ApiException keeps its own msg.
 * Otherwise the exception type picks a string resource, and for HTTP errors the status code picks
 * it.
 */
package com.norvevik.lawyer.data.exception;

import android.content.Context;
import android.text.TextUtils;

import com.norvevik.lawyer.data.R;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 把异常转换成给用户看的文字。
 */
public class ErrorMessageFactory {

    public static String create(Context context, Exception exception) {
        // An ApiException with an empty msg falls through, and since it is neither IOException nor
        // HttpException, it gets the generic text.
        if (exception instanceof ApiException && !TextUtils.isEmpty(exception.getMessage())) {
            return exception.getMessage();
        }
        int message = R.string.exception_message_generic;
        if (exception instanceof IOException) {
            message = R.string.exception_message_no_connection;
        } else if (exception instanceof HttpException) {
            switch (((HttpException) exception).code()) {
                case 404:
                    message = R.string.exception_message_not_found;
                    break;
                case 401:
                    message = R.string.exception_message_unautherized;
                    break;
                case 403:
                    message = R.string.exception_message_token_invalidated;
                    break;
                // Any other status, for example 500, gets the unknown-error text.
                default:
                    message = R.string.exception_message_unknown_error;
                    break;
            }
        }
        return context.getString(message);
    }
}
