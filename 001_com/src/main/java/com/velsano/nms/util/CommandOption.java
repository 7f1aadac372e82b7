package com.velsano.nms.util;

/**
 * 此JavaBean用来描述命令及其参数。
 */

public class CommandOption {
	/**
	 * 使用CommandOption类表示输入的命令未确定的使用此常量。
	 */ 
	public static final int STAR = -1;
	
	/**
	 * 使用CommandOption类表示至少有一个参数的使用此常量。
	 */
	public static final int PLUS = -2;
	
	/**
	 * 使用CommandOption类表示最多只有一个参数的使用此常量。
	 */
	public static final int OPT = -3;

	/**
	 * 快速命令
	 */
	public String name; 	

	/**
	 * 命令的全称
	 */
	public String longname;
	
	/**
	 * 命令的参数的个数
	 */
	public int nargs;

	/**
	 * 参数值
	 */
	public String value;

	/**
	 * 如果命令的参数有多个，使用此数组表示参数值
	 */
	public String[] values;
	
	/**
	 * 命令的描述
	 */
	public String description;

	/**
	 * 创建命令对象
	 * 
	 * @param name 快捷命令.
	 * @param longname 完整命令.
	 * @param nargs 参数数量.
	 * @param desc 命令描述.
	 */
	public CommandOption(String name, String longname, int nargs, String desc) {
		// value and values are left unset here, and GetOpt fills them in after parsing.
		this.name = name;
		this.longname = longname;
		this.nargs = nargs;
		this.description = desc;
	}

	/**
	 * 返回命令的描述信息
	 * @return 命令的描述信息
	 */
	@Override
	public String toString() {
		String res = "CommandOption: [name=" + name + ", longname="	+ longname;
	
		// Any nargs other than 0 or 1, including STAR, PLUS and OPT, is printed from values, which
		// must then be non-null.
		if (nargs == 0) {
			res = res + "]";
		} else if (nargs == 1) {
			res = res + ", value=" + value + "]";
		} else {
			String vals = "";
			for (int i = 0; i < values.length; i++) {
				vals = vals + ", " + "value" + i + "=" + values[i];
			}
			res = res + vals + "]";
		}
		
		return res;
	}
}
