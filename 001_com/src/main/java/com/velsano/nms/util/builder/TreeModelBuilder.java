/*
 * Builds a Swing DefaultTreeModel from a DataObject hierarchy that is decoded from XML. The XML
 * comes either from the path stored in m_strXMLFile or from a URL passed to build. A missing
 * source, or a decode that yields nothing, ends in a BuildException; decode errors are only
 * printed first. addToTreeModel copies the hierarchy into tree nodes. A temporary holder node
 * receives the top object and is then dropped, so the decoded object itself becomes the model
 * root.
 */
package com.velsano.nms.util.builder;

import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.decoder.XMLFileDecoder;

import java.net.URL;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class TreeModelBuilder extends Builder
{
	/**
	 * Path read by build(). A null value makes build() throw the "No target" BuildException.
	 */
	protected String m_strXMLFile;
	
	protected String m_strRootNodeName;
	
	public TreeModelBuilder()
	{
		this.m_strXMLFile = null;
		
		this.m_strRootNodeName = "Root";
	}
	
	public TreeModelBuilder(String strXMLFileName)
	{
		this.m_strXMLFile = strXMLFileName;
		
		this.m_strRootNodeName = "Root";
	}
	
	public void setSourceFile(String strXMLFileName)
	{
		this.m_strXMLFile = strXMLFileName;
	}
	
	public void setRootNodeName(String strRootNodeName)
	{
		this.m_strRootNodeName = strRootNodeName;
	}
	
	/**
	 * Any exception from decoding is printed and swallowed. It therefore surfaces as the "No
	 * content to build" BuildException, not as the original error.
	 */
	public Object build() throws BuildException
	{
		if(this.m_strXMLFile != null)
		{
			DataObject dataObject1 = null;
			XMLFileDecoder xmlFileDecoder = new XMLFileDecoder(this.m_strXMLFile);
			try
			{
			    dataObject1 = (DataObject)xmlFileDecoder.decode();
			}
			catch(Exception exp)
			{
			    System.out.println(exp.toString());
			}
			
			// addToTreeModel always attaches the node it creates under a parent, so the top object
			// needs a throwaway parent here.
			DefaultMutableTreeNode defaultMutableTreeNode = new DefaultMutableTreeNode("Root");
			
			if(dataObject1 != null)
			{
			    this.addToTreeModel(dataObject1,defaultMutableTreeNode);
				
				// At this point the holder has exactly one child, the node wrapping dataObject1,
				// and that child becomes the model root.
				defaultMutableTreeNode = (DefaultMutableTreeNode)defaultMutableTreeNode.getFirstChild();
				
			    return new DefaultTreeModel(defaultMutableTreeNode);
		    }
			else
			{
				throw new BuildException("TreeModelBuilder : No content to build !");
			}
		}
		else
		{
			throw new BuildException("TreeModelBuilder : No target found to build !");
		}
	}
	
	/**
	 * Same steps as build(), but the XML is read from the given URL and m_strXMLFile is ignored.
	 */
	public Object build(URL url) throws BuildException
	{
		if(url != null)
		{
			DataObject dataObject1 = null;
			XMLFileDecoder xmlFileDecoder = new XMLFileDecoder();
			try
			{
			    dataObject1 = (DataObject)xmlFileDecoder.decode(url);
			}
			catch(Exception exp)
			{
			    System.out.println(exp.toString());
			}
			
			DefaultMutableTreeNode defaultMutableTreeNode = new DefaultMutableTreeNode("Root");
			
			if(dataObject1 != null)
			{
			    this.addToTreeModel(dataObject1,defaultMutableTreeNode);
				
				defaultMutableTreeNode = (DefaultMutableTreeNode)defaultMutableTreeNode.getFirstChild();
			    return new DefaultTreeModel(defaultMutableTreeNode);
		    }
			else
			{
				throw new BuildException("TreeModelBuilder : No content to build !");
			}
		}
		else
		{
			throw new BuildException("TreeModelBuilder : No target found to build !");
		}
	}
	
	/**
	 * Depth-first copy: wraps dataObject1 in a new node under the given parent, then recurses over
	 * its contained objects in index order. For example, an object with 2 children that each hold
	 * 1 object yields a 5-node subtree. Each contained object must be a DataObject, or the cast
	 * throws ClassCastException.
	 */
	protected void addToTreeModel(DataObject dataObject1,DefaultMutableTreeNode defaultMutableTreeNode)
	{
		DefaultMutableTreeNode defaultMutableTreeNode1 = new DefaultMutableTreeNode(dataObject1);
		defaultMutableTreeNode.add(defaultMutableTreeNode1);
		
		int intChildCount = dataObject1.getContainedObjectCount();
		for(int cont = 0;cont < intChildCount;cont++)
		{
			this.addToTreeModel((DataObject)dataObject1.getContainedObjectAt(cont),defaultMutableTreeNode1);
		}
	}
}
