package com.brareren.core.api.net;

import com.brareren.core.api.ApiClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;

public abstract class Requester implements Callable<String> {

    /**
     * One client is shared by every requester; its pooling connection manager lets requests run
     * at once.
     */
    private static final HttpClient HTTP_CLIENT =
            new DefaultHttpClient(new PoolingClientConnectionManager());

    protected HttpClient getHttpClient() {
        return HTTP_CLIENT;
    }

    /**
     * Creates hash code (SHA-256).
     * <p>
     * Format: [api_timestamp]:[api_unique]:[private_key]:[method]:[json_encoded_parameters]
     */
    protected String calculateHash(String timestamp, String unique, String method, List<NameValuePair> params){

        // Example: timestamp 1700000000 gives "1700000000:<unique>:<key>:<method>:" followed by
        // the escaped JSON of the parameters.
        return getSHA256(timestamp + ":" + unique + ":" + ApiClient.privateKey+ ":" + method + ":" +
                jsonifyParams( params ));
    }

    /**
     * Returns Unix timestamp (seconds since 01/01/1970).
     */
    protected long getUnixTimestamp() {
        return System.currentTimeMillis() / 1000L;
    }


    /**
     * Return SHA-256 hash code of given string.
     */
    protected String getSHA256(String raw) {
        String hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(raw.getBytes());
            byte[] mDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < mDigest.length; i++) {
                // Adding 0x100 forces three hex digits, and substring(1) keeps the last two. For
                // example 0x0a becomes "10a", then "0a". The result is always 64 characters.
                hexString.append(
                        Integer.toString((mDigest[i] & 0xff) + 0x100, 16).substring(1));
            }
            hash = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Callers receive null here, not an exception.
            hash =  null;
        }

        return hash;
    }

    /**
     * Adds the authentication parameters (key, timestamp, unique and hash) to the list.
     * @param method
     *      method used
     * @param params
     *      user's parameters list
     */
    protected void prepareParams(String method, List<NameValuePair> params) {
        String apiTimestamp = String.valueOf(getUnixTimestamp());
        // The unique value is the SHA-256 of the timestamp string.
        String apiUnique = getSHA256(apiTimestamp);
        // The hash is computed before the four auth pairs are added, so it covers only the
        // caller's parameters. Moving the add calls above this line would change the hash.
        String apiHash = calculateHash(apiTimestamp, apiUnique, method, params);
        params.add(new BasicNameValuePair("api_key", ApiClient.publicKey));
        params.add(new BasicNameValuePair("api_timestamp", apiTimestamp));
        params.add(new BasicNameValuePair("api_unique", apiUnique));
        params.add(new BasicNameValuePair("api_hash", apiHash));
    }

    /**
     * Builds a JSON object of the parameters, then escapes its quotes and wraps it as a quoted string.
     */
    protected String jsonifyParams(List<NameValuePair> params) {
        // Example: [a=1, b=2] gives {"a":"1","b":"2"}, which is returned as
        // "{\"a\":\"1\",\"b\":\"2\"}". An empty list gives "{}" wrapped in quotes.
        String json = "{";
        for (NameValuePair p : params) {
            json += "\"" + p.getName() + "\":\"" + p.getValue() + "\",";
        }
        // This drops the trailing comma, but only when at least one pair was appended.
        if (!json.equals("{"))
        	json = json.substring(0, json.length() - 1);
        json += "}";
        return ( json.replace("\"", "\\\"") ).replace("{","\"{").replace("}","}\"");
    }
}
