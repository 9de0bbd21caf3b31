/*
 * Tree node whose text serves as its label, user object and toString. isRole compares type with
 * TYPE_ROLE, so any other type is not a role.
 */
package com.galvovex.elecroc.model.policy;

import javax.swing.tree.DefaultMutableTreeNode;

public class FunNode extends DefaultMutableTreeNode {
	public static int TYPE_ROLE = 0;
	public static int TYPE_USER = 1;
	String text;
	int type;
	public FunNode(String text, int type){
		this.text = text;
		this.type = type;
	}
	
	public String getText() {
		return text;
	}
	
	public Object getUserObject(){
		return text;
	}
	
	public boolean isRole(){
		if(type == TYPE_ROLE){
			return true;
		}
		return false;
	}
	
	public String toString(){
		return text;
	}

}
