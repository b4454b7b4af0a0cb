/*
 * Keeps ResponseBinder objects in one shared registry keyed by each binder's tag. Binders can be
 * removed singly by tag, or unbound and removed together by a namespace substring.
 */
package com.brareren.core.api.net;

import com.brareren.core.api.activity.ResponseBinder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Response {

    private HashMap<String, ResponseBinder> mBinders;

    private static Response instance = null;

    protected Response() {
        mBinders = new HashMap<String, ResponseBinder>();
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static Response getInstance() {
        if (instance == null)
            instance = new Response();
        return instance;
    }

    public void addResponse(ResponseBinder binder) {
        // A binder whose tag is already present replaces the earlier one, and the earlier one is
        // not unbound.
        mBinders.put(binder.getTag(), binder);
    }

    /**
     * Returns null for an unknown tag. Unlike dropResponses, this does not unbind the removed
     * binder.
     */
    public ResponseBinder removeResponse(String tag) {
        ResponseBinder binder = null;
        if (mBinders.containsKey(tag)) {
            binder = mBinders.get(tag);
            mBinders.remove(tag);
        }
        return binder;
    }

    public void removeResponse(ResponseBinder binder) {
        removeResponse(binder.getTag());
    }

    public void dropResponses(String namespace) {
        Iterator<Map.Entry<String, ResponseBinder>> it = mBinders.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ResponseBinder> entry = it.next();
            // This is a case-sensitive substring test, so namespace "user" drops the tags
            // "user.login" and "getuser" alike.
            if (entry.getKey().contains(namespace)) {
                entry.getValue().unbind();
                // Removing through the iterator keeps the loop from failing while it changes the
                // map.
                it.remove();
            }
        }
    }
}
