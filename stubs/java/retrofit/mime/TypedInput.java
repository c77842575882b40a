/*
 * Stand-in for the modified Retrofit 1.x that this project was written against (the served
 * retrofit 1.9.0 lacks RequestFacade.getRequest() and RestMethodInfo's usages, names and args).
 * Written for this project from its callers; only the members that the project calls.
 */
package retrofit.mime;

import java.io.IOException;
import java.io.InputStream;

/**
 * An answer body to read.
 */
public interface TypedInput {

    InputStream in() throws IOException;
}
