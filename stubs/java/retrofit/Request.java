/*
 * Stand-in for the modified Retrofit 1.x that this project was written against (the served
 * retrofit 1.9.0 lacks RequestFacade.getRequest() and RestMethodInfo's usages, names and args).
 * Written for this project from its callers; only the members that the project calls.
 */
package retrofit;

import java.util.ArrayList;
import java.util.List;

/**
 * One request as it is built: method, URL, headers, form body, and the call it comes from.
 */
public class Request {
    final String method;
    final StringBuilder url;
    final List<String[]> headers = new ArrayList<>();
    final StringBuilder form = new StringBuilder();
    private final RestMethodInfo restMethodInfo;

    Request(String method, String url, RestMethodInfo restMethodInfo) {
        this.method = method;
        this.url = new StringBuilder(url);
        this.restMethodInfo = restMethodInfo;
    }

    public RestMethodInfo getRestMethodInfo() {
        return restMethodInfo;
    }
}
