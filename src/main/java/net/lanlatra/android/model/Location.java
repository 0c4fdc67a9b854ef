/*
 * A location as Gson reads it from the cloud: its id, a time zone id and the features switched on
 * for it.
 */
package net.lanlatra.android.model;

import java.util.List;

public class Location {

    private String id;
    /** A time zone id, such as America/New_York. */
    private String timeZone;
    private List<FeatureType> features;

    public String getId() {
        return id;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public boolean hasFeature(FeatureType feature) {
        // A missing feature list counts as having no features, so the answer is false instead of
        // an error.
        return features != null && features.contains(feature);
    }
}
