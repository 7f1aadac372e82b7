/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.velsano.nms.platform.cnet.control;

class ControlSystem$1 {
}
