/*
 * Stand-in for the modified Retrofit 1.x that this project was written against (the served
 * retrofit 1.9.0 lacks RequestFacade.getRequest() and RestMethodInfo's usages, names and args).
 * Written for this project from its callers; only the members that the project calls.
 */
package retrofit.android;

import android.util.Log;

import retrofit.RestAdapter;

/**
 * Writes the RestAdapter's log to android.util.Log under a tag.
 */
public class AndroidLog implements RestAdapter.Log {
    private final String tag;

    public AndroidLog(String tag) {
        this.tag = tag;
    }

    @Override
    public void log(String message) {
        // Logs the whole message in one Log.d call, where Retrofit's AndroidLog splits a long
        // message into chunks.
        Log.d(tag, message);
    }
}
