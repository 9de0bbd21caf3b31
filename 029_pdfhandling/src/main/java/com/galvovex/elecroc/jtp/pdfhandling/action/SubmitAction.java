/*
 * Runs the selected PDF tool on the main page's job resource after a chain of checks. A job must
 * be loaded, the server must answer, the resource must not be stamped, and some tools need extra
 * input. Each tool calls a static PDFHandler method with the shared service. On success, the new
 * file name that PDFHandler reports goes to that tool's success action. A failed check shows a
 * dialog and stops. Both actionPerformed overloads run the same submit and, unlike the base class,
 * do not send System_Submit.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action;

import static com.galvovex.elecroc.jtp.pdfhandling.action.UiDataUiNotifyMessage.*;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.jtp.pdfhandling.FileResource;
import com.galvovex.elecroc.jtp.pdfhandling.PDFHandler;
import com.galvovex.elecroc.jtp.pdfhandling.PdfHandling;
import com.galvovex.elecroc.jtp.pdfhandling.data.ImplMainPage;
import com.galvovex.elecroc.jtp.pdfhandling.data.param.ParameterZoomRotate;
import com.galvovex.elecroc.jtp.pdfhandling.pdfHandlingService;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class SubmitAction extends BasicAction {
	private static final long serialVersionUID = 200904241046L;

	private SystemParam systemParam = SystemParam.getInstance();

	private ImplMainPage mainPage = null;
	/**
	 * Passed to every PDFHandler call; this class uses it for nothing else.
	 */
	private pdfHandlingService pdfHandlingService = null;

	public SubmitAction(ImplMainPage mainPage,
			pdfHandlingService pdfHandlingService) {
		super();

		this.mainPage = mainPage;
		this.pdfHandlingService = pdfHandlingService;

		type = System_Submit;

		Icon icon = ResourceLoader
				.getImageIcon("/images/system/job/run24.png");
		this.putValue(SMALL_ICON, icon);
		this.putValue(SHORT_DESCRIPTION, systemParam
				.getResourceString("PdfTools.Action.Submit"));
	}

	public void actionPerformed(ActionEvent e) {
		doSubmit();
	}

	public void actionPerformed() {
		doSubmit();
	}

	private void doSubmit() {
		if (mainPage.getJobResource() != null) {
			String[] msg = new String[1];
			// The server check runs before any tool input is checked, so an unreachable host is
			// reported even when the inputs are incomplete.
			boolean r = Verify.isServerRunning(SystemParam.getInstance()
					.getHostName(), msg);
			if (!r) {
				JOptionPane
						.showConfirmDialog(
								PdfHandling.getDialogOwner(),
								systemParam
										.getResourceString("framework.LoginDialog.Msg7"),
								systemParam
										.getResourceString("message.warn"),
								JOptionPane.DEFAULT_OPTION);
				return;
			}

			FileResource resource = mainPage.getJobResource();
			// A resource whose isStamp returns true is refused for every tool, stamping included.
			if (resource.isStamp()) {
				JOptionPane.showMessageDialog(PdfHandling.getDialogOwner(),
						systemParam.getResourceString("PdfTools.Page.StampForbidden"),
						systemParam.getResourceString("message.error"),
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			// A tool code with no case here submits nothing and shows no message.
			switch (mainPage.getCurrentTool()) {
			case Tool_Stamp:
				// Stamping needs at least one stamp and a non-empty target file name. An empty
				// stamp list is reported before the name is looked at.
				if (mainPage.getStampParameter().getStampList().size() < 1) {
					JOptionPane.showMessageDialog(
									PdfHandling.getDialogOwner(),
									systemParam.getResourceString("job.Stamp.ErrorNoStamp"),
									systemParam.getResourceString("message.error"),
									JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				if (mainPage.getStampParameter().getTargetFileName().length() < 1) {
					JOptionPane
							.showMessageDialog(
									PdfHandling.getDialogOwner(),
									systemParam.getResourceString("job.Stamp.ErrorNoFileName"),
									systemParam.getResourceString("message.error"),
									JOptionPane.ERROR_MESSAGE);
					return;
				}

				// getNewBornFileName is read straight after a successful call, so it reflects that
				// call. A false return skips the success action, and this class shows no message
				// for it.
				if (PDFHandler.stamp(mainPage.getStampParameter(),
						pdfHandlingService))
					mainPage.getStampParameter().getSuccessAction()
							.actionPerformed(PDFHandler.getNewBornFileName());
				break;
			case Tool_Merge:
				// Merging stops here until a merge page has been set on the merge parameters.
				if (mainPage.getMergeParameter().getMergeOperPage() == null) {
					JOptionPane.showMessageDialog(
									PdfHandling.getDialogOwner(),
									systemParam.getResourceString("PdfTools.Action.Submit.MissedMergePage"),
									systemParam.getResourceString("message.error"),
									JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				if (PDFHandler.mergePages(mainPage.getMergeParameter(),
						pdfHandlingService))
					mainPage.getMergeParameter().getSuccessAction()
							.actionPerformed(PDFHandler.getNewBornFileName());

				break;
			case Tool_ZoomRotate:
				ParameterZoomRotate param = mainPage.getZoomRotateParameter();

				// enlarging beyond the original size is only allowed up to the configured maximum
				if ((param.getOriginalSize().getWidth() < param
						.getZoomImgWidth())
						|| (param.getOriginalSize().getHeight() < param
								.getZoomImgHeight())) {
						// Example: an original width of 200 and a requested width of 300 counts as
						// an enlargement. The requested height and width are then checked against
						// hMax and wMax from the pdfTools settings, each 1000 mm by default and
						// converted to the display unit. Shrinking in both directions skips this
						// limit.
						if ((param.getZoomImgHeight() > Unit
								.mmToDisplayValue(systemParam.getUnitType(),
										systemParam.getDouble("pdfTools",
												"hMax", "1000")))
								|| (param.getZoomImgWidth() > Unit
										.mmToDisplayValue(systemParam
												.getUnitType(), systemParam
												.getDouble("pdfTools", "wMax",
														"1000")))) {

							JOptionPane
									.showMessageDialog(
											PdfHandling.getDialogOwner(),
											systemParam.getResourceString("PdfTools.Action.Submit.PageOver"),
											systemParam.getResourceString("message.error"),
											JOptionPane.INFORMATION_MESSAGE);
							return;
					}
				}

				if (PDFHandler.zoomRotate(mainPage.getZoomRotateParameter(),
						pdfHandlingService))
					mainPage.getZoomRotateParameter().getSuccessAction()
							.actionPerformed(PDFHandler.getNewBornFileName());
				break;
			// Split, DocuDefend and Displace go straight to PDFHandler; this class makes no checks
			// of its own for them.
			case Tool_Split:
				if (PDFHandler.split(mainPage.getSplitParam(),
						pdfHandlingService))
					mainPage.getSplitParam().getSuccessAction()
							.actionPerformed(PDFHandler.getNewBornFileName());
				break;
			case Tool_DocuDefend:
				if (PDFHandler.docudefend(mainPage.getDocuDefendParamParam(),
						pdfHandlingService))
					mainPage.getDocuDefendParamParam().getSuccessAction()
							.actionPerformed(PDFHandler.getNewBornFileName());
				break;
			case Tool_Displace:
				if (PDFHandler
						.displace(mainPage.getDisplaceParam(), pdfHandlingService))
					mainPage.getDisplaceParam().getSuccessAction()
							.actionPerformed(PDFHandler.getNewBornFileName());

				break;
			case Tool_Remove:
				// An empty getRRList short-circuits the &&, so nothing is submitted and no message
				// is shown.
				if (mainPage.getRemoveParam().getRRList().size() > 0
						&& PDFHandler.removeRects(mainPage.getRemoveParam(),
								pdfHandlingService))
					mainPage.getRemoveParam().getSuccessAction()
							.actionPerformed(PDFHandler.getNewBornFileName());
				break;
			}
		} else {
			// Reached when no job resource is loaded; the server is not checked in this case.
			JOptionPane
					.showMessageDialog(PdfHandling.getDialogOwner(),
							systemParam.getResourceString("PdfTools.Action.Submit.MissedMainPage"),
							systemParam.getResourceString("message.error"),
							JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
