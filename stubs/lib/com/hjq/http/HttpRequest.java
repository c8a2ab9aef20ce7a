package com.hjq.http;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.config.IHttpLogStrategy;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Stand-in for EasyHttp's (com.hjq.http) request, which no registry serves. The URL is the Api's server base
 * (getHost()) plus its path (getApi()), with the base's host:port replaced as the system property contacts.hosts maps it
 * ("host:port=http://127.0.0.1:port,..."). The Api object's non-null fields are the parameters: form fields
 * of a POST (multipart when one is a File) or the query of a GET. The answer is read by EasyConfig's handler
 * as the listener's type argument.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class HttpRequest {

    private static final String TAG = "EasyHttp";

    private final LifecycleOwner owner;
    private final boolean post;
    private IRequestApi api;

    HttpRequest(LifecycleOwner owner, boolean post) {
        this.owner = owner;
        this.post = post;
    }

    public HttpRequest api(IRequestApi api) {
        this.api = api;
        return this;
    }

    public void request(OnHttpListener listener) {
        EasyConfig config = EasyConfig.getInstance();
        IHttpLogStrategy log = config.getLogStrategy();
        Handler main = new Handler(Looper.getMainLooper());
        String url = url();
        Map<String, Object> params = params();
        Request.Builder builder = new Request.Builder();
        if (post) {
            builder.url(url).post(body(params, listener, main));
        } else {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                query.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
            builder.url(query.build()).get();
        }
        log.print(TAG);
        log.print(TAG, "RequestUrl = " + url);
        log.print(TAG, "RequestMethod = " + (post ? "POST" : "GET"));
        for (Map.Entry<String, Object> param : params.entrySet()) {
            log.print(TAG, param.getKey(), String.valueOf(param.getValue()));
        }
        log.print(TAG, new Throwable().getStackTrace());
        log.print(TAG);

        Call call = config.getClient().newCall(builder.build());
        LifecycleEventObserver observer = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                call.cancel();
            }
        };
        owner.getLifecycle().addObserver(observer);
        Type type = responseType(listener);
        if (listener instanceof OnUpdateListener) {
            ((OnUpdateListener) listener).onStart(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled()) {
                    log.print(TAG, e);
                }
                // In this stub every failed call reaches the listener as this fixed IOException;
                // EasyHttp instead passes the exception through the handler's requestFail, which
                // decides what onFail receives.
                deliver(main, call, observer, listener, null, new IOException("网络连接失败，请稍后重试", e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                Object result = null;
                Exception error = null;
                try (ResponseBody body = response.body()) {
                    String text = body.string();
                    log.json(TAG, text);
                    // This stub rejects a non-2xx answer itself and hands the handler only the
                    // body text; EasyHttp hands the handler the whole Response and leaves the
                    // status check to it.
                    if (!response.isSuccessful()) {
                        throw new IOException("服务器响应异常（" + response.code() + "）");
                    }
                    result = config.getHandler().requestSucceed(type, text);
                } catch (Exception e) {
                    log.print(TAG, e);
                    error = e;
                }
                deliver(main, call, observer, listener, result, error);
            }
        });
    }

    private boolean alive() {
        return owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    private void deliver(Handler main, Call call, LifecycleEventObserver observer, OnHttpListener listener,
                         Object result, Exception error) {
        main.post(() -> {
            owner.getLifecycle().removeObserver(observer);
            if (call.isCanceled() || !alive()) {
                return;
            }
            if (error == null) {
                listener.onSucceed(result);
            } else {
                listener.onFail(error);
            }
            if (listener instanceof OnUpdateListener) {
                ((OnUpdateListener) listener).onEnd(call);
            }
        });
    }

    private String url() {
        URI base = URI.create(((IRequestServer) api).getHost());
        for (String pair : System.getProperty("contacts.hosts", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(base.getRawAuthority())) {
                return pair.substring(eq + 1).trim().replaceAll("/$", "") + base.getRawPath() + api.getApi();
            }
        }
        return base + api.getApi();
    }

    private Map<String, Object> params() {
        Map<String, Object> params = new LinkedHashMap<>();
        for (Field field : api.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            try {
                Object value = field.get(api);
                if (value != null) {
                    params.put(field.getName(), value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return params;
    }

    private RequestBody body(Map<String, Object> params, OnHttpListener listener, Handler main) {
        boolean multipart = false;
        for (Object value : params.values()) {
            multipart |= value instanceof File;
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (param.getValue() instanceof File) {
                    File file = (File) param.getValue();
                    String mime = URLConnection.guessContentTypeFromName(file.getName());
                    parts.addFormDataPart(param.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse(mime == null ? "application/octet-stream" : mime), file));
                } else {
                    parts.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
                }
            }
            body = parts.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
            body = form.build();
        }
        return listener instanceof OnUpdateListener ? new ProgressBody(body, (OnUpdateListener) listener, main) : body;
    }

    /** The type argument the listener gives OnHttpListener, e.g. HttpData<List<CategoryBean>>. */
    private static Type responseType(Object listener) {
        for (Class<?> c = listener.getClass(); c != Object.class; c = c.getSuperclass()) {
            List<Type> types = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
            types.add(c.getGenericSuperclass());
            for (Type t : types) {
                if (t instanceof ParameterizedType
                        && OnHttpListener.class.isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType())) {
                    return ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
        }
        return Object.class;
    }

    /** Reports the percent of the body sent to the upload listener. */
    private final class ProgressBody extends RequestBody {

        private final RequestBody body;
        private final OnUpdateListener listener;
        private final Handler main;

        ProgressBody(RequestBody body, OnUpdateListener listener, Handler main) {
            this.body = body;
            this.listener = listener;
            this.main = main;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long sent;
                private int last = -1;

                @Override
                public void write(Buffer source, long count) throws IOException {
                    super.write(source, count);
                    sent += count;
                    int progress = total > 0 ? (int) (sent * 100 / total) : 100;
                    if (progress != last) {
                        last = progress;
                        main.post(() -> {
                            if (alive()) {
                                listener.onProgress(progress);
                            }
                        });
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
