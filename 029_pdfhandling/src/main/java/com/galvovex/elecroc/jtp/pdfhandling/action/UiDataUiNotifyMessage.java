/*
 * Message passed from BasicAction subclasses and other senders to UiDataUiNotifyMessageListener
 * objects. It carries an int type code, optional old and new values, and a job and node id, with
 * no setters. The constants are the type codes: general commands, view commands, and blocks
 * grouped by ten for each tool. The Tool_ codes name a tool and are compared with getCurrentTool
 * in ClearAction and SubmitAction. Every code is distinct, so getType alone tells them apart, and
 * a new code must take an unused value.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action;

public class  UiDataUiNotifyMessage {
	// 系统相关
	public final static int System_Ignore            = -1;
	
	/**
	 * Codes 0 to 9 are general commands. Actions here send Dispose 2, Submit 3, Clear 4, Thumbnail
	 * 5, HandMouse 6 and ReloadOperList 8 through their type field.
	 */
	public final static int System_Redo              = 0;
	public final static int System_Undo              = 1;
	public final static int System_Dispose           = 2;
	public final static int System_Submit            = 3;
	public final static int System_Clear             = 4;
	public final static int System_Thumbnail         = 5;
	public final static int System_HandMouse         = 6;
	public final static int System_ReInitParams      = 7;
	public final static int System_ReloadOperList    = 8;//在缩略图中，刷新操作序列
	public final static int System_GenerTargeFileName= 9;//重新生成输出文件名
	
	/**
	 * View commands sit at 200 and up, away from every tool block; FitWindowAction, ZoomInAction
	 * and ZoomOutAction send them.
	 */
	public final static int System_FitWindow= 200;//适合窗口
	public final static int System_ZoomIn= 201;//放大视图
	public final static int System_ZoomOut= 202;//缩小视图
	
	
	// PdfPageBeanEditor 参数变化
	public final static int Editor_X                 = 10;
	/**
	 * Editor codes occupy 10 to 13; 14 to 19 are unused.
	 */
	public final static int Editor_Y                 = 11;
	public final static int Editor_LoadMainPage      = 12;
	public final static int Editor_DisplaceMainPage  = 13;

	// 邮戳 相关类型服务
	public final static int Stamp_Login              = 20;
	/**
	 * Each tool block lives in its own tens: Login, LoginSuccess, parameter codes and a Success
	 * code. Gaps such as 26 are left unused.
	 */
	public final static int Stamp_LoginSuccess       = 21;
	
	public final static int Stamp_X                  = 22;
	public final static int Stamp_Y                  = 23;
	public final static int Stamp_NoEditing          = 24;
	public final static int Stamp_Editing            = 25;
	public final static int Stamp_Add                = 27;
	public final static int Stamp_Success            = 28;
	public final static int Stamp_Loc                = 29;//Location
	
	// 合并 相关类型服务
	public final static int Merge_Login              = 30;
	public final static int Merge_LoginSuccess       = 31;
	public final static int Merge_LoadMergePage      = 32; 
	
	public final static int Merge_XInMain            = 33;
	public final static int Merge_YInMain            = 34;
	
	public final static int Merge_GenerateMergeImage = 35;
	public final static int Merge_UseMergeImage      = 36;
	public final static int Merge_XInMerge           = 37;
	public final static int Merge_YInMerge           = 38;
	public final static int Merge_Success            = 39;
	
	/**
	 * Merge codes go past 30 to 39 and continue from 101, skipping 104, which keeps them clear of
	 * the Remove block ending at 100.
	 */
	public final static int Merge_WInMerge           = 101;
	public final static int Merge_HInMerge           = 102;
	public final static int Merge_Bounds             = 103;
	
	public final static int Merge_Loc                = 105;//Location
	public final static int Merge_SizeInMerge        = 106;
	public final static int Merge_SizeInMain         = 107;
	public final static int Merge_ReloadMergeClearMain   = 108;//重新加载合并页面并对主页面进行了转向
	
	// 缩放旋转 相关类型服务
	public final static int ZoomRotate_Login         = 40;
	/**
	 * ZoomRotate uses 40 to 48 and leaves 46 unused.
	 */
	public final static int ZoomRotate_LoginSuccess  = 41;
	public final static int ZoomRotate_Rotate        = 42;
	public final static int ZoomRotate_ZoomWidth     = 43;
	public final static int ZoomRotate_ZoomHeight    = 44;
	public final static int ZoomRotate_ZoomSizeInit  = 45;
	
	public final static int ZoomRotate_Success       = 47;
	public final static int ZoomRotate_ZoomSizeExChanged   = 48;
	
	// 裁切 相关类型服务
	public final static int Cut_Login                = 50;
	public final static int Cut_LoginSuccess         = 51;
	public final static int Cut_X                    = 52;
	public final static int Cut_Y                    = 53;
	public final static int Cut_W                    = 54;
	public final static int Cut_H                    = 55;
	public final static int Cut_Bounds               = 56;
	public final static int Cut_Success              = 58;
	
	// 分页 相关类型服务
	public final static int Split_Login              = 60;
	public final static int Split_LoginSuccess       = 61;
	public final static int Split_W                  = 62;
	public final static int Split_H                  = 63;
	public final static int Split_OverlapW           = 64;
	public final static int Split_OverlapH           = 65;
	public final static int Split_Success            = 67;
	
	// 防复制模板加入 相关类型服务
	public final static int DocuDefend_Login         = 70;
	public final static int DocuDefend_LoginSuccess  = 71;
	
	public final static int DocuDefend_PosMode       = 73;
	public final static int DocuDefend_TplName       = 74;
	public final static int DocuDefend_StartX        = 75;
	public final static int DocuDefend_StartY        = 76;
	public final static int DocuDefend_Success       = 77;
	public final static int DocuDefend_UnShowImage   = 78;
	public final static int DocuDefend_PaintPreImage = 79;
	
	// 内容移动 相关类型服务
	public final static int Displace_Login           = 80;
	/**
	 * Here Success (81) comes before LoginSuccess (82), unlike the Stamp, Merge, ZoomRotate and
	 * Cut blocks, so use the names rather than the pattern.
	 */
	public final static int Displace_Success         = 81;
	public final static int Displace_LoginSuccess    = 82;
	
	public final static int Displace_PaperWidth      = 83;
	public final static int Displace_PaperHeight     = 84;
	public final static int Displace_X               = 85;
	public final static int Displace_Y               = 86;
	public final static int Displace_PosMode         = 87;
	
	// 内容末除 相关类型服务
	public final static int Remove_Login             = 90;
	/**
	 * Same order as Displace, Success 91 then LoginSuccess 92; this block runs up to 100.
	 */
	public final static int Remove_Success           = 91;
	public final static int Remove_LoginSuccess      = 92;
	
	public final static int Remove_NoEditing         = 93;
	public final static int Remove_Editing           = 94;	
	public final static int Remove_X                 = 95;
	public final static int Remove_Y                 = 96;
	public final static int Remove_W                 = 97;
	public final static int Remove_H                 = 98;
	public final static int Remove_Bounds            = 99;
	public final static int Remove_CurrentObjBounds  = 100;
	
	// 工具类别
	public final static int Tool_Stamp               = 190;
	/**
	 * Tool codes are compared with the current tool; none of the actions in this package sends one
	 * as its type.
	 */
	public final static int Tool_Merge               = 191;
	public final static int Tool_ZoomRotate          = 192;
	public final static int Tool_Cut                 = 193;
	public final static int Tool_Split               = 194;
	public final static int Tool_DocuDefend          = 195;
	public final static int Tool_Displace            = 196;
	public final static int Tool_Remove              = 197;
	
	/**
	 * Starts at -1, matching System_Ignore, but every constructor overwrites it.
	 */
	private int type = -1;
	private Object oldValue = null;
	private Object newValue = null;
	/**
	 * jobID and nodeID stay 0 unless the five-argument constructor is used.
	 */
	private int jobID;
	private int nodeID;

	/**
	 * For value-change messages; the job and node ids stay 0.
	 */
	public UiDataUiNotifyMessage(int type, Object oldValue, Object newValue) {
		super();
		this.type = type;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}
	
	public UiDataUiNotifyMessage(int type,Object oldValue,Object newValue,int jobID,int nodeId) {
		super();
		this.type = type;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.jobID = jobID;
		this.nodeID = nodeId;
	}	

	/**
	 * The form BasicAction.fireNotify uses; old and new values stay null.
	 */
	public UiDataUiNotifyMessage(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * Null for messages built with the one-argument constructor, so check it before casting.
	 */
	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}
	
	public int getJobId() {
		return jobID;
	}
	
	public int getNodeId() {
		return nodeID;
	}

}
