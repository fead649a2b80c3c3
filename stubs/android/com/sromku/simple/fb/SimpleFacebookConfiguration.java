// Stand-in for Simple Facebook's configuration: holds the sign-in settings the app builds.
package com.sromku.simple.fb;

import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;

/**
 * Unlike the library's configuration, which has getters such as getAppId, this stub keeps every
 * setting in private fields that nothing can read back.
 */
public class SimpleFacebookConfiguration {

	private final String appId;
	private final String namespace;
	private final Permission[] permissions;
	private final SessionLoginBehavior loginBehavior;
	private final SessionDefaultAudience defaultAudience;
	private final boolean askForAllPermissionsAtOnce;

	private SimpleFacebookConfiguration(Builder builder) {
		appId = builder.appId;
		namespace = builder.namespace;
		permissions = builder.permissions;
		loginBehavior = builder.loginBehavior;
		defaultAudience = builder.defaultAudience;
		askForAllPermissionsAtOnce = builder.askForAllPermissionsAtOnce;
	}

	/** Collects the settings; build() makes the configuration. */
	public static class Builder {

		private String appId;
		private String namespace;
		private Permission[] permissions;
		private SessionLoginBehavior loginBehavior;
		private SessionDefaultAudience defaultAudience;
		private boolean askForAllPermissionsAtOnce;

		public Builder setAppId(String appId) {
			this.appId = appId;
			return this;
		}

		public Builder setNamespace(String namespace) {
			this.namespace = namespace;
			return this;
		}

		public Builder setPermissions(Permission[] permissions) {
			this.permissions = permissions;
			return this;
		}

		public Builder setLoginBehavior(SessionLoginBehavior loginBehavior) {
			this.loginBehavior = loginBehavior;
			return this;
		}

		public Builder setDefaultAudience(SessionDefaultAudience defaultAudience) {
			this.defaultAudience = defaultAudience;
			return this;
		}

		public Builder setAskForAllPermissionsAtOnce(boolean askForAllPermissionsAtOnce) {
			this.askForAllPermissionsAtOnce = askForAllPermissionsAtOnce;
			return this;
		}

		public SimpleFacebookConfiguration build() {
			return new SimpleFacebookConfiguration(this);
		}
	}
}
