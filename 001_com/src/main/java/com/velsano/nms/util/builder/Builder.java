/*
 * Abstract base with one method that returns a built object or throws BuildException.
 */
package com.velsano.nms.util.builder;

public abstract class Builder
{
	public abstract Object build() throws BuildException;
}
