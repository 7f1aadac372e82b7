package com.velsano.nms.util.encoder;

import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.decoder.XMLFileDecoder;

import java.io.File;

public class Demo
{
	public Demo()
	{
	}
	public static void main(String[] args)
	{
		// Both files are in one folder, drive D unless nms.demo.dir names another, and the second
		// file is written from what the first one decodes.
		String dir = System.getProperty("nms.demo.dir", "D:");
		String fileName = dir+File.separator+"AlarmSound.xml";
		XMLFileDecoder decoder = new XMLFileDecoder(fileName);
		DataObject dataObject = null;
		try{
			dataObject = (DataObject)decoder.decode();
		}catch(Exception ex){
			System.out.println(ex.toString());
		}
		// This line prints even when decoding failed. dataObject is then null, and encode rejects
		// it with an EncodeException because null is not a DataObject.
		System.out.println("-------Success decide file--------------");
		String fileName2 = dir+File.separator+"AlarmSound2.xml";
		XMLFileEncoder encoder = new XMLFileEncoder(fileName2);
		boolean result = false;
		try{
			result = encoder.encode(dataObject);
		}catch(Exception ex){
			System.out.println(ex.toString());
		}
	}
}
