// Stand-in for the Simple Facebook sign-in library: there is no Facebook service here, so it only
// holds the configuration the app sets.
package com.sromku.simple.fb;

public class SimpleFacebook {

	private static SimpleFacebookConfiguration configuration;

	/** Sets the configuration used by all sign-ins. */
	public static void setConfiguration(SimpleFacebookConfiguration simpleFacebookConfiguration) {
		configuration = simpleFacebookConfiguration;
	}
}
