/*
 * Parses a command line against a fixed array of CommandOption templates and prints aligned help
 * text from them. getOpt walks the arguments once and matches each against a template's short or
 * long name. It then consumes that option's parameters according to nargs and returns new
 * CommandOption objects in command-line order.
 */
package com.velsano.nms.util;

import java.util.Vector;

/**
 * 解析参数
 */

public class GetOpt {
	CommandOption[] options;

	public GetOpt(CommandOption[] options) {
		this.options = options;
	}

	/**
	 * Padding source for showHelp; it must hold at least 28 characters so that the substring below
	 * stays in range.
	 */
	private static String empty = "                                                        ";

	/**
	 * 显示命令的帮助
	 */
	public void showHelp() {
		for (int i = 0; i < options.length; i++) {
			CommandOption option = options[i];

			String str = option.name + ", " + option.longname;

			// Names shorter than 24 characters are padded so that descriptions start in a common
			// column: "-h, --help" (10 characters) gets 18 spaces; longer names get a tab instead.
			if (str.length() < 24) {
				System.out.println(" " + str
						+ empty.substring(0, 28 - str.length())
						+ option.description);
			} else {
				System.out.println(" " + str + "\t" + option.description);
			}
		}
	}

	/**
	 *  解析参数
	 * @param args 多个参数
	 * @return 命令
	 * @throws MalformedCommandLineException
	 */
	public CommandOption[] getOpt(String[] args) throws MalformedCommandLineException {
		Vector vec = new Vector();

		// The index is advanced inside the body because each option may consume the arguments
		// after it.
		for (int i = 0; i < args.length;) {
			String arg = args[i++];
			CommandOption option = getOption(arg);
			if (option == null) {
				throw new MalformedCommandLineException("invalid option: " + arg);
			} else {
				int nargs = option.nargs;
				// A new object is filled in, so the template array stays unchanged and a repeated
				// option gets its own values each time.
				CommandOption ret = new CommandOption(option.name,
						option.longname, nargs, option.description);

				// A single value is taken as it is, even if it starts with "-".
				if (nargs == 1) {
					if (i == args.length) {
						throw new MalformedCommandLineException("missing "
								+ "argument for option: " + arg);
					}
					ret.value = args[i++];
				} else if (nargs > 1) {
					ret.values = new String[nargs];
					for (int j = 0; j < nargs; j++) {
						if (i == args.length) {
							throw new MalformedCommandLineException("missing "
									+ "argument for option: " + arg);
						}
						String val = args[i++];
						if (isOption(val)) {
							throw new MalformedCommandLineException("invalid "
									+ "number of parameters for option: " + arg);
						}
						ret.values[j] = val;
					}
				} else if (nargs < 0) {
					Vector params = new Vector();
					for (; i < args.length;) {
						if (!isOption(args[i])) {
							params.addElement(args[i++]);
						} else {
							break;
						}
					}
					ret.values = new String[params.size()];
					if (nargs == CommandOption.PLUS && params.size() == 0) {
						throw new MalformedCommandLineException("invalid "
								+ "number of parameters for option: " + arg);
					} else if (nargs == CommandOption.OPT
							&& params.size() > 1) {
						throw new MalformedCommandLineException("invalid "
								+ "number of parameters for option: " + arg);
					}
					for (int j = 0; j < params.size(); j++) {
						ret.values[j] = (String) params.elementAt(j);
					}
				}
				vec.addElement(ret);
			}
		}

		CommandOption[] opts = new CommandOption[vec.size()];
		for (int i = 0; i < vec.size(); i++) {
			opts[i] = (CommandOption) vec.elementAt(i);
		}
		return opts;
	}

	private CommandOption getOption(String s) {
		for (int i = 0; i < options.length; i++) {
			CommandOption option = options[i];
			if ((option.name != null && s.equals(option.name))
					|| (option.longname != null && s.equals(option.longname))) {
				return (option);
			}
		}

		return (null);
	}

	private boolean isOption(String s) {
		return (s.startsWith("-") || s.startsWith("--"));
	}

}
