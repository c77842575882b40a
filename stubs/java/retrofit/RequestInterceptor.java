/*
 * Stand-in for the modified Retrofit 1.x that this project was written against (the served
 * retrofit 1.9.0 lacks RequestFacade.getRequest() and RestMethodInfo's usages, names and args).
 * Written for this project from its callers; only the members that the project calls.
 */
package retrofit;

/**
 * Runs before each request is sent, with that request.
 */
public interface RequestInterceptor {

    void intercept(RequestFacade request);

    interface RequestFacade {

        void addHeader(String name, String value);

        Request getRequest();
    }
}
