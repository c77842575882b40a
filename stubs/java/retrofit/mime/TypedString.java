/*
 * Stand-in for the modified Retrofit 1.x that this project was written against (the served
 * retrofit 1.9.0 lacks RequestFacade.getRequest() and RestMethodInfo's usages, names and args).
 * Written for this project from its callers; only the members that the project calls.
 */
package retrofit.mime;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A text body, sent as UTF-8.
 */
public class TypedString implements TypedOutput {
    private final String string;

    public TypedString(String string) {
        this.string = string;
    }

    @Override
    public String mimeType() {
        return "text/plain; charset=UTF-8";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(string.getBytes(StandardCharsets.UTF_8));
    }
}
