/*
 * Stand-in for the modified Retrofit 1.x that this project was written against (the served
 * retrofit 1.9.0 lacks RequestFacade.getRequest() and RestMethodInfo's usages, names and args).
 * Written for this project from its callers; only the members that the project calls.
 */
package retrofit;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import retrofit.client.Response;
import retrofit.converter.Converter;

/**
 * Makes the implementation of an interface whose methods are annotated HTTP calls. A call sends
 * its request over HttpURLConnection and converts the answer with the Converter. With a trailing
 * Callback it runs on a thread of its own and hands the result to the callback on the main
 * thread; without one it returns the converted answer or throws the RetrofitError.
 */
public class RestAdapter {

    public enum LogLevel {
        NONE, FULL
    }

    public interface Log {
        void log(String message);
    }

    private final String endpoint;
    private final Converter converter;
    private final RequestInterceptor requestInterceptor;
    private final Log log;
    private final LogLevel logLevel;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private RestAdapter(Builder builder) {
        endpoint = builder.endpoint;
        converter = builder.converter;
        requestInterceptor = builder.requestInterceptor;
        log = builder.log;
        logLevel = builder.logLevel;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> method.getDeclaringClass() == Object.class
                        ? method.invoke(this, args) : invoke(method, args));
    }

    private Object invoke(Method method, Object[] args) {
        final RestMethodInfo info = new RestMethodInfo(method, args);
        if (info.callback == null)
            return execute(info);
        // Each asynchronous call gets a new daemon thread in this stub, while Retrofit 1.x runs
        // calls on a shared executor, a cached thread pool on Android.
        Thread thread = new Thread(() -> {
            try {
                execute(info);
            } catch (RetrofitError error) {
                mainThread.post(() -> info.callback.failure(error));
            }
        }, "Retrofit-" + method.getName());
        thread.setDaemon(true);
        thread.start();
        return null;
    }

    private Object execute(RestMethodInfo info) {
        final Request request = new Request(info.httpMethod, endpoint + info.path, info);
        Object[] args = info.getArgs();
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null)
                continue;
            String name = info.getRequestParamNames()[i];
            String value = String.valueOf(args[i]);
            switch (info.getRequestParamUsage()[i]) {
            case QUERY:
                request.url.append(request.url.indexOf("?") < 0 ? '?' : '&')
                        .append(encode(name)).append('=').append(encode(value));
                break;
            case FIELD:
                request.form.append(request.form.length() == 0 ? "" : "&")
                        .append(encode(name)).append('=').append(encode(value));
                break;
            case HEADER:
                request.headers.add(new String[]{name, value});
                break;
            }
        }
        if (requestInterceptor != null) {
            requestInterceptor.intercept(new RequestInterceptor.RequestFacade() {
                @Override
                public void addHeader(String name, String value) {
                    if (value != null)
                        request.headers.add(new String[]{name, value});
                }

                @Override
                public Request getRequest() {
                    return request;
                }
            });
        }

        String url = request.url.toString();
        final Response response;
        final byte[] body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(request.method);
            log("---> HTTP " + request.method + " " + url);
            for (String[] header : request.headers) {
                connection.addRequestProperty(header[0], header[1]);
                log(header[0] + ": " + header[1]);
            }
            if (request.method.equals("POST")) {
                byte[] form = request.form.toString().getBytes(StandardCharsets.UTF_8);
                if (info.formUrlEncoded)
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form);
                }
                log(request.form.toString());
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            try (InputStream stream = in) {
                body = stream == null ? new byte[0] : stream.readAllBytes();
            }
            response = new Response(status);
            log("<--- HTTP " + status + " " + url);
            log(new String(body, StandardCharsets.UTF_8));
            if (status < 200 || status > 299)
                throw new RetrofitError(status + " " + connection.getResponseMessage(), response, false, null);
        } catch (IOException e) {
            log("<--- HTTP FAILED " + url + ": " + e);
            throw new RetrofitError(e.toString(), null, true, e);
        }

        final Object value;
        try {
            value = converter.fromBody(() -> new ByteArrayInputStream(body), info.responseType);
        } catch (Exception e) {
            throw new RetrofitError(String.valueOf(e.getMessage()), response, false, e);
        }
        if (info.callback != null)
            mainThread.post(() -> info.callback.success(value, response));
        return value;
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /**
     * With no Log set, nothing is logged in this stub, while Retrofit 1.x falls back to the
     * platform's default log.
     */
    private void log(String message) {
        if (log != null && logLevel == LogLevel.FULL)
            log.log(message);
    }

    public static class Builder {
        private String endpoint;
        private Converter converter;
        private RequestInterceptor requestInterceptor;
        private Log log;
        private LogLevel logLevel = LogLevel.NONE;

        public Builder setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder setConverter(Converter converter) {
            this.converter = converter;
            return this;
        }

        public Builder setRequestInterceptor(RequestInterceptor requestInterceptor) {
            this.requestInterceptor = requestInterceptor;
            return this;
        }

        public Builder setLog(Log log) {
            this.log = log;
            return this;
        }

        public Builder setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /**
         * This stub accepts a missing endpoint or converter, and calls then fail. Retrofit 1.x's
         * build() instead throws an IllegalArgumentException for a null endpoint and falls back to
         * a Gson converter.
         */
        public RestAdapter build() {
            return new RestAdapter(this);
        }
    }
}
