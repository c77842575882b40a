/*
 * Stand-in for the modified Retrofit 1.x that this project was written against (the served
 * retrofit 1.9.0 lacks RequestFacade.getRequest() and RestMethodInfo's usages, names and args).
 * Written for this project from its callers; only the members that the project calls.
 */
package retrofit.converter;

import java.lang.reflect.Type;

import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Turns an answer body into the declared type, and an object into a request body.
 */
public interface Converter {

    Object fromBody(TypedInput body, Type type) throws ConversionException;

    TypedOutput toBody(Object object);
}
