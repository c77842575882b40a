/*
 * Stand-in for the modified Retrofit 1.x that this project was written against (the served
 * retrofit 1.9.0 lacks RequestFacade.getRequest() and RestMethodInfo's usages, names and args).
 * Written for this project from its callers; only the members that the project calls.
 */
package retrofit;

import retrofit.client.Response;

/**
 * Receives the converted answer of an asynchronous call, or its error, on the main thread.
 */
public interface Callback<T> {

    void success(T t, Response response);

    void failure(RetrofitError error);
}
