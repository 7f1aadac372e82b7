/*
 * Holds a tree of records, each with a name, a table of attribute values and a list of columns,
 * where each column is a Vector of child records grouped by the name of its first element.
 * addContainedObject and getVectorByName keep that grouping, and every lookup works through it,
 * whether by name or by column and row index. getValue retries a missing key in upper case, then
 * lower case, then case-insensitively, and reports each such hit through the static printer when
 * it exists. The copy constructor and clone copy children recursively, while copyTo hands the same
 * child objects to the target.
 */
package com.velsano.nms.platform.cnet;

import com.velsano.nms.jmx.NMSJMXService;
import com.velsano.nms.platform.cnet.conf.CommunicationRuntime;
import com.velsano.nms.platform.cnet.jmx.bean.common.StackAnalysisContext;
import com.velsano.nms.util.tools.StackPrinter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ObjService implements Cloneable
{
	private String clsName;
	public Hashtable storeValue;
	public Vector objVecs;
	private static StackPrinter printer;

	/**
	 * The printer is created only when the runtime's isPrintIncorrectParam flag is set at class
	 * load; otherwise it stays null and getValue does no reporting.
	 */
	static
	{
		if (CommunicationRuntime.getRuntime().isPrintIncorrectParam()) {
			NMSJMXService.getInstance().register(new StackAnalysisContext(), 
					"Debug", "ClassName=ObjService,Method=getValue");
			printer = new StackPrinter(ObjService.class.getSimpleName());
		}
	}
	public ObjService()
	{
		this ("");
	}
	public ObjService ( String oname )
	{ this(oname, null); }
	public ObjService ( String oname, Hashtable rstore_ )
	{
		this(oname, rstore_, null);
	}
	/**
	 * A null name becomes "" and the given table is cloned, so later puts do not reach the
	 * caller's table. The column list vec is kept as given, so this object shares it with the
	 * caller.
	 */
	public ObjService ( String oname, Hashtable<String, String> rstore_, Vector<Vector<ObjService>> vec)
	{
		clsName = oname == null ? "" : oname;
		storeValue =  rstore_ == null ?
				  new Hashtable<String, String>() :
					  (Hashtable<String, String>) rstore_.clone();
		objVecs = (vec == null)? new Vector<Vector<ObjService>>(2) : vec;
	}
	/**
	 * Each child is copied through this same constructor, so the whole subtree is copied. Null or
	 * empty columns are dropped, which can shift indices: columns [A(2), empty, B(1)] become [A,
	 * B], and B moves from index 2 to index 1.
	 */
	@SuppressWarnings("unchecked")
	public ObjService(ObjService obj) {
		clsName	 = obj.getClsName() == null ? "" : obj.getClsName();
		storeValue = obj.getCurrentHashtable() == null ?
				  new Hashtable() :
				  (Hashtable) obj.getCurrentHashtable().clone();
		Vector<Vector<ObjService>> vec = obj.getAllContainedObject();
		if (vec == null || vec.isEmpty()) {
			objVecs = new Vector(0);
		}
		else {
			objVecs = new Vector(vec.size());
			for(Vector<ObjService> v : vec) {
				if ((v != null) && !v.isEmpty()) {
					Vector<ObjService> cloneV = new Vector<ObjService>(v.size());
					for (ObjService objService : v) {
						cloneV.add(new ObjService(objService));						
					}
					objVecs.add(cloneV);
				}			
			}
		}		
	}

	public String getClsName()
	{ return (clsName == null ? "" : clsName); }
	public void setClsName(String clsName_)
	{ clsName = (clsName_ == null ? "" : clsName_); }
	public void setObjVecs( Vector<Vector<ObjService>> v )
	{ objVecs = v; }
	public Hashtable getCurrentHashtable()
	{ return storeValue; }
	public void setCurrentHashtable(Hashtable table_)
	{ storeValue = table_; }
	public Enumeration Keys()
	{ return storeValue.keys(); }
	public Enumeration elements()
	{ return storeValue.elements(); }
	/**
	 * A child joins the column whose first element has the same name, or else opens a new column
	 * at the end. For example, adding Port, Port, Card in that order gives columns [Port, Port]
	 * and [Card].
	 */
	public void addContainedObject(ObjService obj_)
	{
		Vector<ObjService> temp;
		String classname = obj_.getClsName ();
		if ( (temp = getVectorByName (classname)) == null ) {
			Vector<ObjService> vec = new Vector<ObjService>();
			vec.add (obj_);
			objVecs.add (vec);
		} else {
			temp.add (obj_);
		}
	}
	/**
	 * Elements that are not ObjService are skipped without error.
	 */
	public void addVector(Vector objVect_)
	{
		Enumeration<?> enums = objVect_.elements ();
		Object temp;
		while (enums.hasMoreElements ()) {
			temp = enums.nextElement ();
			if ( temp instanceof ObjService ) {
				addContainedObject ((ObjService) temp);
			}
		}
	}
	/**
	 * Removes the whole column for that name, with all of its rows.
	 */
	public void remove( String clsName_ )
	{
		Vector<ObjService> objects = getVectorByName (clsName_);
		if ( objects != null )
			objVecs.remove (objects);
	}
	public void remove( int column_ ) {
		if ( column_ >= 0 && column_ < objVecs.size() ) {
			objVecs.remove(column_);
		}
	}
	/**
	 * When removing the row leaves the column empty, the column is dropped too, so every later
	 * column moves down one index.
	 */
	public void remove( String clsName_, int row_ )
	{
		if ( objVecs == null ) return;
		if ( row_ < 0 ) return;
		Vector<ObjService> objects = getVectorByName (clsName_);
		if ( objects != null && row_ < objects.size() ) {
			objects.remove (row_);
		}
		if ( objects != null && objects.size() == 0 ) {
			objVecs.remove (objects);
		}
	}
	/**
	 * Out-of-range indices are ignored. As with the by-name variant, a column that becomes empty
	 * is removed.
	 */
	@SuppressWarnings("unchecked")
	public void remove( int column_, int row_ )
	{
		Vector<ObjService> tmp = null;
		if ( row_ >= 0 && column_ >= 0 && column_ < objVecs.size() ) {
			tmp = (Vector<ObjService>) objVecs.elementAt (column_);
			if ( tmp.size() > row_ ) {
				tmp.remove (row_);
			}
			if ( tmp.size () == 0 ) {
				objVecs.remove (tmp);
			}
		}
	}
	/**
	 * Returns null rather than an empty enumeration when no column has that name.
	 */
	public Enumeration objects( String clsName_ )
	{
		Vector<ObjService> objects = getVectorByName (clsName_);
		return objects == null ? null : objects.elements ();
	}
	public int columnSize() { return objVecs.size(); }
	/**
	 * i selects the column and j the row; any negative or out-of-range index yields null.
	 */
	@SuppressWarnings("unchecked")
	public ObjService objectAt( int i, int j )
	{
		if ( i < 0 || j < 0 ) return null;
		if ( i >= objVecs.size() ) return null;

		Vector<ObjService> tmp = 	(Vector<ObjService>) objVecs.elementAt (i);
		if ( j < tmp.size() )
			return tmp.elementAt (j);
		return null;
	}
	@SuppressWarnings("unchecked")
	public int rowSize( int column )
	{
		if ( column < 0 || column >= objVecs.size() ) return 0;
		Vector<ObjService> tmp = (Vector<ObjService>) objVecs.elementAt (column);
		return tmp.size();
	}
	public int rowSize( String columnName_ )
	{
		return objectSize(columnName_);
	}
	public ObjService objectAt( String clsName_, int l )
	{
		if ( l < 0 ) return null;
		Vector<ObjService> objects = getVectorByName (clsName_);
		if ( objects != null && l < objects.size () ) {
			return objects.elementAt (l);
		}
		return null;
	}
	public int objectSize( String clsName_ )
	{
		Vector<ObjService> objects = getVectorByName (clsName_);
		return objects == null ? 0 : objects.size ();
	}
	public Vector getContainedObjSet(String clsName_)
	{
		return getVectorByName(clsName_);
	}
	/**
	 * A column is matched by the name of its first element, and the first match in column order
	 * wins. Empty columns and columns with a null first element are skipped, and a null name never
	 * matches.
	 */
	@SuppressWarnings("unchecked")
	public Vector getVectorByName (String name_)
	{
		Vector<ObjService> tmp;
		ObjService tmpObj;
		for(Object o:objVecs) {
			tmp = (Vector<ObjService>)o;
			if ( tmp.size() > 0 ) {
				tmpObj = tmp.elementAt (0);
				if ( tmpObj != null && tmpObj.getClsName().equals (name_) )
					return  tmp;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public Vector getAllContainedObject()  { return objVecs; }

	/**
	 * Flattens all columns into one new Vector in column order, then row order.
	 */
	@SuppressWarnings("unchecked")
	public Vector<ObjService> getAllChildObjects()  {
		Vector<ObjService> vector = new Vector<ObjService>();
		for(Object tmp : objVecs) {
			Vector<ObjService> children = (Vector<ObjService>)tmp;
			for (ObjService child : children) {
				vector.add(child);
			}
		}
		return vector;
	}

	@ SuppressWarnings("unchecked")
	public Vector getVectorAt(int i)
	{
		if ( i < 0 || i >= objVecs.size())
			return null;
		return ((Vector) objVecs.elementAt(i));
	}
	/**
	 * Keys are tried in this order: exact, upper case, lower case, then a linear scan with
	 * equalsIgnoreCase. For example, a stored key "IpAddr" requested as "ipaddr" misses all three
	 * direct lookups and is found by the scan.
	 */
	public Object getValue( String attrName_ )
	{
		if (storeValue == null) return null;
		Object value;
		value = storeValue.get(attrName_);
		if (value != null) return value;
		value = storeValue.get(attrName_.toUpperCase());
		if (value != null) {
			// Records which stored key answered the request, but only when the diagnostic printer
			// was set up.
			if (printer != null) { print(attrName_, attrName_.toUpperCase()); }
			return value;
		}
		value = storeValue.get(attrName_.toLowerCase());
		if (value != null) {
			if (printer != null) { print(attrName_, attrName_.toLowerCase());}
			return value;
		}
		if (null == value) {
			Enumeration<String> eKeys = storeValue.keys();
			while(eKeys.hasMoreElements()) {
				String key = eKeys.nextElement();
				if (key.equalsIgnoreCase(attrName_)) {
					if (printer != null) { print(attrName_, key); }
					return storeValue.get(key);
				}
			}
		}
		return null;
	}

	/**
	 * Any exception here is swallowed, so diagnostic output can never break a value lookup.
	 */
	private void print(String request, String original) {
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("Requst = ");sb.append(request);
			sb.append(", ");
			sb.append("Original = "); sb.append(original);
			printer.print(sb.toString());
		}
		catch (Exception e) {
		}
	}
	public String getStringValue( String attrName_ )
	{
		Object tmp = getValue(attrName_);
		if (tmp == null) return "";
		return String.valueOf(tmp);
	}
	/**
	 * A missing key gives 0, while text that is not an integer makes parseInt throw
	 * NumberFormatException. For example, "12" gives 12 and "abc" throws.
	 */
	public int getIntValue( String attrName_)
	{
		Object tmp = getValue(attrName_);
		if (tmp == null) return 0;
		return Integer.parseInt(String.valueOf(tmp));
	}
	public long getLongValue( String attrName_ )
	{
		Object tmp = getValue(attrName_);
		if (tmp == null) return 0;
		return Long.parseLong(String.valueOf(tmp));
	}
	public double getDoubleValue( String attrName_ )
	{
		Object tmp = getValue(attrName_);
		if (tmp == null) return 0D;
		return Double.parseDouble(String.valueOf(tmp));
	}
	/**
	 * Null values are ignored, so setValue cannot clear a key. Every value is stored as its
	 * String.valueOf text, so setIntValue("port", 161) stores "161" and getIntValue parses it
	 * back.
	 */
	public void setValue ( String attrName_, Object value_ )
	{
		if (value_ == null) return;
		if (storeValue == null) storeValue = new Hashtable();
		storeValue.put(attrName_, String.valueOf(value_));
	}
	public void setIntValue ( String attrName_, int value_ )
	{ setValue (attrName_, value_); }
	public void setLongValue ( String attrName_, long value_ )
	{ setValue (attrName_, value_);	}
	public void setDoubleValue ( String attrName_, double value_ )
	{
		setValue(attrName_, value_);
	}
	public void clearValue()
	{ storeValue.clear (); }
	public void dumpHash (Hashtable hsh_)
	{
		StringBuilder sb = new StringBuilder(256);
		String kkey;
		Enumeration<String> e = hsh_.keys ();
		while (e.hasMoreElements ()) {
			kkey = e.nextElement();
			sb.append("key: ").append(kkey).append( "           Value: ")
				.append(hsh_.get(kkey)).append("\r\n");
		}
		System.out.println(sb.toString());
	}
	public void dumpData()
	{
		System.out.println(toString());
	}

	/**
	 * Writes this node, then each child in column and row order, adding three spaces of indent per
	 * level of depth.
	 */
	@SuppressWarnings("unchecked")
	private void dumpWriter(StringBuilder sb, String prefix) {
		sb.append(prefix+"**************************** Objservice Content ****************************");
		sb.append("\r\n");
		sb.append(prefix);
		sb.append("Class Name = " + clsName);
		sb.append("\r\n");
		sb.append(prefix);
		sb.append("Follow is storeValue : ");
		sb.append("\r\n");
      Enumeration<String> e = storeValue.keys();
      while (e.hasMoreElements()) {
         String kkey = e.nextElement();
			sb.append(prefix).append("key: ").append(kkey).append("           Value: ").append(storeValue.get (kkey));
			sb.append("\r\n");
      }
		if (objVecs!= null && objVecs.size()> 0) {
			sb.append(prefix).append("Follow is conatinedObject : ");
			sb.append("\r\n");
			ObjService tmpObj;
			int size;
			Vector<ObjService> tmp;
			for (Object o : objVecs) {
				tmp = (Vector<ObjService>)o;
				size = tmp.size();
				for (int j = 0; j < size; j++) {
					tmpObj = tmp.get(j);
					tmpObj.dumpWriter(sb, prefix + "   ");
					sb.append("\r\n");
				}
			}
		}
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(1024);
		dumpWriter(sb, "");
		return sb.toString();
	}
	/**
	 * The target's name and table are replaced, with the table cloned. Children are added by
	 * reference and appended to whatever the target already holds, grouped by name through
	 * addContainedObject.
	 */
	@Deprecated
	public void copyTo( ObjService obj )
	{
		if(obj == null)
		{ return; }
		obj.setClsName( getClsName() );
		obj.setCurrentHashtable(storeValue == null ? new Hashtable() : (Hashtable) storeValue.clone() );
		if( objVecs != null && !objVecs.isEmpty() ) {
			for(Object o : objVecs) {
				Vector<?> tmp = (Vector)o;
				for(Object c : tmp) {
					obj.addContainedObject((ObjService)c);
				}
			}
		}
	}
	/**
	 * The table and column list are cleared in place rather than replaced, so anything holding the
	 * same instances sees them emptied.
	 */
	public void reset()
	{
		storeValue.clear();
		objVecs.clear();
		clsName = "";
	}

	/**
	 * Returns a deep copy made by the copy constructor, not by Object.clone.
	 */
	@Override
	public ObjService clone() {
		return new ObjService(this);
	}
}
