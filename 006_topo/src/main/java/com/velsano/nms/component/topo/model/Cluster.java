/*
 * A cluster made of one commander device plus member devices. Members are kept unique by entity
 * id, and the cluster id comes from the commander, or "0" when there is none.
 */
package com.velsano.nms.component.topo.model;

import java.util.Vector;

public class Cluster {
	/**
	 * 簇头
	 */
	protected DeviceEntity m_Commander = null;

	/**
	 * 簇成员Vector DeviceEntity
	 */
	protected Vector<DeviceEntity> m_Members = new Vector<DeviceEntity>();

	/**
	 * 构造函数
	 */
	public Cluster() {
	}

	public String getClusterID() {
		if (m_Commander != null)
			return m_Commander.getClusterID();
		else
			return "0";
	}

	public void setCommander(DeviceEntity device) {
		m_Commander = device;
	}

	public DeviceEntity getCommander() {
		return m_Commander;
	}

	public void addMember(DeviceEntity device) {
		// A device whose entity id is already present is ignored. The commander is not compared
		// against the members.
		if (!containsMember(device))
			m_Members.addElement(device);
	}

	public int getMemberCount() {
		return m_Members.size();
	}

	public DeviceEntity getMemberAt(int i) {
		return m_Members.elementAt(i);
	}

	public boolean containsMember(DeviceEntity device) {
		int size = getMemberCount();
		for (int i = 0; i < size; i++) {
			DeviceEntity temp = getMemberAt(i);
			if (temp.getEntityID().equals(device.getEntityID()))
				return true;
		}
		return false;
	}

    public boolean isEmpty() {
        // Empty only when there are no members and no commander.
        return getMemberCount() == 0 && m_Commander == null;
    }
}
