/*
 * Provides the shared flow for making a new folder node in a node tree; subclasses supply the
 * write permission, the duplicate-name test and the concrete node type. actionPerformed picks a
 * parent folder from the target node and asks for a name until checkName accepts it. It then
 * builds the node through createDirNode and creates its folder on disk. The node is added to the
 * parent only after that disk step succeeds.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.node.AbstractDirNode;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

public abstract class CreateDirNodeAction extends AbstractNodeAction {
	private static final long serialVersionUID = 2242775661562855116L;

	/**
	 * Stored for subclasses, which reach it directly or through getServiceFactory.
	 */
	protected ServiceFactory serviceFactory;
	
	/**
	 * 构造方法
	 */
	public CreateDirNodeAction(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
		
		//设置显示属性内容
		putValue(NAME, GANGING_DIR_NEW);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/add.png"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
	}

	/**
	 * 返回服务工厂实例
	 * @return
	 */
	public ServiceFactory getServiceFactory() {
		return serviceFactory;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		//目标节点为空
		if(getTargetNode() == null) {
			return;
		}
		
		//父窗体
		Window parentWindow = UIUtil.windowForEvent(e);
		
		//父节点
		AbstractDirNode parentNode = null;
		
		//目标节点
		AbstractNode node = getTargetNode();
		
		//判断目标节点的类型
		if(node != null) {
			// A selected folder becomes the parent. For any other node, its parent folder is used,
			// so the new folder becomes a sibling of the selected node.
			if(node instanceof AbstractDirNode) {
				//目标节点是文件夹，则设置目标节点为父节点
				parentNode = (AbstractDirNode) node;
			}
			else {
				//目标节点不是文件夹，则设置其父节点为父节点
				parentNode = node.getParent();
			}
		}
		
		//新节点的显示名称
		String newNodeName = null;
		
		//检测名称
		do {
			//输入节点的显示名称
			newNodeName = UIUtil.inputName(parentWindow, GANGING_DIR_NULLTIP, 
					COMMAND_NEW, newNodeName, 60);
			
			//取消创建
			if(newNodeName == null) {
				// Cancelling the dialog returns null and ends the action with nothing created.
				// Otherwise the name is trimmed and checked. If it is rejected, the trimmed text
				// is shown again as the dialog's initial value on the next prompt.
				return;
			}
			
			//去除字符串两端的空格
			newNodeName = newNodeName.trim();
			
			//名称检测通过
		} while (!checkName(parentNode, newNodeName, parentWindow));
		
		//创建新文件节点
		AbstractDirNode newNode = createDirNode(parentNode, newNodeName);
		
		//在文件系统中创建节点的实体文件
		try {
			// The folder is created on disk before the node joins the tree. If the IOException
			// branch runs, the tree stays unchanged and only an error dialog is shown.
			newNode.createDir();
		}
		catch (IOException e1) {
			e1.printStackTrace();
			
			JOptionPane.showMessageDialog(parentWindow, GANGING_CREATEDIRECTORY_FAILED, 
					MESSAGE_ERROR, JOptionPane.ERROR_MESSAGE);
			
			return;
		}
		
		//将新节点添加至父节点
		parentNode.addNode(newNode);
	}
	
	/**
	 * 检查新文件夹名称是否合法
	 * @param parentNode	新文件夹的父节点
	 * @param newNodeName	新文件夹的名称
	 * @param comp			需要输入错误提示信息时，以该组件为父组件显示提示信息对话框
	 * @return				当新文件夹名称合法时，返回true；否则，返回false
	 */
	protected boolean checkName(AbstractDirNode parentNode, String newNodeName, Component comp) {
		//新节点名称为空字符串
		if(newNodeName.equals("")) {
			// The name was trimmed before this check, so an input of only spaces, such as "   ",
			// arrives here as "" and is rejected.
			JOptionPane.showMessageDialog(comp, GANGING_NAME_EMPTYALERT,
					COMMAND_NEW, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		//文件名称为以"."开头
		if(newNodeName.startsWith(".")) {
			// This test also runs on the trimmed name: "  .cache " becomes ".cache" and is
			// rejected.
			JOptionPane.showMessageDialog(comp, GANGING_DIRECTORY_ILLEGAL, 
					COMMAND_NEW, JOptionPane.WARNING_MESSAGE);
			return false;
		}

		//检测是否在文件夹中已存在相同的显示名称
		if(checkChildDisplayName(parentNode, newNodeName)) {
			// The duplicate test runs last, so the subclass implementation sees only names that
			// are non-empty and do not start with a dot.
			JOptionPane.showMessageDialog(comp, GANGING_DIRECTORY_EXISTTIP, COMMAND_NEW, 
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		return true;
	}

	@Override
	public void updateState() {
		AbstractNode node = getTargetNode();
		
		// Any selected node is enough here. The write permission comes from the subclass's
		// getPermission.
		boolean isEnabled = node != null;
		
		if(isEnabled) {
			isEnabled = getPermission().canWrite();
		}
		
		setEnabled(isEnabled);
	}

	/**
	 * 获取用于新建文件夹的权限
	 * @return
	 */
	public abstract Permission getPermission();
	
	/**
	 * 检查文件夹的子目录中是否有相同的显示名称
	 * @param parentNode	需要新建的文件夹父节点
	 * @param newNodeName	需要新建的文件夹名称
	 * @return				当父文件夹中存在有相同的显示名称时，返回true；否则，返回false
	 */
	protected abstract boolean checkChildDisplayName(AbstractDirNode parentNode, String newNodeName);
	
	/**
	 * 新建文件夹节点返回函数，不同类型的节点将去生成不同类型的实例
	 * @param parentNode	需要新建的文件夹父节点
	 * @param newNodeName	需要新建的文件夹名称
	 * @return				新建文件夹的节点
	 */
	public abstract AbstractDirNode createDirNode(AbstractDirNode parentNode, String newNodeName);
}
