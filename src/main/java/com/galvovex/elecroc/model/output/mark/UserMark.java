/*
 * Describes a user-supplied EPS mark: its name, file name, the offset and length of the PostScript
 * data inside that file, its bounding box in millimetres, an offset and a position code.
 * scanUserMarkFile fills the data range and bounding box by reading the file, optionally via a
 * binary header, and searching chunk by chunk for the bounding-box comment. getDescription renders
 * the fields as one space-separated line, which saveCurrentInstance stores in an INI file, and
 * setUserMarkDescription parses that line back by token position for loadSavedInstance and the
 * String constructor. Both constructors reset every field before any parsing.
 */
package com.galvovex.elecroc.model.output.mark;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * @字段说明 包装用户标记的逻辑数据结构，并伴随有存储和恢复的接口
 * 
 * 
 */
public class UserMark implements Serializable, Cloneable {
	// 用于标识，名字
	public String strMarkName;
	// 用以存放该标记PS文件的文件名
	public String strMarkFileName;
	// 标记PS数据在标记文件中的开始位置
	public long lHeadOffset;
	// 标记PS数据的长度
	public long lPSLength;
	// 用以确定边界框的值，以构成整个标记的宽度和高度
	public float fMarkX;
	/**
	 * After scanUserMarkFile, fMarkX and fMarkY hold the first two bounding-box numbers and width
	 * and height the box extent, all converted from points to millimetres.
	 */
	public float fMarkY;
	public float fMarkWidth;
	public float fMarkHeight;
	// 用以表示标记的偏移
	public float fMarkOffsetX;
	/**
	 * scanUserMarkFile never sets the offsets; they come only from a parsed description or direct
	 * assignment.
	 */
	public float fMarkOffsetY;
	// 标记位置，缺省为0
	public int nMarkPos;

	/**
	 * 用户标记的缺省构造函数
	 */
	public UserMark() {
		// 缺省描述信息没有
		setDefaultUserMark();
		return;
	}// UserMark

	/**
	 * 用描述串构造用户标记
	 * 
	 * @param strDescription
	 *            用户标记的描述串信息
	 */
	public UserMark(String strDescription) {
		// 缺省描述
		setDefaultUserMark();
		// 将描述配置串中的内容加载到系统结构体内存的用户标记成员中
		setUserMarkDescription(strDescription);
		return;
	}// UserMark

	/**
	 * @方法说明 从项目文件文档中加载用户标记典型配置参数
	 * @param iniFile
	 *            项目文件的INIFile
	 * @param strSection
	 * @param strKey
	 */
	public void loadSavedInstance(INIFileAccessor iniFile, String strSection,
			String strKey) {
		// 将持久化的系统数据结构内存数据恢复到当前对象中
		String strValue = iniFile.get(strSection, strKey);
		// A non-numeric token throws NumberFormatException, leaving the fields parsed before it
		// already changed.
		setUserMarkDescription(strValue);
		return;
	}// loadSavedInstance

	/**
	 * @方法说明 将实例的用户标记的名称和相关配置参数写入项目文件文件
	 * @param iniFile
	 *            项目文件的INIFile
	 * @param strSection
	 * @param strKey
	 */
	public void saveCurrentInstance(INIFileAccessor iniFile, String strSection,
			String strKey) {
		iniFile.add(strSection, strKey, getDescription());
		return;
	}// saveCurrentInstance

	/**
	 * 获取用以保存用户标记的描述信息
	 * 
	 * @return 获取用以保存用户标记的描述信息
	 */
	public String getDescription() {
		// The field order matches the indexes in setUserMarkDescription, e.g. "(Logo) (a.eps) 32
		// 1000 0.0 0.0 25.4 50.8 0.0 0.0 0", so save and load round-trip.
		String strValue = new StringBuilder().append("(").append(strMarkName)
				.append(") ").append("(").append(strMarkFileName).append(") ")
				.append(lHeadOffset).append(" ").append(lPSLength)
				.append(" ").append(fMarkX).append(" ").append(fMarkY)
				.append(" ").append(fMarkWidth).append(" ").append(fMarkHeight)
				.append(" ").append(fMarkOffsetX).append(" ")
				.append(fMarkOffsetY).append(" ").append(nMarkPos).toString();
		return strValue;
	}// getDescription

	/**
	 * @method toString
	 * @逻辑 获取用户标记的有效数据的描述信息
	 * @return 返回用户标记有效数据的描述
	 */
	@Override
	public String toString() {
		// 获取用以保存用户标记的描述信息
		return getDescription();
	}// toString

	/**
	 * @method clone
	 * @逻辑 基于当前用户标记的配置实例化产生符合Cloneable接口法则的实例，注意必须执行浅拷贝
	 * @基本法则 Clonealbe接口法则
	 * @实现细节 1） 调用基类的Clone方法，实现基类的浅拷贝要求，
	 * @return 返回实例化后的用户标记实例
	 */
	@Override
	public Object clone() {
		UserMark objUserMark;
		try {
			// 调用对象的缺省克隆方法先实现默认的浅拷贝的作用
			objUserMark = (UserMark) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
		// 将当前有效的属性值以浅拷贝方式一一拷贝给实例对象
		objUserMark.strMarkName = this.strMarkName;
		objUserMark.strMarkFileName = this.strMarkFileName;
		objUserMark.lHeadOffset = this.lHeadOffset;
		objUserMark.lPSLength = this.lPSLength;
		objUserMark.fMarkX = this.fMarkX;
		objUserMark.fMarkY = this.fMarkY;
		objUserMark.fMarkWidth = this.fMarkWidth;
		objUserMark.fMarkHeight = this.fMarkHeight;
		objUserMark.fMarkOffsetX = this.fMarkOffsetX;
		objUserMark.fMarkOffsetY = this.fMarkOffsetY;
		objUserMark.nMarkPos = this.nMarkPos;
		return objUserMark;
	}// clone

	/**
	 * @method scanUserMarkFile
	 * @逻辑 分析用户EPS格式标记图形文件，并记录下标记图形的边界框和偏移位置
	 * @param 参数 1） strFileName为用户输入EPS文件的全路径名称 2） userMark用以存放扫描结果
	 * @return 扫描成功返回true，否则返回false
	 */
	public static boolean scanUserMarkFile(String strFileName, UserMark userMark) {
		boolean bSuccessed = false;
		// EPS文件每次读取4096个byte
		int MAXREADINGSIZE = 4096;
		// EPS文件的单行最大值
		int MAXLINELENGTH = 1024;
		RandomAccessFile markFile = null;
		try {
			markFile = new RandomAccessFile(strFileName, "r");
			boolean bRet = true;
			int uRealReadCount = 0;
			int uPSOffset = 0;
			int uPSLength = 0;
			byte[] pbyEPSHead = new byte[30];
			byte[] pchFileBuffer = new byte[MAXREADINGSIZE];
			float[] fBoundingBox = new float[4];
			float fXOffset = 0;
			float fYOffset = 0;
			float fWidth = 0;
			float fHeight = 0;
			// Reads up to 30 header bytes; -1 occurs only for an empty file, which ends the scan
			// as a failure.
			uRealReadCount = markFile.read(pbyEPSHead);
			if (uRealReadCount == -1)
				bRet = false;
			else {
				// 二进制EPS文件头：读取PS数据的偏移和长度
				if (pbyEPSHead[0] == (byte) 0xC5 && pbyEPSHead[1] == (byte) 0xD0
						&& pbyEPSHead[2] == (byte) 0xD3 && pbyEPSHead[3] == (byte) 0xC6) {

					// Header bytes 4 to 7 form the offset, least significant first; bytes 0x20
					// 0x00 0x00 0x00 give 32. Masking with 0xff undoes the sign extension of Java
					// bytes.
					uPSOffset = (pbyEPSHead[7] & 0x000000ff) << 24;
					uPSOffset |= (pbyEPSHead[6] & 0x000000ff) << 16;
					uPSOffset |= (pbyEPSHead[5] & 0x000000ff) << 8;
					uPSOffset |= (pbyEPSHead[4] & 0x000000ff);
					uPSLength = (pbyEPSHead[11] & 0x000000ff) << 24;
					uPSLength |= (pbyEPSHead[10] & 0x000000ff) << 16;
					uPSLength |= (pbyEPSHead[9] & 0x000000ff) << 8;
					uPSLength |= (pbyEPSHead[8] & 0x000000ff);
				} else {
					uPSOffset = 0;
					// Without the binary header, the whole file from offset 0 is treated as the
					// PostScript data.
					uPSLength = (int) markFile.length();
				}
				markFile.seek(uPSOffset);
				int iTemp = 0;
				String strCarry = "";
				boolean bEnd = false;
				do {
					bRet = false;
					// Each read asks for at most 4096 bytes, or uPSLength if that is smaller.
					if (uPSLength < MAXREADINGSIZE)
						uRealReadCount = markFile.read(pchFileBuffer, 0,
								uPSLength);
					else
						uRealReadCount = markFile.read(pchFileBuffer, 0,
								MAXREADINGSIZE);
					// At end of data the count is forced to 0 so the buffer adds nothing and the
					// loop ends through one of its breaks.
					if (uRealReadCount <= 0) {
						bEnd = true;
						uRealReadCount = 0;
					}
					// 将空字符替换为空格
					for (int i = 0; i < uRealReadCount; i++)
						if (pchFileBuffer[i] == 0)
							pchFileBuffer[i] = ' ';
					// Prepending the carried text lets a tag or a line split between two chunks be
					// seen whole; bytes decode with the platform default charset.
					String strTag = strCarry + new String(pchFileBuffer, 0, uRealReadCount);
					int nTagIndex = strTag
							.indexOf("%%BoundingBox:");
					if (nTagIndex != -1) {
						int nTagStart = nTagIndex;
						nTagIndex += "%%BoundingBox:".length();
						// 截取到行尾
						int i;
						for (i = 0; (nTagIndex + i < strTag.length())
								&& (strTag.charAt(nTagIndex + i) != '\n')
								&& (strTag.charAt(nTagIndex + i) != '\r'); i++)
							;
						// The line continues in the next chunk
						if (nTagIndex + i == strTag.length() && !bEnd) {
							strCarry = strTag.substring(nTagStart);
							continue;
						}
						bRet = true;
						strTag = strTag.substring(nTagIndex, nTagIndex + i);
						strTag = strTag.trim();
						nTagIndex = strTag.indexOf(" ");
						// For "%%BoundingBox: 0 0 72 144" this peels off 0, 0 and 72, leaving 144
						// for the last slot; a missing value makes indexOf return -1 and substring
						// throw, which the catch turns into false.
						fBoundingBox[0] = MarkConstants.parseFloat(strTag
								.substring(0, nTagIndex));
						strTag = strTag.substring(nTagIndex);
						strTag = strTag.trim();
						nTagIndex = strTag.indexOf(" ");
						fBoundingBox[1] = MarkConstants.parseFloat(strTag
								.substring(0, nTagIndex));
						strTag = strTag.substring(nTagIndex);
						strTag = strTag.trim();
						nTagIndex = strTag.indexOf(" ");
						fBoundingBox[2] = MarkConstants.parseFloat(strTag
								.substring(0, nTagIndex));
						strTag = strTag.substring(nTagIndex);
						strTag = strTag.trim();
						fBoundingBox[3] = MarkConstants.parseFloat(strTag);
						break;
					} else {
						bRet = false;
						if (bEnd)
							break;
						// Keeping the last 14 characters, the tag's length, lets a tag cut by the
						// chunk boundary match on the next pass.
						strCarry = strTag.substring(Math.max(0,
								strTag.length() - "%%BoundingBox:".length()));
					}
				} while (uRealReadCount != -1);
				if (bRet == true) {
					fXOffset = fBoundingBox[0];
					fYOffset = fBoundingBox[1];
					// Width and height are the third and fourth numbers minus the first and
					// second; the example box gives 72 by 144 points.
					fWidth = (fBoundingBox[2] - fBoundingBox[0]);
					fHeight = (fBoundingBox[3] - fBoundingBox[1]);
				}
			}
			if (bRet == true) {
				// 点转换为毫米
				userMark.fMarkWidth = fWidth * 0.352777777F;
				userMark.fMarkHeight = fHeight * 0.352777777F;
				userMark.fMarkX = fXOffset * 0.352777777F;
				userMark.fMarkY = fYOffset * 0.352777777F;
				// userMark is written only on success; its name, file name, offsets and position
				// are never touched here.
				userMark.lPSLength = uPSLength;
				userMark.lHeadOffset = uPSOffset;
			}
			bSuccessed = bRet;
			markFile.close();
			return (bSuccessed);
		} catch (FileNotFoundException fe) {
			// 文件打不开时，返回失败
			return (false);
		} catch (Exception ee) {
			// Any other failure, such as an IO error or a malformed number, also yields false.
			return (false);
		} finally {
			IOStreamUtil.close(markFile);
		}
	}// scanUserMarkFile

	/**
	 * @method dumpObject
	 * @逻辑 调试接口，显示用户标记实例的所有成员数据值
	 * @return 返回用户标记实例的详细内容格式化后的描述信息
	 */
	protected String dumpObject() {
		// Debug output, one labelled line per field.
		String strRet = "";
		strRet += "Mark Name: " + strMarkName + "\n";
		strRet += "Mark File Name: " + strMarkFileName + "\n";
		strRet += "PS Head Offset: " + lHeadOffset + "\n";
		strRet += "PS Stream Length: " + lPSLength + "\n";
		strRet += "Mark X: " + fMarkX + "\n";
		strRet += "Mark Y: " + fMarkY + "\n";
		strRet += "Mark Width: " + fMarkWidth + "\n";
		strRet += "Mark Height: " + fMarkHeight + "\n";
		strRet += "Mark OffsetX: " + fMarkOffsetX + "\n";
		strRet += "Mark OffsetY: " + fMarkOffsetY + "\n";
		strRet += "Mark Pos: " + nMarkPos + "\n";
		return (strRet);
	}// dumpObject

	/**
	 * @method setDefaultUserMark
	 * @逻辑 根据需要设置用户标记在实例化内存中的缺省构造初始化数据
	 * @实现细节 实现简单将用户标记的成员初始化为缺省值
	 */
	private void setDefaultUserMark() {
		// 缺省描述信息
		strMarkName = "";
		strMarkFileName = "";
		lHeadOffset = 0;
		lPSLength = 0;
		fMarkX = 0;
		fMarkY = 0;
		fMarkWidth = 0;
		fMarkHeight = 0;
		fMarkOffsetX = 0;
		fMarkOffsetY = 0;
		nMarkPos = 0;
		return;
	}// setDefaultUserMark

	/**
	 * @method setUserMarkDescription
	 * @逻辑 基于用户标记配置串来设置当前用户标记各数据成员的值
	 * @参数说明 1）参数strDescription是当前构造用户标记配置串
	 * @实现细节 1）将描述配置串使用空格进行分割 2）依次解析配置串将结果放入到内存中对应的属性成员变量
	 */
	private void setUserMarkDescription(String strDescription) {
		// 依次解析配置串将结果放入到内存中对应的属性成员变量
		int nIndex = 0;
		// Names and file names must contain no spaces, since every space starts a new token and
		// shifts all later fields.
		StringTokenizer token = new StringTokenizer(strDescription, " ");
		//
		// scan all tokens and assign them to the user mark info
		while (token.hasMoreElements()) {
			switch (nIndex) {
			case 0:
				strMarkName = token.nextToken();
				// 去掉两端的括号
				strMarkName = strMarkName.substring(1,
						Math.max(1, strMarkName.length() - 1));
				break;

			case 1:
				strMarkFileName = token.nextToken();
				strMarkFileName = strMarkFileName.substring(1,
						Math.max(1, strMarkFileName.length() - 1));
				break;

			case 2:
				lHeadOffset = Long.parseLong(token.nextToken());
				break;

			case 3:
				lPSLength = Long.parseLong(token.nextToken());
				break;

			case 4:
				fMarkX = MarkConstants.parseFloat(token.nextToken());
				break;

			case 5:
				fMarkY = MarkConstants.parseFloat(token.nextToken());
				break;

			case 6:
				fMarkWidth = MarkConstants.parseFloat(token.nextToken());
				break;

			case 7:
				fMarkHeight = MarkConstants.parseFloat(token.nextToken());
				break;

			case 8:
				fMarkOffsetX = MarkConstants.parseFloat(token.nextToken());
				break;

			case 9:
				fMarkOffsetY = MarkConstants.parseFloat(token.nextToken());
				break;

			case 10:
				nMarkPos = Integer.parseInt(token.nextToken());
				break;
			default:
				// Extra tokens are consumed so the loop still advances past them.
				token.nextToken();
				break;

			}
			nIndex++;
		}
	}// setUserMarkDescription

	/**
	 * testing
	 * 
	 * @param args
	 */
	public static void main(String args[]) {
		String strFileName = "c:\\out\\mark1.eps";
		UserMark userMark = new UserMark();
		// Prints the mark only when scanning succeeded.
		boolean bRet = UserMark.scanUserMarkFile(strFileName, userMark);
		if (bRet) {
			System.out.println(userMark.dumpObject());
		}
	}

}// class
