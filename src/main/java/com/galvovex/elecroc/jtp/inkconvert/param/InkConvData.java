/*
 * Holds the ink conversion rules as two index-aligned lists, page colors and their outputs, plus
 * the job resources the rules apply to. Rows come either from a comma-separated color string
 * through init() or from an INI section through loadParam(). Each value becomes a String, or an
 * InkConvertCustomSpotColor when it contains '|'. saveParam() writes only the rows whose output
 * differs both from the color and from DEFAULT_OUTPUT. saveParamData() saves the parameters with
 * an HTTP request and, only if that succeeds, submits the first input resource's ID and records
 * the reply in a RunningResult.
 */
package com.galvovex.elecroc.jtp.inkconvert.param;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.inkconvert.res.RunningResult;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.resource.JobResource;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 专色替换模块的参数对象，用于替换规则在表格中的呈现（tmodel与该对象联系紧密） InkConvEditorOperator,InkConvData,tmodel都可以进行表格的操作
 */
public class InkConvData extends JtpParamData {
	/**
	 * Column 0 of the table; index i pairs with outputData index i.
	 */
	private List<Object> colorData;//pageColor，可手动替换颜色（主要是替换自定义和用户新加的颜色）
	private List<Object> outputData;//output输出方式颜色
	private List<JobResource> inputResources;
	/**
	 * Resolved once when the class loads; rows whose output equals this string are not saved as
	 * replacements.
	 */
	public static final String DEFAULT_OUTPUT = SystemParam.getInstance().getString("inkconvert.separately","Separately");//默认输出方式为单独输出，用String来表现
	private RunningResult runInfo;//提交结果
	/**
	 * 构造方法，初始化信息
	 */
	public InkConvData() {
		colorData = new ArrayList<Object>();//String和InkConvertCustomSpotColor
		outputData = new ArrayList<Object>();
		inputResources = new ArrayList<JobResource>();
	}
	/**
	 * 返回指定数据的单个表格的色彩信息
	 * @param rowIndex 表格所在行
	 * @param columnIndex 表格所在列
	 * @return 指定数据的单个表格的色彩信息，包括配比以及比值信息等
	 */
	public Object getData(int rowIndex, int columnIndex) {
		// Column 0 reads colorData and column 1 reads outputData; any other column gives null, and
		// a row out of range throws IndexOutOfBoundsException.
		if (columnIndex == 0) {
			return colorData.get(rowIndex);
		}
		else if (columnIndex == 1) {
			return outputData.get(rowIndex);
		}
		return null;
	}
	/**
	 * 设置指定表格的色彩信息
	 * @param value 需要设置的指定数据的单个表格的色彩信息，即输出方式
	 * @param rowIndex 表格所在行
	 * @param columnIndex 表格所在列--在pageColor和output的列间转换
	 */
	public void setData(Object value, int rowIndex, int columnIndex) {
		// Other columns are ignored; set() replaces in place and never grows the list.
		if (columnIndex == 0) {
			colorData.set(rowIndex, value);
		}
		else if (columnIndex == 1) {
			outputData.set(rowIndex, value);
		}
	}
	/**
	 * 获得PageColor中的色彩数据
	 * @return PageColor中的色彩数据
	 */
	public List<Object> getColorData() {
		// Read-only view of the live list, so later changes here show through it.
		return Collections.unmodifiableList(colorData);
	}
	/**
	 * 替换PageColor中的数据
	 * @param colorData PageColor中新的数据
	 */
	public void replaceColors(List<Object> colorData) {
		// Clear then addAll keeps the same list object and changes only its contents.
		this.colorData.clear();
		this.colorData.addAll(colorData);
	}
	/**
	 * 获得当前Output的色彩数据
	 * @return Output的色彩数据
	 */
	public List<Object> getOutputData() {
		return Collections.unmodifiableList(outputData);
	}
	/**
	 * 替换Output中的数据
	 * @param outputData Output中新的数据
	 */
	public void replaceOutputs(List<Object> outputData) {
		this.outputData.clear();
		this.outputData.addAll(outputData);
	}
	/**
	 * 得到当前专色替换所要处理的颜色个数
	 * @return 当前专色替换所要处理的颜色个数
	 */
	public int getSize() {
		return colorData.size();
	}
	
	public RunningResult getResult() {
		return runInfo;
	}
	/**
	 * 加载模板，将指定模板中的数据填充到colorData和outputData中
	 * @param iniFile 模板对象
	 */
	protected void loadParam(INIFileAccessor iniFile) {
		colorData.clear();
		outputData.clear();
		// Each entry in PCSpotColorParams is one row: the key is the page color and the value is
		// its output.
		INIFileAccessor.Section dataMap = iniFile.getSection("PCSpotColorParams");
		for (Map.Entry<String, String> entry : dataMap.entrySet()) {
			fillData(colorData, entry.getKey());
			fillData(outputData, entry.getValue());
		}
	}
	/**
	 * 填充替换数据
	 * @param inputOrOutputData 初始化后的替换数据对象
	 * @param inputOrOutput 含有"|"时解析为自定义专色对象，否则按字符串保存
	 */
	private void fillData(List<Object> inputOrOutputData, String inputOrOutput) {
		// For example, 'Black' stays a String, while any value containing '|' is parsed by
		// InkConvertCustomSpotColor.createInstance.
		if (inputOrOutput.contains("|")) {
			inputOrOutputData.add(InkConvertCustomSpotColor.createInstance(inputOrOutput));
		} else {
			inputOrOutputData.add(inputOrOutput);
		}
	}
	/**
	 * 将用户修改的专色替换信息存储到配置文件
	 * @param iniFile 数据文件
	 */
	protected void saveParam(INIFileAccessor iniFile) {
		int count = saveInputOutputToIni(iniFile);
		// ReplaceColorCount is the number of sections written, for example 2 for
		// PCSpotColorConvert0 and PCSpotColorConvert1.
		iniFile.add("PCColorConvertParams", "ReplaceColorCount", count);
	}
	/**
	 * 将用户修改的专色替换信息存储到配置文件，便于存入模板或者入库
	 * @param iniFile 数据文件
	 * @return pageColor的输出方式与pageColor不同的那部分数据数目
	 */
	private int saveInputOutputToIni(INIFileAccessor iniFile) {
		int count=0;
		//默认输出对话框输出的文字都为"Separately",如果不为此，那么就是说经过了用户动手修改，那么就要存储新的信息
		for (int i = 0; i < colorData.size(); i++) {
			// For example, colors [Red, Blue, Green] with outputs [Separately, Blue, Spot1] save
			// only Green's row, in section PCSpotColorConvert0, and return 1; section numbers
			// count saved rows, not row indexes.
			if (((!outputData.get(i).equals(colorData.get(i))))&&(!DEFAULT_OUTPUT.equals(outputData.get(i)))) {
				String section = new StringBuilder().append("PCSpotColorConvert").append(count++).toString();
				saveInputToIni(colorData.get(i), iniFile, section);
				saveOutputToIni(outputData.get(i), iniFile, section);
			} 
		}
		return count;
	}
	/**
	 * 供saveInputOutputToIni方法调用，将替换前的信息保存为字符串到配置文件中
	 * @param input 替换信息对象表观形式
	 * @param iniFile 配置文件对象
	 * @param section 配置文件的段
	 */
	private void saveInputToIni(Object input, INIFileAccessor iniFile, String section) {
		if (input instanceof String) {
			iniFile.add(section , "FZ_Name", (String)input);
		} else {
			// Non-String inputs are cast to InkConvertCustomSpotColor, and only their name is
			// stored.
			iniFile.add(section , "FZ_Name", ((InkConvertCustomSpotColor)input).getSpotName());
		}
	}
	/**
	 * 供saveInputOutputToIni方法调用，将替换后的信息保存到配置文件中
	 * @param output 替换后的色彩信息对象
	 * @param iniFile 配置文件对象
	 * @param section 配置文件的段
	 */
	private void saveOutputToIni(Object output, INIFileAccessor iniFile, String section) {
		if (output instanceof String) {
			iniFile.add(section , "FZ_ReplaceBy", (String)output);
			// FZ_LAB is 2 for String and CMYK outputs and 1 for LAB outputs; LAB outputs store L,
			// A and B instead of CMYK values.
			iniFile.add(section ,"FZ_LAB", 2);
		} else if(output instanceof InkConvertCustomSpotColorCMYK){
			iniFile.add(section , "FZ_ReplaceBy", ((InkConvertCustomSpotColor)output).getSpotName());
			iniFile.add(section , "FZ_Cyan", ((InkConvertCustomSpotColorCMYK)output).getCyan());
			iniFile.add(section , "FZ_Magenta", ((InkConvertCustomSpotColorCMYK)output).getMagenta());
			iniFile.add(section , "FZ_Yellow", ((InkConvertCustomSpotColorCMYK)output).getYellow());
			iniFile.add(section , "FZ_Black", ((InkConvertCustomSpotColorCMYK)output).getBlack());
			iniFile.add(section,"FZ_LAB", 2);
		} else if(output instanceof InkConvertCustomSpotColorLAB){
			iniFile.add(section , "FZ_ReplaceBy", ((InkConvertCustomSpotColor)output).getSpotName());
			iniFile.add(section , "FZ_L", ((InkConvertCustomSpotColorLAB)output).getL());
			iniFile.add(section , "FZ_A", ((InkConvertCustomSpotColorLAB)output).getA());
			iniFile.add(section , "FZ_B", ((InkConvertCustomSpotColorLAB)output).getB());
			iniFile.add(section,"FZ_LAB", 1);
		}
	}
	/**
	 * 设置输入资源
	 * @param data 替换前资源列表
	 */
	public void setInputResources(List<JobResource> data) {
		// Replaces the current list; reset() does not clear it.
		inputResources.clear();
		inputResources.addAll(data);
	}
	/**
	 * 获得输入资源
	 * @return 替换前资源列表
	 */
	public List<JobResource> getInputResources() {
		return Collections.unmodifiableList(inputResources);
	}
	/**
	 * 先保存临时的参数，保存成功后再提交参数记录
	 * @param jobID 任务ID
	 * @param nodeID 节点ID
	 * @param jtpType 模块类型
	 * @return 是否保存并提交成功，是返回true，否则返回false
	 */
	public boolean saveParamData(int jobID, int nodeID, int jtpType) {
		String action = "save";
		boolean sucess = false;
		String request = getRequestString(action, jobID, nodeID, jtpType);
		// The trap module type passes false to saveParamDataByRequest, and every other type passes
		// true.
		if (jtpType == JtpTypeConst.i_FOUNDER_TRAP_JTP_TYPE) {
			sucess = saveParamDataByRequest(request, false);
		} else {
			sucess = saveParamDataByRequest(request, true);
		}
		// Submit runs only after a successful save.
		if (sucess) {
			return submit(jobID,nodeID);
		}
		return false;
	}
	/**
	 * 构造保存参数所需发送的请求地址
	 * @param action 操作名称
	 * @param jobID 任务ID号
	 * @param nodeID 节点ID号
	 * @param jtpType 模块类型
	 * @return 所需发送的URL地址
	 */
	private static String getRequestString(String action, int jobID, int nodeID, int jtpType) {
		StringBuffer strBuf = new StringBuffer();
		try {
			strBuf.append(param.getURL("/elecroc/jtparam.aspx"));
			strBuf.append("?act=").append(action)
			.append("&jobID=").append(jobID)
			.append("&nodeID=").append(nodeID)
			.append("&jtpType=").append(jtpType)
			.append("&temp=true");
		} catch (Exception exp) {
			// Any failure while building the URL is rethrown as IllegalArgumentException carrying
			// the cause's message.
			throw new IllegalArgumentException("Could not create url for param request: "+exp.getMessage());
		}
		return strBuf.toString();
	}
	/**
	 * 提交参数记录，发送输入资源ID，并记录返回结果
	 * @param jobID 任务ID
	 * @param nodeID 节点ID
	 * @return 是否提交成功
	 */
	private boolean submit(int jobID, int nodeID) {
		String action = "submit";
		String aspx = getAccessURL(action, jobID, nodeID);
		byte[] bytes = null;
		try {
			// The body is the UTF-8 bytes of the first input resource's ID, so at least one input
			// resource must be set before submitting.
			bytes =resourceString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
		AccessURL au = new AccessURL();
		String result = au.writeUrl(aspx, bytes, bytes.length);
		int val = au.getAccessResult();
		// runInfo keeps the reply and the access result whatever they are, and a result of 0
		// counts as success; on the encoding error path runInfo is left unchanged.
		runInfo = new RunningResult(result,val);
		if (val == 0) {
			return true;
		}
		else {
			return false;
		}
	}
	/**
	 * 获得资源列表中资源ID，用于发送到服务端
	 * @return 当前处理的输入资源的资源ID
	 */
	private String resourceString() {
		//取第一个输入资源
		return inputResources.get(0).getId();
	}
	private boolean isSinglePageFile() {
        if(inputResources.size() == 1 && inputResources.get(0).getId() == inputResources.get(0).getParentId())
        	return true;
        return false;
	}
	/**
	 * 构造提交参数所需的访问地址
	 * @param action 操作名称
	 * @param jobID 任务ID
	 * @param nodeID 节点ID
	 * @return URL地址
	 */
	private static String getAccessURL(String action, int jobID, int nodeID) {
		StringBuffer buf = new StringBuffer();
		buf.append("http://").append(param.getHostName());
		buf.append("/elecroc/process.aspx?act=").append(action);
		buf.append("&jobID=").append(jobID);
		buf.append("&nodeID=").append(nodeID);
		// Carries the current user ID and temp=true.
		buf.append("&userID=").append(param.getCurrentUserID()).append("&temp=true");
		return buf.toString();
	}
	/**
	 * 调试用的模板路径，这里没有
	 */
	protected String getTestFilePath() {
		return null;
	}
	/**
	 * 重置InkConvData数据
	 */
	public void reset() {
		// Clears both rule lists but keeps the input resources and runInfo.
		colorData.clear();
		outputData.clear();
	}
	/**
	 * 将需要替换的源文件全部颜色加载进来
	 * @param input 替换对象
	 */
	public void init(String input) {
		// Appends rather than replaces, so rows line up only when both lists start empty, as after
		// reset().
		loadInput(input);
		initOutputByInputSize();
	}
	/**
	 * 将逗号分隔的需要替换的颜色全部放进colorData中
	 * @param info 需要替换的颜色
	 */
	private void loadInput(String info) {
		// For example, 'PANTONE 185,Black' yields two String rows; a comma always splits, even
		// inside a token that contains '|'.
		String[] s = info.split("\\,");
		for (String input : s) {
			fillData(colorData, input);//将字符串按照数据设置好之后，放进colorData
		}
	}
	/**
	 * 根据colorData的长度进行初始化操作，全部设置为单独输出
	 */
	private void initOutputByInputSize() {
		for (int i = 0; i < colorData.size(); i++) {
			// Every loaded color starts with the DEFAULT_OUTPUT value, which saveParam skips until
			// the user changes it.
			outputData.add(DEFAULT_OUTPUT);
		}
		
	}
}
