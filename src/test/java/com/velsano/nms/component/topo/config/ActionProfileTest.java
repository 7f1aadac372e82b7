/*
 * Decodes the shipped topo XML resources from the classpath and builds ActionProfile objects from
 * them, indexed by ID. One test checks a node action's command, permission and selection settings,
 * and how parameters are filled from a PropertySet. Another walks the menu, toolbar and popup
 * files recursively, so every actionID must name a profile. The last builds a launch profile from
 * snmp-device.xml by hand and checks the command line it produces.
 */
package com.velsano.nms.component.topo.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.component.topo.util.DefaultPropertyProvider;
import com.velsano.nms.component.topo.util.PropertySet;
import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.decoder.XMLFileDecoder;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

/**
 * The shipped topo action profiles, read as ProfileDecoder reads them, give the actions their
 * commands, guards and parameters.
 */
class ActionProfileTest
{
	private static DataObject decode(String resource) throws Exception
	{
		URL url = ActionProfileTest.class.getClassLoader().getResource(resource);
		// A missing resource fails here, with its path as the message, before decoding starts.
		assertNotNull(url, resource);
		return (DataObject) new XMLFileDecoder().decode(url);
	}

	private static Map<String, ActionProfile> shippedActions() throws Exception
	{
		DataObject set = decode("config/applications/topo-actions.xml");
		// The action set must declare version 2.0; each contained object becomes one profile.
		assertEquals("2.0", set.getStringProperty("version"));
		Map<String, ActionProfile> actions = new HashMap<String, ActionProfile>();
		for (int i = 0; i < set.getContainedObjectCount(); i++)
		{
			ActionProfile profile = new ActionProfile();
			profile.setData((DataObject) set.getContainedObjectAt(i), null);
			// If two profiles share an ID, the later one replaces the earlier in the map.
			actions.put(profile.getID(), profile);
		}
		return actions;
	}

	@Test
	void nodeActionsRunTheirCommandOnTheSelectedNode() throws Exception
	{
		Map<String, ActionProfile> actions = shippedActions();
		ActionProfile property = actions.get("nodeproperty");
		assertEquals(10, property.getCommandType());
		assertEquals("com.velsano.nms.component.topo.command.ShowNodePropertyViewCmd", property.getCommand());
		assertEquals(100, property.getPermissionType());
		assertEquals(18, property.getPermissionID());
		assertTrue(property.isSelectionSensitive());
		assertEquals("node", property.getSelectedObject());

		DefaultPropertyProvider node = new DefaultPropertyProvider();
		// The node offers symbolid 42, and the nodeproperty profile's parameter resolves to it,
		// giving ["42"].
		node.registerProperty("symbolid", "42");
		PropertySet properties = new PropertySet();
		properties.addPropertyProvider(node);
		assertEquals(List.of("42"), property.generateParametes(properties));
		// A parameter the node has no property for stays as written (the map commands' verbs).
		assertEquals(List.of("zoomin"), actions.get("zoomin").generateParametes(properties));
		// The refresh profile's key must decode to the same keystroke as "F5".
		assertEquals(KeyStroke.getKeyStroke("F5"), actions.get("refresh").getAccessKey());
		assertEquals(200, actions.get("refresh").getPermissionType());
	}

	@Test
	void everyMenuToolbarAndPopupEntryNamesAShippedAction() throws Exception
	{
		Map<String, ActionProfile> actions = shippedActions();
		for (String file : new String[] { "config/menu/topo/topo-menu.xml", "config/toolbar/topo/topo-toolbar.xml",
			"config/popup/topo/topo-popup.xml" })
		{
			checkActionIDs(decode(file), actions, file);
		}
	}

	private static void checkActionIDs(DataObject element, Map<String, ActionProfile> actions, String file)
	{
		// An element without an actionID is not checked itself, but its children still are.
		String id = element.getStringProperty("actionID");
		if (id != null)
		{
			assertTrue(actions.containsKey(id), file + " names the unknown action " + id);
		}
		// Recursion reaches every nesting level, so submenu entries are checked too.
		for (int i = 0; i < element.getContainedObjectCount(); i++)
		{
			checkActionIDs((DataObject) element.getContainedObjectAt(i), actions, file);
		}
	}

	@Test
	void deviceLaunchActionBuildsTheCommandFromTheDevice() throws Exception
	{
		DataObject v1 = decode("config/applications/snmp-device.xml");
		assertEquals("action", v1.getName());
		ActionProfile launch = new ActionProfile(1);
		for (int i = 0; i < v1.getContainedObjectCount(); i++)
		{
			DataObject part = (DataObject) v1.getContainedObjectAt(i);
			if (part.getName().equals("parameters"))
			{
				// Only the first element inside parameters is read, by its value attribute.
				launch.addParameter(((DataObject) part.getContainedObjectAt(0)).getStringProperty("value"));
			}
			else if (part.getName().equals("command"))
			{
				// The command element's name attribute becomes the profile's command.
				launch.setCommand(part.getStringProperty("name"));
			}
		}
		DefaultPropertyProvider device = new DefaultPropertyProvider();
		device.registerProperty("iRCNetNodeID", "1001");
		PropertySet properties = new PropertySet();
		properties.addPropertyProvider(device);
		// The array form of generateParametes fills the one parameter from the device's
		// iRCNetNodeID, giving ["1001"].
		assertEquals(List.of("1001"), launch.generateParametes(new PropertySet[] { properties }));
		// The full command is the command, a space, then the resolved parameter:
		// ShowDeviceViewCmd2 followed by 1001.
		assertEquals("com.velsano.nms.component.topo.command.ShowDeviceViewCmd2 1001", launch.getFullCommand(properties));
	}
}
