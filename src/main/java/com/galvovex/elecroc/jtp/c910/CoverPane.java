/*
 * Builds the covers page from three sub-panels made by a CoversFactory tied to the shared
 * C910FactoryManager, and refresh replays three of the factory's change handlers without user
 * action.
 */
package com.galvovex.elecroc.jtp.c910;

import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.jtp.factory.covers.CoversFactory;

import javax.swing.JPanel;

/**
 * 首页设置窗体
 */
public class CoverPane extends JPanel
{
	private static final long serialVersionUID = -4541409891972511488L;
	
	private C910FactoryManager factoryManager;

    private CoversFactory coversFactory;

    /**
     * 构造函数
     */
    public CoverPane(C910FactoryManager factoryManager)
    {
        this.factoryManager = factoryManager;
        jbInit();
    }

    /**
     * 刷新方法
     */
    public void refresh()
    {
        if (coversFactory != null)
        {
            coversFactory.insertCheck_changed();
            coversFactory.backsetupCheckBox_actionPerformed(false);
            coversFactory.frontsetupCheckBox_actionPerformed(false);
        }
    }

    /**
     * 窗体初始化
     */
    private void jbInit()
    {
        XYLayout layout = new XYLayout();
        setLayout(layout);
        coversFactory = new CoversFactory(factoryManager);
        JPanel frontSetupPane = (JPanel) coversFactory.creatComp(601, true);
        JPanel backSetupPane = (JPanel) coversFactory.creatComp(602, true);
        JPanel insertTablePane = (JPanel) coversFactory.creatComp(603, true);

        // The front and back setup panes are each 381 wide, so together they fill the 762-pixel
        // width of the insert table pane below them.
        add(frontSetupPane, new XYConstraints(0, 5, 381, 140));
        add(backSetupPane, new XYConstraints(381, 5, 381, 140));
        add(insertTablePane, new XYConstraints(0, 140, 762, 270));
    }

    public static void main(String[] args)
    {
    }

}
