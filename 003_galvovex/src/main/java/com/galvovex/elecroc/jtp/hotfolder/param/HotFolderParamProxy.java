/*
 * Links one HotFolder view to its own HotFolderParamData and copies values between the data object
 * and the view's hotFolderPane. setParamDataToUI pushes the stored values into the panel, and
 * getParamDataFromUI pulls the edited values back. getJTPParam hands out the same data object that
 * both methods use. The post-process name and the combo box index are converted by two private
 * mappings that must match the combo box item order.
 */
package com.galvovex.elecroc.jtp.hotfolder.param;

import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

/**
 * 热文件夹参数代理类，负责界面操作的逻辑，包括用core层参数值更新UI，以及UI更新core层参数值
 */
public class HotFolderParamProxy extends JtpParamProxy {

    /**
     * 对应的界面类
     */
    HotFolder hotFolder;

    /**
     * 对应的参数类
     */
    HotFolderParamData hpd;

    /**
     * hpd starts with default values until it is loaded; the view's hotFolderPane must be set
     * before either copy method runs.
     */
    public HotFolderParamProxy(HotFolder jtpView) {
        this.hotFolder = jtpView;
        this.hpd = new HotFolderParamData();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy#setParamDataToUI()
     */
    public boolean setParamDataToUI() {

        HotFolderPanel p = hotFolder.hotFolderPane;

        p.setHotFolderPathList(hpd.FZ_Path);
        p.setHotFolderFilter(hpd.FZ_Filter);
        p.setSubDir(hpd.FZ_SubDir);
        p.setPrioity(hpd.FZ_HFPriority);
        // A stored name is turned into a combo index, e.g. "MoveScanOnly" selects index 1.
        p.postProcessTypeComboBox.setSelectedIndex(convertType(hpd.FZ_PostProcess));
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy#getParamDataFromUI()
     */
    public boolean getParamDataFromUI() {
        // Fields are copied in order. If priority is empty, false is returned with path, filter
        // and sub-folder already updated, while priority and post-process keep their old values.
        HotFolderPanel p = hotFolder.hotFolderPane;
        hpd.FZ_Path = p.getHotFolderPathList();
        hpd.FZ_Filter = p.getHotFolderFilter();
        hpd.FZ_SubDir = p.getIsSelectedSubDir();
        if (p.priorityNull()) {
            DialogUtil.showInfoDlg(p, "Priority can't be null!");
            return false;
        }
        // getPriority is read only after the empty check has passed.
        hpd.FZ_HFPriority = p.getPriority();
        hpd.FZ_PostProcess = getProcessType(p.postProcessTypeComboBox.getSelectedIndex());
        return true;
    }

    /**
     * 将下拉框索引转换为后处理方式
     *
     * @param type 下拉框索引
     * @return 后处理方式，未知索引时为"Nothing"
     */
    private String getProcessType(int type) {
        // An index outside 0..2, e.g. -1 or 3, keeps this default.
        String res = "Nothing";

        // Indices must follow the combo box item order: 0 MoveToReady, 1 MoveScanOnly, 2 Nothing.
        // An unknown index gives "Nothing", and convertType maps an unknown name to 2 (Nothing).
        switch (type) {
        case 0:
            res = "MoveToReady";
            break;
        case 1:
            res = "MoveScanOnly";
            break;
        case 2:
            res = "Nothing";
            break;
        }

        return res;
    }

    /**
     * 将后处理方式转换为下拉框索引
     *
     * @param type 后处理方式
     * @return 下拉框索引，未知方式时为2
     */
    private int convertType(String type) {
        // Matching is exact and case-sensitive, so "nothing" or any other unmatched name keeps
        // index 2.
        int index = 2;
        if (type.equals("MoveToReady")) {
            index = 0;
        } else if (type.equals("MoveScanOnly")) {
            index = 1;
        } else if (type.equals("Nothing")) {
            index = 2;
        }

        return index;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy#getJTPParam()
     */
    public JtpParamData getJTPParam() {
        // The live data object is returned, so loading into it changes what setParamDataToUI
        // shows, and values taken from the UI show up in it.
        return hpd;
    }

}
