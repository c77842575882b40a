/*
 * Stand-in for the modified Retrofit 1.x that this project was written against (the served
 * retrofit 1.9.0 lacks RequestFacade.getRequest() and RestMethodInfo's usages, names and args).
 * Written for this project from its callers; only the members that the project calls.
 */
package retrofit.converter;

/**
 * A body that the Converter could not turn into the declared type.
 */
public class ConversionException extends Exception {

    public ConversionException(Throwable cause) {
        super(cause);
    }
}
