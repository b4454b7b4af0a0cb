/*
 * Sends one API call as an HTTP POST. The Params list receives the authentication pairs, is
 * form-encoded and posted to the resource URL for the method name, and the body comes back as a
 * string. Failures do not throw; they are returned as error-message strings, so callers must
 * inspect the text.
 */
package com.brareren.core.api.net;

import com.brareren.core.api.ApiClient;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Params;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

public class PostRequester extends Requester{

    private Params mParams;

    public PostRequester( Params params) {
        mParams = params;
    }

    @Override
    public String call() {
        List<NameValuePair> mPairs = mParams.getParams();
        // This must run before the entity is built, because prepareParams appends the key,
        // timestamp, unique and hash pairs to this same list, and the hash covers only the pairs
        // present at that moment.
        prepareParams(mParams.getMethodName(), mPairs);
        // This is the single pooled client shared by every requester.
        HttpClient httpclient = getHttpClient();
        HttpPost httppost = new HttpPost(ApiClient.getResourceURL(mParams.getMethodName()));
        String result;
        try {
            httppost.setEntity(new UrlEncodedFormEntity(mPairs));
            HttpResponse mResponse = httpclient.execute(httppost);
            result = EntityUtils.toString(mResponse.getEntity());
        } 
        catch (UnsupportedEncodingException e) {
            // Encoding and I/O failures get distinct codes (5 and 0) and are turned into a normal
            // result string.
            result = new ErrorMessage(5, e.getMessage()).toStringWithError();
        }
        catch (IOException e) {
            result = new ErrorMessage(0, e.getMessage()).toStringWithError();
        }
        return result;
    }
}
