/*
 * Holds one shared Boolean constant, ENABLED, which is always true.
 */
package cn.raldador.app;

public final class Flags {
	public final static Boolean ENABLED = true;
}
