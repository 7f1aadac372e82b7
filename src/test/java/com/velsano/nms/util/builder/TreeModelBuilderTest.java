/*
 * Writes a nested menu XML file to a temporary folder and builds a Swing tree model from it. Each
 * element must become a tree node whose user object is a DataObject carrying the element's
 * attributes, with the children kept in file order. A path with no file must throw BuildException.
 */
package com.velsano.nms.util.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.velsano.nms.util.DataObject;

class TreeModelBuilderTest {

	/**
	 * JUnit fills this field with a new temporary folder before each test.
	 */
	@TempDir
	Path dir;

	@Test
	void xmlFileBecomesATreeOfDataObjects() throws Exception {
		Path xml = dir.resolve("menu.xml");
		Files.write(xml, ("<?xml version='1.0' encoding='UTF-8'?>\n<Menu name='File'>\n\t<Item name='Open' />\n"
				+ "\t<Menu name='Export'>\n\t\t<Item name='Excel' />\n\t</Menu>\n</Menu>\n").getBytes("UTF-8"));
		DefaultTreeModel model = (DefaultTreeModel) new TreeModelBuilder(xml.toString()).build();

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		assertEquals("File", ((DataObject) root.getUserObject()).getProperty("name"));
		// Open and the Export menu are the two children of File, and Export is at index 1 because
		// the order follows the file.
		assertEquals(2, root.getChildCount());
		DefaultMutableTreeNode export = (DefaultMutableTreeNode) root.getChildAt(1);
		assertEquals("Excel", ((DataObject) ((DefaultMutableTreeNode) export.getChildAt(0)).getUserObject()).getProperty("name"));
		// A path where no file exists gives BuildException rather than an empty model.
		assertThrows(BuildException.class, () -> new TreeModelBuilder(dir.resolve("none.xml").toString()).build());
	}
}
