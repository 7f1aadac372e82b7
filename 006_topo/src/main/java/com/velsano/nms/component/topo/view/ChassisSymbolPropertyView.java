/*
 * Property dialog for a chassis node that stacks four panels (symbol, chassis entity, project info
 * and extended properties) and, on save, turns their edits into commands run through
 * CommandManager. updateData drives the save: it validates every panel, moves the node under a new
 * parent if the symbol panel picked one, then sends symbol-level and entity-level changes as
 * separate commands. The symbol and extended panels feed an rcsymbol record, while the entity and
 * project panels, plus the symbol name, feed a CHASSIS record. Each step returns false on failure,
 * so the steps after it are skipped.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.command.CommandManager;
import com.velsano.nms.component.topo.command.DefaultCommandRequest;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JTabbedPane;

public class ChassisSymbolPropertyView extends SymbolPropertyView {
    private SymbolPropertyPanel m_SymbolPanel = new SymbolPropertyPanel(this);
    private ChassisEntityPropertyPanel m_EntityPanel = new ChassisEntityPropertyPanel(this);
    private ProjectInfoPanel m_ProjectPanel = new ProjectInfoPanel(this);
    private ExtendPropertyPanel m_ExtendPanel = new ExtendPropertyPanel(this);
    protected JTabbedPane m_Container = new JTabbedPane();

    /**
     * Both constructors call initPropertyView after the superclass is built with the owner, view
     * type and node, because the panel fields are already initialized by the time the constructor
     * body runs.
     */
    public ChassisSymbolPropertyView(Frame owner, int type, NetworkNode node) {
        super(owner, type, node);
        initPropertyView();
    }

    public ChassisSymbolPropertyView(Dialog owner, int type, NetworkNode node) {
        super(owner, type, node);
        initPropertyView();
    }

    /**
     * Panels are registered in the order symbol, entity, project, extend. getPropertyPanelAt walks
     * them in that order in isValueChanged and checkValue, so the first failing panel stops
     * validation.
     */
    protected void initPropertyView() {
        super.addPropertyPanel(m_SymbolPanel);
        super.addPropertyPanel(m_EntityPanel);
        super.addPropertyPanel(m_ProjectPanel);
        super.addPropertyPanel(m_ExtendPanel);
        setSize(460, 420);
        setResizable(false);
    }

    public boolean isParentChanged() {
        return m_SymbolPanel.isParentChanged();
    }

    /**
     * A read-only view never reports changes, which makes updateData skip all writes. Otherwise a
     * single changed panel is enough.
     */
    public boolean isValueChanged() {
        if (isEditable()) {
            int count = getPropertyPanelCount();

            for (int i = 0; i < count; ++i) {
                PropertyPanel panel = this.getPropertyPanelAt(i);
                if (panel.isValueChanged()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A renamed symbol counts as an entity change because updateEntityProperty copies the symbol
     * name into CHASSIS_NAME.
     */
    public boolean isEntityValueChanged() {
        return m_SymbolPanel.isSymbolNameChanged() ||
                m_EntityPanel.isValueChanged() ||
                m_ProjectPanel.isValueChanged();
    }

    /**
     * Symbol-level changes are those of the symbol panel and the extended panel, the two panels
     * whose values go into the rcsymbol record.
     */
    public boolean isSymbolValueChanged() {
        if (m_SymbolPanel.isValueChanged()) {
            return true;
        }
        else {
            if (m_ExtendPanel.isValueChanged()) {
                return true;
            }
        }

        return false;
    }

    public boolean isCategoryChanged() {
        return m_SymbolPanel.isCategoryChanged();
    }

    public boolean checkValue() {
        int count = getPropertyPanelCount();
        for (int i = 0; i < count; ++i) {
            PropertyPanel panel = this.getPropertyPanelAt(i);
            if (!panel.checkValue()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Order matters here. All panels are validated before anything is sent, and the parent move
     * runs before property changes, so a failed move leaves properties unwritten. Returning true
     * for a read-only view lets the dialog close without saving.
     */
    protected boolean updateData() {
        if (!super.isEditable()) {
            return true;
        }
        else {
            if (!this.checkValue()) {
                return false;
            }
            else {
                if (this.isParentChanged() && !this.changeParent()) {
                    return false;
                }
                else if (this.isValueChanged() && !this.modifyNodeProperty()) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * The old hierarchy is read from the current node data before the command runs and is sent
     * alongside the newly chosen one, so the command receives both the node's previous and new
     * positions.
     */
    protected boolean changeParent() {
        String parentid = m_SymbolPanel.getSelectedParentID();
        String hierarchy = m_SymbolPanel.getSelectedHierarchy();
        String nodeid = ((NetworkNode) super.getSymbolData()).getSymbolID();
        String oldHierarchy = super.getSymbolData().getProperty("hierarchy");

        ObjService data = new ObjService("rcsymbol");
        data.setValue("symbolid", nodeid);
        data.setValue("parentid", parentid);
        data.setValue("hierarchy", hierarchy);
        data.setValue("oldhierarchy", oldHierarchy);
        DefaultCommandRequest request = new DefaultCommandRequest();
        request.setCommandName("com.velsano.nms.component.topo.command.ChangeSingleNodeParentCmd");
        request.setCommandParameter(data);
        CommandManager manager = CommandManager.getInstance();
        Boolean result = (Boolean) manager.process(request);
        return result.booleanValue();
    }

    /**
     * When both groups changed, the symbol record is written first and the chassis entity only if
     * that write succeeded; a failed symbol write falls through to the final false. False is also
     * returned when neither group reports a change.
     */
    protected boolean modifyNodeProperty() {
        if (this.isEntityValueChanged() && this.isSymbolValueChanged()) {
            if (this.updateSymbolProperty()) {
                return this.updateEntityProperty();
            }
        }
        else if (this.isSymbolValueChanged()) {
            return this.updateSymbolProperty();
        }
        else if (this.isEntityValueChanged()) {
            return this.updateEntityProperty();
        }

        return false;
    }

    protected boolean updateSymbolProperty() {
        ObjService symbol = new ObjService("rcsymbol");
        m_SymbolPanel.collectValues(symbol);
        m_ExtendPanel.collectValues(symbol);
        DefaultCommandRequest request = new DefaultCommandRequest();
        request.setCommandName("com.velsano.nms.component.topo.command.ModifySymbolNodeCmd");
        request.setCommandParameter(symbol);
        CommandManager manager = CommandManager.getInstance();
        Boolean result = (Boolean) manager.process(request);
        if (result.booleanValue()) {
            return true;
        }
        else {
            return false;
        }
    }

    protected boolean updateEntityProperty() {
        ObjService entity = new ObjService("CHASSIS");
        m_EntityPanel.collectValues(entity);
        m_ProjectPanel.collectValues(entity);

        // The chassis name always comes from the symbol panel's symbol name, which keeps the
        // entity name tied to the symbol label.
        String symbolname = m_SymbolPanel.getSymbolName();
        entity.setValue("CHASSIS_NAME", symbolname);
        DefaultCommandRequest request = new DefaultCommandRequest();
        request.setCommandName("com.velsano.nms.component.topo.command.ModifyChassisEntityCmd");
        request.setCommandParameter(entity);
        CommandManager manager = CommandManager.getInstance();
        Boolean result = (Boolean) manager.process(request);
        if (result.booleanValue()) {
            return true;
        }
        else {
            return false;
        }
    }
}
