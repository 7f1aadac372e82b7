/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.velsano.nms.platform.cnet.server;

class GenericService$1 {}
