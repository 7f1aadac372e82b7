/*
 * Computes the length of the longest common subsequence of two strings, and records in flag which
 * neighbouring cell each step came from. The constructor fixes the strings and sizes flag to
 * (length1+1) by (length2+1). getMaxSharedSubStringLen1 gets the length by recursion and
 * getMaxSharedSubStringLen2 by filling a table, and both write flag. The walk methods read flag
 * from the bottom-right corner, so one of the length methods must first run over the full lengths.
 */
package com.velsano.nms.securitymgt.server.strategy.util;

import java.util.Stack;

/**
 * 模块名称：密码验证策略，新密码与旧密码的不同字符的个数判断
 * <p>
 * 该类计算新密码和旧密码的最长公共子序列，用于判断两者不同字符的个数
 */
public class TheMaxSharedSubString {

	// 标记：1为左上，2为左，3为上
	int[][] flag;

	public char[] s1; // 当作列
	public char[] s2; // 当做行

	public TheMaxSharedSubString(String src1, String src2) {

		this.s1 = src1.toCharArray();
		this.s2 = src2.toCharArray();

		this.flag = new int[s1.length + 1][s2.length + 1];
	}

	/**
	 * 方法1（递归）：获取s1前end1个字符与s2前end2个字符的最长公共子序列的长度
	 * 
	 * @param end1 s1的前缀长度
	 * @param end2 s2的前缀长度
	 * @return 最长公共子序列的长度
	 */
	public int getMaxSharedSubStringLen1(int end1, int end2) {

		// An empty prefix shares nothing. Example: "abcd" and "acbd" give 3, for instance "abd".
		if (end1 == 0 || end2 == 0) {
			return 0;
		}

		// 2.1 当s1[end1-1]==s2[end2-1],1+getMax(end1-1,end2-1)
		if (s1[end1 - 1] == s2[end2 - 1]) {
			flag[end1][end2] = 1;
			return getMaxSharedSubStringLen1(end1 - 1, end2 - 1) + 1;
		} else {
			// 2.2 当s1[end1-1]!=s2[end2-1]
			int leftLen = getMaxSharedSubStringLen1(end1, end2 - 1);
			int upLen = getMaxSharedSubStringLen1(end1 - 1, end2);

			// 2.2.1 leftLen>upLen 标志.左
			if (leftLen > upLen) {

				flag[end1][end2] = 2;
				return leftLen;
			} // 2.2.2 leftLen<=upLen 标志.上
			else {
				flag[end1][end2] = 3;
				return upLen;
			}
		}
	}

	/**
	 * 方法2（动态规划）：获取s1前end1个字符与s2前end2个字符的最长公共子序列的长度
	 * 
	 * @param end1 s1的前缀长度
	 * @param end2 s2的前缀长度
	 * @return 最长公共子序列的长度
	 */
	public int getMaxSharedSubStringLen2(int end1, int end2) {

		int[][] array = new int[end1 + 1][end2 + 1];

		// 1.1 第一列初始化为0
		for (int i = 1; i <= end1; i++) {
			array[i][0] = 0;
		}

		// 1.2 第一行初始化为0
		for (int i = 1; i <= end2; i++) {
			array[0][i] = 0;
		}

		// 1.3 左上角初始化为0
		array[0][0] = 0;

		// 2.计算矩阵
		for (int i = 1; i <= end1; i++) {
			for (int j = 1; j <= end2; j++) {

				// 2.1 当s1[i-1]==s2[j-1],array[i][j]=array[i-1][j-1]+1
				if (s1[i - 1] == s2[j - 1]) {

					// Cell [i][j] holds the answer for prefixes of lengths i and j, built row by
					// row from the already-filled left, up and diagonal cells.
					array[i][j] = array[i - 1][j - 1] + 1;
					flag[i][j] = 1;

				} else {
					// 2.2 leftLen>upLen max=leftLen 标志.左
					if (array[i][j - 1] > array[i - 1][j]) {

						array[i][j] = array[i][j - 1];
						flag[i][j] = 2;
					} // 2.3 leftLen<=upLen max=upLen 标志.上
					else {
						array[i][j] = array[i - 1][j];
						flag[i][j] = 3;
					}
				}
			}
		}

		return array[end1][end2];
	}

	/* 沿标记数组回溯s1和s2的最长公共子序列 */
	private void showTheMax(char[] s, int x, int y) {
		if (x == 0 || y == 0) {
			return;
		}
		if (flag[x][y] == 1) {
			showTheMax(s, x - 1, y - 1);
		} else if (flag[x][y] == 2) {
			showTheMax(s, x, y - 1);
		} else {
			showTheMax(s, x - 1, y);
		}

	}

	public void showTheMaxSharedString() {
		showTheMax(s1, s1.length, s2.length);
	}

	/* 从末端回溯最长公共子序列的字符 */
	public void ShowTheMaxShareStringFromEnd() {
		int i = s1.length;
		int j = s2.length;
		Stack stack = new Stack<String>();
		while (i > 0 && j > 0) {

			if (flag[i][j] == 1) {
				// Only diagonal steps (flag 1) are matched characters; the stack reverses their
				// end-to-start order when popped.
				stack.push(s1[i - 1]);
				i--;
				j--;
			} else if (flag[i][j] == 2) {
				j--;
			} else {
				i--;
			}
		}
		while (!stack.empty()) {
			stack.pop();
		}
	}

	public void showFlag() {

		for (int i = 1; i <= s1.length; i++) {
			for (int j = 1; j <= s2.length; j++) {

			}
		}
	}
}
