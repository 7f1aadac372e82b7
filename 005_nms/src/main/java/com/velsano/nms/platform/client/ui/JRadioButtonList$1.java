/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.velsano.nms.platform.client.ui;

class JRadioButtonList$1
{
}
