/*
 * Abstract base with one method that returns decoded content or throws DecodeException.
 */
package com.velsano.nms.util.decoder;

public abstract class Decoder 
{
    public abstract Object decode()throws DecodeException;
}
