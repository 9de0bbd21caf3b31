package com.galvovex.elecroc.resource.pdfhandling.action;

/**
 * ui事件传递信息.
 * 
 */
public class UiDataUiNotifyMessage {
	
	/**
	 * 系统事件.
	 */
	/**
	 * 忽略事件.
	 */
	public static final int System_Ignore = -1;
	/**
	 * 重做事件.
	 */
	public static final int System_Redo = 0;
	/**
	 * 撤销事件.
	 */
	public static final int System_Undo = 1;
	/**
	 * 窗口dispose.
	 */
	public static final int System_Dispose = 2;
	/**
	 * 提交作业.
	 */
	public static final int System_Submit = 3;
	/**
	 * 清空所有.
	 */
	public static final int System_Clear = 4;
	/**
	 * 缩略图.
	 */
	public static final int System_Thumbnail = 5;
	/**
	 * 手形工具.
	 */
	public static final int System_HandMouse = 6;
	/**
	 * 重新加载为初始状态.
	 */
	public static final int System_ReInitParams = 7;
	/**
	 * 重新加载处理作业列表.
	 */
	public static final int System_ReloadOperList = 8;
	/**
	 * 生成目标文件名称.
	 */
	public static final int System_GenerTargeFileName = 9;
	/**
	 * 页面合适窗口.
	 */
	public static final int System_FitWindow = 200;
	/**
	 * 放大.
	 */
	public static final int System_ZoomIn = 201;
	/**
	 * 缩小.
	 */
	public static final int System_ZoomOut = 202;
	
	/**
	 * 编辑区.
	 */
	/**
	 * 编辑区X.
	 */
	public static final int Editor_X = 10;
	/**
	 * 编辑区Y.
	 */
	public static final int Editor_Y = 11;
	/**
	 * 载入主页面.
	 */
	public static final int Editor_LoadMainPage = 12;
	/**
	 * 错位合并原页面.
	 */
	public static final int Editor_DisplaceMainPage = 13;
	
	/**
	 * 盖章激发事件.
	 */
	/**
	 * 登录成功.
	 */
	public static final int Stamp_Login = 20;
	/**
	 * 登录成功通知业务面板.
	 */
	public static final int Stamp_LoginSuccess = 21;
	/**
	 * X位置.
	 */
	public static final int Stamp_X = 22;
	/**
	 * Y位置.
	 */
	public static final int Stamp_Y = 23;
	/**
	 * 不可编辑状态.
	 */
	public static final int Stamp_NoEditing = 24;
	/**
	 * 可编辑状态.
	 */
	public static final int Stamp_Editing = 25;
	/**
	 * 初次添加印章到缓存.
	 */
	public static final int Stamp_Add = 27;
	/**
	 * 添加至缓存成功.
	 */
	public static final int Stamp_Success = 28;
	/**
	 * 当前选中盖章的位置.
	 */
	public static final int Stamp_Loc = 29;
	
	/**
	 * 合并激发事件.
	 */
	/**
	 * 登录成功.
	 */
	public static final int Merge_Login = 30;
	/**
	 * 登录成功通知业务面板.
	 */
	public static final int Merge_LoginSuccess = 31;
	/**
	 * 载入合并页面.
	 */
	public static final int Merge_LoadMergePage = 32;
	/**
	 * 主页X.
	 */
	public static final int Merge_XInMain = 33;
	/**
	 * 主页Y.
	 */
	public static final int Merge_YInMain = 34;
	/**
	 * 生成合并图片.
	 */
	public static final int Merge_GenerateMergeImage = 35;
	/**
	 * 使用合并图片.
	 */
	public static final int Merge_UseMergeImage = 36;
	/**
	 * 合并页X.
	 */
	public static final int Merge_XInMerge = 37;
	/**
	 * 合并页Y.
	 */
	public static final int Merge_YInMerge = 38;
	/**
	 * 添加至缓存成功.
	 */
	public static final int Merge_Success = 39;
	
	/**
	 * 合并框宽度.
	 */
	public static final int Merge_WInMerge = 101;
	
	/**
	 * 合并框高度.
	 */
	public static final int Merge_HInMerge = 102;
	
	/**
	 * 合并框bounds.
	 */
	public static final int Merge_Bounds = 103;
	
	/**
	 * 所选页编号.
	 */
	public static final int Merge_Loc = 105;
	
	/**
	 * 合并框大小.
	 */
	public static final int Merge_SizeInMerge = 106;
	
	/**
	 * 合并原始框大小.
	 */
	public static final int Merge_SizeInMain = 107;
	
	/**
	 * 重新加载Merge页面，并清除原页面.
	 */
	public static final int Merge_ReloadMergeClearMain = 108;
	
	/**
	 * 缩放旋转激发事件.
	 */
	/**
	 * 登录成功.
	 */
	public static final int ZoomRotate_Login = 40;
	/**
	 * 登录成功通知业务面板.
	 */
	public static final int ZoomRotate_LoginSuccess = 41;
	/**
	 * 旋转角度.
	 */
	public static final int ZoomRotate_Rotate = 42;
	/**
	 * 缩放宽度.
	 */
	public static final int ZoomRotate_ZoomWidth = 43;
	/**
	 * 缩放高度.
	 */
	public static final int ZoomRotate_ZoomHeight = 44;
	/**
	 * 获取初始大小.
	 */
	public static final int ZoomRotate_ZoomSizeInit = 45;
	/**
	 * 添加至缓存成功.
	 */
	public static final int ZoomRotate_Success = 47;
	
	/**
	 * 处理框大小.
	 */
	public static final int ZoomRotate_ZoomSizeExChanged = 48;
	
	/**
	 * 裁切激发事件.
	 */
	/**
	 * 登录成功.
	 */
	public static final int Cut_Login = 50;
	/**
	 * 登录成功通知业务面板.
	 */
	public static final int Cut_LoginSuccess = 51;
	/**
	 * 裁切位置X.
	 */
	public static final int Cut_X = 52;
	/**
	 * 裁切位置Y.
	 */
	public static final int Cut_Y = 53;
	/**
	 * 裁切宽度.
	 */
	public static final int Cut_W = 54;
	/**
	 * 裁切高度.
	 */
	public static final int Cut_H = 55;
	/**
	 * 裁切框.
	 */
	public static final int Cut_Bounds = 56;
	/**
	 * 添加至缓存成功.
	 */
	public static final int Cut_Success = 58;
	
	
	/**
	 * 分拆激发事件.
	 */
	/**
	 * 登录成功.
	 */
	public static final int Split_Login = 60;
	/**
	 * 登录成功通知业务面板.
	 */
	public static final int Split_LoginSuccess = 61;
	
	/**
	 * 处理框宽度.
	 */
	public static final int Split_W = 62;
	
	/**
	 * 处理框高度.
	 */
	public static final int Split_H = 63;
	
	/**
	 * 重叠宽度.
	 */
	public static final int Split_OverlapW = 64;
	
	/**
	 * 重叠高度.
	 */
	public static final int Split_OverlapH = 65;
	/**
	 * 添加至缓存成功.
	 */
	public static final int Split_Success = 67;
	
	
	/**
	 * 文档防护激发事件.
	 */
	/**
	 * 登录成功.
	 */
	public static final int DocuDefend_Login = 70;
	/**
	 * 登录成功通知业务面板.
	 */
	public static final int DocuDefend_LoginSuccess = 71;
	/**
	 * 定位模式.
	 */
	public static final int DocuDefend_PosMode = 73;
	/**
	 * 模版名.
	 */
	public static final int DocuDefend_TplName = 74;
	/**
	 * X开始.
	 */
	public static final int DocuDefend_StartX = 75;
	/**
	 * Y开始.
	 */
	public static final int DocuDefend_StartY = 76;
	/**
	 * 添加至缓存成功.
	 */
	public static final int DocuDefend_Success = 77;
	/**
	 * 不显示原图片.
	 */
	public static final int DocuDefend_UnShowImage = 78;
	/**
	 * 重新调用画预览的方法.
	 */
	public static final int DocuDefend_PaintPreImage = 79;
	
	/**
	 * 按格式排版激发事件.
	 */
	/**
	 * 登录成功.
	 */
	public static final int Displace_Login = 80;
	/**
	 * 添加至缓存成功.
	 */
	public static final int Displace_Success = 81;
	/**
	 * 登录成功通知业务面板.
	 */
	public static final int Displace_LoginSuccess = 82;
	/**
	 * paper宽度.
	 */
	public static final int Displace_PaperWidth = 83;
	/**
	 * paper高度.
	 */
	public static final int Displace_PaperHeight = 84;
	/**
	 * paperX.
	 */
	public static final int Displace_X = 85;
	/**
	 * paperY.
	 */
	public static final int Displace_Y = 86;
	/**
	 * 定位模式.
	 */
	public static final int Displace_PosMode = 87;
	
	/**
	 * 字图去除激发事件.
	 */
	/**
	 * 登录成功.
	 */
	public static final int Remove_Login = 90;
	/**
	 * 处理成功.
	 */
	public static final int Remove_Success = 91;
	/**
	 * 登录成功通知业务面板.
	 */
	public static final int Remove_LoginSuccess = 92;
	/**
	 * ProcessingRectMode调整，不可处理状态.
	 */
	public static final int Remove_NoEditing = 93;
	/**
	 * ProcessingRectMode调整，可处理状态.
	 */
	public static final int Remove_Editing = 94;
	/**
	 * ProcessingRect散发x.
	 */
	public static final int Remove_X = 95;
	/**
	 * ProcessingRect散发y.
	 */
	public static final int Remove_Y = 96;
	/**
	 * ProcessingRect散发w.
	 */
	public static final int Remove_W = 97;
	/**
	 * ProcessingRect散发h.
	 */
	public static final int Remove_H = 98;
	/**
	 * 删除名单区域框.
	 */
	public static final int Remove_Bounds = 99;
	/**
	 * 删除单个删除点.
	 */
	public static final int Remove_CurrentObjBounds = 100;
	
	
	/**
	 * 工具栏事件.
	 */
	/**
	 * 盖章.
	 */
	public static final int Tool_Stamp = 190;
	/**
	 * 合并.
	 */
	public static final int Tool_Merge = 191;
	/**
	 * 缩放&旋转.
	 */
	public static final int Tool_ZoomRotate = 192;
	/**
	 * 裁切.
	 */
	public static final int Tool_Cut = 193;
	/**
	 * 分割.
	 */
	public static final int Tool_Split = 194;
	/**
	 * 文档防护.
	 */
	public static final int Tool_DocuDefend = 195;
	/**
	 * 按格式排版.
	 */
	public static final int Tool_Displace = 196;
	/**
	 * 字图去除.
	 */
	public static final int Tool_Remove = 197;
	
	/**
	 * Type codes are grouped: System 0-9 and 200-202, Editor 10-13, Stamp 20-29, Merge 30-39 and
	 * 101-108, ZoomRotate 40-48, Cut 50-58, Split 60-67, DocuDefend 70-79, Displace 80-87, Remove
	 * 90-100, Tool 190-197. Listeners switch on these values, so every code must stay unique; a
	 * new code needs a free value such as 26, 46, 57, 66, 72 or 104. Every constructor assigns
	 * this field, so the System_Ignore initializer is always replaced.
	 */
	private int type = UiDataUiNotifyMessage.System_Ignore;
	/**
	 * The old and new values are untyped; their meaning and class depend on the type, and the
	 * receiver casts them accordingly.
	 */
	private Object oldValue = null;
	private Object newValue = null;
	
	/**
	 * Both ids are 0 unless the five-argument constructor is used.
	 */
	private int jobID;
	private int nodeID;
	
	/**
	 * 构造函数.
	 * 
	 * @param type 消息类别
	 * @param oldValue 原值
	 * @param newValue 新值
	 */
	public UiDataUiNotifyMessage(int type, Object oldValue, Object newValue) {
		// Job and node ids stay 0 with this form.
		this.type = type;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}
	
	/**
	 * 构造函数.
	 * 
	 * @param type 消息类别
	 * @param oldValue 原值
	 * @param newValue 新值
	 * @param jobID job id
	 * @param nodeID node id
	 */
	public UiDataUiNotifyMessage(int type, Object oldValue, Object newValue, int jobID, int nodeID) {
		// The only form that carries job and node ids.
		this.type = type;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.jobID = jobID;
		this.nodeID = nodeID;
	}
	
	/**
	 * 构造函数.
	 * 
	 * @param type 消息类别
	 */
	public UiDataUiNotifyMessage(int type) {
		// Old and new values stay null and ids stay 0; this is the form BasicAction.fireNotify
		// sends.
		this.type = type;
	}
	
	/**
	 * 获取消息类别.
	 * 
	 * @return 消息类别
	 * 
	 * @see #Editor_X
	 */
	public int getType() {
		// Compare against the constants above; System_Ignore is -1.
		return type;
	}

	/**
	 * 获取原值.
	 * 
	 * @return 原值
	 */
	public Object getOldValue() {
		// May be null, as with messages built from the type alone.
		return oldValue;
	}
	
	/**
	 * 获取新值.
	 * 
	 * @return 新值
	 */
	public Object getNewValue() {
		// May be null, as with messages built from the type alone.
		return newValue;
	}
	
	/**
	 * get job id.
	 * @return job id
	 */
	public int getJobId() {
		// Returns 0 when the message was built without ids.
		return jobID;
	}
	
	/**
	 * get node id.
	 * @return node id
	 */
	public int getNodeId() {
		// Returns 0 when the message was built without ids.
		return nodeID;
	}
}
