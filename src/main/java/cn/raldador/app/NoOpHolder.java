/*
 * Empty final class with no members, state or behaviour.
 */
package cn.raldador.app;

public final class NoOpHolder {
}
