/*
 * Empty marker interface with no methods.
 */
package com.fenvilin.lib.model;

public interface Model {
}
