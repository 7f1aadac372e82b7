/*
 * An IOException signalling an unrecognised magic number, as thrown by MessageData.readExternal.
 */
package com.velsano.nms.platform.cnet.msg;

import java.io.IOException;

public class MessageErrorException extends IOException {

    private static final long serialVersionUID = -8640318189368496863L;

    public MessageErrorException() {
        super("The MAGIC_NUMBER of current message is not correct!");
    }

}
