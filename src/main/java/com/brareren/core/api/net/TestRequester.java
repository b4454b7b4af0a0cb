/*
 * A Requester that returns the JSON given at construction without making any network call.
 */
package com.brareren.core.api.net;

public class TestRequester extends Requester {

    private String mJSON;

    public TestRequester(String json) {
        mJSON = json;
    }

    @Override
    public String call() throws Exception {
        return mJSON;
    }
}
