/*
 * Stand-in for the Simple Facebook helper's configuration (the type com.a.a.a.g.a() builds; the
 * code never names it). A plain holder.
 */
package com.a.a.a;

import com.facebook.SessionDefaultAudience;

public class Configuration {

	final String appId;
	final String namespace;
	final a_2[] permissions;
	final SessionDefaultAudience audience;

	Configuration(String appId, String namespace, a_2[] permissions, SessionDefaultAudience audience) {
		this.appId = appId;
		this.namespace = namespace;
		this.permissions = permissions;
		this.audience = audience;
	}
}
