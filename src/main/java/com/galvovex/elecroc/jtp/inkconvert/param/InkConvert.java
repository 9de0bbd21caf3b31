/*
 * Builds the ink-conversion parameter dialog, made of a tabbed content pane with one General tab,
 * a header with a title and icon, and an InkConvertProxy that carries InkConvData to and from the
 * view. getParamDataFromUI, setParamDataToUI and regListeners all forward to the GeneralPane.
 * setParamDataToUI runs its update between removeListeners and regListeners. showEditDialog
 * creates the dialog once and reuses it on later calls.
 */
package com.galvovex.elecroc.jtp.inkconvert.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.inkconvert.res.RunningResult;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.painter.JtpParamViewHeaderPane;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class InkConvert extends JtpParamView  {
	private JTabbedPane tabbedPane;
	private GeneralPane general; // General Page
	private SpotColorControl spotCtrl; // Spot color Page
	private InkConvertProxy proxy;

	public InkConvert(JtpConfigInfo classInfo) {
		super(classInfo);
		initUI();
		proxy = new InkConvertProxy(this);
	}
	/**
	 * Delegates to the one-argument constructor first, because general must already exist when
	 * loadData runs. The data goes into the General tab only, not into the proxy's own
	 * InkConvData. jobID and nodeID are inherited fields and are set after loading.
	 */
	public InkConvert(int jobID, int nodeID, JtpConfigInfo classInfo,
			InkConvData data) {
		this(classInfo);
		general.loadData(data);
		this.jobID = jobID;
		this.nodeID = nodeID;
	}

	protected JComponent createContentPane() {
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		general = new GeneralPane();
		tabbedPane.addTab(SystemParam.getInstance().getString(
				"pdf.inkconvert.general", "General"), general);
		return tabbedPane;
	}

	@Override
	public JtpParamProxy getJTPProxy() {
		return proxy;
	}

	@Override
	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(param.getString(
				"pdf.inkconvert.title", "InkConvert Parameter Setup"),
				JTPTypeIcons.getMiddleIcon(jtpType, true));
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		general.getParamDataFromUI(paramData);
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		removeListeners();
		general.setParamDataToUI(paramData, properties);
		regListeners();
	}

	@ImplementsInterface
	public void regListeners() {
		general.regListeners();
	}

	@ImplementsInterface
	public void removeListeners() {
	}

	private void initUI() {
		UIUtil.setAllTransparent(tabbedPane);
		btnTpl.setVisible(false);
	}

	@Override
	public void showEditDialog() {
		// The dialog is created on the first call only; later calls reuse it and just select the
		// first tab again.
		if (editDialog == null)
			initEditDialog(param.getString("inkconvert.title",
					"InkConvert Parameter Setup"));
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		// pack runs first, and setSize then replaces the packed size with a fixed height of 680.
		// The width is 800 for the es_ES language and 700 otherwise. Centering comes after sizing
		// so that it uses the final size.
		editDialog.pack();
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
			editDialog.setSize(800, 680);
		} else {
			editDialog.setSize(700, 680);
		}
		centerWindow(editDialog);
		editDialog.setResizable(false);
		editDialog.setVisible(true);
	}

	boolean checkParam() {
		return true;
	}

	/**
	 * Reads the result from the proxy's InkConvData, not from the data passed to the two-argument
	 * constructor.
	 */
	public RunningResult getRunningInfo() {		
		return proxy.getJTPParam().getResult();
	}
}
