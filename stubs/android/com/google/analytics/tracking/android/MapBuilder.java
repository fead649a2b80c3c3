// Stand-in for Google Analytics v3's MapBuilder: builds the same hit maps (the "&"-prefixed
// parameter names of the v3 library) that EasyTracker.send then logs.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> map = new HashMap<String, String>();

	/** A screen view hit; the screen name comes from the tracker's "&cd". */
	public static MapBuilder createAppView() {
		MapBuilder builder = new MapBuilder();
		builder.map.put("&t", "appview");
		return builder;
	}

	/** An event hit; the label and value are left out when null. */
	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.map.put("&t", "event");
		builder.map.put("&ec", category);
		builder.map.put("&ea", action);
		if (label != null)
			builder.map.put("&el", label);
		if (value != null)
			builder.map.put("&ev", value.toString());
		return builder;
	}

	/** Returns a copy of the hit's parameters. */
	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
