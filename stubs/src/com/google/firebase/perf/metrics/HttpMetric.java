// Stand-in for Firebase Performance: one HTTP request's timing and response code, in memory.
package com.google.firebase.perf.metrics;

public class HttpMetric {
    private final String url;
    private final String httpMethod;
    private int httpResponseCode;
    private long startTime = -1;
    private long endTime = -1;

    public HttpMetric(String url, String httpMethod) {
        this.url = url;
        this.httpMethod = httpMethod;
    }

    public String getUrl() { return url; }
    public String getHttpMethod() { return httpMethod; }

    public void start() { if (startTime < 0) startTime = System.nanoTime(); }

    /**
     * Only records the end time in memory in this stub, whereas the real Firebase metric is sent
     * for upload when stopped.
     */
    public void stop() { if (startTime >= 0 && endTime < 0) endTime = System.nanoTime(); }

    public boolean isStopped() { return endTime >= 0; }

    public void setHttpResponseCode(int responseCode) { httpResponseCode = responseCode; }

    public int getHttpResponseCode() { return httpResponseCode; }
}
