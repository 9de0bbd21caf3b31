/*
 * Builds the tabbed editor for the trap parameters and moves values between it and an IParamData.
 * Five panes sit in one JTabbedPane, and their tab order depends on the locale. Reading and
 * writing parameters goes through the same five panes in one fixed order, whatever the tab order.
 * A change listener checks the tab being left and pulls the selection back if the check fails, and
 * checkParam checks every tab. Both proxy getters return one proxy that wraps this view and a new
 * FounderTrapParamData.
 */
package com.galvovex.elecroc.jtp.foundertrap.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.DefaultJtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FounderTrap extends JtpParamView implements IParamUI,ICheckableParam
{
	private JTabbedPane tabbedPane;// 编辑面板
	private GeneralPanel generPane;//常规
	private ColorPane colorPane;//颜色
	private TrapRulePane trapRulePane;//陷印规则
	private SmallObjectPane smallObjectPane;//小对象
	private GeometryPane geometryPane;//矢量特征
	private DefaultJtpParamProxy trapProxy;
	/**
	 * Index of the tab the listener treats as current. It starts at 0, the first tab, and the
	 * listener does nothing if it is ever null.
	 */
	private Integer lastSelect = 0; //最后一次选中的tabeltab页索引
	
	public FounderTrap(JtpConfigInfo classInfo)
	{
		super(classInfo);
		// initUI and regListeners both dereference tabbedPane, so createContentPane must already
		// have run by this point.
		initUI();
		regListeners();
		trapProxy = new DefaultJtpParamProxy(this,new FounderTrapParamData());
	}
	/**
	 * 创建FounderTrap中间部分
	 */
	protected JComponent createContentPane()
	{
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();

		trapRulePane = new TrapRulePane();
		geometryPane = new GeometryPane();
		smallObjectPane = new SmallObjectPane();
		colorPane= new ColorPane();
		generPane = new GeneralPanel();

	    String tabTrapRules  = param.getString("founderTrap.tag.rules", "Trap Rules");
		String tabGeometry = param.getString("founderTrap.tag.geometry", "Geometry");
		String tabSmallObject = param.getString("founderTrap.tag.smallObject", "Small Object");
		String tabColor	= param.getString("founderTrap.colorPane.inkpanel.title", "Color");

		// English puts the trap-specific tabs first and general settings last under "others".
		// Other locales start with general, then color. In both orders colorPane is registered as
		// a change listener, so it is told of every tab switch.
		if(param.isEnglishLocale()){
			tabbedPane.addTab(tabTrapRules, trapRulePane);
			tabbedPane.addTab(tabGeometry, geometryPane);
			tabbedPane.addTab(tabSmallObject, smallObjectPane);
			tabbedPane.addTab(tabColor,colorPane);
			tabbedPane.addChangeListener(colorPane);
		    tabbedPane.addTab(param.getResourceString("word.others"), generPane);
		    
			
		}else{
			tabbedPane.addTab(param.getResourceString("word.general"), generPane);
			tabbedPane.addTab(tabColor,colorPane);
			tabbedPane.addChangeListener(colorPane);
			tabbedPane.addTab(tabTrapRules, trapRulePane);
			tabbedPane.addTab(tabGeometry, geometryPane);
			tabbedPane.addTab(tabSmallObject, smallObjectPane);
		}
		return tabbedPane;
	}

	public JtpParamProxy getJTPProxy()
	{
		return trapProxy;
	}

	public DefaultJtpParamProxy getNormalizerProxy()
	{
		return trapProxy;
	}

	/**
	 * 创建FounderTrap 菜单栏
	 */
	protected JPanel createTitlePane()
	{
		return new JtpParamViewHeaderPane(param.getResourceString("foundertrap.title"),
				JTPTypeIcons.getMiddleIcon(jtpType, true));
	}


	private void initUI()
	{
		UIUtil.setAllTransparent(tabbedPane);
	}

	/**
	 * 显示编辑窗口
	 * 
	 */
	public void showEditDialog()
	{
		if (this.editDialog == null)
		{
			initEditDialog(param.getString("foundertrap.title", "方正陷印参数设置"));
		}
		// Each opening starts on the first tab. This selection goes through the validation
		// listener, so if the tab last left fails its check, the selection is put back there.
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		// Spanish gets a wider dialog, 850 rather than 720 pixels. Both sizes are 530 high and not
		// resizable.
		if (SystemParam.getInstance().getLanguage().equals("es_ES"))
		{
			editDialog.setSize(850, 530);
		}
		else
		{
			editDialog.setSize(720, 530);
		}
		centerWindow(editDialog);
		editDialog.setResizable(false);
		editDialog.setVisible(true);
	}

	@Override
	public void getParamDataFromUI(IParamData paramData)
	{
		// The panes are called in a fixed order, not by tab position, so the order is the same in
		// every locale.
		generPane.getParamDataFromUI(paramData);
		colorPane.getParamDataFromUI(paramData);
		trapRulePane.getParamDataFromUI(paramData);
		geometryPane.getParamDataFromUI(paramData);
		smallObjectPane.getParamDataFromUI(paramData);
	}
	
	public void regListeners() 
	{
		tabbedPane.addChangeListener(new ChangeListener() 
		{

			public void stateChanged(ChangeEvent e) 
			{
				if(lastSelect == null)
					return;
				// lastSelect still holds the tab being left, so this checks the previous tab, not
				// the newly selected one.
				Component c = tabbedPane.getComponent(lastSelect);
				// lastSelect moves only when the previous tab's component implements
				// ICheckableParam and passes its check.
				if(c instanceof ICheckableParam) 
				{
					if(!((ICheckableParam)c).checkParam()) 
					{
						// The listener is detached while lastSelect is restored, so this
						// setSelectedIndex does not re-enter stateChanged. Re-adding it keeps
						// validation active for later switches.
						tabbedPane.removeChangeListener(this);
						tabbedPane.setSelectedIndex(lastSelect);
						tabbedPane.addChangeListener(this);	
					} 
					else
						lastSelect = tabbedPane.getSelectedIndex();
				}
			}
		});
	}

	public void removeListeners() {
	}

	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties)
	{
		generPane.setParamDataToUI(paramData,properties);
		colorPane.setParamDataToUI(paramData,properties);
		trapRulePane.setParamDataToUI(paramData,properties);
		geometryPane.setParamDataToUI(paramData,properties);
		smallObjectPane.setParamDataToUI(paramData,properties);
	}
	
	@Override
	public boolean checkParam() 
	{
		int len = tabbedPane.getComponentCount();
		for(int i = 0; i < len; i++) 
		{
			// The cast assumes every tab component implements ICheckableParam. The loop stops at
			// the first failure: if tab 2 fails, tabs 3 and 4 are not checked and tab 2 is
			// selected.
			ICheckableParam checkableParam = (ICheckableParam)tabbedPane.getComponentAt(i);
			if(!checkableParam.checkParam()) 
			{
				// 当校验失败时，改变标签页选中标签
				tabbedPane.setSelectedIndex(i);
				return false;
			}
		}
		return true;
	}
	
}
