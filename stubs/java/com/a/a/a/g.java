/*
 * Stand-in for the Simple Facebook helper's configuration builder (obfuscated com.a.a.a.g).
 */
package com.a.a.a;

import com.facebook.SessionDefaultAudience;

public class g {

	private String appId;
	private String namespace;
	private a_2[] permissions;
	private SessionDefaultAudience audience;

	/** setAppId */
	public g a(String appId) {
		this.appId = appId;
		return this;
	}

	/** setNamespace */
	public g b(String namespace) {
		this.namespace = namespace;
		return this;
	}

	/** setPermissions */
	public g a(a_2[] permissions) {
		this.permissions = permissions;
		return this;
	}

	/** setDefaultAudience */
	public g a(SessionDefaultAudience audience) {
		this.audience = audience;
		return this;
	}

	/** build() */
	public Configuration a() {
		return new Configuration(appId, namespace, permissions, audience);
	}
}
