/*
 * Declares an empty deprecated class with no fields or methods, so it holds no state and does no
 * work.
 */
package com.velsano.nms.framework.db;

@Deprecated
public class DBConnectionPoolWatcher {
}
