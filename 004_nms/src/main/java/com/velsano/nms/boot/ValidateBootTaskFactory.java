/*
 * Supplies InitValidateBootTask instances; each call builds a fresh implementation.
 */
package com.velsano.nms.boot;

public class ValidateBootTaskFactory {
    private ValidateBootTaskFactory() {
    }

    public static InitValidateBootTask getValidateBootTask() {
        return new InitValidateBootTaskImpl();
    }


}
