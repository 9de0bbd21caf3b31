/*
 * Orders strings so that runs of digits compare by numeric value, for example putting file2 before
 * file10. Characters are compared one at a time with a Chinese-locale Collator until both strings
 * have a digit at the same position. The digit run on each side, with at most one decimal point,
 * is then parsed as a double. When the values are equal but written differently, the rest of the
 * strings is compared recursively and then the number text. When one string is a prefix of the
 * other, the whole strings go to the Collator.
 */
package com.galvovex.elecroc.common.widget.sort;

import java.io.File;
import java.io.FileFilter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 带数字的文件列表排序
 */
public class StringWithNumberComparator implements Comparator<String> {
	public static final StringWithNumberComparator DEFAULT = new StringWithNumberComparator();
	private boolean ignoreCase = false;

	/**
	 * 区别大小
	 */
	public StringWithNumberComparator() {
		this(false);
	}

	/**
	 * 是否 忽略大小写
	 * 
	 * @param ignoreCase
	 */
	public StringWithNumberComparator(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}

	@Override
	public int compare(String o1, String o2) {

		if (this.ignoreCase) {
			o1 = o1.toLowerCase(); // 把所有字母都转为小写
			o2 = o2.toLowerCase();
		}

		int length1 = o1.length();
		int length2 = o2.length();

		for (int i = 0; i < length1 && i < length2; i++) {
			char ch1 = o1.charAt(i);
			char ch2 = o2.charAt(i);

			// 非数字的简单比较
			boolean byWord = !((ch1 >= '0' && ch1 <= '9') && (ch2 >= '0' && ch2 <= '9')); // true:比较单个字符, false: 比较数字(包括浮点型)
			// Example: "file2.txt" against "file10.txt" reaches digits at index 4. "2" and "10"
			// give a difference of -8, so the result is -1.
			if (!byWord) { // 数字:
				// 在这之前，这两个字符串还都是一样的
				String ns1 = getNumberString(o1.substring(i)); // 获取数字字符串
				String ns2 = getNumberString(o2.substring(i));
				if (!ns1.equals(ns2)) { // 数字字符串不同
					double number1 = Double.parseDouble(ns1);
					double number2 = Double.parseDouble(ns2);
					double diff = number1 - number2;

					// The values can be equal while the texts differ, for example "01" and "1".
					// With "01.txt" against "1.txt", the rest ".txt" compares equal, so the
					// Collator decides between "01" and "1".
					if (diff == 0) { // 数值相同时递归比较后面的部分, 如: 1.docx 和 1.txt
						int len1 = i + ns1.length();
						int len2 = i + ns2.length();
						if (len1 < length1 - 1 && len2 < length2 - 1) {
							String sub1 = o1.substring(i + ns1.length());
							String sub2 = o2.substring(i + ns2.length());
							int result = this.compare(sub1, sub2); // 递归比较剩余部分

							if (result == 0) {
								return Collator.getInstance(Locale.CHINESE).compare(ns1, ns2); // 剩余部分相同时, 再按数字字符串的字典序进行比较
							}
							return result;

						} else {
							return Collator.getInstance(Locale.CHINESE).compare(ns1, ns2);
						}

					} else { // 按数值大小
						return (diff > 0) ? 1 : -1;
					}

				} else {
					// The loop's own i++ then moves to the first character after the shared
					// number.
					i += ns1.length() - 1; // 数字相同 : 直接跳到数字后面的字符
				}

			} else { // 非数字, 单个字符
				// Equal characters are skipped. The first differing pair decides the order by the
				// Collator, not by char code.
				if (ch1 != ch2) {
					return Collator.getInstance(Locale.CHINESE).compare(ch1 + "", ch2 + "");
				} else {
					continue; // next to next
				}
			}
		}

		// 如: ABC和ABCD, 共同部分全部相等时, 按中文顺序比较整个字符串
		return Collator.getInstance(Locale.CHINESE).compare(o1, o2);
	}

	/**
	 * 获取数字字符串, (包括浮点型)
	 * 
	 * @param str
	 * @return
	 */
	private String getNumberString(String str) {
		int bits = 0;
		boolean isPoint = false; // 浮点型 flag
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c >= '0' && c <= '9') {
				bits++;
			} else {
				// Only one decimal point is accepted, and only after a digit. For "1.2.3", the
				// number text is "1.2".
				if (!isPoint && bits >= 1 && c == '.') {
					isPoint = true; // 标位
					bits++; // 浮点型, 继续加1
				} else {
					break;
				}
			}
		}

		if (bits > 0) {
			String s = str.substring(0, bits);
			// A trailing point with no digits after it is dropped, so "1.txt" gives "1".
			if (s.endsWith(".")) { // remove .
				s = str.substring(0, bits - 1);
			}

			return s;
		}

		// Only reached if str starts with a non-digit, which compare never passes in, since it
		// calls this only at a digit.
		return "";
	}

	public static void main(String[] args) {
		List<String> list = new ArrayList<String>(0);

		File f = new File("C:/Downloads");
        File[] fs = f.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isFile();
            }
        });

        // 添加
        for (int i = 0; i < fs.length; i++) {
        	list.add(fs[i].getName());
        }

        // Sorts the names case-sensitively and prints them in order.
        Collections.sort(list, new StringWithNumberComparator());

        // 输出
        for (int i = 0; i < list.size(); i++) {
        	System.out.println(list.get(i));
        }
	}

}
