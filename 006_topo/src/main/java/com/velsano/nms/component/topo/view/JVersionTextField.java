/*
 * Provides a Swing panel for editing a three-part dotted version number, built from three
 * digit-only text fields separated by dot labels. The constructor splits an initial string into
 * st1–st3, builds the fields from them, links the fields in a ring and lays them out in one row.
 * Focus and key handlers move the caret between parts, and each field's document limits it to
 * three digits. getVersion joins the parts back into "a.b.c", and isVersion packs such a string
 * into one int.
 */
package com.velsano.nms.component.topo.view;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class  JVersionTextField   extends  JPanel
{
	private static final long serialVersionUID = -417713094989129995L;

	/**
	 * Parsed parts held between analyzeStr and either field construction or setTextVersionField;
	 * they are not updated when the user types.
	 */
	private String st1 ="";          
	
	private String st2="";
	
	private String st3 ="";
	
	private JVersionIpSpace t1;

	private JVersionIpSpace t2;    

	private JVersionIpSpace t3;
	
	private JLabel label1 = new JLabel(".");   
	
	private JLabel label2 = new JLabel(".");
	
	/**
	 * The class itself only stores and returns these two colors. Note that setSelected() sets
	 * blue, not this initial red.
	 */
	private Color DefaultColor_Selected = new Color(255, 0, 0);   
	
	private Color DefaultColor_NoSelected = Color.black;   
	/**
	 * 构造方法
	 */
	public JVersionTextField(boolean isSelected)
	{
		this(isSelected, "");
	}
	
	public JVersionTextField(String version)
	{
		this(false, version);
	}
	
	public JVersionTextField()
	{
		this(false);
	}
	
	public JVersionTextField(boolean isSelected, Color colorSelect, Color colorNoSelect)
	{
		this(isSelected, "", colorSelect, colorNoSelect);
	}
	
	public JVersionTextField(boolean isSelected,  String version)
	{
		this(isSelected, version, null, null);
	}
	

	public JVersionTextField(boolean isSelected, String version,  Color colorSelect, Color colorNoSelect)
	{
		// analyzeStr must run first because InitVersionField builds the fields from st1–st3.
		analyzeStr(version);
		InitVersionField();
		setChildComponent(false);
		setBackground(new Color(220, 220, 220));
		
		//设置组件关联关系
		t1.setPrevNextComponent(t3, t2);
		// Ring links: t3's next is t1 and t1's previous is t3, so moving past the last part wraps
		// to the first.
		t2.setPrevNextComponent(t1, t3);
		t3.setPrevNextComponent(t2, t1);
		
		//三个可编辑文本框格式化
		t1.setHorizontalAlignment(JTextField.RIGHT);			
		t2.setHorizontalAlignment(JTextField.CENTER);
		t3.setHorizontalAlignment(JTextField.LEFT);
		
		setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		 
		setLayout(new GridBagLayout());
		
		// Only the fields have horizontal weight (0.3, 0.3, 1.0), so t3 takes 1.0/1.6 of any spare
		// width. The dot labels keep their preferred size plus one pixel on each side.
		add(t1, new GridBagConstraints(0, 0, 1, 1, 0.3, 0.0, GridBagConstraints.WEST, 
				                      GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(label1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
				                          GridBagConstraints.BOTH, new Insets(0, 1, 0, 1), 0, 0));
		add(t2, new GridBagConstraints(2, 0, 1, 1, 0.3, 0.0, GridBagConstraints.WEST, 
				                       GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(label2, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
				                           GridBagConstraints.BOTH, new Insets(0, 1, 0, 1), 0, 0));
		add(t3, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, 
				                      GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		//设置组件是否可编辑
		setVersionEditable(true);   
				
		// By now setVersionEditable(true) has replaced the earlier gray background and line border
		// with white and an etched border. The fields, hidden since the start of construction, are
		// shown again here.
		setChildComponent(true);
		
		// 设置颜色
		if(null != colorSelect)
		{
			setDefaultColor_Selected(colorSelect);
		}
		
		if(null != colorNoSelect)
		{
			setDefaultColor_NoSelected(colorNoSelect);
		}
	}
	
	/**
	 * 设置文本框可编辑性
	 * @param b boolean是否可编辑
	 */
	public void setVersionEditable(boolean b)
	{
		// Editability and enabled state are tied together, so a read-only field is also disabled
		// and grayed.
		setVersionEnabled(b);
		
		t1.setEditable(b);
		t2.setEditable(b);
		t3.setEditable(b);
	}

	public void setVersionEnabled(boolean enabled)
	{
		setEnabled(enabled);
		
		t1.setEnabled(enabled);
		t2.setEnabled(enabled);
		t3.setEnabled(enabled);
		
		// Enabled gives white labels and an etched border. Disabled gives light gray labels and a
		// gray 220 panel with a line border.
		Color color = enabled ? Color.WHITE : Color.LIGHT_GRAY;
		
		label1.setBackground(color);
		label2.setBackground(color);
		
		if (enabled)
		{
			setBackground(color);
			setBorder(BorderFactory.createEtchedBorder());
		}
		else
		{
			setBackground(new Color(220, 220, 220));
			setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		}
	}

	public void setSelected(Color color)
	{
		setDefaultColor_Selected(color);
	}
	
	public void setSelected()
	{
		setDefaultColor_Selected(Color.blue);
	}
	
	public void setNoSelected(Color color)
	{
		setDefaultColor_NoSelected(color);
	}
	
	public void setNoSelected()
	{
		setDefaultColor_NoSelected(Color.black);
	}

	/**
	 * 外部添加Document Listener
	 * @param listener DocumentListener监听文本框变化
	 */
	public void addDocumentListener(DocumentListener listener)
	{
		// The same listener goes on all three documents, so it fires for a change in any part,
		// including text set by setText or paste.
		t1.getDocument().addDocumentListener(listener);
		t2.getDocument().addDocumentListener(listener);
		t3.getDocument().addDocumentListener(listener);
	}
	
	private void InitVersionField()
	{
		// All three parts share the 999 cap and are keyboard-focusable.
		t1 = new JVersionIpSpace(st1, 999, true);
		t2 = new JVersionIpSpace(st2, 999, true);
		t3 = new JVersionIpSpace(st3, 999, true);
	}
	
	private void setTextVersionField()
	{   
		t1.setText(st1);
		t2.setText(st2);
		t3.setText(st3);
	}
	
	/**
	 * Clearing first matters because analyzeStr only overwrites the parts it finds; without it,
	 * "5" after "1.2.3" would leave 2 and 3. The text then passes through VersionDocument, so a
	 * part with any non-digit ends up empty.
	 */
	public void setText(String text)
	{
		st1="";
		st2="";
		st3="";
		analyzeStr(text);
		setTextVersionField();
	}
	
	/**
	 * 设置版本号
	 * @param version String需要设置的版本号
	 */
	public void setVersion(String version)
	{
		setText(version);
	}
	
	/**
	 * 获取版本号
	 * @return String版本号
	 */
	public String getVersion()
	{
		return availVersion();
	}
	
	public String getText()
	{
		return getVersion();
	}
	
	/**
	 * 获取版本值
	 * @return int版本值 -1表示不合法的版本
	 */
	public int getVersionValue()
	{
		// The joined string is always three parts, for example "1.2.3" gives (1*1000+2)*256+3 =
		// 256515. The result is -1 only if a part is invalid.
		return isVersion(getVersion());
	}
	
	private String availVersion()
	{
		// Each part is trimmed and has its leading zeros stripped, and an empty part becomes "0".
		// For example, fields "010", "", "5" give "10.0.5".
		String[] strTemp= {t1.getText().trim(), t2.getText().trim(), t3.getText().trim()};
		String returnVer ="";
		for(int i=0;i <strTemp.length;i++)
		{
			if(!strTemp[i].equals(""))
			{
				int len = strTemp[i].length();
				// This runs len-1 times and removes one leading zero each pass, so at least one
				// character remains: "007" becomes "7", and "000" becomes "0".
				for(int index=len ; index!=1 ;index--)
				{
					if(strTemp[i].startsWith("0"))
					{
						strTemp[i] = strTemp[i].substring(1);
					}
				}
				if(!returnVer.equals(""))
				{
					returnVer = returnVer +"."+strTemp[i] ;
				}
				else
				{
					returnVer = strTemp[i];
				}
			}
			else
			{
				if(!returnVer.equals(""))
				{
					returnVer = returnVer +".0" ;
				}
				else
				{
					returnVer = "0";
				}
			}			
		}
		return returnVer;
	}
	
	
	/**
	 * 是否是版本号
	 * @param version String
	 * @return int如果是版本号，返回32格式的版本
	 */
	public static int isVersion(String version)
	{
		// Scans digits and dots left to right. numberNum counts the digits of the current part,
		// numberVal holds its value, and versionVal accumulates the finished parts.
		int pointNum = 0, numberNum = 0, numberVal = 0;
		int len = version.length();
		char tempchar;
		int m = 0;
		int versionVal = 0;
		
		// The loop stops at the first character that is neither a digit nor a dot. The m != len
		// test below then rejects the string.
		while(m < len && ((tempchar = version.charAt(m)) == '.' || Character.isDigit(tempchar)))
		{
			m++;
			if('0' <= tempchar && tempchar <= '9')
			{
				// A fourth digit in one part is rejected.
				if(numberNum > 2)
				{
					return -1;
				}
				numberVal *= 10;
				numberVal += tempchar - '0';
				if(numberVal > 999)
				{
					return -1;
				}
				numberNum++;
			}
			else
			{
				// A dot with no digits before it, as in ".1.2" or "1..2", returns -1.
				if(numberNum == 0)
				{
					return -1;
				}
				else
				{
					if(pointNum == 2)
					{
						return -1;
					}
					else
					{
						pointNum++;
						// The first two parts are combined as first*1000+second.
						versionVal *= 1000;
						versionVal += numberVal;
						numberNum = 0;
						numberVal = 0;
					}
				}
			}
		}
		
		// There must be exactly two dots and a non-empty last part, so "1.2" and "1.2." both
		// return -1.
		if(m != len || pointNum != 2 || numberNum == 0)
		{
			return -1;
		}
		
		// The last part is added after multiplying by 256. For "1.2.3": 1002*256 = 256512, plus 3
		// = 256515.
		versionVal *= 256;
		versionVal += numberVal;
		return versionVal;
	}
	
	/**
	 * 是否是合法的版本号
	 * @return boolean 合法版本返回true
	 */
	public boolean isVersionValidate()
	{
		// Only the first part is checked. It is invalid when blank or exactly "0"; the other two
		// parts are not looked at.
		if(t1.getText().trim().equals("") || t1.getText().equals("0")){
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * 是否是空版本号
	 * @return boolean 版本空返回true
	 */
	public boolean isVersionEmpty()
	{
		// When this is true, getVersion still returns "0.0.0" because empty parts become "0".
		if(t1.getText().trim().equals("") 
				&& t2.getText().trim().equals("") 
				&& t3.getText().trim().equals("")
				)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	private void analyzeStr(String str)
	{
		try
		{
			// StringTokenizer treats consecutive dots as one, so "1..2" fills st1="1" and st2="2".
			// Tokens after the third are ignored.
			StringTokenizer st = new StringTokenizer(str, ".");
			String tk = "";
			int i=0;
			while (st.hasMoreTokens()&&i<3 ) 
			{
				i++;
				tk = st.nextToken();
				if (!tk.equals(""))
				{
					switch (i)
					{
						case 1:
							st1 = tk;
							break;
						case 2:
							st2 = tk;
							break;
						case 3:
							st3 = tk;
							break;
						default:
							break;
					}
				}
				tk = "";
			}
		}
		catch (Exception ex)
		{
			// Any failure while parsing leaves all three parts empty.
			st1 = "";
			st2 = "";
			st3 = "";
		}
	}
	
	/**
	 * Hides or shows only the three fields; the dot labels stay visible.
	 */
	private void setChildComponent(boolean isVisible)
	{
		t1.setVisible(isVisible);
		t2.setVisible(isVisible);
		t3.setVisible(isVisible);
		
		repaint();
	}
		
	/**
	 * 版本号部分的文本编辑框
	 *
	 */
	class JVersionIpSpace extends JTextField
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Upper bound used by focusLost: a larger value is replaced by it when focus first leaves.
		 */
		public int minValue = 0; 
		public int maxValue = 999;
		public JVersionIpSpace textVersionspace; 
		
		/**
		 * Reset to true on every focus gain, so the over-maximum correction in focusLost happens
		 * once per visit.
		 */
		public boolean bFirstLostFocus = true;
		public boolean isCanFocus = false; 	//是否可以自由操作(键盘、鼠标)

		public JTextField prevComponent;
		public JTextField nextComponent;
		
		public JVersionIpSpace(){
			this(null, 999, false);
		}

		public JVersionIpSpace(String str){
			this(str, 999, true); 
		}

		public JVersionIpSpace(int maxValue, boolean isCanFocus){
			this(null, maxValue, isCanFocus);
		}

		public JVersionIpSpace(String str, int maxValue, boolean isCanFocus)
		{     
			super(str); 
			
			setNoEdge();
			setMidHorizontal();
			addLostFocus();
			addKeySet();
			
			// Self-reference so the anonymous focus listener can call requestFocus on this field.
			this.textVersionspace = this;
			this.maxValue = maxValue;
			this.isCanFocus = isCanFocus;
		}

		public void setNoEdge(){  
			setBorder(null);
			setOpaque(false);
		}
		
		//设置组件关联关系
		public void setPrevNextComponent(JTextField prev, JTextField next)
		{
			prevComponent = prev;
			nextComponent = next;
		}
		
		/**
		 * 组件失去焦点事件
		 */
		private void addLostFocus(){
			FocusListener fl = new FocusListener(){
				public void focusLost(final FocusEvent e)
				{	
					// tmp is the trimmed text before any correction. The jump to the next field
					// below uses its original length.
					String tmp = getText().trim();
					
					if(!"".equals(tmp)){
						// && binds before ||, so this is (value <= maxValue) || !bFirstLostFocus.
						// The empty check is already guaranteed by the enclosing if.
						if(Integer.parseInt(tmp) <= maxValue && !tmp.equals("") || !bFirstLostFocus)
						{
							// Strips leading zeros: "070" becomes "70", "007" becomes "7", and
							// "07" becomes "7".
							if(tmp.substring(0,1).equals("0") && tmp.length() == 3)
							{
								if(tmp.substring(0, 2).equals("00"))
								{
									setText(tmp.substring(2,3));
								}
								else
								{
									setText(tmp.substring(1,3));
								}
								repaint();
							}
							else if(tmp.substring(0,1).equals("0") && tmp.length() == 2)
							{
								setText(tmp.substring(1,2));
							}
						}
						else
						{ 
							// On the first focus loss with a value over maxValue, the text becomes
							// maxValue and focus is requested back on this field.
							bFirstLostFocus = false;
							setText(String.valueOf(maxValue));
							textVersionspace.requestFocus();
							repaint();
						}
						
						// A full three-digit part sends focus to the next part with its text
						// selected. This also happens when focus leaves by other means, such as a
						// mouse click.
						if(tmp.length() == 3)
						{
							if(nextComponent != null)
							{
								nextComponent.selectAll();
							}
							gotoComponent(nextComponent);
						}
					}
				}

				public void focusGained(FocusEvent e){
					bFirstLostFocus = true; 
					repaint();
				}
			};

			addFocusListener(fl); 
		}

		/**
		 * 按键事件
		 */
		private void addKeySet()
		{
			KeyAdapter ka = new KeyAdapter(){
				public void keyPressed(final KeyEvent e)
				{
					// Navigation keys: LEFT or BACKSPACE at caret 0, and UP always, go to the
					// previous part. DOWN always goes to the next part. Each target has its text
					// selected first, so typing replaces it.
					if(e.getKeyCode() == KeyEvent.VK_LEFT)
					{
						int pos = getCaretPosition();
						if(pos==0){
							if(prevComponent != null)
							{
								prevComponent.selectAll();
							}
							gotoComponent(prevComponent);
						}
					}
					else if(e.getKeyCode() == KeyEvent.VK_UP)
					{
						if(prevComponent != null)
						{
							prevComponent.selectAll();
						}
						gotoComponent(prevComponent);
					}
					else if(e.getKeyCode() == KeyEvent.VK_DOWN)
					{
						if(nextComponent != null)
						{
							nextComponent.selectAll();
						}
						gotoComponent(nextComponent);
					}
					else if(e.getKeyCode() == KeyEvent.VK_RIGHT
							)
					{
						int pos = getCaretPosition();
						int maxPos = getText().trim().length();
						// RIGHT moves on only at the end of the text or when the part is empty.
						if(pos == maxPos ||  maxPos == 0){
							if(nextComponent != null)
							{
								nextComponent.selectAll();
							}
							gotoComponent(nextComponent);
						}
					}
					else if(e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
					{
						int pos = getCaretPosition();
						if(pos==0){
							if(prevComponent != null)
							{
								prevComponent.selectAll();
							}
							gotoComponent(prevComponent);
						}
					}
					else if(e.getKeyChar() == '.'){
						int maxPos = getText().trim().length();
						if(maxPos > 0 && getSelectedText() == null){
							if(nextComponent != null)
							{
								nextComponent.selectAll();
							}
							gotoComponent(nextComponent);
						}
					}
				}
				public void keyReleased(final KeyEvent e)
				{
					//如果输入的键为数字键
					if(Character.isDigit(e.getKeyChar()))
					{
						int pos = getCaretPosition();
						// Once three digits are typed (caret at 3 or more), focus moves on
						// automatically, because the document would refuse a fourth digit anyway.
						if(pos >= 3){
							//如果按键个数超过3个，焦点自动移到下一个窗口控件
							if(nextComponent != null)
							{
								nextComponent.selectAll();
							}
							gotoComponent(nextComponent);
						}
					}
					else
					{
						if(e.getKeyChar() == '.'){
							int maxPos = getText().trim().length();
							if(maxPos > 0 && getSelectedText() == null){
								if(nextComponent != null)
								{
									nextComponent.selectAll();
								}
								gotoComponent(nextComponent);
							}
						}
					}
				}
			};
			addKeyListener(ka);
		}
		
		/**
		 * 重写粘贴
		 */
		public void paste(){
			// Pasting fills the parts of the enclosing panel starting at t1, whatever field has
			// focus. For example, "1.02.3" sets t1="1", t2="2" and t3="3".
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable contents = clipboard.getContents(clipboard);
			if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {     //判断剪贴板内容是否支持文本
				String str=null;
				try {
					str = contents.getTransferData(DataFlavor.stringFlavor).toString(); //获取剪切板的文本内容
					// Spaces are removed, then anything other than digits and dots aborts the
					// paste. String.split drops trailing empty pieces, so "1.2." fills only two
					// parts.
					str = str.replace(" ", "");
					if (isAllowedChars(str)) {
						String[] strs = str.split("\\.");
						int leghth = strs.length;
						//只需要前三段数字
						for (int i = 0; i < leghth && i < 4; i++) {
							// An empty or over-long part stops the paste, but parts already
							// written stay. An empty clipboard string splits to one empty piece,
							// so it changes nothing.
							if(strs[i].length() > 3 || strs[i].length() == 0) {
								return;
							}
							String s = strs[i];
							//判断是否是首位是0的数字
							while(s.startsWith("0") && s.length() > 1) {  	
								// Stops at one character, so "000" becomes "0".
								s = s.replaceFirst("0", ""); 		//去掉最前面的0 
							}  
							//数字不能大于999
							int num = Integer.parseInt(s);
							if(num > 999) {
								return;
							}
							// A fourth part is validated but not written to any field.
							switch(i) {
								case 0 :
									t1.setText(s);
									break;
								case 1 :
									t2.setText(s);
									break;
								case 2 :
									t3.setText(s);
									break;
							}
						}
					}
				} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		private boolean isAllowedChars(String str){
			// Also matches the empty string, which the length check in the loop then rejects.
			Pattern p=Pattern.compile("[0-9\\.]*");   	//0-9以及圆点
			return p.matcher(str).matches();
		}

		public void gotoComponent( JComponent jc )
		{
			if(jc!=null)
			{ 
				// Null targets are ignored, so a missing link just leaves focus where it is.
				jc.requestFocus(); 
			} 
		}  

		public void setMidHorizontal()
		{
			setHorizontalAlignment(JVersionIpSpace.CENTER);
		}

		/**
		 * 定义document
		 */
		protected Document createDefaultModel()
		{
			// JTextField builds its document through this method during construction, so even the
			// text passed to the constructor goes through VersionDocument's rules.
			return new VersionDocument(this);
		}

		//能否接受输入焦点
		public boolean isFocusTraversable() {
			// Returns the isCanFocus flag, which is true for all three parts in this panel.
			return isCanFocus;
		}
    
		/**
		 * 版本号部分的管理输入状态容器
		 *
		 */
		protected class VersionDocument
		extends PlainDocument
		  {
			private static final long serialVersionUID = 1L; 
			public JTextField jtext;

			public void setEditable(boolean b){ 
				jtext.setEditable(b);
			}
			
			public void setEnable(boolean enabled)
			{
				jtext.setEnabled(enabled);
			}

			public VersionDocument(JTextField jtext)
			{
				super();
				this.jtext = jtext;
			}

			public void insertString(int offset, String str, AttributeSet attributes)
			throws BadLocationException    
			{
				char[] insertChars = str.toCharArray();
				boolean valid = true;

				// Any insert into a full field is dropped. Typing over a selection still works
				// because a replace removes the selected text before inserting.
				if (getLength() >= 3)
				{
					valid = false;
					return;
				}
				//判断每个字符的合法性
				int i = 0;
				// Every character is checked, so a multi-character insert is accepted only if it
				// is all digits.
				for (; i < insertChars.length && valid; i++)
				{
					if (!Character.isDigit(insertChars[i]))     //判断输入的合法性
					{
						valid = false;
					}
					else
					{
						valid = true;
					}
				}

				// A string with any non-digit is rejected as a whole. An empty string passes but
				// inserts nothing.
				if (valid)
				{
					super.insertString(offset, str, attributes);
				}
				// Keeps only the first three characters: with "12" present, inserting "34" at
				// offset 0 gives "3412", which is cut to "341".
				if (getLength() > 3)
				{
					super.remove(3, getLength()-3);
				}
			}
		}
	}
	
	public void setDefaultColor_Selected(Color defaultColor_Selected) {
		DefaultColor_Selected = defaultColor_Selected;
	}

	public Color getDefaultColor_Selected() {
		return DefaultColor_Selected;
	}

	public void setDefaultColor_NoSelected(Color defaultColor_NoSelected) {
		DefaultColor_NoSelected = defaultColor_NoSelected;
	}

	public Color getDefaultColor_NoSelected() {
		return DefaultColor_NoSelected;
	}
}
