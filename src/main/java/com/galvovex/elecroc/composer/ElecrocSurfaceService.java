/*
 * Checks surface submit items against the current job's PDF resources and custom marks. It writes
 * each surface's template file and a per-side layout XML under submitsurface/, then asks the
 * server over an HTTP proxy to compose each side. Submission runs on a background thread behind a
 * modal progress monitor, and the results are shown in a dialog on the Swing event thread. A
 * shared saves list ensures each surface's template is written only once per run. It also keeps a
 * per-user default surface, which is loaded lazily, cached, and handed out as a copy.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.util.web.WebUtil;
import com.galvovex.elecroc.common.widget.ModalProgressMonitor;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.generator.PlateLayoutGenerator;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleSaveHelper;
import com.galvovex.elecroc.jtp.resview.JtpResViewFactory;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.view.ResourceView;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.ganging.actions.file.SubmitSurfaceAction;
import com.galvovex.ganging.etools.PreviewImageManager;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PagePlacement;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.model.SurfaceSubmitItem;
import com.galvovex.ganging.model.SurfaceType;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.SurfaceService;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Uses the fsService inherited from SurfaceService, cast to ElecrocFileSystemService wherever node
 * IDs, job IDs or the user name are needed.
 */
public class ElecrocSurfaceService extends SurfaceService {

	/**
	 * Supplies the PDF job resources whose IDs decide whether page contents still exist when a
	 * surface is submitted.
	 */
	private ElecrocJobResourceService jobResService;
	/**
	 * Shared settings instance, used here for localized message strings.
	 */
	private SystemParam param = SystemParam.getInstance();
	/**
	 * Supplies the custom mark resources checked during submit and is handed to both load and save
	 * helpers.
	 */
	private ElecrocCustomMarkService customMarkService;

	public ElecrocSurfaceService(FileSystemService fsService,
			ElecrocJobResourceService jobResService,
			ElecrocCustomMarkService customMarkService) {
		super(fsService);
		this.customMarkService = customMarkService;
		this.jobResService = jobResService;
	}

	/**
	 * Both services are passed so a loaded surface can resolve its page placements and custom
	 * marks against current resources.
	 */
	protected LoadHelper createLoadHelper() {
		return new ElecrocLoadHelper(jobResService, customMarkService);
	}

	protected SaveHelper createSaveHelper() {
		return new ElecrocSaveHelper(customMarkService);
	}

	/**
	 * Kept as a field because the anonymous visitor in checkAllContent must set the outcome and
	 * cannot assign a captured local; it is reset at the start of each check and read at the end.
	 */
	private boolean tempRet = false;// 检查大版中的内容是否全部存在

	/**
	 * 检查该大版中的内容是否全部存在 如果不存在则无效
	 */
	private boolean checkAllContent(final Component owner,SurfaceSubmitItem submitItem,
			final List<String> jobList,final List<String> markList) {
		// Starts valid; any missing or disabled content, or any bad custom mark found during the
		// walk, turns it false.
		tempRet = true;
		SheetElement rootElement = submitItem.getSheet().getRootSheetElement();
		rootElement.visit(new SheetElementVisitor() {
			private void visitPageContent(PageContent pageContent) {
				if (pageContent != null) {
					// Content that is already disabled counts as missing, so a page disabled by an
					// earlier check keeps failing later submits.
					if(pageContent.isEnableObj()){
						PageSource pageSource = pageContent.getPageSource();
						if (pageSource != null && pageSource instanceof PagePlacement) {
							PagePlacement pagePlacement = (PagePlacement) pageSource;
							JobResource jobResource = pagePlacement.getJobResource();
							// A resource ID not among the job's current PDF IDs disables the
							// content in the sheet itself, so the change persists on the surface
							// after the check.
							if (!jobList.contains(((ElecrocPDFJobResource) jobResource).getResID())) {
								pageContent.setEnableObj(false);
								tempRet = false;
							}
						}
					}else{
						tempRet = false;
					}
				}
			}

			private void visitCustomMark(CustomMark customMark) {
				JobResource jobResource = customMark.getCustomMarkResource();
				// A mark with no resource shows one warning dialog per such mark and marks the
				// item invalid without checking the mark list.
				if(jobResource==null){//自定义标记不存在
					JOptionPane.showMessageDialog(owner, 
							                      param.getString("message.customMark.invalid", "当前提交的大版中的自定义标记不在当前系统中，请检查。操作将停止!"), 
							                      param.getResourceString("message.warn"), 
							                      JOptionPane.WARNING_MESSAGE);
					tempRet = false;
					return;
				}
				// The mark stays valid only if its mark unit ID is among the IDs of the custom
				// marks currently in the system; otherwise it is disabled.
				if (!markList.contains(((ElecrocCustomMarkResource) jobResource)
						.getMarkUnit().getId())) {
					customMark.setEnableObj(false);
					tempRet = false;
				}
			}

			public boolean visitSheetElement(SheetElement sheetElement) {
				if (sheetElement instanceof Page) {
					Page page = (Page) sheetElement;
					Side side = submitItem.getSide();
					// Only the sides being submitted are checked, so missing content on the other
					// side of a single-sided item does not block it.
					if (side == Side.FRONT_AND_BACK) {
						visitPageContent(page.getPageContent(Side.FRONT));
						visitPageContent(page.getPageContent(Side.BACK));
					} else {
						visitPageContent(page.getPageContent(side));
					}
				} else if (sheetElement instanceof CustomMark) {
					CustomMark customMark = (CustomMark) sheetElement;
					visitCustomMark(customMark);
				}
				return true;
			}

			public VisitControl startSheetElement(SheetElement sheetElement) {
				// Returns CONTINUE for every element, so the whole sheet tree is walked and every
				// page and mark is checked.
				return VisitControl.CONTINUE;
			}

			public void endSheetElement(SheetElement sheetElement) {
			}
		});
		return tempRet;
	}

	/**
	 * Expands each surface into its submit items, for example one per side, then hands them all to
	 * the item-based overload.
	 */
	public boolean submitSurface(Component owner,int resolution, Surface... surfaces) {
		
		List<SurfaceSubmitItem> submitItems = new ArrayList<SurfaceSubmitItem>();
		for (Surface surface : surfaces) {
			submitItems.addAll(SubmitSurfaceAction.getSurfaceSubmitItem(surface));
		}
		return submitSurface(owner,resolution, submitItems.toArray(new SurfaceSubmitItem[submitItems
				.size()]));
	}

	/**
	 * Always returns true, because result starts true and the background submit overload returns
	 * true as soon as its thread starts; actual outcomes reach the user only through dialogs.
	 */
	public boolean submitSurface(final Component owner,int resolution, final SurfaceSubmitItem... items) {
		boolean result = true; //成功
		// Refreshed first so the ID list built next reflects resources added or removed since the
		// last fetch.
		jobResService.refresh();
		// 取出所有的pdf文件
		List<JobResource> jobList = jobResService.findAll();
		List<String> checkList = new ArrayList<String>();
		for (JobResource jobResource : jobList) {
			// Assumes every job resource is an ElecrocPDFJobResource; any other type throws
			// ClassCastException here.
			ElecrocPDFJobResource pdfJobResource = (ElecrocPDFJobResource) jobResource;
			checkList.add(pdfJobResource.getResID());
		}
		// 取出所有的自定义标记
		List<String> markList = new ArrayList<String>();
		List<JobResource> customMarkList = customMarkService.getCustomMarkResourceList();
		for(JobResource jobResource:customMarkList) {
			ElecrocCustomMarkResource customMark = (ElecrocCustomMarkResource) jobResource;	
			markList.add(customMark.getMarkUnit().getId());
		}
		
		
		// 检查该大版中的内容是否全部存在 如果不存在则无效
		boolean bFirst = true;
		final List<SurfaceSubmitItem> submitList = new ArrayList<SurfaceSubmitItem>(
				items.length);
		for (SurfaceSubmitItem submitItem : items) {
			// Each invalid item gets its own dialog and is left out; valid items are collected in
			// their original order.
			if (!checkAllContent(owner,submitItem, checkList, markList)) {
				if(bFirst){
					// The shared preview image cache is cleared only once per call, at the first
					// invalid item, since the check may have disabled contents.
					PreviewImageManager.getSharedInstance().clearPreviewImageCache();
					bFirst = false;
				}
				String msg = R.GANGING_SUBMITSIG_CONTENT_MISSING;
				JOptionPane.showConfirmDialog(owner, msg, param
						.getResourceString("profile.alertitle"),
						JOptionPane.DEFAULT_OPTION);
			} else {
				submitList.add(submitItem);
			}
		}
		// When every item fails the check, nothing is submitted and no progress monitor appears.
		if (submitList.size() > 0) {
			result = submitSurface(owner, resolution, submitList);
		}
        return result;
	}

	/**
	 * 提交大版
	 * 
	 * @param owner
	 *            父窗口
	 * @param resolution
	 *            提交大版需要的PDF图片的分辨率
	 * @param submitList
	 *            所有的submitItem
	 */
	private boolean submitSurface(final Component owner, final int resolution,
			final List<SurfaceSubmitItem> submitList) {
		JLabel msgLabel = new JLabel(R.GANGING_SUBMITSURFACE);
		// Keeps the label's preferred height but fixes its width at 400 pixels.
		Dimension size = msgLabel.getPreferredSize();
		size.width = 400;
		msgLabel.setPreferredSize(size);
		// Progress runs from 0 to the item count, one step per item, and the popup delays are zero
		// so it appears at once.
		final ModalProgressMonitor progressMonitor = new ModalProgressMonitor(
				owner, msgLabel, " ", 0, submitList.size());
		progressMonitor.setMillisToDecideToPopup(0);
		progressMonitor.setMillisToPopup(0);
		progressMonitor.setProgress(0);

		// The submit loop runs off the caller's thread, so this method returns before any item has
		// been composed.
		Thread thread = new Thread("SubmitSurface Therad") {
			@Override
			public void run() {
				List<String> succeedBlockList = new ArrayList<String>(); // 成功的signature列表
				List<String> failedBlockList = new ArrayList<String>(); // 失败的signature列表
				int count = 0; // 循环计数

				// Cleared at the start of each run so every surface's template is written fresh
				// once, then reused by that surface's other items, such as its back side.
				saves.clear();

				for (SurfaceSubmitItem item : submitList) {
					String fileName = "【" + item.getSurfaceName() + "】"
							+ item.toString();
					progressMonitor.setNote(fileName);
					boolean submitted = submitSurface(item, resolution);
					// The label "【name】" plus the item's string form goes to the success or
					// failure list shown in the final dialog.
					if (!submitted) {
						failedBlockList.add(fileName);
					} else {
						succeedBlockList.add(fileName);
					}

					progressMonitor.setProgress(++count);
					// Cancel is checked only after an item finishes, so the current compose always
					// completes; the items after it appear in neither list.
					if (progressMonitor.isCanceled()) {
						break;
					}
				}
				progressMonitor.close();
				// 显示结果
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// Both lists non-empty gives a warning, only failures gives an error, and
						// anything else, including no items at all after a cancel, gives
						// information.
						boolean succeeded = !succeedBlockList.isEmpty();
						boolean failed = !failedBlockList.isEmpty();
						StringBuilder msg = new StringBuilder(
								R.GANGING_COMPLETESUBMIT);
						if (succeeded) {
							msg.append("\n").append(R.GANGING_SUCCESSSUBMIT);
							for (String fileName : succeedBlockList) {
								msg.append("\n    ").append(fileName);
							}
						}
						if (failed) {
							msg.append("\n").append(R.GANGING_FAILSUBMIT);
							for (String fileName : failedBlockList) {
								msg.append("\n    ").append(fileName);
							}
						}
						int messageType = JOptionPane.INFORMATION_MESSAGE;
						if (succeeded && failed) {
							messageType = JOptionPane.WARNING_MESSAGE;
						} else if (failed) {
							messageType = JOptionPane.ERROR_MESSAGE;
						}
						UIUtil.showLongMessageDialog(owner,msg.toString(), R.GANGING_RESULT, messageType);
					}
				});
			}
		};
		thread.start();
		return true; //有符合条件的大版
	}

	/**
	 * Holds the surfaces whose template file has been written during the current run;
	 * outputSurfaceSubmitFile reads and updates it.
	 */
	private List<Surface> saves = new ArrayList<Surface>(); // 已经提交到服务器的Surface列表

	/**
	 * 从大版中提交某一个面到服务器上
	 */
	private boolean submitSurface(SurfaceSubmitItem submitItem, int resolution) {
		Surface surface = submitItem.getSurface();

		// 生成大版文件
		surface.getName();
		// A null file means the template could not be created or written, so the item fails before
		// any compose call.
		GangingRemoteFile surfaceRemoteFile = outputSurfaceSubmitFile(surface);
		if (surfaceRemoteFile == null) {
			return false;
		}
		
		String hostName = SystemParam.getInstance().getHostName();
		// Local mode joins the server install directory and the real path; otherwise a UNC path is
		// built, e.g. host "srv" with real path "a\b.xml" gives "\\srv\a\b.xml".
		String surfaceFilePath = SystemUtil.isLocal() ? SystemUtil
				.serverInstallDir()+"\\"+surfaceRemoteFile.getRealPath() : "\\\\"
				+ hostName + "\\" + surfaceRemoteFile.getRealPath();

		// 执行合版
		return outputSurfaceSide(submitItem, surfaceFilePath, resolution, 1, 1);// 签名从1开始，第一版从1开始
	}

	/**
	 * Synchronized around the check-then-add on saves so one template write per surface per run
	 * holds.
	 */
	private synchronized GangingRemoteFile outputSurfaceSubmitFile(Surface surface) {

		GangingRemoteFile surfaceRemoteFile = getSurfaceSubmitFile(surface
				.getName());
		if (surfaceRemoteFile == null) {
			return null;
		}

		if (!saves.contains(surface)) {
			saves.add(surface);

			// Saves the surface through the base service before the separate submit copy is
			// serialized below.
			save(surface); // 自动保存

			OutputStream outputStream = null;
			try {
				outputStream = surfaceRemoteFile.openOutputStream();

				SaveHelper saveHelper = createSaveHelper();
				saveHelper.getDocument().appendChild(
						saveHelper.createElement(surface));
				saveHelper.saveToStream(outputStream, "UTF-8");

			} catch (Exception e) {
				e.printStackTrace();
				// On a write failure the item counts as failed. The surface is taken out of saves,
				// so a later item of the same surface in this run writes the file again.
				saves.remove(surface);
				return null;
			} finally {
				IOStreamUtil.close(outputStream);
			}
			return surfaceRemoteFile;
		} else {
			return surfaceRemoteFile;
		}
	}

	/**
	 * Creates the submitsurface/ directory on first use; the file is named after the surface with
	 * the service's resource extension, and an IOException yields null.
	 */
	private GangingRemoteFile getSurfaceSubmitFile(String surfaceName) {
		try {
			NodeDir surfaceSubmitDir = fsService.createNodeDir("submitsurface/");
			if (!surfaceSubmitDir.exists()) {
				surfaceSubmitDir.mkdir();
			}
			return (GangingRemoteFile) fsService.createNodeFile(surfaceSubmitDir,
					surfaceName + getResourceFileExtension());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 输出某一个面
	 */
	private boolean outputSurfaceSide(SurfaceSubmitItem submitItem,
			String surfaceFilePath, int resolution, int sigNo, int sheetNo) {

		SurfaceSide surfaceSide = submitItem.getSurfaceSide();

		String surfaceName = submitItem.getSurfaceName();
		Surface surface = submitItem.getSurface();
		// 保存合版文件

		SurfaceType type = surface.getType();

        ElecrocFileSystemService fileSystemService = (ElecrocFileSystemService) fsService;
        Side side = surfaceSide.getSide();

        // The layout name joins surface and sheet names, e.g. surface "A" with an unnamed sheet
        // gives "A_Sheet1" and the file "A_Sheet1_<side>_layout.xml".
        String sheetName = surfaceSide.getSurface().getSheet().getName();
        if(sheetName == null || sheetName.equals("")){
                sheetName = "Sheet1";
        }

        String name = new StringBuilder().append(surfaceName).append("_").append( sheetName ).toString();
        String fileName = new StringBuilder(name).append("_").append(side).append("_layout.xml").toString();
        
		NodeDir surfaceSubmitDir = fileSystemService.createNodeDir("submitsurface/");
		GangingRemoteFile surfaceFile = (GangingRemoteFile) fileSystemService.createNodeFile(surfaceSubmitDir,fileName); 

		OutputStream surfaceFileStream = null;
		try {
			NodeDir dir = surfaceFile.getParent();
			if (!dir.exists()) {
				dir.mkdir();
			}

			surfaceFileStream = surfaceFile.openOutputStream();
			PlateLayoutGenerator generator = new PlateLayoutGenerator(surfaceSide);
			Document doc = generator.createXMLDocument();
			Element surfaceElement = doc.getDocumentElement();
			// Type, Name and the template path in TplName are written onto the generated root
			// element along with the signature and sheet numbers and the preview resolution.
			surfaceElement.setAttribute("Type", type.name());
			surfaceElement.setAttribute("Name", name);
			surfaceElement.setAttribute("TplName", surfaceFilePath);
			
			XMLUtil.setAttribute(surfaceElement, "SigNo", sigNo);
			XMLUtil.setAttribute(surfaceElement, "SheetNo", sheetNo);
			XMLUtil.setAttribute(surfaceElement, "PreviewImageResolution",
					resolution);
			
			// Extension properties are appended as a child element built with a SimpleSaveHelper
			// bound to the same document.
			if (surface.hasExtProperties()) {//输出扩展属性
				SaveHelper saveHelper = new SimpleSaveHelper(doc);
				surfaceElement.appendChild(saveHelper.createElement(surface
						.getExtProperties()));
			}

			XMLUtil.saveXMLDocument(doc, surfaceFileStream, "UTF-8", true);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed write returns false before the server is contacted, so no compose is
			// requested for this side.
			return false;
		} finally {
			IOStreamUtil.close(surfaceFileStream);
		}

		ElecrocGangingInterface gangingInterface = (ElecrocGangingInterface) WebUtil
				.getHTTPProxyInstance(ElecrocGangingInterface.class);

		fileSystemService.getJobID();
		// The compose call receives this node's ID and the layout path in the same local-or-UNC
		// form used for the template.
		int nodeId = fileSystemService.getNodeID();
		String hostName = SystemParam.getInstance().getHostName();
		String xmlPathName = SystemUtil.isLocal() ? SystemUtil
				.serverInstallDir()+"\\"+surfaceFile.getRealPath() : "\\\\"
				+ hostName + "\\" + surfaceFile.getRealPath();                                            
		INIFileAccessor surfaceIni = gangingInterface.doCompose(nodeId,
				xmlPathName);

		// A null INI from doCompose signals a failed compose.
		boolean success = surfaceIni != null;

		// 显示结果
		if (success) {
			// The resource view refresh is queued on the Swing event thread because this method
			// runs on the submit thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					refreshElecrocOutputResource();
				}
			});
		} else {
			System.out.println(R.GANGING_FAIL + surfaceFile.getPath());
		}

		return success;
	}

	private synchronized void refreshElecrocOutputResource() {
		// 刷新节点的合版资源
		ElecrocFileSystemService fileSystemService = (ElecrocFileSystemService) fsService;
		int jobID = fileSystemService.getJobID();
		int nodeID = fileSystemService.getNodeID();
		int currentJobID = SystemParam.getInstance().getCurrentJobID();
		// The view is refreshed only when the job shown in the client is the job this service
		// belongs to.
		if (currentJobID == jobID) {
			ResourceViewContext resViewContext = new ResourceViewContext(jobID,
					new JtpNode(nodeID, JTPInfo.getGangingJTP()));

			JtpResViewFactory factory = JtpResViewFactory.getInstance();
			ResourceView resView = factory.createJtpResView(resViewContext);
			resView.updateData();
		}
	}

	@Override
	public Permission getPermission(Surface resource) {
		// Grants read and write access for every surface.
		return Permission.READ_AND_WRITE;
	}

	public String getAutoNamePrefix(String name) {
		ElecrocFileSystemService fss = (ElecrocFileSystemService) fsService;
		// A null or empty name falls back to "Surface"; with node ID 3 in the job the prefix is
		// "Surface_3".
		if (name == null || "".equals(name)) {
			name = "Surface"; // 默认的名称
		}
		return name + "_" + fss.getNodeIDInJob();
	}

	/**
	 * Lazily loaded cache of this user's default surface; it stays null until a file exists or a
	 * surface is saved.
	 */
	private Surface defaultSurface = null;

	/**
	 * A missing file leaves the cache null, so the next getDefaultSurface call tries again.
	 */
	private synchronized void loadDefaultSurface() {
		try {
			NodeFile defaultSurfaceFile = getDefaultSurfaceFile();
			if (defaultSurfaceFile.exists()) {
				defaultSurface = load(defaultSurfaceFile);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private NodeFile getDefaultSurfaceFile() {
		ElecrocFileSystemService fss = (ElecrocFileSystemService) fsService;
		// One file per user under Sysdata/config, named after the user name.
		NodeFile defaultFile = fss.createNodeFile("Sysdata/config/"
				+ fss.getUserName() + "_DefaultSurface.xml");
		return defaultFile;
	}

	public synchronized Surface getDefaultSurface() {
		if (defaultSurface == null) {
			loadDefaultSurface();
		}
		if (defaultSurface != null) {
			// Hands out a copy so callers can edit what they get without changing the cached
			// default.
			return (Surface) new CopyHelper().copy(defaultSurface);
		}

		return null;
	}

	public synchronized void saveDefaultSurface(Surface surface) {
		// Stores the passed surface itself, not a copy, and updates the cache before writing, so
		// the in-memory default changes even if the save throws.
		defaultSurface = surface;
		try {
			save(surface, getDefaultSurfaceFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false without submitting anything; submission goes through the overloads that take
	 * an owner component.
	 */
	public boolean submitSurface(int resolution, Surface... surfaces) {
		return false;
	}

	/**
	 * Returns false without submitting anything, the same as the surface-based overload above.
	 */
	public boolean submitSurface(int resolution, SurfaceSubmitItem... surfacesSubmitItems) {
		return false;
	}
}
