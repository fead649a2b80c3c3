// Stand-in for Simple Facebook's permission enum: only the permissions the app asks for.
package com.sromku.simple.fb;

public enum Permission {
	PUBLIC_PROFILE,
	PUBLISH_ACTION
}
