/*
 * Renders the nodes of a resource JTree whose model is a ResourceTreeModel. The model root maps to
 * an empty label. PDF and imposition resources get a numbered name, a text colour taken from page
 * flags, and an icon. Names number pages in sequence across the root's children by adding up the
 * pages of earlier siblings. One CompoundIcon instance is refilled by getIcon for each cell. A
 * change in the simplify-display or thumbnail setting triggers a deferred tree UI refresh.
 * Background colours return null, so no background is painted unless the cell is selected.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.icon.CompoundIcon;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.PageFlags;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * 
 * <p>
 * PDFHandling资源树的Cell渲染器
 * </p>
 * 
 */
public class PDFHandlingTreeCellRenderer extends DefaultResTreeCellRender {

	private static final long serialVersionUID = 1927797405253666309L;
	private static SystemParam param = SystemParam.getInstance();
	/**
	 * Returned for the model root, so the hidden root draws nothing.
	 */
	private static JLabel ROOT = new JLabel();
	/**
	 * Shared by every cell; getIcon overwrites its parts before each cell is painted.
	 */
	private CompoundIcon compoundIcon = new CompoundIcon();
	/**
	 * These two fields hold the last-seen settings, and updateTreeUI compares them with the
	 * current values to detect a change.
	 */
	private boolean simplifyDisplay = param.isSimplifyDisplay();
	private boolean showThumbnail = param.showThumbnail();
	/**
	 * When false, status icons stay null and no finished status is derived from parents or
	 * children.
	 */
	private boolean showStatus = true;

	public PDFHandlingTreeCellRenderer() {
		this(true);
	}

	public PDFHandlingTreeCellRenderer(boolean showStatus) {
		this.showStatus = showStatus;
	}

	@Override
	public Component getTreeCellRendererComponent(
	// 在每个节点绘制时都要先调用该方法
			JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		Icon icon = null;
		String text = null;
		if (tree.getModel().getRoot() == value) { // 树的所有资源节点的父节点不显示，返回一个View便认为这个节点为空
			return ROOT;
		}
		if (value instanceof PDFJobResource) {

			PDFJobResource jr = (PDFJobResource) value;
			// Set before the superclass call so this cell's text uses the colour derived from its
			// page flags.
			textNonSelectionColor = getTextNonSelectionColor(jr);
			text = getDisplayName(tree, jr);
			// The icon is only built once details are loaded; until then the icon stays null.
			if (jr.isUpdatedDetail()) {
				icon = getIcon(tree, jr, row);
				updateTreeUI(tree);
			}
		} else if (value instanceof ImposJobResource) {
			ImposJobResource jr = (ImposJobResource) value;
			textNonSelectionColor = Color.BLACK;

			if (jr.isUpdatedDetail()) {
				text = JobResourceUtil.getDisplayName(jr);
			} else {
				text = jr.getId();
			}
			if (jr.isUpdatedDetail()) {
				icon = getIcon(tree, jr, row);
				updateTreeUI(tree);
			}
		}

		// The computed text is passed in place of the node, so the label shows the numbered name.
		// The icon is set afterwards to replace the one the superclass chose.
		super.getTreeCellRendererComponent(tree, text, sel, expanded, leaf,
				row, hasFocus);
		setOpaque(false);
		setToolTipText(JobResourceUtil.getDisplayToolTipText(value, text));
		setIcon(icon);

		return this;
	}

	/**
	 * 刷新资源树UI
	 * 
	 * @param tree
	 */
	private void updateTreeUI(final JTree tree) {
		boolean newSimplifyDisplay = param.isSimplifyDisplay();
		boolean newShowThumbnail = param.showThumbnail();
		if (newSimplifyDisplay != simplifyDisplay
				|| newShowThumbnail != showThumbnail) {
			showThumbnail = newShowThumbnail;
			simplifyDisplay = newSimplifyDisplay;
			// The refresh is deferred to the event queue so the tree is not reset in the middle of
			// rendering a cell.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					tree.updateUI();
				}
			});
		}
	}

	private Icon getIcon(JTree tree, JobResource jr, int row) {
		Icon icon = null;
		// This is the default status icon; the PDFS, PDFPage and PDFM cases may replace it with
		// the FINISH icon.
		compoundIcon.statusIcon = showStatus ? jr.getStatusIcon() : null;
		compoundIcon.colorIcon = null;
		switch (jr.getType()) {
		case PDFS:
		case PDFPage:
			if (param.showThumbnail()) {
				if (jr instanceof PDFJobResource) {
					PDFJobResource rs = (PDFJobResource) jr;
					// Rows nearer the top get larger values, for example row 0 gives 5000 and row
					// 10 gives 4990.
					int priority = 5000 - row;
					compoundIcon.jobResIcon = rs.getIcon(this, priority);
				} else {
					compoundIcon.jobResIcon = jr.getIcon();
				}
				compoundIcon.colorIcon = JobResourceUtil
						.getColorIcon(((DefaultJobResource) jr).getColorMode());
				compoundIcon.creepIcon = null;
				compoundIcon.stampIcon = JobResourceUtil.getStampIcon(jr
						.isStamp());
			} else {
				compoundIcon.jobResIcon = null;
				compoundIcon.colorIcon = null;
				compoundIcon.stampIcon = null;
			}
			if (showStatus) {
				// A page whose parent PDF is FINISH shows the finished icon whatever its own
				// status is.
				JobResource parent = ((ResourceTreeModel) tree.getModel())
						.getParentNode(jr);
				if (parent instanceof PDFJobResource
						&& ((PDFJobResource) parent).getStatus() == JobResourceStatus.FINISH) {
					compoundIcon.statusIcon = JobResourceStatus.FINISH
							.getStatusIcon();
				}
			}
			break;
		case PDFM:
			compoundIcon.jobResIcon = null;
			if (showStatus) {
				// The finished icon appears only if every child is FINISH. An empty child list
				// leaves this true.
				boolean isAllFinished = true;
				List<JobResource> children = ((ResourceTreeModel) tree
						.getModel()).getChildren(jr);
				for (JobResource jobResource : children) {
					if (((PDFJobResource) jobResource).getStatus() != JobResourceStatus.FINISH) {
						isAllFinished = false;
						break;
					}
				}
				if (isAllFinished) {
					compoundIcon.statusIcon = JobResourceStatus.FINISH
							.getStatusIcon();
				}
			}
			compoundIcon.stampIcon = JobResourceUtil.getStampIcon(jr.isStamp());
			break;
		case IMPOS:
			if (param.showThumbnail()) {
				compoundIcon.jobResIcon = jr.getIcon();
				compoundIcon.statusIcon = null;
				compoundIcon.colorIcon = null;
				compoundIcon.creepIcon = null;
				compoundIcon.stampIcon = JobResourceUtil.getStampIcon(jr
						.isStamp());
			} else {
				compoundIcon.jobResIcon = null;
				compoundIcon.statusIcon = null;
				compoundIcon.colorIcon = null;
				compoundIcon.creepIcon = null;
				compoundIcon.stampIcon = null;
			}

			break;
		default:
			compoundIcon.jobResIcon = null;
			compoundIcon.statusIcon = null;
			compoundIcon.colorIcon = null;
			compoundIcon.creepIcon = null;
			compoundIcon.stampIcon = null;
			break;
		}
		icon = compoundIcon;

		return icon;
	}

	/**
	 * Example: the root has children [PDFS, PDFM with 3 pages, PDFS]. The first PDFS gives "1.
	 * name". The PDFM has preCount 1 and gives "2-4.name". Its second page (indexSub 1) gives "3.
	 * name". The last PDFS has preCount 1+3=4 and gives "5. name".
	 */
	private static String getDisplayName(JTree tree, JobResource jr) {
		String text = "";
		if (jr.isUpdatedDetail()) {
			text = JobResourceUtil.getDisplayName(jr);
		} else {
			text = jr.getId();
		}

		int index = 0;
		int indexSub = 0;
		ResourceTreeModel model = (ResourceTreeModel) ((PDFHandlingResourceContainer) tree)
				.getModel();
		if (jr.getType() != JobResourceType.PDFS) {
			if (jr.getType() == JobResourceType.PDFPage) {
				int preCount = 0;
				indexSub = model.getIndexOfChild(jr.getParent(), jr);

				// With no parent, index 0 makes preCount 0, so numbering starts at the page's own
				// position.
				index = jr.getParent() == null ? 0 : model.getIndexOfChild(
						model.getRoot(), jr.getParent());
				preCount = getCountOfPreTreeNode(model, index);
				text = preCount + indexSub + 1 + ". " + text;
			} else if (jr.getType() == JobResourceType.PDFM) {
				int preCount = 0;
				index = model.getIndexOfChild(model.getRoot(), jr);
				int count = model.getChildCount(jr);
				preCount = getCountOfPreTreeNode(model, index);
				text = preCount + 1 + "-" + (preCount + count) + "." + text;
			}

		} else {
			int preCount = 0;
			index = model.getIndexOfChild(model.getRoot(), jr);
			preCount = getCountOfPreTreeNode(model, index);
			text = preCount + 1 + ". " + text;
		}
		return text;
	}

	private static Color getTextNonSelectionColor(PDFJobResource jr) {
		if (jr.getPageFlags() == PageFlags.Replaced) {
			return Color.MAGENTA;
		} else if (jr.getPageFlags() == PageFlags.ReplacedOrigin) {
			return Color.BLUE;
		}
		return Color.BLACK;
	}

	/**
	 * Adds up the pages in the root's children before position index: each PDFS counts 1 and any
	 * other child counts its number of children.
	 */
	private static int getCountOfPreTreeNode(ResourceTreeModel model, int index) {
		int preCount = 0;
		for (int i = index; i > 0; i--) {
			JobResource jr = model.getChild(model.getRoot(),
					i - 1);
			if (jr.getType() == JobResourceType.PDFS) {
				preCount += 1;
			} else {
				preCount += model.getChildCount(model.getChild(
						model.getRoot(), i - 1));
			}
		}
		return preCount;
	}

	@Override
	public Color getBackgroundSelectionColor() {
		// Returning null when the cell is not selected keeps the cell transparent, matching
		// setOpaque(false).
		if (selected) {
			return super.getBackgroundSelectionColor();
		}
		return null;
	}

	@Override
	public Color getBackgroundNonSelectionColor() {
		return null;
	}

	@Override
	public Color getBackground() {
		return null;
	}
}
