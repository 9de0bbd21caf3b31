/*
 * Bundles copied sheet elements, grouped under their parent elements, with the context they were
 * copied from. It also captures, once at construction, the PDF file type of that context's active
 * sheet side. That type is later compared with a paste target's type to decide whether pasting is
 * allowed.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.model.PDFFileType;

import java.util.List;
import java.util.Map;

/**
 * 剪贴板中的内容：复制来源的上下文，以及按父图元分组的被复制图元
 */
public class ClipboardContent {

	private WorkspaceContext workspaceContext;
	private Map<SheetElement, List<SheetElement>> sheetElementMap;
	private PDFFileType fileType;

	public ClipboardContent(WorkspaceContext workspaceContext, Map<SheetElement, List<SheetElement>> sheetElementMap) {
		this.workspaceContext = workspaceContext;
		this.sheetElementMap = sheetElementMap;
		this.fileType = getFileType(workspaceContext);
	}

	private static PDFFileType getFileType(WorkspaceContext context) {
		WorkSpacePane workspace = context == null ? null : context.getActiveWorkspace();
		if (workspace == null) {
			return PDFFileType.UNKNOWN;
		}
		return SurfaceUtil.getFileType(workspace.getSheet(), workspace.getSide());
	}

	public WorkspaceContext getWorkspaceContext() {
		return workspaceContext;
	}

	public Map<SheetElement, List<SheetElement>> getSheetElementMap() {
		return sheetElementMap;
	}

	/**
	 * 复制来源与目标面的PDF文件类型（分色/复合）一致，或其中之一尚无类型时，才能粘贴
	 */
	public boolean checkJobResourceType(WorkspaceContext targetContext) {
		PDFFileType targetType = getFileType(targetContext);
		// An unknown or null type on either side allows the paste. For example, a source with a
		// known type pasted onto a side that is still UNKNOWN passes, while two different known
		// types are refused.
		if (fileType == null || targetType == null || fileType == PDFFileType.UNKNOWN
				|| targetType == PDFFileType.UNKNOWN) {
			return true;
		}
		return fileType == targetType;
	}
}
