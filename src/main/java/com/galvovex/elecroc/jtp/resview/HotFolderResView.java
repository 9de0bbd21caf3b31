/*
 * Shows a job node's hot folder input resources in a list and lets the user inspect, delete, sort
 * and move them from a context menu or the keyboard. The list is filled from
 * ResourceDataManager.getInputData(context), and each sort writes its choice into slot 0 of the
 * context before the list is reloaded or saved. The mouse handler records the resource under the
 * pointer on press, and the info dialog and the popup menu's enabled state both use it. Deleting
 * posts the selected ids to the local.aspx endpoint and then reloads the list. Moving opens a
 * modal dialog that sends the ids and a destination path in a query string.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.DirectoryChooser;
import com.galvovex.elecroc.common.widget.field.NetPathField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.model.output.OutputUtil;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.SortType;
import com.galvovex.elecroc.resource.info.FileInfoDialog;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Hot Folder 资源列表窗口
 *
 */
public class HotFolderResView extends JtpResourceView {

	private static final long serialVersionUID = -398062409900496697L;
	
	/**
	 * Label comes from the resource bundle; its action listener is attached in extendsPopupMenu,
	 * not here.
	 */
	private JMenuItem     move  = new JMenuItem(param.getResourceString("command.move"));
	
	public HotFolderResView(ResourceViewContext ctx) {
		super(ctx);
		initialize();
	}
	
    /**
     * 设置资源列表数据
     */
	@Override
	public void setData() {
        // setContext comes before setData; without a context the list is emptied by passing null.
        if (context != null) {
        	irc.setContext(context);
        	irc.setData(ResourceDataManager.getInputData(context));
        } else {
        	irc.setData(null);
        }
    }
    
	/**
	 * 清空资源列表内容(修改为null)
	 */
    public void clearData() {
    	irc.setData(null);
    }
    
    /**
     * 保存
     */
	public void saveData() {
    	// 保存到工作流（inputData属性中）
    	List<JobResource> data = irc.getData();
    	// Requires a non-null context. The list is stored in its current order, then slot 0 of the
    	// context is reset to natural, ascending order.
    	ResourceDataManager.saveInputData(data, context);
    	context.setDescending(0, false);
		context.setSortType(0, SortType.NATURAL);
		
	}

    
  	/**
     * 获得要提交的资源
     * @return 空列表
     */
    public List<JobResource> getSubmitData() {
    	// Nothing is submitted from this view; callers get an empty list.
    	return Collections.<JobResource>emptyList();
    }
    
    
    /**
     * 初始化组件
     */
    public void initComponent() {
		// The list is built fresh here, and its component becomes the viewport of isp, which fills
		// the centre of the border layout.
		irc = new ResourceList(true, 4);
		
		isp.setViewportView(irc.getComponent());
		add(isp, BorderLayout.CENTER);
	}

	/**
	 * 扩展功能右键菜单
	 */
	@Override
    protected void extendsPopupMenu() {
		// Menu order is info, move, delete, sort submenu, refresh; only info and delete are
		// enabled or disabled by setInputContextMenuState.
		infoMenuItem.setText(param.getResourceString("job.JobWorkplace.FileInformation"));
        popupMenu.add(infoMenuItem);
        
        // 添加移至
        popupMenu.add(this.move);
        // 添加删除
        popupMenu.add(deleteMenuItem);
        
        // 添加排序子菜单
        popupMenu.add(sortMenu);
        
        // 添加刷新
        popupMenu.add(refreshMI);
        
        move.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				moveResouce();
			}
        	
        });
	}
	
	/**
	 * 执行移至命令
	 */
	private void moveResouce(){
		// An empty selection opens no dialog.
		List<JobResource> data = irc.getSelectedResources();
		if (data.size() <= 0) {
	        return;
	    }
		Frame frame = UIUtil.getRootFrame();
		// The dialog is modal, so setVisible blocks until OK or Cancel disposes it.
		moveDialog dialog = 
			new moveDialog(frame,
						   param.getResourceString("command.move"), true);
		dialog.pack();
		UIUtil.setCenterLocation(frame, dialog);
		dialog.setVisible(true);	
	}
	
	@Override
    protected void extendsPopupMenuItemListener() {
    	// Name and time sorts go through sortResource, which stores the sort in the context and
    	// reloads the list.
    	byNameMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				sortResource(SortType.NAME, false);
			}
    	});
    	byTypeMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The type sort reorders the loaded list in place and then saves it through
				// saveData, which stores that order and resets the context sort to natural.
				List<JobResource> data = irc.getData();
				Collections.sort(data, JobResourceUtil.compareByType());
				irc.setData(data);
				saveData();
			}
    	});
    	byTimeUpMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				sortResource(SortType.TIME, false);
			}
    	});
    	byTimeDownMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				sortResource(SortType.TIME, true);
			}
    	});
    }
	
	/**
     * 事件处理
     */
    protected void eventHandler() {
    	// Both the list component and isp get the same listeners, so clicks and keys outside the
    	// list's items are still handled.
    	outputEventHandle(irc.getComponent());
    	outputEventHandle(isp);
    }
    
    /**
     * 设置事件处理
     * @param comp
     */
    private void outputEventHandle(JComponent comp) {
    	comp.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				// The list only takes focus when the top frame is active; any failure here is
				// printed and otherwise ignored.
				inInputContainer = true;
				try {
					if (UIUtil.getTopFrame(HotFolderResView.this).isActive()) {
						irc.getComponent().requestFocusInWindow();
					}
				} catch (Exception ex) {
					ex.printStackTrace(System.err);
				}
			}
			
			public void mousePressed(MouseEvent e) {
				// Stores the resource under the pointer, or whatever resourceAtPoint returns for
				// empty space; the info dialog and the menu state read this value.
				selJobResource = irc.resourceAtPoint(e.getPoint());
			}

			public void mouseClicked(MouseEvent evt) {
	    		// A double click that is not a popup trigger opens the info dialog for the
	    		// resource recorded on press.
	    		if (evt.getClickCount() > 1 &&  !KeyboardUtil.isShowPopup(evt)) {
					showResourceInfo();
				}
			}

			public void mouseReleased(MouseEvent e) {
	    		// The popup trigger is checked on release, after mousePressed has updated
	    		// selJobResource, so the menu state reflects the item just clicked.
	    		if (KeyboardUtil.isShowPopup(e)) {
	    			setInputContextMenuState();
	    			showPopupMenu(popupMenu, e);
	    		}
			}
		});
		
		// true makes Ctrl+A select all in irc rather than orc.
		comp.addKeyListener(new BasicKeyListener(true));
    }
    
  /**
	 * 设置产品资源右键菜单的状态
	 */
	private void setInputContextMenuState() {
		// Only info and delete depend on the clicked resource; move, sort and refresh stay as they
		// are.
		boolean hasSelection = selJobResource != null;
		
		infoMenuItem.setEnabled(hasSelection);
		deleteMenuItem.setEnabled(hasSelection);
	}
	
	/**
	 * 显示资源信息
	 */
	@Override
    protected void showResourceInfo() {
    	if (selJobResource != null) {
			// Builds a two-line message, name on the first line and path on the second, which
			// matches packInfoPane(2).
			StringBuffer buffer = new StringBuffer(param.getResourceString("job.SourcePage.FileName"));
			buffer.append(" ");
			buffer.append(selJobResource.getName());
			buffer.append("\n");
			
			buffer.append(param.getResourceString("job.SourcePage.FileLocation"));
			buffer.append(" ");
			buffer.append(selJobResource.getPath());
			
	        Frame frame = UIUtil.getRootFrame();
	        FileInfoDialog fileInfoDialog = 
	        	new FileInfoDialog(frame,
	        					   param.getResourceString("job.SourcePage.FileInfoTitle"),
	        					   true);
	        fileInfoDialog.setInfo(buffer.toString());
	        fileInfoDialog.packInfoPane(2);
	        fileInfoDialog.pack();
	        UIUtil.setCenterLocation(frame, fileInfoDialog);
	        fileInfoDialog.setVisible(true);
    	}
    }
	
	/**
     * 删除选中/所有资源
     * @param delAll 是否删除所有资源, <b>true</b>所有资源/<b>false</b>选中的资源
     */
    @Override
    protected void deleteResource(boolean delAll) {
    	// delAll picks the whole list or just the selection; an empty choice returns before any
    	// dialog.
    	List<JobResource> data = delAll ? irc.getData() : irc.getSelectedResources();
    	if (data.size() <= 0) {
            return;
        }
        
        // If the policy check for the current job fails, a warning is shown, the cursor is reset
        // and nothing is deleted.
        if (!Policy.validate(param.getCurrentJobID(),
    					     2, 
    					     1).isValidate()) {
            JOptionPane.showMessageDialog(null,
                    param.getResourceString("policy.ClearJobResourceInvalid"),
                    param.getResourceString("message.info"),
                    JOptionPane.WARNING_MESSAGE);
            UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
        	return;
	    }
        
        // The busy cursor is set after the confirm dialog closes, whatever the answer, and reset
        // at the end.
        int result = JOptionPane.showConfirmDialog(null,
                param.getResourceString("page.msg1"),
                param.getResourceString("jt.JTGraph.msgtitle1"),
                JOptionPane.OK_CANCEL_OPTION);

        UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
        if (result == JOptionPane.OK_OPTION) {
        	
            // A failed request shows an error, but the list is still reloaded, so it reflects what
            // the server kept.
            if (!deleteHotfolderRes(data, context.getJtpNode().getNodeID(), context.getJobID())) {
            	DialogUtil.showErrorDlg(this,
            							param.getString("fm.msg.delResourceError",
            											"Delete resource failed!"));
            }
            
            // 重新加载资源列表
            if (context != null) {
            	irc.setData(ResourceDataManager.getInputData(context));
            }
        }
        
        UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
    }
    
    /**
     * 排序资源
     * @param sortType
     * @param isDescending <b>true</b>递减; <b>false</b>递增
     */
    @Override
    protected void sortResource(SortType sortType, boolean isDescending) {
    	// The sort choice is stored in slot 0 of the context and the list is reloaded from it; a
    	// null result leaves the current list on screen.
    	context.setDescending(0, isDescending);
		context.setSortType(0, sortType);
		List<JobResource> data = ResourceDataManager.getInputData(context);
		if (data != null) {
			irc.setData(data);
		}
    }
    
	protected class BasicKeyListener extends KeyAdapter {
    	
    	/**
    	 * Chooses which list Ctrl+A selects: irc when true, orc when false.
    	 */
    	private boolean isInput = true;
    	
    	protected BasicKeyListener(boolean isInput) {
    		this.isInput = isInput;
    	}
    	
		public void keyPressed(KeyEvent evt) {
			int keyCode = evt.getKeyCode();
			switch (keyCode) {
			// Delete and Backspace remove only the selection, through the same policy check and
			// confirmation as the menu.
			case KeyEvent.VK_DELETE:
			case KeyEvent.VK_BACK_SPACE:
				deleteResource(false);
				break;
			case KeyEvent.VK_A:
				if (KeyboardUtil.isControlDown(evt)) {
					if (isInput) {
						irc.selectAll();
					} else {
						orc.selectAll();
					}
				}
				break;
				
			default:
				break;
			}
		}
	}
    
	/**
	 * 删除资源
	 * @param data
	 * @return 是否删除成功
	 */
	private boolean deleteHotfolderRes(List<JobResource> data, int nodeID, int jobID) {
		
		boolean success = false;
		
		// Each id is followed by a newline, the last one included; ids "7" and "9" give "7\n9\n".
		StringBuffer ids = new StringBuffer();
		int count = data.size();
		for (int i=0; i<count; i++) {
			JobResource resource = data.get(i);
			ids.append(resource.getId());
			ids.append('\n');
		}
		
		AccessURL accessUrl = new AccessURL();
		
		// For jobID 12 and nodeID 3 this gives
		// "/elecroc/local.aspx?act=deleteHotfolderRes&jobID=12&nodeID=3"; the ids travel as the
		// UTF-8 request body.
		String aspx = new StringBuilder("/elecroc/local.aspx?act=deleteHotfolderRes&jobID=")
		.append(jobID)
		.append("&nodeID=")
		.append(nodeID)
		.toString();

		try {
			URL url = param.getURL(aspx);
			byte[] bytes = ids.toString().getBytes("UTF-8");
			String response = accessUrl.writeUrl(url.toString(), bytes, bytes.length);
			// Success needs a trimmed response of exactly "0"; any other reply, or any exception,
			// which is printed, returns false.
			if (response.trim().equals("0")) {
				success = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		return success;
	}

	/**
	 * 移至对话框
	 */
	class moveDialog  extends JDialog {
		/**
		 * Row 1 of the layout holds moveLabel, movePath and fileBtn; row 2 holds okBtn and
		 * cancelBtn.
		 */
		private JLabel                moveLabel;
		private NetPathField          movePath;
		private JButton               fileBtn;
		private JPanel                contentPane;
		private JButton               okBtn;
		private JButton               cancelBtn;

		/**
		 * Builds the same components with no owner frame, title or centring.
		 */
		public moveDialog() {
			moveLabel   = new JLabel(param.getResourceString("message.move.tip"));
			movePath    = new NetPathField();
			fileBtn     = new JButton(param.getResourceString("command.browse"));
			contentPane = new JPanel();
			okBtn       = new JButton(param.getResourceString("dialog.OK"));
			cancelBtn   = new JButton(param.getResourceString("dialog.Cancel"));
			initialize();
			regListeners();
		}

		public moveDialog(Frame frame, String title, boolean modal) {
			super(frame, title, modal);
			moveLabel   = new JLabel(param.getResourceString("message.move.tip"));
			movePath    = new NetPathField();
			fileBtn     = new JButton(param.getResourceString("command.browse"));
			contentPane = new JPanel();
			okBtn       = new JButton(param.getResourceString("dialog.OK"));
			cancelBtn   = new JButton(param.getResourceString("dialog.Cancel"));
			initialize();
			regListeners();
			// Centres the dialog before it is packed; moveResouce centres it again after pack,
			// once the final size is known.
			UIUtil.setCenterLocation(frame, this);
		}

		/**
		 * @return 页头面板
		 */
		private JPanel createHeaderPane() {
			// The header shows getTitle(), so the title has to be set before initialize runs, as
			// the super call here does.
			CommonHeaderPane headerPane = new CommonHeaderPane(this.getTitle(),
					null);
			return headerPane;
		}

		private void initialize() {
			// Row 0 holds the header across all three columns; in row 1 only the path field
			// stretches horizontally; row 2's button pane also spans all three columns.
			movePath.setColumns(25);
			contentPane.setLayout(new GridBagLayout());
			contentPane.add(createHeaderPane(), new GridBagConstraints(0, 0, 3,
					1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			contentPane.add(moveLabel, new GridBagConstraints(0, 1, 1, 1, 0.0,
					0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(10, 20, 0, 0), 0, 0));
			contentPane.add(movePath, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(10, 0, 0, 0), 0, 0));
			contentPane.add(fileBtn, new GridBagConstraints(2, 1, 1, 1, 0.0,
					0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(10, 0, 0, 20), 0, 0));
			
			JPanel btnPane = new JPanel(new FlowLayout());
			btnPane.setOpaque(false);
			btnPane.add(okBtn);
			btnPane.add(cancelBtn);
			
			contentPane.add(btnPane, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));

			setContentPane(contentPane);
			
			// Pressing Enter in the dialog triggers OK.
			getRootPane().setDefaultButton(okBtn);
			getRootPane().setOpaque(false);
			
			// 设置风格
			ControlUtil.setStyle(movePath, "BrowseTextFieldStyle");
			ControlUtil.setStyle(fileBtn, "BrowseButtonStyle");
			ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
	    	ui.installButtonUI(cancelBtn);
	    	ui.installButtonUI(okBtn);
		}

		/**
		 * sources is appended unencoded and dest is UTF-8 encoded. With ids "7|9" the query starts
		 * "?act=move&path=7|9&destpath=". Results are read only when the first line is "0": each
		 * later "0" line shows a success message and any other line an error. If the first line is
		 * anything else, no message is shown. The reader is closed in finally even when reading
		 * fails.
		 */
		public void moveTo(String sources, String dest) throws IOException{
				String filePath = sources;
				String destPath = dest;
				destPath = Coder.encodeUTF8(destPath);
				StringBuilder buf = new StringBuilder();
				buf.append("/elecroc/local.aspx");
				buf.append("?act=").append("move");
				buf.append("&path=").append(filePath);
				buf.append("&destpath=").append(destPath);
				URL url = SystemParam.getInstance().getURL(buf.toString());
			    URLBufferedReader reader = new URLBufferedReader(url);
			    try {
	            String line = reader.readLine();
	            if("0".equals(line)){
	            	while((line = reader.readLine()) != null){
	            		if("0".equals(line)){
		            		JOptionPane.showMessageDialog(this, 
			            			param.getResourceString("message.move.succ"), 
			        				param.getResourceString("profile.alertitle"), 
			        				JOptionPane.INFORMATION_MESSAGE);
		            	}
	            		else{
	            			JOptionPane.showMessageDialog(this, 
	            					param.getResourceString("message.move.error"), 
	        	        			param.getResourceString("word.error"), 
	        	        			JOptionPane.ERROR_MESSAGE);
	            		}
	            	}
	            }
			    } finally {
	            reader.close();
			    }
		}
		
		
		/**
		 * A confirmed choice is appended to the field with ";" between paths: "" gives "B", "A"
		 * gives "A;B", and "A;" also gives "A;B".
		 */
		private void fileBtn_actionPerformed() {
			DirectoryChooser wordFile = 
				new DirectoryChooser(param.getResourceString("output.p2.outputPath"), 
									 true, 
									 0);
			wordFile.setSize(280, 400);
			UIUtil.setCenterLocation(wordFile);
			wordFile.setVisible(true);
			if (wordFile.getRet()) {
				String path = movePath.getText();
				if ((path.length() > 0) && !path.endsWith(";")) {
					path += ";";
				}
				path += wordFile.getPathInfo();
				movePath.setText(path);
		    }	
		}

		// 注册侦听器
		private void regListeners() {
			fileBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					fileBtn_actionPerformed();
				}
			});
			
			okBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if(checkParam()){
						// Each selected resource must be a DefaultJobResource for the cast. Ids
						// are joined with "|" and no trailing separator, so "7" and "9" give
						// "7|9".
						List<JobResource> data = irc.getSelectedResources();
	
						String[] resources = new String[data.size()];
						StringBuilder bd = new StringBuilder(); 
						for (int i= 0 ; i < data.size() ; i++ ){
							resources[i] = ((DefaultJobResource)data.get(i)).getId();
							bd.append(resources[i]);
							if(i != data.size() - 1){
								bd.append('|');
							}
						}
						try {
							moveTo(bd.toString(), movePath.getText());
						} catch (IOException ex) {
							ex.printStackTrace();
							JOptionPane.showMessageDialog(moveDialog.this, 
									param.getResourceString("message.move.error"), 
									param.getResourceString("word.error"), 
									JOptionPane.ERROR_MESSAGE);
						}
						// The dialog closes even when moveTo throws, and in that case an error
						// message is shown first.
						dispose(); 
					}
				}
			});
			
			cancelBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Closes without sending any request.
					dispose();
				}
			});
		}
		
		//检测输出路径框中内容是否正确
		private boolean checkParam() {
			// The path must be non-empty and pass OutputUtil.isNetPath; on either failure a
			// warning is shown, focus returns to the field, and the dialog stays open.
			String path = movePath.getText(); // 特定输出路径
			//下面主要检测特定路径是否合法
			if (path.equals("")) {
				JOptionPane.showMessageDialog(this, 
						param.getResourceString("output.p2.nonePath"), 
						param.getResourceString("param.AlertTitle"), 
						JOptionPane.WARNING_MESSAGE);
				movePath.requestFocus();
				return false;
			} else if (!OutputUtil.isNetPath(path)) {
				JOptionPane.showMessageDialog(this, 
						param.getResourceString("output.p2.specifiedPathFormatError"), 
						param.getResourceString("param.AlertTitle"), 
						JOptionPane.WARNING_MESSAGE);
				movePath.requestFocus();
				return false;
			}
			return true;
		}
	}
}
