/*
 * Converts old imposition template files, read through the sheetitems Template class, into the
 * newer Template model and saves them with the ServiceFactory's template service. A single file is
 * read, converted, typed IMPOSE and given its custom mark resources. The folder flow asks for a
 * directory and lists the matching files. It then converts them on a worker thread behind a modal
 * progress monitor. Names of succeeded and failed files are gathered on the worker and reported in
 * a dialog posted to the Swing event thread, after the caller's callback has run.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.FileChooserUtil;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ModalProgressMonitor;
import com.galvovex.elecroc.composer.ElecrocCustomMarkResource;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.elecroc.impostpl.template.VisitorAdapter;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ImposeTPLConvertUtil {
	
	/**
	 * Reads and converts the file, then returns whatever the template service's save reports for
	 * the target file.
	 */
	public static final boolean convertTPL(File srcTPLFile, File desTPLXFile, ServiceFactory serviceFactory) {
		Template template = convertTPL(srcTPLFile, serviceFactory);
		
		return serviceFactory.getTemplateService().save(desTPLXFile, template);
	}
	
	/**
	 * Returns null when the file is null, does not exist, reads as null, or throws while reading
	 * or converting. Exceptions are only printed, so callers see nothing but the null.
	 */
	public static final Template convertTPL(File srcTPLFile, ServiceFactory serviceFactory) {
		Template template = null;
		if (srcTPLFile != null && srcTPLFile.exists()) {
			try {
				com.galvovex.elecroc.module.impostpl.sheetitems.Template tpl =
				        com.galvovex.elecroc.module.impostpl.sheetitems.Template.readFromFile(srcTPLFile);
				if (tpl != null) {
					template = convertTPL(tpl);
					// The tpl overload leaves the type as produced by convertToSheetElement. This
					// file-based path always marks the result IMPOSE.
					template.setType(TemplateType.IMPOSE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return template;
	}
	
	/**
	 * The converted root element is cast to Template, so convertToSheetElement must return one for
	 * a top-level tpl or a ClassCastException follows. Every sheet of the signature then gets its
	 * custom mark resources.
	 */
	public static final Template convertTPL(com.galvovex.elecroc.module.impostpl.sheetitems.Template tpl) {
		Template template = (Template) tpl.convertToSheetElement();
		for (Sheet sheet : template.getSignature().getSheetList()) {
			// 将resID 设置到对象中
			setCustomMarks(sheet);
		}
		return template;
	}
	
	/**
	 * Walks the sheet's element tree from the root with reverseVisit. Each CustomMark whose
	 * resource ID is neither null nor empty gets an ElecrocCustomMarkResource built from that ID;
	 * other elements are left untouched. The visitor returns true for every element.
	 */
	private static final void setCustomMarks(Sheet sheet) {
		sheet.getRootSheetElement().reverseVisit(new VisitorAdapter() {
			@ImplementsInterface
			public boolean visitSheetElement(SheetElement sheetElement) {
				if (sheetElement instanceof CustomMark) {
					CustomMark customMark = (CustomMark) sheetElement;
					if (customMark.getMarkResID() != null && !"".equals(customMark.getMarkResID())) {
						customMark.setCustomMarkResource(new ElecrocCustomMarkResource(customMark.getMarkResID()));
					}
				}
				return true;
			}
		});
	}
	
	/**
	 * Per-file step used by the worker thread. It saves to a TemplateFileNode in the target
	 * directory rather than to a plain File.
	 */
	private static final boolean convertTPL(File srcTPLFile, TemplateFileNode desTPLXFileNode,
	        ServiceFactory serviceFactory) {
		Template template = convertTPL(srcTPLFile, serviceFactory);
		
		return serviceFactory.getTemplateService().save(desTPLXFileNode, template);
	}
	
	/**
	 * Nothing happens if the dialog is cancelled or the chosen folder no longer exists. Conversion
	 * runs asynchronously, so this returns before any file is converted. The callback runs later
	 * on the event thread.
	 */
	public static final void convertTPL(Component owner, TemplateDirNode desTPLXDir, ServiceFactory serviceFactory,
	        final Runnable callback) {
		JFileChooser filechooser = createTPLConvertFileChooser(R.GANGING_IMPOSETPL_CONVERT, serviceFactory);
		int result = filechooser.showOpenDialog(owner);
		if (result == JFileChooser.APPROVE_OPTION) {
			File srcTPLDir = filechooser.getSelectedFile();
			if (srcTPLDir.exists()) {
				convertTPL(owner, srcTPLDir, desTPLXDir, serviceFactory, callback);
			}
		}
	}
	
	/**
	 * Returns false, with no dialog and no callback, when the folder is missing or holds no
	 * matching files. Returns true as soon as the worker thread has started.
	 */
	private static final boolean convertTPL(Component owner, File srcTPLDir, final TemplateDirNode desTPLXDir,
	        final ServiceFactory serviceFactory, final Runnable callback) {
		if (srcTPLDir != null && srcTPLDir.exists()) {
			final File[] tplFiles = srcTPLDir.listFiles(new TPLFileFilter());
			if (tplFiles.length <= 0) {
				return false;
			}
			
			// 阻塞窗口，显示进度
			JLabel msgLabel = new JLabel(R.GANGING_IMPOSETPL_CONVERTING);
			Dimension d = msgLabel.getPreferredSize();
			// Fixes the message label's width at 400 while keeping its preferred height.
			d.width = 400;
			msgLabel.setPreferredSize(d);
			// The range runs from 0 to the file count, so each processed file advances the bar by
			// one.
			final ModalProgressMonitor progressMonitor =
			        new ModalProgressMonitor(owner, msgLabel, " ", 0, tplFiles.length);
			// Both delays are zero, so the monitor pops up at once instead of waiting to judge how
			// long the work will take.
			progressMonitor.setMillisToDecideToPopup(0);
			progressMonitor.setMillisToPopup(0);
			progressMonitor.setProgress(0);
			
			// The work runs off the event thread so the progress dialog can paint; the note,
			// progress and cancel state are touched from this worker.
			new Thread("SubmitSurface Therad") {
				public void run() {
					final List<String> succeedBlockList = new ArrayList<String>();
					final List<String> failedBlockList = new ArrayList<String>();
					
					int n = 0;
					for (File file : tplFiles) {
						String fileName = file.getName();
						progressMonitor.setNote(fileName);
						// 文件名以扩展名结尾（不区分大小写），去掉扩展名
						String desTPLXFileName =
						        fileName.substring(0, fileName.length() - TemplateType.IMPOSITION.getExtension().length());
						TemplateFileNode desTPLXFileNode = new TemplateFileNode(desTPLXDir, desTPLXFileName);
						
						// Each processed file name goes into exactly one of the two lists,
						// according to the save result.
						boolean b = convertTPL(file, desTPLXFileNode, serviceFactory);
						if (!b) {
							failedBlockList.add(fileName);
						} else {
							succeedBlockList.add(fileName);
						}
						
						progressMonitor.setProgress(++n);
						// Cancel is checked only after a file finishes, so the current file is
						// always completed. Files converted before the cancel stay saved and are
						// reported.
						if (progressMonitor.isCanceled()) {
							break;
						}
					}
					
					// The report is built on the event thread. The callback runs first so the
					// caller can refresh, then the monitor closes, then the result dialog shows.
					SwingUtilities.invokeLater(new Runnable() {
						
						@Override
						public void run() {
							callback.run();
							
							progressMonitor.close();
							
							boolean successs = !succeedBlockList.isEmpty();
							boolean fail = !failedBlockList.isEmpty();
							
							StringBuilder msg = new StringBuilder(R.GANGING_IMPOSETPL_CONVERT_COMPLETE);
							if (successs) {
								msg.append("\n").append(R.GANGING_IMPOSETPL_CONVERT_SUCCESS);
								for (String fileName : succeedBlockList) {
									msg.append("\n    ").append(fileName);
								}
							}
							
							if (fail) {
								msg.append("\n").append(R.GANGING_IMPOSETPL_CONVERT_FAIL);
								for (String fileName : failedBlockList) {
									msg.append("\n    ").append(fileName);
								}
							}
							
							// Only successes give an information dialog, a mix gives a warning,
							// and only failures give an error. At least one file is always
							// processed, so one list is never empty.
							int messageType = JOptionPane.INFORMATION_MESSAGE;
							if (successs && fail) {
								messageType = JOptionPane.WARNING_MESSAGE;
							} else if (fail) {
								messageType = JOptionPane.ERROR_MESSAGE;
							}
							UIUtil.showLongMessageDialog(owner, msg.toString(), R.GANGING_IMPOSETPL_CONVERT_RESULT,
							        messageType);
						}
					});
				}
			}.start();
			return true;
		}
		
		return false;
	}
	
	/**
	 * The chooser comes from FileChooserUtil with the IMPORT_EXPORT preference key and node under
	 * the preferences service's user root. It allows one directory at a time.
	 */
	private static final JFileChooser createTPLConvertFileChooser(String title, ServiceFactory serviceFactory) {
		Preferences pref = serviceFactory.getPreferencesService().userRootNode();
		JFileChooser filechooser =
		        FileChooserUtil.getFileChooser(RSKey.IMPORT_EXPORT.getPrefKey(), RSKey.IMPORT_EXPORT.getPrefNode(pref));
		filechooser.setMultiSelectionEnabled(false);
		filechooser.setDialogTitle(title);
		filechooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		filechooser.setDialogType(JFileChooser.OPEN_DIALOG);
		return filechooser;
	}
	
	/**
	 * Accepts existing regular files whose lowercased name ends with the IMPOSITION extension.
	 */
	private static final class TPLFileFilter implements FileFilter {
		
		@Override
		public boolean accept(File pathname) {
			return pathname.exists() && pathname.isFile()
			        && pathname.getName().toLowerCase().endsWith(TemplateType.IMPOSITION.getExtension());
		}
	}
	
}
