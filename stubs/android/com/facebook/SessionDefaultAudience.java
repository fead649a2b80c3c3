// Stand-in for the Facebook SDK 3.x default audience enum: only the value the app configures.
package com.facebook;

public enum SessionDefaultAudience {
	FRIENDS
}
