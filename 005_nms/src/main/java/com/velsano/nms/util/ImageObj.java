package com.velsano.nms.util;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;

/**
 * The bytes of an image file, sent in messages to and from the server (provider and customer
 * logos).
 */
public class ImageObj implements Serializable {

	private static final long serialVersionUID = 1L;

	protected byte[] m_Bytes;

	public ImageObj(String path) throws IOException {
		m_Bytes = Files.readAllBytes(new File(path).toPath());
	}

	public byte[] getImageBytes() {
		return m_Bytes;
	}
}
