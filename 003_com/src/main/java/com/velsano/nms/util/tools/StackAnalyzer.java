/*
 * Counts repeated stack dumps in a text file and writes a summary beside it. analysis reads the
 * file line by line and groups the lines between "DataCollect: " marker lines into StackData
 * blocks. It counts identical blocks in the result map, then calls printResult. printResult writes
 * each distinct block with its count, plus a grand total, to the file name with ".ays" appended,
 * and then empties the map.
 */
package com.velsano.nms.util.tools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class StackAnalyzer {
	private final HashMap<StackData, Integer> result = new HashMap<StackData, Integer>();

	public void analysis(String file) {
		result.clear();
		File f = new File(file);
		// A missing file produces no output file.
		if (!f.exists())
			return;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(f));
			String str = null;
			StackData data = new StackData();
			while ((str = reader.readLine()) != null) {
				if (str.startsWith("DataCollect: ")) {
					// A block is counted only when the next marker line is reached, so lines after
					// the last marker are not counted. Lines before the first marker form a block
					// of their own.
					if (data != null && data.getSize() != 0) {
						Integer times = result.get(data);
						if (times == null) {
							times = new Integer(1);
						} else {
							times = times + 1;
						}
						result.put(data, times);
					}
					// A fresh object is made after each count, so a key already stored in the map
					// is never changed.
					data = new StackData();
					continue;
				}
				data.addStack(str);
			}
			printResult(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void printResult(String file) {
		File f = new File(file + ".ays");
		// Deleting the old file first means the appending writer starts from an empty file.
		if (f.exists())
			f.delete();
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(f, true));
			Iterator<StackData> keys = result.keySet().iterator();
			int index = 1;
			long total = 0;
			// HashMap order is not defined, so the numbering does not follow the order of the
			// input.
			while (keys.hasNext()) {
				StackData key = keys.next();
				Integer times = result.get(key);
				bw.append("[" + index + "] Repeated times: " + times);
				bw.newLine();
				bw.append(key.toString());
				bw.newLine();
				total += times;
				index++;
			}
			bw.append("************** ");
			bw.append("Total: ");
			bw.append(String.valueOf(total));
			bw.append(" **************");
			bw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bw != null)
					bw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			result.clear();
		}
	}

	/**
	 * Two blocks are equal when their lines match in order and they belong to the same analyzer,
	 * which lets them serve as map keys.
	 */
	class StackData {
		private final ArrayList<String> stacks = new ArrayList<String>();

		public void addStack(String str) {
			stacks.add(str);
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((stacks == null) ? 0 : stacks.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			StackData other = (StackData) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (stacks == null) {
				if (other.stacks != null)
					return false;
			} else if (!stacks.equals(other.stacks))
				return false;
			return true;
		}

		private StackAnalyzer getOuterType() {
			return StackAnalyzer.this;
		}

		public int getSize() {
			return stacks.size();
		}

		@Override
		public String toString() {
			String str = "";
			Iterator<String> it = stacks.iterator();
			while (it.hasNext()) {
				str += it.next();
				str += "\n";
			}
			return str;
		}
	}
}
