/*
 * Runnable for one engine request, tagged with its request code.
 */
package com.brisalin.async;

public abstract class AsyncEvent implements Runnable {

	public abstract int getCode();

}
