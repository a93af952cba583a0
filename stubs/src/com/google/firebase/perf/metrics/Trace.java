// Stand-in for Firebase Performance: a named trace with its start/stop times and attributes, in memory.
package com.google.firebase.perf.metrics;

import java.util.HashMap;
import java.util.Map;

public class Trace {
    private final String name;
    private final Map<String, String> attributes = new HashMap<>();
    private long startTime = -1;
    private long endTime = -1;

    public Trace(String name) { this.name = name; }

    public String getName() { return name; }

    public void start() { if (startTime < 0) startTime = System.nanoTime(); }

    public void stop() { if (startTime >= 0 && endTime < 0) endTime = System.nanoTime(); }

    public boolean isStopped() { return endTime >= 0; }

    /**
     * Takes every attribute here; the real Trace ignores those beyond five or over its length
     * limits.
     */
    public void putAttribute(String attribute, String value) { attributes.put(attribute, value); }

    public String getAttribute(String attribute) { return attributes.get(attribute); }

    public Map<String, String> getAttributes() { return new HashMap<>(attributes); }
}
