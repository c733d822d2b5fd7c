/*
 * Unchecked wrapper that lets crypto and encoding failures propagate without throws clauses.
 */
package com.meltario.android.storage;

public class CryptoException extends RuntimeException {

	public CryptoException(Throwable throwable) {
		super(throwable);
	}
}
