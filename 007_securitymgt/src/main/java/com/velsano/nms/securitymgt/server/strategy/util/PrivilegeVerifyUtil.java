/*
 * Checks user names and passwords against the account and password policy records, and returns
 * single policy values such as lock mode and failure count. Each record is fetched again by
 * resource type with id "1" on every call. verifyPasswordByStrategy decodes the submitted password
 * with SecurityToolUtil.getDesString, applies its rules in a fixed order and returns at the first
 * failure, so the result names only that rule. The history rule loads the user's stored password,
 * reads a security_encoding property over JDBC to pick the plain or AES column, and measures
 * similarity through TheMaxSharedSubString. No state is kept between calls.
 */
package com.velsano.nms.securitymgt.server.strategy.util;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.backend.ResOperatorFactoryBackend;
import com.velsano.nms.securitymgt.server.strategy.util.dictionary.PreTreate;
import com.velsano.nms.securitymgt.server.strategy.util.dictionary.PrefixTrie;
import com.velsano.nms.securitymgt.server.strategy.util.dictionary.Trie;
import com.velsano.nms.securitymgt.server.util.IPrivilegeVerifyUtil;
import com.velsano.nms.securitymgt.server.util.SecurityToolUtil;
import com.velsano.nms.util.DBConnectionManager;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 模块名称：权限验证工具类
 * <p>
 * 该类依据账户策略和密码策略提供权限验证工具类方法
 */
public class PrivilegeVerifyUtil implements IPrivilegeVerifyUtil {
	
	/**
	 * 获取账户策略的信息
	 * @return 返回资源对象
	 */
	public ResObject getAccountStrategyValue() {
		// Nothing is cached here; each call builds a new operator and reads record "1" again.
		String restype = "SEC_ACCOUNT_STRATEGY";
		String resID = "1";
		ResOperator resOperator = ResOperatorFactoryBackend.getInstance().createResOperator();
		ResObject resObject = resOperator.getSingleResObject(restype, resID);
		return resObject;
	}
	
	/**
	 * 获取密码策略的值的信息
	 * @return 获取密码策略的值
	 */
	public ResObject getPasswordStrategyValue() {
		String restype = "SEC_PWD_STRATEGY";
		String resID = "1";
		ResOperator resOperator = ResOperatorFactoryBackend.getInstance().createResOperator();
		ResObject resObject = resOperator.getSingleResObject(restype, resID);
		return resObject;
	}

	
	/**
	 * 判断密码是否不是全部由连续递增或连续递减的字符组成
	 * @param inputKey  输入的密码
	 * @return 全部连续递增或递减时返回false，否则返回true
	 */
	public static boolean isRaisingOrDecreasing(String inputKey){
		// Compares neighbouring char codes: "abcd" steps by +1 throughout, so isRaising stays true
		// and the method returns false; "dcba" does the same through the second loop; "abce"
		// clears both flags and returns true. With zero or one character neither loop runs, both
		// flags stay true, and the result is false.
		char[] record = inputKey.toCharArray();
		boolean  isRaising = true;
		boolean isDecrecing = true;
		for (int i=1;i<record.length;i++){
			if (record[i] - record[i-1] != 1){
				isRaising = false;
			}
		}
		for (int i=record.length-1;i>0;i--){
			if((record[i-1] - record[i]) != 1){
				isDecrecing=false;
			}
		}
		if (isRaising || isDecrecing){
			return false;
		}
		return true;	
	}
	
	/**
	 * 密码验证函数：依据密码策略验证密码的合法性
	 * @param userName  用户名
	 * @param password 密码
	 * @return 操作结果
	 */
	public ResOperationResult verifyPasswordByStrategy(String userName, String password) {
		// The result starts as success; every rule below that fails overwrites it and returns at
		// once.
		ResOperationResult result = new ResOperationResult(true);
		result.setResult(true);
		result.setErrorCode("0");
		
		// 获取真实密码
		password = SecurityToolUtil.getDesString(password);
		
		// Lengths are measured on the decoded password, not on the value passed in.
		int size = password.length();
		
		// 获取密码策略
		ResObject resObject = getPasswordStrategyValue();
		
		
		//1、密码最小长度,管理员密码,普通用户密码长度
		if (SecurityToolUtil.isAdministrator(userName)) {
			// Integer.parseInt throws NumberFormatException on a missing or non-numeric policy
			// value, so these limits must be set. Example: an admin minimum of 8 and a 6-character
			// password yield the 40038 text followed by " 8".
			int min = Integer.parseInt(resObject.getProperty("ADMIN_PWD_MINILENGTH"));
			if (size < min) {
				result.setExtendErrorDesc(SecurityToolUtil.getErrorDesc("40038")+" "+min);
				result.setResult(false);
				result.setErrorCode("-1");
				return result;
			}
		} else {
			int min = Integer.parseInt(resObject.getProperty("USER_PWD_MINILENGTH"));
			if (size < min) {
				result.setExtendErrorDesc(SecurityToolUtil.getErrorDesc("40038")+" "+min);
				result.setResult(false);
				result.setErrorCode("-1");
				return result;
			}
		}
		
		
		//2、密码不能超过最大长度
		int max = Integer.parseInt(resObject.getProperty("PWD_MAXLENGTH"));
		if (size > max) {
			result.setExtendErrorDesc(SecurityToolUtil.getErrorDesc("40039")+" "+max);
			result.setResult(false);
			result.setErrorCode("-1");
			return result;
		}
		
		//3、验证密码的正确性(与以前密码不相同)
		String filter = "USER_NAME = '"+ String.valueOf(userName).replace("'", "''") +"'";
		ResOperator resOperator = ResOperatorFactoryBackend.getInstance().createResOperator();
		VectorResObject userResObjects = resOperator.getMultiResObject("SEC_USER", filter);
		// With no matching user row, as for a name not yet stored, the history rule is skipped
		// entirely.
		if (userResObjects.getSize() > 0) {
			ResObject userResObject = userResObjects.getResObject(0);
			String oldPassword = userResObject.getProperty("USER_PASSWORD");
			
			/*设置编码*/
			String encodingValue = "false";
			Connection m_conn = DBConnectionManager.getConnection();
			Statement st = null;
			try {
				st = m_conn.createStatement();			
				ResultSet rs = st.executeQuery("SELECT VALUE FROM rc_properties WHERE PROPNAME='security_encoding'");
				while (rs.next()) {
					encodingValue = rs.getString("VALUE");
				}		
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				// Closing happens in finally so the connection is released even when the query
				// throws; under JDBC, closing the statement also closes its ResultSet.
				try {
					if (st != null) {
						st.close();
					}
					m_conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}			
					
			if (encodingValue.equalsIgnoreCase("false")) {
				oldPassword = userResObject.getProperty("USER_PASSWORD");
			} else {
				// aes加密
				oldPassword = userResObject.getProperty("USER_AES_PASSWORD");
			}
			
			// The stored password goes through the same getDesString decoding as the new one, so
			// both are compared in the same form.
			int differnum = Integer.parseInt(resObject.getProperty("NEW_OLD_PWD_DIFFECHAR_NUM"));
			if (!verifyNewAndOldPasswordMiniDiffCount(password, SecurityToolUtil.getDesString(oldPassword), differnum)) {
				result.setExtendErrorDesc(SecurityToolUtil.getErrorDesc("40040")+" "+differnum);
				result.setResult(false);
				result.setErrorCode("-1");
				return result;
			}
		}
		
		//4、判断字母大小写的最小字符个数（必须包含的大小写总数）
		String letterMinimum  = resObject.getProperty("PWD_LETTER_MINIMUM_NUM");
		// Rules 4 to 7 are each skipped when their property is absent or not above zero; a present
		// but non-numeric value makes parseInt throw.
		if (letterMinimum!=null && Integer.parseInt(letterMinimum)>0) {
			// Only ASCII A-Z and a-z are counted, so letters outside ASCII do not help meet this
			// minimum.
			int capital  = getCapitalCharNum(password);  // 获取密码中大写字母的个数
			int lowcase = getLowCaseCharNum(password);  // 获取密码中小写字母的个数
			if (capital + lowcase < Integer.parseInt(letterMinimum)) {
				result.setExtendErrorDesc(SecurityToolUtil.getErrorDesc("40041")+" "+letterMinimum);
				result.setResult(false);
				result.setErrorCode("-1");
				return result;
			}
		}
		
		//5、判断字母大写的最小字符个数（必须包含大写字母个数）
		String uppercaseMinimum = resObject.getProperty("PWD_UPPERCASE_MINIMUM_NUM");
		if (uppercaseMinimum!=null && Integer.parseInt(uppercaseMinimum)>0) {
			int capital  = getCapitalCharNum(password);  // 获取密码中大写字母的个数
			if (capital < Integer.parseInt(uppercaseMinimum)) {
				result.setExtendErrorDesc(SecurityToolUtil.getErrorDesc("40042")+" "+uppercaseMinimum);
				result.setResult(false);
				result.setErrorCode("-1");
				return result;
			}
		}
		
		//6、判断字母小写的最小字符个数（必须包含的小写字母个数）
		String lowercaseMinimum = resObject.getProperty("PWD_LOWERCASE_MINIMUM_NUM");
		if (lowercaseMinimum!=null && Integer.parseInt(lowercaseMinimum)>0) {
			int lowcase = getLowCaseCharNum(password);  // 获取密码中小写字母的个数
			if (lowcase < Integer.parseInt(lowercaseMinimum)) {
				result.setExtendErrorDesc(SecurityToolUtil.getErrorDesc("40043")+" "+lowercaseMinimum);
				result.setResult(false);
				result.setErrorCode("-1");
				return result;
			}
		}

		//7、密码须包含最少数字的个数（至少包含的数字个数）
		String digitMinimum = resObject.getProperty("PWD_NUMBER_MINIMUM_NUM");
		if (digitMinimum!=null && Integer.parseInt(digitMinimum)>0) {
			int fig = getfigNum(password);  // 获取密码中数字的个数
			if (fig < Integer.parseInt(digitMinimum)) {
				result.setExtendErrorDesc(SecurityToolUtil.getErrorDesc("40044")+" "+digitMinimum);
				result.setResult(false);
				result.setErrorCode("-1");
				return result;
			}
		}

		//8、密码须包含最少特殊字符个数（至少包含的特殊字符个数）
		String specialCharMinimum = resObject.getProperty("PWD_SPECIAL_CHAR_MINIMUM_NUM");
		// A policy value of "0" passes at once inside verifySpecialCharacters; only the eight
		// characters it lists are counted.
		if (!verifySpecialCharacters(password, specialCharMinimum)) {
			result.setExtendErrorDesc(SecurityToolUtil.getErrorDesc("40045")+" "+specialCharMinimum);
			result.setResult(false);
			result.setErrorCode("-1");
			return result;
		}
		
		//9、密码与用户名相同字符的限制
		String sequenceCharacter = verifySequenceCharacter(userName, password, resObject);
		if (sequenceCharacter != null && !sequenceCharacter.equals("")) {
			result.setExtendErrorDesc(sequenceCharacter);
			result.setResult(false);
			result.setErrorCode("-1");
			return result;
		}

		//10、不能是用户名的反转串
		String reverse = resObject.getProperty("PWD_NO_NAME_REVERSE");
		// Rules 10 to 13 report a specific error code with no extended description, and each needs
		// its property present, since calling equals on a null value throws NullPointerException.
		// Example: user "admin" with password "nimda" fails with 40037 when the flag is "1".
		if (reverse.equals("1") && isReverse(userName, password)) {
			result.setResult(false);
			result.setErrorCode("40037");
			return result;
		}
		
		//11、不包含4个相同的连续字符
		String noFourSeries = resObject.getProperty("PWD_NO_FOUR_SERIES");
		// Example: "pa1111wd" contains "1111" and fails with 40036 when the flag is "1".
		if (noFourSeries.equals("1") && isDuplicate4Char(password)) {
			result.setResult(false);
			result.setErrorCode("40036");
			return result;
		}
		
		//12、不能全部由连续递增或递减字符组成
		String increaseDegressive = resObject.getProperty("PWD_NO_INCREASE_DEGRESSIVE");
		// The negation is needed because isRaisingOrDecreasing returns false for a fully
		// sequential password such as "123456".
		if (increaseDegressive.equals("1") && !isRaisingOrDecreasing(password)) {
			result.setResult(false);
			result.setErrorCode("40035");
			return result;
		}
		
		//13、不能在密码字典中
		String noWorkBook = resObject.getProperty("PWD_NO_WORKBOOK");
		// verifyPasswordDictionary returns true when none of the password's variants is found, so
		// false here means a dictionary hit.
		if (noWorkBook.equals("1") && !verifyPasswordDictionary(password)) {
			result.setResult(false);
			result.setErrorCode("40034");
			return result;
		}

		return result;
	}
	
	/**
	 * 验证密码与字典的匹配情况
	 * @param password  密码
	 * @return  不在密码字典中返回true，否则返回false
	 */
	private boolean verifyPasswordDictionary(String password) {
		
		// The dictionary path is resolved against the process working directory, and the trie is
		// rebuilt from the file on every call.
		String path = (new File("")).getAbsolutePath() + File.separator +"com/velsano/nms/securitymgt/client/strategy/util/dictionary/PasswordDictionary.TXT";
		
		Trie trie = new PrefixTrie();
		trie.build(path);
		
		// Each string produced by PreTreate is searched with "$" appended; once one matches, the
		// || short-circuits the remaining searches, and an empty array leaves the password
		// accepted.
		String[] testCodeArray = PreTreate.treatInputString(password);
		boolean result = false;
		if (testCodeArray.length > 0) {
			for (int i = 0; i < testCodeArray.length; i++) {
				result = result || trie.search(testCodeArray[i] + "$");
			}
		}
		return !result;
	}
	
	/**
	 * 【新旧密码相同字符差距个数】：验证新密码与旧密码最少有多少个不同字符
	 * @param newPwd  新密码
	 * @param oldPwd  旧密码
	 * @param maxNum  最少不同字符个数
	 * @return newPwd与oldPwd最少有maxNum个不同字符，返回true，否则返回false.
	 */
	private boolean verifyNewAndOldPasswordMiniDiffCount(String newPwd, String oldPwd, int maxNum) {
		// The shared length L is the longest common subsequence of the two passwords. The pair
		// counts as too similar, returning false, only when the length gap is at most maxNum and
		// both lengths minus L are below maxNum. Example: "abcdef12" against "abcdef34" gives L =
		// 6 and 8 - 6 = 2; with maxNum 3 this returns false, with maxNum 2 it returns true.
		TheMaxSharedSubString t = new TheMaxSharedSubString(newPwd, oldPwd);
		int length1 = newPwd.length();
		int length2 = oldPwd.length();
		if (Math.abs(length2-length1) <= maxNum 
				&& (length1-t.getMaxSharedSubStringLen1(newPwd.length(), oldPwd.length())) < maxNum 
				&& (length2 -t.getMaxSharedSubStringLen1(newPwd.length(), oldPwd.length())) < maxNum) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 【密码中是否包含连续相同字符】：验证密码中是否包含连续4个相同字符
	 * @param password  要验证的密码
	 * @return 是否有连续4个相同的字符
	 */
	private boolean isDuplicate4Char(String password) {
		// Slides a four-character window one step at a time; a password shorter than four
		// characters yields a short first window and returns false.
		boolean iscontinue = true;
		boolean isHave = false;
		int i = 0;
		while (iscontinue) {
			String child = password.substring(i, Math.min(i+4, password.length()));
			if (child.length() < 4) {
				iscontinue = false;
				continue;
			}
			// The window's bytes in the platform default charset are compared, which for ASCII
			// text are its four characters.
			byte[] b = child.getBytes();
			if (b[0]==b[1] && b[0]==b[2] && b[0]==b[3]) {
				iscontinue = false;
				isHave = true;
				continue;
			}
			i++;
			// The last window starts at length - 4; moving past it ends the scan without a match.
			if (i > password.length()-4) {
				iscontinue = false;
			}
		}
		if (isHave) {
			return true;
		}
		return false;
	}
	
	/**
	 * 不能是用户名的反转
	 * @param userName  用户名
	 * @param password  新密码
	 * @return 是否是反转
	 */
	private boolean isReverse(String userName, String password) {
		// A reversal must have the same length, so differing lengths return false without building
		// the reversed string.
		if (userName.length() != password.length()) {
			return false;
		}
		StringBuffer buffer = new StringBuffer(userName);
		userName = buffer.reverse().toString();
		if (userName.equals(password)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 判断密码中大写字母的个数
	 * @param password  密码
	 * @return 大写字母的个数
	 */
	private int getCapitalCharNum(String password) {
		// Counts bytes 65-90, the ASCII capitals, in the default-charset encoding; for ASCII-only
		// passwords byte i is character i.
		byte[] buf = password.getBytes();
		int k = 0;
		for (int i=0; i<password.length(); i++) {
			if (buf[i]>=65 && buf[i]<=90) {
				k++;
			}
		}
		return k;
	}
	
	/**
	 * 判断密码中小写字母的个数
	 * @param password  密码
	 * @return 小写字母的个数
	 */
	private int getLowCaseCharNum(String password) {
		// Same byte scan as getCapitalCharNum, over 97-122, the ASCII lowercase letters.
		byte[] buf = password.getBytes();
		int k = 0;
		for (int i=0; i<password.length(); i++) {
			if (buf[i]>=97 && buf[i]<=122) {
				k++;
			}
		}
		return k;
	}
	
	/**
	 * 判断密码中数字的个数
	 * @param password 密码
	 * @return 数字的个数
	 */
	private int getfigNum(String password) {
		// Same byte scan over 48-57, the ASCII digits '0' to '9'.
		byte[] buf = password.getBytes();
		int k = 0;
		for (int i=0; i<password.length(); i++) {
			if (buf[i]>=48 && buf[i]<=57) {
				k++;
			}
		}
		return k;
	}

	/**
	 * 验证密码中特殊字符的个数是否达到要求的最少个数
	 * @param password 密码
	 * @param count 要求的最少特殊字符个数
	 * @return  是否达到最少特殊字符个数
	 */
	private boolean verifySpecialCharacters(String password, String count) {
		// The "0" check runs before parsing, so a zero policy skips the scan; a null count throws
		// here, and a non-numeric one makes parseInt throw below.
		if (count.equals("0")) {
			return true;
		}
		char[] pwd = password.toCharArray();
		int specialCount = 0;
		for (int i = 0; i < pwd.length; i++) {
			// 支持的特殊字符：@ # % * & + - 空格
			if (pwd[i] == '@' 
					|| pwd[i] == '#' 
					|| pwd[i] == '%' 
					|| pwd[i] == '*' 
					|| pwd[i] == '&' 
					|| pwd[i] == '+' 
					|| pwd[i] == '-' 
					|| pwd[i] == ' ') {

				specialCount++;
			}
		}
		int sCount = Integer.parseInt(count);
		return specialCount >= sCount;
	}
	
	/**
	 * 根据策略检查密码与用户名相同字符的限制
	 * @param userName 用户名
	 * @param password 密码
	 * @return 不合法时返回错误描述，否则返回null
	 */
	private String verifySequenceCharacter(
            String userName, String password, ResObject resObject) {
		
		// "0" disables the rule, "1" rejects any password containing the whole user name, and "2"
		// rejects a shared run of NO_NAME_CHAR_NUM characters; any other mode passes.
		String nameCheckMode = resObject.getProperty("MAX_NAME_PWD_SAME_NUM");
		if (nameCheckMode.equals("0")) {
			return null;
		} else if (nameCheckMode.equals("1")) {
			// 禁止密码中包含用户名
			int t = password.indexOf(userName);
			if (t > -1) {
				return SecurityToolUtil.getErrorDesc("40046");
			}
			return null;
		} else if (nameCheckMode.equals("2")) {
			// 禁止密码与用户名有n位连续相同的字符
			String charnum = resObject.getProperty("NO_NAME_CHAR_NUM");
			if (charnum!=null && !charnum.equals("")) {
				int maxnum = Integer.parseInt(charnum);
				boolean iscontinue = userName.length() >= maxnum;
				// isHave stays true while no window is found in the password; a match sets it
				// false, which triggers the error below. With n = 0 the first window is empty,
				// indexOf finds it at 0, and every password fails.
				boolean isHave = true;
				
				int i = 0;
				while (iscontinue) {
					// A user name shorter than maxnum has no window and passes this
					// check. Example: user "operator", n = 3, tries
					// "ope", "per", "era", ... and a password "xper9" fails on "per".
					String child = userName.substring(i, i+maxnum);
					int n = password.indexOf(child);
					if (n > -1) {
						iscontinue = false;
						isHave = false;
						continue;
					}
					i++;
					if (i > userName.length() - maxnum) {
						iscontinue = false;
					}
				}
				
				if (!isHave) {
					// 密码与用户名有n位连续相同的字符
					return SecurityToolUtil.getErrorDesc("40047")+charnum+
						SecurityToolUtil.getErrorDesc("40048");
				}
			}
		}
		return null;
	}
	
	
	/**
	 * 依据账户策略验证用户名
	 * @param userName 用户名
	 * @return 操作结果
	 */
	public ResOperationResult verifyAccountByStrategy(String userName) {
		// Only the minimum length is checked; unlike the password check, a failure is recorded
		// without an early return, and the 40049 text is joined to the limit with no space.
		ResOperationResult result = new ResOperationResult(true);
		result.setResult(true);
		result.setErrorCode("0");
		
		// 用户名长度不能小于策略规定的最小长度
		ResObject resObject = getAccountStrategyValue();
		String miniLength = resObject.getProperty("NAME_MINILENGTH");
		if (userName.length() < Integer.parseInt(miniLength)) {			
			result.setExtendErrorDesc(SecurityToolUtil.getErrorDesc("40049")+miniLength);
			result.setErrorCode("-1");
			result.setResult(false);
		}
		
		return result;
	}
	
	/**
	 * 获取密码最短保存天数
	 * @return 密码最短保存天数
	 */
	public int getPasswordShortDays() {
		ResObject resObject = getPasswordStrategyValue();
		return resObject.getIntProperty("PWD_SHORT_SAVE_DAYS");
	}
	
	/**
	 * 获取登录失败次数
	 * @return 登录失败次数
	 */
	public int getLoginFailCount() {
		// A missing or empty ERROR_PWD_NUM_LOCK yields 0; a non-numeric value makes parseInt
		// throw.
		int count = 0;
		ResObject resObject = getAccountStrategyValue();
		String num = resObject.getProperty("ERROR_PWD_NUM_LOCK");
		
		if (num != null && !num.equals("")) {
			count = Integer.parseInt(num);
		}
		return count;
	}
	
	/**
	 * 获取用户帐号锁定方式
	 * @return true为永久锁定，false为规定时间自动解锁
	 */
	public boolean isForeverLock() {
		// Only "1" means permanent lock; "0", null and any other value give false.
		ResObject resObject = getAccountStrategyValue();
		String isForverLock = resObject.getProperty("FOREVER_LOCK");
		if (isForverLock != null) {
			if (isForverLock.equals("1")) {
				return true;
			} else if (isForverLock.equals("0")) {
				return false;
			}
		}
		return false;
		
	}
	
	/**
	 * 获取帐号锁定持续时间，与isForverLock配套使用才能有用
	 * @return 获取自动解锁时间
	 */
	public String getAutoUnlockTime() {
		ResObject resObject = getAccountStrategyValue();
		return resObject.getProperty("AUTO_UNLOCK_TIME");
	}
	
	/**
	 * 获取是否锁定管理员
	 * @return true不锁定管理员，false为锁定管理员
	 */
	public boolean isAdminUnlock() {
		// Only "1" returns true; null, "0" and any other value return false.
		ResObject resObject = getAccountStrategyValue();
		String adminNoLock = resObject.getProperty("ADMIN_NO_LOCK");
		if (adminNoLock != null) {
			if (adminNoLock.equals("0")) {
				return false;
			} else if (adminNoLock.equals("1")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获取密码过期时提醒密码的天数
	 * @return 过期时提醒密码更改时长
	 */
	public int getPasswordExpireDays() {
		// Read from the account policy record; Integer.parseInt throws NumberFormatException for a
		// null or non-numeric value, which is caught, so the result falls back to 0.
		ResObject resObject = getAccountStrategyValue();
		int expireDays = 0;
		try {
			expireDays = Integer.parseInt(resObject.getProperty("PWD_EXPIRE_CLEW_DAYS"));
		} catch (NumberFormatException e) {
			// 解析失败时返回0
		}
		return expireDays;
	}
	
	/**
	 * 获取密码允许输入的最大长度
	 * @return 密码允许输入的最大长度
	 */
	public String getPasswordMaxLength() {
		// Reads PWD_MAXLENGTH from the account policy record, while verifyPasswordByStrategy reads
		// the same property name from the password policy record.
		ResObject resObject = getAccountStrategyValue();
		return resObject.getProperty("PWD_MAXLENGTH");
	}
}
