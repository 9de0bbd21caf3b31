/*
 * Base class for the parameter sets of document operations. It holds the file resource to process,
 * its original size, the output file name, a suffix and a success action. Listeners are told of
 * changes through messages that carry an int tag, the old value and the new value. Size limits are
 * converted from millimetres into display units when an instance is built. setIOperateObject
 * derives the output name from the resource. The ParamBounds accessors here do nothing and return
 * -1 until a subclass overrides them.
 */
package com.galvovex.elecroc.resource.pdfhandling.data.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.DoubleDimension;
import com.galvovex.elecroc.resource.pdfhandling.FileResource;
import com.galvovex.elecroc.resource.pdfhandling.PageFileResource;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessageListener;
import com.galvovex.elecroc.resource.pdfhandling.action.success.ProcessSuccessAction;

import java.util.ArrayList;
import java.util.List;

public abstract class ParameterAbstract implements ParamBounds {

	private static final long serialVersionUID = 200904171057L;

	/**
	 * Static, so it is read once when the class loads; every limit below is converted with its
	 * unit type.
	 */
	private static final SystemParam systemParam = SystemParam.getInstance();
	/**
	 * 设定一个表示null的数值
	 */
	public static final double DefaultNullValue = -9999999999d;
	/**
	 * 页面页面长宽的最小长度
	 */
	protected double Default_MinW_MM = Unit.mmToDisplayValue(systemParam.getUnitType(), 3.18d);
	/**
	 * Each limit is converted only once, at construction, using the unit type SystemParam reports
	 * at that moment; an instance built before a unit change keeps the old values.
	 */
	protected double Default_MinH_MM = Unit.mmToDisplayValue(systemParam.getUnitType(), 3.18d);
	/**
	 * 页面页面长宽的最大长度，为2000mm
	 */
	protected double Default_MaxW_MM = Unit.mmToDisplayValue(systemParam.getUnitType(), 2000d);
	protected double Default_MaxH_MM = Unit.mmToDisplayValue(systemParam.getUnitType(), 2000d);
	/**
	 * 拼页的中间页面宽的最小值
	 */
	protected double Default_SplitMinW_MM = Unit.mmToDisplayValue(systemParam.getUnitType(), 60d);
	/**
	 * The smallest size, 60 mm converted into the display unit, allowed for the middle pages of a
	 * split layout.
	 */
	protected double Default_SplitMinH_MM = Unit.mmToDisplayValue(systemParam.getUnitType(), 60d);
	/**
	 * 拼页的重叠区域的最大值
	 */
	protected double Default_OverlapMaxW_MM = Unit.mmToDisplayValue(systemParam.getUnitType(), 50d);
	/**
	 * The largest overlap, 50 mm converted into the display unit, allowed between split pages.
	 */
	protected double Default_OverlapMaxH_MM = Unit.mmToDisplayValue(systemParam.getUnitType(), 50d);

	/**
	 * Listeners for this instance only; fireNotify delivers to them in the order they registered.
	 */
	protected List<UiDataUiNotifyMessageListener> uduNotifyListeners = new ArrayList<UiDataUiNotifyMessageListener>();

	protected ProcessSuccessAction successAction = null;

	/**
	 * 所载参数类的文件资源
	 */
	protected FileResource resource = null;

	/**
	 * 文档的原始大小
	 */
	protected DoubleDimension originalSize = null;

	/**
	 * 后台处理文件生成的文件名
	 */
	protected String targetFileName = "";
	/**
	 * 后缀
	 */
	protected String suffix = "";

	/**
	 * A null resource clears the name. A PageFileResource loses everything from its last ".pdf"
	 * onward, so "scan.pdf" becomes "scan"; the match is case-sensitive, so ".PDF" stays. Other
	 * resources use getSimplifiedName. The name is then filtered, and "My Doc (1).pdf" ends up as
	 * "MyDoc1". The name is set through setTargetFileName, which subclasses override to send tag
	 * 9.
	 */
	public void setIOperateObject(FileResource ior) {

		resource = ior;
		if (ior == null) {
			setTargetFileName("");
		} else {
			String tFileName = ior.getName();
			if (ior instanceof PageFileResource) {
				tFileName = ior.getName();
				int pos = -1;
				if ((pos = tFileName.lastIndexOf(".pdf")) > -1)
					tFileName = tFileName.substring(0, pos);
			} else {
				tFileName = ior.getSimplifiedName();
			}
			// 过滤文件名中的特殊字符
			tFileName = filterString(tFileName);
			setTargetFileName(tFileName);
		}
	}

	/**
	 * <pre>
	 * 
	 * Description:
	 * 
	 * 将参数列表初始化，仅初始化缺省参数，而非 原始初始化
	 * field：targetFileName
	 * 保留：resource
	 * 故：若是要改变Size，必须同时调用SetIOperateObject(RIO)
	 * 	 </pre>
	 */
	public void reInitParams() {
		// Assigns the field directly instead of going through setTargetFileName, so no tag 9 is
		// sent, only tag 7 with null values. resource and originalSize are kept.
		targetFileName = "";
		fireNotify(null, null, 7);
	}

	/**
	 * 获得当前参数类所操作的页面
	 * 
	 * @return
	 */
	public FileResource getJobResource() {
		return resource;
	}

	/**
	 * <pre>
	 * 
	 * Description:
	 * 
	 * 若文档RFile，必须调用，否则可能对预览时位置坐标的初始化错误
	 *  </pre>
	 */
	public void setOriginalSize(DoubleDimension ds) {
		// originalSize stays null until this is called; ParameterDisplace reads its width and
		// height when validating offsets.
		originalSize = ds;
	}

	public DoubleDimension getOriginalSize() {
		return originalSize;
	}

	/**
	 * 设置目标文件名
	 * 
	 * @param str
	 * @return 文件名是否改变
	 */
	public boolean setTargetFileName(String str) {
		// Returns true only when the name actually changes; subclasses use the result to decide
		// whether to notify.
		if (!targetFileName.equals(str)) {
			targetFileName = str;
			return true;
		}
		return false;
	}

	/**
	 * 获得目标目标文件名
	 */
	public String getTargetFileName() {
		return targetFileName;
	}

	/**
	 * 增加一个处理结果监听器
	 */
	public boolean addUduNotifyListener(UiDataUiNotifyMessageListener l) {
		// contains uses equals, so a duplicate listener is not added and false is returned.
		if (!uduNotifyListeners.contains(l))
			return uduNotifyListeners.add(l);
		return false;
	}

	/**
	 * 移除一个处理结果监听器
	 */
	public boolean removeUduNotifyListener(UiDataUiNotifyMessageListener l) {
		// Returns false when the listener was never registered.
		return uduNotifyListeners.remove(l);
	}

	/**
	 * 触发一个指定的消息
	 * 
	 * @param oldObj
	 *            旧值
	 * @param newObj
	 *            新值
	 * @param tag
	 *            消息类型
	 */
	protected void fireNotify(Object oldObj, Object newObj, int tag) {
		// All listeners receive one shared message, synchronously, in registration order.
		UiDataUiNotifyMessage m = new UiDataUiNotifyMessage(tag, oldObj, newObj);
		for (UiDataUiNotifyMessageListener l : uduNotifyListeners)
			l.notifyMessage(m);
	}

	/**
	 * 获取处理成功之后的操作
	 * 
	 * @return
	 */
	public ProcessSuccessAction getSuccessAction() {
		return successAction;
	}

	/**
	 * 设置处理成功之后的操作
	 * 
	 * @param successAction
	 */
	public void setSuccessAction(ProcessSuccessAction successAction) {
		this.successAction = successAction;
	}

	/**
	 * Covers space, ASCII punctuation and a set of non-ASCII punctuation written as Unicode
	 * escapes. Repeated entries only add an extra comparison.
	 */
	final static private char[] FilterStrs = { ' ', '`', '~', '!', '@', '#', '$', '%', '^', '&', '&', '*', '(', ')',
			'{', '}', '[', ']', ';', ':', '\'', '\"', '<', '>', '?', '\\', '/', ',', '.', '|', '=', '+', '\uff01',
			'\uffe5', '\u2026', '(', ')', '\u2014', '\u3011', '\u3010', '\uff1b', '\uff1a', '\u2019', '\u201c', ',',
			'\u300a', '\u3002', '\u300b', '\u3001', '\uff1f', '\u2018', '\u201d' };

	// 过滤特殊字符，并以String的形式返回
	public static String filterString(String str) {
		// Keeps each character not found in FilterStrs, so "a.b c" gives "abc", and an empty
		// string gives an empty string.
		char[] oldName = str.toCharArray();
		StringBuffer filteredName = new StringBuffer();
		// 过滤掉特殊字符
		for (char c : oldName) {
			boolean isFiltered = true;
			for (char fc : FilterStrs) {
				if (fc == c) {
					isFiltered = false;
					break;
				}
			}
			if (isFiltered)
				filteredName.append(c);
		}
		return filteredName.toString();
	}

	/**
	 * Default no-op bounds: setters ignore their argument and getters return -1 until a subclass
	 * overrides them.
	 */
	public void setParamX(double x) {
	}

	public double getParamX() {
		return -1;
	}

	public void setParamY(double y) {
	}

	public double getParamY() {
		return -1;
	}

	public void setParamW(double w) {
	}

	public double getParamW() {
		return -1;
	}

	public void setParamH(double h) {
	}

	public double getParamH() {
		return -1;
	}

	/**
	 * Despite the _MM suffix, these return values already converted into the display unit.
	 */
	public double getDefault_MinW_MM() {
		return Default_MinW_MM;
	}

	public double getDefault_MinH_MM() {
		return Default_MinH_MM;
	}

	public double getDefault_MaxW_MM() {
		return Default_MaxW_MM;
	}

	public double getDefault_MaxH_MM() {
		return Default_MaxH_MM;
	}

	public double getDefault_SplitMinW_MM() {
		return Default_SplitMinW_MM;
	}

	public double getDefault_SplitMinH_MM() {
		return Default_SplitMinH_MM;
	}

	public double getDefault_OverlapMaxW_MM() {
		return Default_OverlapMaxW_MM;
	}

	public double getDefault_OverlapMaxH_MM() {
		return Default_OverlapMaxH_MM;
	}

}
