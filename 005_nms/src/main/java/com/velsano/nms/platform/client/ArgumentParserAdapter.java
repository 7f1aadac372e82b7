/*
 * Abstract base for command-line argument parsers, with a static factory that hands out a
 * DefaultArgumentParser.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;

public abstract class ArgumentParserAdapter {
	public static final String ArgumentParserAdapter = "ArgumentParserAdapter";	
	public static final String SplitString  = "SplitString";
	public static final String SplitStringValue = ":";
	/**
	 * to get the ArgumentParserAdapter
	 */
	public static ArgumentParserAdapter getArgumentParserAdapter(){
		ArgumentParserAdapter parser = null;
		try{
			// Each call builds a new parser; if its constructor throws, the error is logged and
			// null is returned.
			parser = new DefaultArgumentParser();
			return parser;
		}catch(Exception e){
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(e);
			return parser;
		}
		
		
	}
	/**
	 * the default constructor
	 */
	public ArgumentParserAdapter()
	{
	}
	
	//analyse the arguments 
	public abstract boolean parseArgument( String[] args );
	
}
