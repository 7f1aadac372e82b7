/*
 * Shows and edits a network element's project details: a purpose chosen from the NE_PURPOSE table
 * plus six free-text fields. setData copies the parent view's entity properties into the widgets
 * and fills the purpose combo with a database query. isValueChanged compares the widgets against
 * the same entity, and collectValues writes the widget values into an ObjService. The parent
 * view's editable flag drives all three steps. It decides whether the combo lists every purpose or
 * only the entity's own, and whether the saved purpose id comes from the combo or from the entity.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.client.util.ObjServiceWrapper;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProjectInfoPanel extends PropertyPanel
{
  /**
   * Holds one ObjServiceWrapper per NE_PURPOSE row loaded by initNEPurposeList. In editable mode
   * its selected index stands for PURPOSE_ID.
   */
  private JComboBox m_combPurpose = new JComboBox();
  private JTextField m_txtContractor = new JTextField();
  private JTextField m_txtProject = new JTextField();
  private JTextField m_txtStation = new JTextField();
  private JTextField m_txtRoom = new JTextField();
  private JTextField m_txtShelf = new JTextField();
  private JTextField m_txtSerial = new JTextField();
  
  public ProjectInfoPanel(SymbolPropertyView parent)
  {
    super(parent);
    initPanel();
  }

  public String getTitle()
  {
    return ResourceManager.getString("topo", "title.PROJECT_INFO");
  }

  public ImageIcon getIcon()
  {
    return ResourceManager.getIcon("topo", "image.PROJECT_INFO");
  }
  
  public void updateData(PropertySheet properties)
  {/*no impl*/}  

  /**
   * Type 5 makes the six text fields read-only but leaves the purpose combo as it is. Any other
   * type changes nothing, so the fields stay editable as constructed.
   */
  public void initViewByType(int type)
  {
    switch(type)
    {
      case 5:
        m_txtContractor.setEditable(false);
        m_txtProject.setEditable(false);
        m_txtStation.setEditable(false);
        m_txtRoom.setEditable(false);
        m_txtShelf.setEditable(false);
        m_txtSerial.setEditable(false);
      break;
    }
  }

  /**
   * Performs no checks, so any combination of field values is accepted.
   */
  public boolean checkValue()
  {
    return true;
  }

  public void setData()
  {
    EntityObject entity = super.getPropertyView().getEntityData();
    // With no entity the method returns at once, leaving the text fields unchanged and the combo
    // unfilled.
    if(entity == null)
      return;
    
    String contractor = entity.getProperty("INTEGRATOR");
    String project    = entity.getProperty("PROJECT");
    String station    = entity.getProperty("STATION");
    String room       = entity.getProperty("ROOM");
    String shelf      = entity.getProperty("SHELF");
    String serial     = entity.getProperty("SERIAL");
    int    purposeID  = entity.getIntProperty("PURPOSE_ID");
    
    // The editable flag is passed on so the query lists either every purpose or only this entity's
    // one.
    initNEPurposeList(purposeID, super.getPropertyView().isEditable());
    
    m_txtContractor.setText(contractor);
    m_txtProject.setText(project);
    m_txtStation.setText(station);
    m_txtRoom.setText(room);
    m_txtShelf.setText(shelf);
    m_txtSerial.setText(serial); 
  }

  public boolean isValueChanged()
  {
    EntityObject entity = super.getPropertyView().getEntityData();
    
    //PURPOSE_ID
    int purposeID = entity.getIntProperty("PURPOSE_ID");
    // In editable mode PURPOSE_ID is compared with the combo's selected index, so the id is treated
    // as a zero-based position in the list. collectValues writes it back the same way.
    if(super.getPropertyView().isEditable() && purposeID != m_combPurpose.getSelectedIndex())
      return true;
    
    //INTEGRATOR
    String contractor = entity.getProperty("INTEGRATOR");
    // Each property is compared entity-first against its field, and the first difference returns
    // true without checking the rest. Outside editable mode the purpose check above is skipped;
    // collectValues then takes the id from the entity, so it cannot differ.
    if(!contractor.equals(m_txtContractor.getText()))
      return true;
    
    //POSITION
    String position = entity.getProperty("POSITION");
    
    //PROJECT
    String project  = entity.getProperty("PROJECT");
    if(!project.equals(m_txtProject.getText()))
      return true;
    
    //STATION
    String station  = entity.getProperty("STATION");
    if(!station.equals(m_txtStation.getText()))
      return true;
    
    //ROOM
    String room     = entity.getProperty("ROOM");
    if(!room.equals(m_txtRoom.getText()))
      return true;
    
    //SHELF
    String shelf    = entity.getProperty("SHELF");
    if(!shelf.equals(m_txtShelf.getText()))
      return true;
    
    //SERIAL
    String serial   = entity.getProperty("SERIAL");
    if(!serial.equals(m_txtSerial.getText()))
      return true;    
    
    // Reached only when all six texts match and, in editable mode, the combo index equals
    // PURPOSE_ID.
    return false;
  }

  public void collectValues(ObjService data)
  {
    int    purposeID = m_combPurpose.getSelectedIndex();
    EntityObject entity = super.getPropertyView().getEntityData();
    // In read-only mode the combo holds only the entity's own row, so its index would not match
    // the id. For example, with PURPOSE_ID 3 the single item sits at index 0, and writing 0 would
    // change the stored purpose, so the entity's 3 is kept instead.
    if(!super.getPropertyView().isEditable() && entity != null)
      purposeID = entity.getIntProperty("PURPOSE_ID");
    String contractor = m_txtContractor.getText();
    String project    = m_txtProject.getText();
    String station    = m_txtStation.getText();
    String room       = m_txtRoom.getText();
    String shelf      = m_txtShelf.getText();
    String serial     = m_txtSerial.getText();
    
    // The id is stored as a decimal string, e.g. 3 becomes "3". In editable mode an empty combo
    // yields index -1, which is written as "-1".
    data.setValue("PURPOSE_ID" ,String.valueOf(purposeID));
    data.setValue("INTEGRATOR" ,contractor);    
    data.setValue("PROJECT"    ,project);
    data.setValue("STATION"    ,station);
    data.setValue("ROOM"       ,room);
    data.setValue("SHELF"      ,shelf);
    data.setValue("SERIAL"     ,serial);    
  }
  
  /**
   * Builds a query object named NE_PURPOSE whose contained "Tables" object names the table to
   * read. Each returned row is appended to the combo. Existing items are not removed first.
   */
  protected void initNEPurposeList(int purposeID, boolean editable)
  {
    ObjService condition = new ObjService("NE_PURPOSE");
    ObjService tables = new ObjService("Tables");
    tables.setValue("NE_PURPOSE", "");
    condition.addContainedObject(tables);
    if(!editable) {
      // With purposeID 3 the condition becomes "PURPOSE_ID=3", so only that row is listed.
      condition.setValue("Condition", "PURPOSE_ID=" + purposeID);
    }
    
    ObjService result = SilentDBOperator.query(condition);
    // A null result or a missing RowObj set leaves the combo as it was.
    if(result != null) {
      Vector datas = result.getContainedObjSet("RowObj");
      if(datas != null) {
        for(int i = 0; i < datas.size(); i ++) {
          ObjService record = (ObjService)datas.elementAt(i);
          // The wrapper presents each row through its PURPOSE_NAME column.
          ObjServiceWrapper wrapper = new ObjServiceWrapper("PURPOSE_NAME", record);
          m_combPurpose.addItem(wrapper);
        }
      }
    }
    
    if(editable) {
      // The id is used as a position in the list: id 2 selects the third row. JComboBox throws
      // IllegalArgumentException for an index below -1 or at or beyond the item count. In
      // read-only mode no selection is made, and the default model keeps the first item added, the
      // single filtered row.
      m_combPurpose.setSelectedIndex(purposeID);
    }
  }

  protected void initPanel()
  {
    // Three bordered groups: purpose, integrator, then project, station, room, shelf and serial.
    JPanel panel1 = new JPanel();
    JPanel panel2 = new JPanel();
    JPanel panel3 = new JPanel();
    
    JLabel labContractor =  new JLabel(ResourceManager.getString("resource", "db.RCNETNODE.INTEGRATOR"));
    JLabel labPurpose =     new JLabel(ResourceManager.getString("resource", "db.NE_PURPOSE.PURPOSE_NAME"));
    JLabel labProject =     new JLabel(ResourceManager.getString("resource", "db.RCNETNODE.PROJECT"));
    JLabel labStation =     new JLabel(ResourceManager.getString("resource", "db.RCNETNODE.STATION"));
    JLabel labRoom =        new JLabel(ResourceManager.getString("resource", "db.RCNETNODE.ROOM"));
    JLabel labShelf =       new JLabel(ResourceManager.getString("resource", "db.RCNETNODE.SHELF"));
    JLabel labSerial =      new JLabel(ResourceManager.getString("resource", "db.RCNETNODE.SERIAL"));
    
    panel1.setBorder(BorderFactory.createEtchedBorder());
    // The groups stack at x=10 with width 330, covering y 13–73, 82–142 and 151–381, which leaves
    // 9-pixel gaps.
    panel1.setBounds(new Rectangle(10, 13, 330, 60));
    panel1.setLayout(new GridBagLayout());
    panel2.setBorder(BorderFactory.createEtchedBorder());
    panel2.setBounds(new Rectangle(10, 82, 330, 60));
    panel2.setLayout(new GridBagLayout());
    panel3.setBorder(BorderFactory.createEtchedBorder());
    panel3.setBounds(new Rectangle(10, 151, 330, 230));
    panel3.setLayout(new GridBagLayout());
    
    // Each field gets its own LimitDocument because a Swing Document holds the text of one field;
    // a shared document would make the fields show the same text.
    LimitDocument limitDocument1 = new LimitDocument(50);
    m_txtContractor.setDocument(limitDocument1);
    LimitDocument limitDocument2 = new LimitDocument(50);
    m_txtProject.setDocument(limitDocument2);
    LimitDocument limitDocument3 = new LimitDocument(50);
    m_txtStation.setDocument(limitDocument3);
    LimitDocument limitDocument4 = new LimitDocument(50);
    m_txtRoom.setDocument(limitDocument4);
    LimitDocument limitDocument5 = new LimitDocument(50);
    m_txtShelf.setDocument(limitDocument5);
    LimitDocument limitDocument6 = new LimitDocument(50);
    m_txtSerial.setDocument(limitDocument6);
    panel1.add(labPurpose,     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(7, 15, 5, 0), 0, 0));
    panel1.add(m_combPurpose,  new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 5, 15), 0, 0));    
    panel2.add(labContractor,     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(7, 15, 5, 0), 0, 0));
    // A weightx of 1.0 lets the field column take the extra width, and an ipady of 4 makes each
    // text field 4 pixels taller than its preferred height.
    panel2.add(m_txtContractor,     new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 5, 15), 0, 4));
    panel3.add(labProject,     new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 15, 0, 0), 0, 0));
    panel3.add(m_txtProject,     new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 15), 0, 4));    
    panel3.add(labStation,     new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(14, 15, 0, 0), 0, 0));
    panel3.add(m_txtStation,     new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 15), 0, 4));    
    panel3.add(labRoom,     new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 15, 0, 0), 0, 0));
    panel3.add(m_txtRoom,     new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 15), 0, 4));
    panel3.add(labShelf,     new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 15, 0, 0), 0, 0));
    panel3.add(m_txtShelf,     new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 15), 0, 4));
    panel3.add(labSerial,     new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 15, 5, 0), 0, 0));
    panel3.add(m_txtSerial,     new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 15), 0, 4));

    // A null layout is needed for the setBounds positions above to take effect, since a layout
    // manager would recompute them.
    setLayout(null);
    add(panel1,null);
    add(panel2,null);
    add(panel3,null);
  }
}
