/*
 * Stand-in for the modified Retrofit 1.x that this project was written against (the served
 * retrofit 1.9.0 lacks RequestFacade.getRequest() and RestMethodInfo's usages, names and args).
 * Written for this project from its callers; only the members that the project calls.
 */
package retrofit.mime;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * A file body of a given mime type.
 */
public class TypedFile implements TypedOutput {
    private final String mimeType;
    private final File file;

    public TypedFile(String mimeType, File file) {
        this.mimeType = mimeType;
        this.file = file;
    }

    @Override
    public String mimeType() {
        return mimeType;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        Files.copy(file.toPath(), out);
    }
}
