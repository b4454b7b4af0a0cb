package com.brareren.core.api;

public abstract class ApiClient {

    public static final String RESPONSE_TYPE = "json";

    public static final String API_URL = "https://api.service.example";
    /**
     * Static and shared, so overrideApiURL changes every URL built afterwards in the process.
     */
    private static String apiUrl = API_URL;

    public static final String API_VERSION = "v1";

    /**
     * Public and private keys used for accessing the API.
     */
    public static String publicKey, privateKey;

    /**
     * Forcibly overrides the API URL for alternative API URL such as a testing API.
     * @param url - any valid URL for the API
     */
    public static void overrideApiURL(final String url) {
    	apiUrl = url;
    }
    
    /**
     * Returns the API base URL with the API version
     * 
     * @return String - API base URL + version
     */
    public static String getBaseURL() {
        return apiUrl+"/"+API_VERSION;
    }

    /**
     * Returns an API method URL
     * @param method - method
     * @return String - Resource URL for API method
     */
    public static String getResourceURL(final String method) {
        // For example, method "vps.list" gives apiUrl + "/v1/vps/list.json"; every dot in the
        // method name becomes a path separator.
        return getBaseURL()+"/"+method.replace(".", "/")+"."+RESPONSE_TYPE;
    }

}
