/*
 * The Robolectric runner every test class here uses. Its constructor starts the stub server before
 * the class's tests run, and createClassLoaderConfig keeps the stub server classes and
 * org.apache.http out of Robolectric's instrumenting class loader, for the reasons the class
 * comment gives.
 */
package com.meltario.android;

import com.meltario.stubserver.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner for the app's tests: starts the market stub server (stubs/server) once per JVM and
 * loads its classes outside the sandboxes, so every sandbox talks to the same server and state (the class
 * entry also keeps these sandboxes apart from plain RobolectricTestRunner ones, which Robolectric tells
 * apart by classes, not packages). org.apache.http comes from the HttpClient jars, not from the few
 * legacy classes of that package in android-all, which do not fit HttpClient 4.5.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		StubServer.start();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Builds on the default configuration, so Robolectric's own rules stay in place and the
		// three exclusions are added on top.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass(StubServer.class).doNotAcquirePackage("com.meltario.stubserver")
				.doNotAcquirePackage("org.apache.http").build();
	}
}
