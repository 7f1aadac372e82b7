package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;

/**
 * 
 * <p>Description: the Authority Code class, the authority code is the
 * sequence of character. each character represents a operation
 * valid characters include: '0' --- No Authority, '1' --- READONLY, '2' --- READ_AND_WRITE
 * Note: the PolicyItems order corresponds to the object operation in the security center object model.
 * </p>
 */
public class AuthorityCode{
	/**
	 * Length used by the no-argument constructor. All slots start as '0'.
	 */
	protected final static int MAX_COUNT = 50	;
	protected char[] m_Code=null;
	
	/**
	 * Default Constructor, create an Authority Code with default length specified as MAX_COUNT
	 */
	public AuthorityCode(){
		this(MAX_COUNT);
	}
	
	/**
	 * Constructor with initial value
	 * @param length the length of the code
	 */
	public AuthorityCode(int length){
		m_Code=new char[length];
		for(int i=0;i<length;i++){
			m_Code[i]='0';//NO AUTHORITY
		}
	}
	
	/**
	 * Constructor with initial value
	 * @param code the string of code
	 */
	public AuthorityCode(String code){
		// The string is taken as is. Characters other than '0', '1' and '2' read as no authority
		// in checkOperation.
		m_Code=code.toCharArray();
	}
	
	/**
	 * Length comes from the security model's highest function index, so every known function
	 * starts as '0'.
	 */
	public static AuthorityCode getDefaultAuthorityCode(){
		SecurityCenter center=SecurityCenter.getInstance();
		SecurityDataModel model=center.getModel();
		int length=model.getMaxFunctionIndex();
		return new AuthorityCode(length);
	}
	
	public static AuthorityCode getReadOnlyAuthorityCode(){
		SecurityCenter center=SecurityCenter.getInstance();
		SecurityDataModel model=center.getModel();
		int length=model.getMaxFunctionIndex();
		char[] codes=new char[length];
		for(int i=0;i<codes.length;i++){
			codes[i]='1';
		}
		return new AuthorityCode(new String(codes));
	}
	
	/**
	 * to get the authority code
	 * @return the string representation of the authority code
	 */
	public String getStringCode(){
		adjustment();
		return new String(m_Code);
	}
	
	/**
	 * Trims leading and trailing whitespace, then turns inner spaces into '0'. For example, "1 2 "
	 * becomes "102".
	 */
	protected void adjustment(){
		String code=new String(m_Code).trim();
		m_Code=code.toCharArray();
		for(int i=0;i<m_Code.length;i++){
			if(m_Code[i]==' '){
				m_Code[i]='0';
			}
		}
	}
	
	/**
	 * to reset the authority code
	 */
	public void reset(){
		for(int i=0;i<m_Code.length;i++){
			m_Code[i]='0';//set to No authority
		}
	}
	
	/**
	 * See if you have the authority to perform specified operation
	 * @param functionID - 操作ID
	 * @param type - 操作类型
	 * @return - true if you have the access
	 */
	public boolean validateOperation(int functionID,int type){
		// READ_ONLY grants only a request whose type is 1. READ_WRITE grants any type. For
		// example, code '1' with type 2 gives false.
		int funcType = checkOperation(functionID);
		boolean result = false;
		if(funcType == 1){
			result = funcType == type;
		}else if(funcType == 2){
			result = true;
		}
		
		if(result)
			LogFactory.getLogger("Security").trace("Operation "+functionID+" is allowed!");
		else
			LogFactory.getLogger("Security").trace("Operation "+functionID+" is forbidden!");
		return result;
	}
	
	/**
	 * Check if you have the authority to perform this operation
	 * @param functionID - the function ID of the operation
	 * @return - the type of the operation
	 */
	public int checkOperation(int functionID){
		int count = m_Code.length;
		// Function IDs are 1-based: ID 1 reads m_Code[0]. IDs past the end give 0. An ID below 1
		// makes the index negative and the array access throws.
		int index = functionID - 1;
		if(index >= count){
			LogFactory.getLogger("Security").trace("No operation "+functionID+" permission defined, result is NO_AUTHORITY");
			return 0;
		}
		switch(m_Code[index]){
			case '0':
				LogFactory.getLogger("Security").trace("Validate operation "+functionID+", result is NO_AUTHORITY");
				return 0;
			case '1':
				LogFactory.getLogger("Security").trace("Validate operation "+functionID+", result is READ_ONLY");
				return 1;
			case '2':
				LogFactory.getLogger("Security").trace("Validate operation "+functionID+", result is READ_WRITE");
				return 2;
		}
		return 0;
	}
	
	/**
	 * Authorize the operation
	 * @param functionID - the functionID
	 * @param authority - the authority to the operation
	 */
	public void authorizeOperation(int functionID,int authority){
		int count = m_Code.length;
		// Grows the code to exactly functionID characters, padded with '0', so the index below is
		// in range. For example, length 50 with ID 60 becomes 60 characters.
		if(functionID > count)
			append(functionID);
		
		int index = functionID - 1;
		switch(authority){
			case 0:
				m_Code[index]='0';
				break;
			case 1:
				m_Code[index]='1';
				break;
			case 2:
				m_Code[index]='2';
				break;
			// Unknown authority values store no authority.
			default:
				m_Code[index]='0';
				break;
		}
	}
	
	protected void append(int length){
		if( length>m_Code.length ){
			char[] newCode = new char[length];
			for( int i=0;i<length;i++ ){
				if(i<m_Code.length)
					newCode[i] = m_Code[i];
				else
					newCode[i] = '0';
			}
			m_Code=newCode;
		}
	}
	
	/**
	 * Returns the internal array, so a caller's changes alter this code.
	 */
	public char[] toChars(){
		return m_Code;
	}
	
	public void dumpCode(){
		LogFactory.getLogger("Security").debug("Authority Code is :"+new String(m_Code));
	}
	
	public AuthorityCode and(AuthorityCode acode){
		char[] code=acode.toChars();
		int m=m_Code.length;
		int n=code.length;
		int maxCount=Math.max(m,n);
		int minCount=Math.min(m,n);
		char[] newCode=new char[maxCount];
		char out;
		for(int i=0;i<minCount;i++){
			//AND OPERATION
			char c1=m_Code[i];
			char c2=code[i];
			// Takes the lower character per position, since '0' < '1' < '2'. Positions only the
			// longer code has become '0'. For example, "21" and "120" gives "110".
			out=c1<=c2?c1:c2;
			newCode[i]=out;
		}
		for(int i=minCount;i<maxCount;i++){
			newCode[i]='0';
		}
		return new AuthorityCode(new String(newCode));
	}
	
	public AuthorityCode or(AuthorityCode acode){
		char[] code=acode.toChars();
		int m=m_Code.length;
		int n=code.length;
		int maxCount=Math.max(m,n);
		int minCount=Math.min(m,n);
		char[] newCode=new char[maxCount];
		char out;
		for(int i=0;i<minCount;i++){
			//OR OPERATION
			char c1=m_Code[i];
			char c2=code[i];
			// Takes the higher character, and the tail is copied from the longer code. For
			// example, "21" or "120" gives "220".
			out=c1>=c2?c1:c2;
			newCode[i]=out;
		}
		//the remaining characters come from the longer code
		char[] cs=m>n?m_Code:code;
		for(int i=minCount;i<maxCount;i++){
			newCode[i]=cs[i];
		}
		return new AuthorityCode(new String(newCode));
	}
}
