/*
 * Stand-in for the modified Retrofit 1.x that this project was written against (the served
 * retrofit 1.9.0 lacks RequestFacade.getRequest() and RestMethodInfo's usages, names and args).
 * Written for this project from its callers; only the members that the project calls.
 */
package retrofit;

import retrofit.client.Response;

/**
 * A failed call: a network error (no answer), or an answer that was not 2xx or not convertible.
 */
public class RetrofitError extends RuntimeException {
    private final Response response;
    private final boolean networkError;

    RetrofitError(String message, Response response, boolean networkError, Throwable cause) {
        super(message, cause);
        this.response = response;
        this.networkError = networkError;
    }

    public boolean isNetworkError() {
        return networkError;
    }

    /** The answer, or null for a network error. */
    public Response getResponse() {
        return response;
    }
}
