// Stand-in for the Facebook SDK 3.x login behaviour enum: only the value the app configures.
package com.facebook;

public enum SessionLoginBehavior {
	SSO_WITH_FALLBACK
}
