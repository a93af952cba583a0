// Stand-in for Firebase Performance: traces and HTTP metrics kept in memory only (nothing is sent).
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.HttpMetric;
import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;
import java.util.List;

public class FirebasePerformance {
    private static FirebasePerformance instance;
    private final List<Trace> traces = new ArrayList<>();
    private final List<HttpMetric> httpMetrics = new ArrayList<>();

    public static synchronized FirebasePerformance getInstance() {
        if (instance == null) instance = new FirebasePerformance();
        return instance;
    }

    public synchronized Trace newTrace(String traceName) {
        Trace trace = new Trace(traceName);
        traces.add(trace);
        return trace;
    }

    public synchronized HttpMetric newHttpMetric(String url, String httpMethod) {
        HttpMetric metric = new HttpMetric(url, httpMethod);
        httpMetrics.add(metric);
        return metric;
    }

    /** The traces made so far, in order (what the console would list). */
    public synchronized List<Trace> getTraces() { return new ArrayList<>(traces); }

    /**
     * Like getTraces, an addition to the real API that returns a copy of the HTTP metrics made so
     * far, in order.
     */
    public synchronized List<HttpMetric> getHttpMetrics() { return new ArrayList<>(httpMetrics); }

    public static final class HttpMethod {
        public static final String GET = "GET";
        public static final String PUT = "PUT";
        public static final String POST = "POST";
        public static final String DELETE = "DELETE";
        public static final String HEAD = "HEAD";
        public static final String PATCH = "PATCH";
        public static final String OPTIONS = "OPTIONS";
        public static final String TRACE = "TRACE";
        public static final String CONNECT = "CONNECT";
    }
}
