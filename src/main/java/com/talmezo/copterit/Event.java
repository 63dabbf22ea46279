/*
 * Single-action callback with a shared nop instance that does nothing.
 */
package com.talmezo.copterit;

public interface Event {
	/** Perform the Event. */
	public void action();
	
	public static final Event nop = new Event() {
		@Override
		public void action() {
		}
	};
}
