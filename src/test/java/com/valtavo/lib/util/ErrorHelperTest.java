package com.valtavo.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.valtavo.lib.R;
import com.valtavo.lib.data.pojo.ErrorResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ErrorHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void messageForAnErrorCodeComesFromTheAppResources() {
        assertEquals(context.getString(R.string.msg_connection_timed_out, context.getString(R.string.user_data)),
                ErrorHelper.getErrorMessage(ErrorHelper.ERROR_CONNECTION_TIMED_OUT, context));
        assertEquals(context.getString(R.string.msg_traffic_exceeded),
                ErrorHelper.getErrorMessage(ErrorHelper.ERROR_TRAFFIC_EXCEEDED, context));
        assertEquals(context.getString(R.string.error_unknown_error), ErrorHelper.getErrorMessage(42, context));
    }

    @Test
    public void errorBodyOfAnHttpErrorIsParsed() {
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"), "{\"status\":403,\"error\":1006}");
        ErrorResponse parsed = ErrorHelper.parseErrorResponse(new HttpException(Response.error(403, body)));
        assertEquals(1006, parsed.getError());
        assertEquals(403, parsed.getStatus());
        assertNull(ErrorHelper.parseErrorResponse(new RuntimeException("no http")));
    }
}
