/*
 * Stand-in for the analytics service's client library (not served by a registry): only what
 * DataAnalystManager calls.
 */
package org.matomo.sdk.extra;

import org.matomo.sdk.Tracker;

public class TrackHelper {

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(category, action);
    }

    public static class EventBuilder {
        private final String category;
        private final String action;
        private String name;

        EventBuilder(String category, String action) {
            this.category = category;
            this.action = action;
        }

        public EventBuilder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Only reaches the stub Tracker's log; the library sends the event to the server.
         */
        public void with(Tracker tracker) {
            tracker.trackEvent(category, action, name);
        }
    }
}
