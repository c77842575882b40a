/*
 * Stand-in for the modified Retrofit 1.x that this project was written against (the served
 * retrofit 1.9.0 lacks RequestFacade.getRequest() and RestMethodInfo's usages, names and args).
 * Written for this project from its callers; only the members that the project calls.
 */
package retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * One call of an interface method: its HTTP method and path, and for each request parameter its
 * usage, name and argument. A trailing Callback parameter is not a request parameter: it makes the
 * call asynchronous, and its type argument is the type the answer is converted to.
 */
public class RestMethodInfo {

    public enum ParamUsage {
        QUERY, FIELD, HEADER
    }

    final String httpMethod;
    final String path;
    final boolean formUrlEncoded;
    final Callback<Object> callback;
    final Type responseType;
    private final ParamUsage[] requestParamUsage;
    private final String[] requestParamNames;
    private final Object[] args;

    @SuppressWarnings("unchecked")
    RestMethodInfo(Method method, Object[] callArgs) {
        GET get = method.getAnnotation(GET.class);
        POST post = method.getAnnotation(POST.class);
        httpMethod = get != null ? "GET" : "POST";
        // With neither @GET nor @POST, post is null and this throws a NullPointerException in this
        // stub. Retrofit 1.x rejects such a method with an IllegalArgumentException naming the
        // missing HTTP annotation.
        path = get != null ? get.value() : post.value();
        formUrlEncoded = method.isAnnotationPresent(FormUrlEncoded.class);

        Object[] all = callArgs == null ? new Object[0] : callArgs;
        Type[] types = method.getGenericParameterTypes();
        int count = all.length;
        if (count > 0 && Callback.class.isAssignableFrom(method.getParameterTypes()[count - 1])) {
            count--;
            callback = (Callback<Object>) all[count];
            responseType = callbackType(types[count]);
        } else {
            callback = null;
            responseType = method.getGenericReturnType();
        }
        args = Arrays.copyOf(all, count);
        requestParamUsage = new ParamUsage[count];
        requestParamNames = new String[count];
        Annotation[][] annotations = method.getParameterAnnotations();
        // Only @Query, @Field and @Header are read in this stub. Retrofit 1.x also handles @Path,
        // @Body, @Part and maps, and rejects a parameter with no annotation.
        for (int i = 0; i < count; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Query) {
                    requestParamUsage[i] = ParamUsage.QUERY;
                    requestParamNames[i] = ((Query) annotation).value();
                } else if (annotation instanceof Field) {
                    requestParamUsage[i] = ParamUsage.FIELD;
                    requestParamNames[i] = ((Field) annotation).value();
                } else if (annotation instanceof Header) {
                    requestParamUsage[i] = ParamUsage.HEADER;
                    requestParamNames[i] = ((Header) annotation).value();
                }
            }
        }
    }

    /** The T of Callback<T> for the declared callback type; Object when it is left open. */
    private static Type callbackType(Type declared) {
        Type type = findCallbackArgument(declared);
        return type instanceof Class || type instanceof ParameterizedType ? type : Object.class;
    }

    private static Type findCallbackArgument(Type type) {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (raw == Callback.class)
            return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : null;
        Type superclass = raw.getGenericSuperclass();
        Type[] supertypes = Arrays.copyOf(raw.getGenericInterfaces(), raw.getGenericInterfaces().length + 1);
        supertypes[supertypes.length - 1] = superclass;
        for (Type supertype : supertypes) {
            if (supertype == null)
                continue;
            Type found = findCallbackArgument(supertype);
            if (found instanceof TypeVariable && type instanceof ParameterizedType) {
                // A type variable of raw takes the argument that type gives it.
                int index = Arrays.asList(raw.getTypeParameters()).indexOf(found);
                if (index >= 0)
                    found = ((ParameterizedType) type).getActualTypeArguments()[index];
            }
            if (found != null)
                return found;
        }
        return null;
    }

    public ParamUsage[] getRequestParamUsage() {
        return requestParamUsage;
    }

    public String[] getRequestParamNames() {
        return requestParamNames;
    }

    public Object[] getArgs() {
        return args;
    }
}
