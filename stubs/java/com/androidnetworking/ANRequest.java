/*
 * Stand-in for the networking library's request and its builder (that library is not on the
 * registries), over OkHttp and Gson.
 */
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {

    private static final Gson GSON = new Gson();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /** Calls whose listeners are still to be called; cancel() takes a call out of it. */
    private static final List<Call> PENDING = Collections.synchronizedList(new ArrayList<Call>());

    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    public static class Builder {
        private final String method;
        private final Request.Builder request;
        private Object body;

        Builder(String method, String url) {
            this.method = method;
            this.request = new Request.Builder().url(url);
        }

        /** A header whose value is null is not sent. */
        public Builder addHeaders(String name, String value) {
            if (value != null) {
                request.addHeader(name, value);
            }
            return this;
        }

        public Builder setTag(Object tag) {
            request.tag(tag);
            return this;
        }

        /** The object is sent as its Gson JSON. */
        public Builder addApplicationJsonBody(Object body) {
            this.body = body;
            return this;
        }

        public Builder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            RequestBody requestBody = body == null ? null : RequestBody.create(GSON.toJson(body), JSON);
            return new ANRequest(request.method(method, requestBody).build());
        }
    }

    /** The reply body is parsed with Gson into the class given. */
    public <T> void getAsObject(final Class<T> type, final ParsedRequestListener<T> listener) {
        execute(text -> GSON.fromJson(text, type), listener::onResponse, listener::onError);
    }

    public void getAsString(final StringRequestListener listener) {
        execute(text -> text, listener::onResponse, listener::onError);
    }

    /**
     * An HTTP status of 400 or more gives an ANError with that code and the body text; a failure
     * with no HTTP status (no connection, a body that does not parse) gives code 0.
     */
    private <T> void execute(final Function<String, T> parser, final Consumer<T> onResponse, final Consumer<ANError> onError) {
        Call call = AndroidNetworking.client.newCall(request);
        PENDING.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ANError error = new ANError(0, null, e.toString());
                deliver(call, () -> onError.accept(error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Runnable result;
                try (ResponseBody body = response.body()) {
                    String text = body.string();
                    if (response.code() >= 400) {
                        ANError error = new ANError(response.code(), text, response.message());
                        result = () -> onError.accept(error);
                    } else {
                        T value = parser.apply(text);
                        result = () -> onResponse.accept(value);
                    }
                } catch (IOException | RuntimeException e) {
                    ANError error = new ANError(0, null, e.toString());
                    result = () -> onError.accept(error);
                }
                deliver(call, result);
            }
        });
    }

    private static void deliver(final Call call, final Runnable result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (PENDING.remove(call)) {
                result.run();
            }
        });
    }

    static void cancel(Object tag) {
        synchronized (PENDING) {
            for (Iterator<Call> calls = PENDING.iterator(); calls.hasNext(); ) {
                Call call = calls.next();
                if (call.request().tag() == tag) {
                    call.cancel();
                    calls.remove();
                }
            }
        }
    }
}
