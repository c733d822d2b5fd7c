/*
 * Stand-in for the Simple Facebook helper's configuration (com.sromku.simple.fb.SimpleFacebookConfiguration)
 * and its Builder. A plain holder.
 */
package com.sromku.simple.fb;

import com.facebook.SessionDefaultAudience;

public class SimpleFacebookConfiguration {

	final String appId;
	final String namespace;
	final Permission[] permissions;
	final SessionDefaultAudience audience;

	SimpleFacebookConfiguration(String appId, String namespace, Permission[] permissions, SessionDefaultAudience audience) {
		this.appId = appId;
		this.namespace = namespace;
		this.permissions = permissions;
		this.audience = audience;
	}

	public static class Builder {

		private String appId;
		private String namespace;
		private Permission[] permissions;
		private SessionDefaultAudience audience;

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

		public Builder setDefaultAudience(SessionDefaultAudience audience) {
			this.audience = audience;
			return this;
		}

		public SimpleFacebookConfiguration build() {
			return new SimpleFacebookConfiguration(appId, namespace, permissions, audience);
		}
	}
}
