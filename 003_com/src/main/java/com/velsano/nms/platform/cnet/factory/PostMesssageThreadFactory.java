/*
 * Declares an empty class, marked deprecated, with no members and no behavior.
 */
package com.velsano.nms.platform.cnet.factory;

@Deprecated
public class PostMesssageThreadFactory {
}
