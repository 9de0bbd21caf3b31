/*
 * Moves the imposition processor's settings between one ImposeParamData object and the Swing
 * controls of an Impose view: its imposition pane, its signature pane and its naming panel.
 * setParamDataToUI copies stored values into the controls and converts lengths to display form for
 * the unit type in SystemParam. getParamDataFromUI checks the text fields in a fixed order and
 * stops at the first bad one, then checks the naming-rule entries and asks the server whether the
 * name is already taken. Only after every check passes does it write the controls back into that
 * same ImposeParamData, in save form. backupParams keeps a clone that callers can fetch later
 * through getBackupParams.
 */
package com.galvovex.elecroc.jtp.impo.param;

import com.galvovex.elecroc.common.BindingMethod;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Impose处理器参数的代理类，主要负责参数设置界面参数的双向传递。
 */
public class ImposeParamProxy extends JtpParamProxy {

	// 数据来源
	private Impose impose;

	// 配置信息
	private ImposeParamData imposParam;

	// 备份
	private ImposeParamData backupParam;

	// 系统参数
	private SystemParam param = SystemParam.getInstance();

	/**
	 * The Impose view is kept as the only source of controls. The parameter object starts fresh,
	 * and this same instance is then updated in place by getParamDataFromUI and handed out by both
	 * getters.
	 */
	public ImposeParamProxy(Impose jtpView) {
		this.impose = jtpView;
		this.imposParam = new ImposeParamData();
	}

	/**
	 * 把参数配置数据设置到界面上显示。
	 *
	 * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy#setParamDataToUI()
	 */
	public boolean setParamDataToUI() {
		// 设置参数，更新界面
		String value = "";
		// The imposition page count is shown as decimal text. getParamDataFromUI reads it back
		// with Integer.parseInt and runs no check of its own on this field.
		value = String.valueOf(imposParam.fz_ImpositionPageNumber);
		impose.imposPane.totalPages.setText(value);

		// The unit type is read once and passed to every Unit conversion below. The branch tests
		// call param.getUnitType() on the same SystemParam singleton.
		int unite = SystemParam.getInstance().getUnitType();

		String strBindMethodValue = imposParam.strBindMethod;
		// The stored text goes through BindingMethod.parseFromString. getParamDataFromUI stores
		// bindingMethod.name(), so the round trip uses that name form.
		impose.imposPane.bindMethod.setSelectedItem(BindingMethod.parseFromString(strBindMethodValue));

		Integer lineGroupNum = imposParam.fz_LineGroupNum;
		// intValue() unboxes the Integer, so a null line group number throws NullPointerException
		// here.
		impose.imposPane.lineGroupIntField.setIntValue(lineGroupNum.intValue());

		String strInnerCreepValue = imposParam.strInnerCreepValue;
		// Creep values are kept as one string holding x and y separated by a space, as
		// getParamDataFromUI writes them. For example "1.5 2.0" gives x "1.5" and y "2.0". A
		// string with fewer than two tokens makes nextToken throw NoSuchElementException.
		StringTokenizer st = new StringTokenizer(strInnerCreepValue, " ");
		String strInnerCreepxValue = st.nextToken();

		String strInnerCreepyValue = st.nextToken();

		String strOuterCreepValue = imposParam.strOuterCreepValue;
		StringTokenizer st3 = new StringTokenizer(strOuterCreepValue, " ");
		String strOuterCreepxValue = st3.nextToken();
		String strOuterCreepyValue = st3.nextToken();

		// Unit type 1 takes the two-argument parseToDisplayData4 path. Every other unit type uses
		// parseToDisplayData with an extra argument of 4. The page box, the tolerance and the
		// bleed values repeat this split.
		if (param.getUnitType() == 1) {

			impose.imposPane.innerCreepx.setText(Unit.parseToDisplayData4(
					unite, strInnerCreepxValue));
			impose.imposPane.innerCreepy.setText(Unit.parseToDisplayData4(
					unite, strInnerCreepyValue));
			impose.imposPane.outerCreepx.setText(Unit.parseToDisplayData4(
					unite, strOuterCreepxValue));
			impose.imposPane.outerCreepy.setText(Unit.parseToDisplayData4(
					unite, strOuterCreepyValue));
		} else {
			impose.imposPane.innerCreepx.setText(Unit.parseToDisplayData(unite,
					strInnerCreepxValue, 4));
			impose.imposPane.innerCreepy.setText(Unit.parseToDisplayData(unite,
					strInnerCreepyValue, 4));
			impose.imposPane.outerCreepx.setText(Unit.parseToDisplayData(unite,
					strOuterCreepxValue, 4));
			impose.imposPane.outerCreepy.setText(Unit.parseToDisplayData(unite,
					strOuterCreepyValue, 4));
		}

		// The scale flag is written back unchanged from the scale box's isSelected().
		impose.imposPane.scale.setSelected(imposParam.scale);

		value = imposParam.strComment;
		impose.imposPane.commentField.setText(value);

		// The combo item is rebuilt as the truncated integer plus " DPI", so 300.7 shows as "300
		// DPI". A non-editable JComboBox keeps its current selection when the text matches no
		// item. getParamDataFromUI reads the number back from the text before the first space.
		impose.imposPane.previewResolutionBox.setSelectedItem((int) imposParam.previewResolution + " DPI");

		// String.valueOf gives "true" only when the proof-line flag is true, so the box is
		// selected exactly when that flag is set.
		value = String.valueOf(imposParam.fz_ProofLine);

		if (value.equals("true")) {
			impose.imposPane.blueRimBox.setSelected(true);
		} else {
			impose.imposPane.blueRimBox.setSelected(false);
		}
		impose.imposPane.embeddedBox.setSelected(imposParam.fz_EmbeddedFont);

		// The surface auto-fit box is enabled only while imposition auto-fit is on, and its
		// checked state is still restored either way.
		impose.imposPane.autoFitImposeBox.setSelected(imposParam.fz_AutoFitImpose);
		impose.imposPane.autoFitSurfaceBox.setSelected(imposParam.fz_AutoFitSurface);
		impose.imposPane.autoFitSurfaceBox.setEnabled(imposParam.fz_AutoFitImpose);

		if (param.getUnitType() == 1) {
			impose.imposPane.xField.setText(Unit.parseToDisplayData4(unite, imposParam.strXValue));
			impose.imposPane.yField.setText(Unit.parseToDisplayData4(unite, imposParam.strYValue));
			impose.imposPane.wField.setText(Unit.parseToDisplayData4(unite, imposParam.strWidthValue));
			impose.imposPane.hField.setText(Unit.parseToDisplayData4(unite, imposParam.strHeightValue));
		} else {
			impose.imposPane.xField.setText(Unit.parseToDisplayData(unite, imposParam.strXValue));
			impose.imposPane.yField.setText(Unit.parseToDisplayData(unite, imposParam.strYValue));
			impose.imposPane.wField.setText(Unit.parseToDisplayData(unite, imposParam.strWidthValue));
			impose.imposPane.hField.setText(Unit.parseToDisplayData(unite, imposParam.strHeightValue));
		}

		// Symmetry is restored here. The next call uses the imposition auto-fit flag to switch the
		// page size and offset fields.
		impose.imposPane.symmetry.setSelected(imposParam.fz_Symmetry);

		// 为了使页面尺寸及偏移有效(失效)
		impose.imposPane.pageSizeAndOffsetEnableOrNot(imposParam.fz_AutoFitImpose);
		// The blank-page error flag is restored here, and the check-page-size setting follows
		// through setCheckPageSize rather than setting the box directly.
		impose.imposPane.autoBlankErrorBox.setSelected(imposParam.fz_ErrorForBlank);

		// 是否检查拼大版页面尺寸
		impose.imposPane.setCheckPageSize(imposParam.fz_CheckPageSize);
		// 误差范围
		if (param.getUnitType() == 1) {
			// The tolerance is held as a length string, so it takes the same unit split as the
			// other measurements.
			impose.imposPane.toleranceField.setText(Unit.parseToDisplayData4(
					unite, imposParam.fz_CheckTolerance));
		} else {
			impose.imposPane.toleranceField.setText(Unit.parseToDisplayData(
					unite, imposParam.fz_CheckTolerance, 4));
		}
		// The separation mode is selected by its stored string. getParamDataFromUI saves the
		// selected item's toString(), so the two must match.
		impose.imposPane.colorModeList.setSelectedItem(imposParam.strSeparationMode);

		// When the top bleed folds to the edge, the field is forced to "0.0" and disabled, and the
		// stored bleed value is not shown. getParamDataFromUI saves the field text in every case,
		// so it then stores the save form of "0.0".
		value = String.valueOf(imposParam.fz_TopBleedToFold);
		if (value.equals("true")) {
			impose.imposPane.topBleedToFold.setSelected(true);

			impose.imposPane.topbleedvalue.setText("0.0");
			impose.imposPane.topbleedvalue.setEnabled(false);
		} else {
		    impose.imposPane.topBleedToFold.setSelected(false);

			impose.imposPane.topbleedvalue.setEnabled(true);
			// The "0.0" preset is replaced at once by the converted stored value below.
			impose.imposPane.topbleedvalue.setText("0.0");
			String topBleedValue = String.valueOf( imposParam.strTopBleedValue);
			if (param.getUnitType()==1) {
				impose.imposPane.topbleedvalue.setText(Unit.parseToDisplayData4( unite,topBleedValue));
            } else {
            	impose.imposPane.topbleedvalue.setText(Unit.parseToDisplayData( unite,topBleedValue, 4));
            }
		}

		// The bottom bleed follows the same rule as the top: folding shows a disabled "0.0", and
		// otherwise the stored value is converted for display.
		value = String.valueOf(imposParam.fz_BottomBleedToFold);
		if (value.equals("true")) {
			impose.imposPane.bottomBleedToFold.setSelected(true);

			impose.imposPane.bottombleedvalue.setText("0.0");
			impose.imposPane.bottombleedvalue.setEnabled(false);
		} else {
			impose.imposPane.bottomBleedToFold.setSelected(false);

			impose.imposPane.bottombleedvalue.setEnabled(true);
			impose.imposPane.bottombleedvalue.setText("0.0");
			String bottombleedvalue = String.valueOf(imposParam.strBottomBleedValue);
			if (param.getUnitType()==1) {
				impose.imposPane.bottombleedvalue.setText(Unit.parseToDisplayData4( unite,bottombleedvalue));
            } else {
            	impose.imposPane.bottombleedvalue.setText(Unit.parseToDisplayData( unite,bottombleedvalue, 4));
            }
		}

		// The right bleed follows the same fold rule. Here the enable state is set before the
		// text, which makes no difference to what ends up shown.
		value = String.valueOf(imposParam.fz_RightBleedToFold);
		if (value.equals("true")) {
			impose.imposPane.rightBleedToFold.setSelected(true);

			impose.imposPane.rightbleedvalue.setEnabled(false);
			impose.imposPane.rightbleedvalue.setText("0.0");
		} else {
			impose.imposPane.rightBleedToFold.setSelected(false);
			impose.imposPane.rightbleedvalue.setEnabled(true);

			impose.imposPane.rightbleedvalue.setText("0.0");
			String rightbleedvalue = String.valueOf(imposParam.strRightBleedValue);
			if (param.getUnitType()==1) {
				impose.imposPane.rightbleedvalue.setText(Unit.parseToDisplayData4( unite,rightbleedvalue));
            } else {
            	impose.imposPane.rightbleedvalue.setText(Unit.parseToDisplayData( unite,rightbleedvalue, 4));
            }
		}

		// The left bleed follows the same fold rule as the other three sides.
		value = String.valueOf(imposParam.fz_LeftBleedToFold);
		if (value.equals("true")) {
			impose.imposPane.leftBleedToFold.setSelected(true);

			impose.imposPane.leftbleedvalue.setEnabled(false);
			impose.imposPane.leftbleedvalue.setText("0.0");
		} else {
			impose.imposPane.leftBleedToFold.setSelected(false);

			impose.imposPane.leftbleedvalue.setEnabled(true);
			impose.imposPane.leftbleedvalue.setText("0.0");
			String leftbleedvalue = String.valueOf(imposParam.strLeftBleedValue);
			if (param.getUnitType()==1) {
				impose.imposPane.leftbleedvalue.setText(Unit.parseToDisplayData4( unite,leftbleedvalue));
            } else {
            	impose.imposPane.leftbleedvalue.setText(Unit.parseToDisplayData( unite,leftbleedvalue, 4));
            }
		}

		// All four shift fields are first filled through parseToDisplayData with 4, whatever the
		// unit type. For unit type 1 the block below overwrites them, so the final text follows
		// the same split as the other lengths.
		String strOddTransverseLocationValue = imposParam.strOddTransverseLocationValue;
	    impose.imposPane.oddTransverse.setText(Unit.parseToDisplayData(unite, strOddTransverseLocationValue, 4));
		String strOddLognitudinalLocationValue = imposParam.strOddLognitudinalLocationValue;
	    impose.imposPane.oddLognitudinal.setText(Unit.parseToDisplayData(unite,
						strOddLognitudinalLocationValue, 4));
		String strEvenTransverseLocationValue = imposParam.strEvenTransverseLocationValue;
	    impose.imposPane.evenTransverse.setText(Unit.parseToDisplayData(unite,
						strEvenTransverseLocationValue, 4));
		String strEvenLognitudinalLocationValue = imposParam.strEvenLognitudinalLocationValue;
	    impose.imposPane.evenLognitudinal.setText(Unit.parseToDisplayData(unite,
						strEvenLognitudinalLocationValue, 4));

		if (param.getUnitType()==1) {
			 impose.imposPane.oddTransverse.setText(Unit.parseToDisplayData4( unite,strOddTransverseLocationValue));
		     impose.imposPane.oddLognitudinal.setText(Unit.parseToDisplayData4( unite,strOddLognitudinalLocationValue));
		     impose.imposPane.evenTransverse.setText(Unit.parseToDisplayData4( unite,strEvenTransverseLocationValue));
		     impose.imposPane.evenLognitudinal.setText(Unit.parseToDisplayData4( unite,strEvenLognitudinalLocationValue));
        } 

		// The signature list is rebuilt from the stored template paths, then the template page
		// count is shown. setPathInfo runs only after the list is filled.
		setSignatureJobList(imposParam.templateList);
		value = String.valueOf(imposParam.fz_TemplatePageNumber);
		impose.sinaturePane.totalPage.setText(value);
		impose.sinaturePane.setPathInfo();

		// 命名规则
		impose.namePanel.enabledCheckBox.setSelected(imposParam.fz_Enabled);
		// This runs right after the naming enable box is set and before the individual naming
		// boxes are restored.
		impose.namePanel.updateComponentState();
		// Naming controls are restored only for the "Business" type, and any other value leaves
		// the panel as it was. A null strNamingType makes equals throw here.
		if (imposParam.strNamingType.equals("Business")) {
			impose.namePanel.jobCheckBox_Busi.setSelected(imposParam.fz_JobName);
			impose.namePanel.nodeIDCheckBox_Busi.setSelected(imposParam.fz_NodeID);
			impose.namePanel.fileNameCheckBox_Busi.setSelected(imposParam.fz_FileName);
			impose.namePanel.dirPathCheckBox_Busi.setSelected(imposParam.fz_DirPath);
			impose.namePanel.surfaceNameCheckBox_Busi.setSelected(imposParam.fz_SurfaceName);
			// The surface name field is editable only with its box checked. When the box is off,
			// the field is cleared rather than showing the stored name.
			if (imposParam.fz_SurfaceName) {
				impose.namePanel.surfaceNameField_Busi.setEnabled(true);
				impose.namePanel.surfaceNameField_Busi.setText(imposParam.strSurfaceName);
			} else {
				impose.namePanel.surfaceNameField_Busi.setEnabled(false);
				impose.namePanel.surfaceNameField_Busi.setText("");
			}
			// The date field follows the same pattern: it is enabled and filled only with its box
			// checked, and cleared otherwise.
			impose.namePanel.dateCheckBox_Busi.setSelected(imposParam.fz_SurfaceDate);
			if (imposParam.fz_SurfaceDate) {
				impose.namePanel.dateField_Busi.setEnabled(true);
				impose.namePanel.dateField_Busi.setText(imposParam.strSurfaceDate);
			} else {
				impose.namePanel.dateField_Busi.setEnabled(false);
				impose.namePanel.dateField_Busi.setText("");
			}
			impose.namePanel.signatureNumCheckBox_Busi.setSelected(imposParam.fz_SignatureNum);
			// The signature number needs both its own box and naming enabled. Otherwise the field
			// is disabled and reset to 1, and the stored number is not shown.
			if(imposParam.fz_SignatureNum && imposParam.fz_Enabled) {
				impose.namePanel.signatureNumField_Busi.setEnabled( true);
				impose.namePanel.signatureNumField_Busi.setIntValue(imposParam.strSignatureNum);
			}else{
				impose.namePanel.signatureNumField_Busi.setEnabled(false);
				impose.namePanel.signatureNumField_Busi.setIntValue(1);
			}
			impose.namePanel.sheetCheckBox_Busi.setSelected(imposParam.fz_Sheet);
			impose.namePanel.sheetNameCheckBox_Busi.setSelected(imposParam.fz_SheetName);
			// The sample label is refreshed only when naming is enabled, and blanked otherwise.
			if (imposParam.fz_Enabled) {				
				impose.namePanel.updateSampleLabel_Busi();
			} else {
				impose.namePanel.sampleLabel_Busi.setText("");
			}
		}

		// This method always reports success. Parsing problems, such as a short creep string, come
		// out as exceptions instead.
		return true;
	}

	/**
	 * 从界面上取数据
	 *
	 * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy#getParamDataFromUI()
	 */
	public boolean getParamDataFromUI() {
		// 收集数据
		String value = "";
		// 检查总页数是否合法
		boolean isValite = Unit.checkIntegerValue(impose.sinaturePane.totalPage.getText(), false);
		// Validation runs before any write, so a false return leaves imposParam untouched. A bad
		// total page count switches to tab 1 and focuses the job list, not the page field itself.
		if (!isValite) {
			JOptionPane.showConfirmDialog(null, SystemParam.getInstance()
					.getResourceString("param.Impos.totalMaxPageNo.invalidate"),
					SystemParam.getInstance().getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
			impose.tabbedPane.setSelectedIndex(1);
			impose.sinaturePane.signatureJobList.requestFocus();
			return false;
		} else {
			// 检查内侧格间(Inner Creep X值)是否合法
			isValite = Unit.checkDoubleValue(impose.imposPane.innerCreepx.getText().trim(), true);
			// The remaining length checks run in a fixed order: inner creep x and y, outer creep x
			// and y, the top, bottom, right and left bleeds, the odd shifts, the even longitudinal
			// then even transverse shifts, and the tolerance. Each failure shows its own resource
			// message, selects tab 0 and focuses that field.
			if (!isValite) {
				JOptionPane.showConfirmDialog(null, SystemParam.getInstance()
						.getResourceString("param.Impos.innerCreepxInvalidate"),
						SystemParam.getInstance().getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
				impose.tabbedPane.setSelectedIndex(0);
				impose.imposPane.innerCreepx.requestFocus();
				return false;
			} else {
				// 检查内侧格间(Inner Creep Y值)是否合法
				isValite = Unit.checkDoubleValue(impose.imposPane.innerCreepy.getText().trim(), true);
				if (!isValite) {
					JOptionPane.showConfirmDialog(null, SystemParam.getInstance()
							.getResourceString("param.Impos.innerCreepyInvalidate"),
							SystemParam.getInstance().getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
					impose.tabbedPane.setSelectedIndex(0);
					impose.imposPane.innerCreepy.requestFocus();
					return false;
				} else {
					// 检查外侧格间(Outer Creep X值)是否合法
					isValite = Unit.checkDoubleValue(impose.imposPane.outerCreepx.getText().trim(), true);
					if (!isValite) {
						JOptionPane.showConfirmDialog(null, SystemParam.getInstance()
								.getResourceString("param.Impos.outerCreepxInvalidate"),
								SystemParam.getInstance().getResourceString("param.AlertTitle"),
								JOptionPane.DEFAULT_OPTION);
						impose.tabbedPane.setSelectedIndex(0);
						impose.imposPane.outerCreepx.requestFocus();
						return false;
					} else {
						// 检查外侧格间(Outer Creep Y值)是否合法
						isValite = Unit.checkDoubleValue(impose.imposPane.outerCreepy.getText().trim(), true);
						if (!isValite) {
							JOptionPane.showConfirmDialog(null, SystemParam.getInstance()
									.getResourceString("param.Impos.outeryCreepInvalidate"),
									SystemParam.getInstance().getResourceString("param.AlertTitle"),
									JOptionPane.DEFAULT_OPTION);
							impose.tabbedPane.setSelectedIndex(0);
							impose.imposPane.outerCreepy.requestFocus();
							return false;
						} else
						// 检查上出血值是否合法
						{
							// Bleed fields are checked even when disabled by folding. In that
							// state setParamDataToUI leaves "0.0" in them.
							isValite = Unit.checkDoubleValue(
									impose.imposPane.topbleedvalue.getText()
											.trim(), true);
							if (!isValite) {
								JOptionPane.showConfirmDialog(null,
										SystemParam
												.getInstance()
												.getResourceString(
														"param.Impos.topBleedbValueInvalidate"),
										SystemParam.getInstance()
												.getResourceString(
														"param.AlertTitle"),
										JOptionPane.DEFAULT_OPTION);
								impose.tabbedPane.setSelectedIndex(0);
								impose.imposPane.topbleedvalue.requestFocus();
								return false;
							} else
							// 检查下出血值是否合法
							{
								isValite = Unit
										.checkDoubleValue(
												impose.imposPane.bottombleedvalue
														.getText().trim(),
												true);
								if (!isValite) {
									JOptionPane.showConfirmDialog(
											null,
											SystemParam
													.getInstance()
													.getResourceString(
															"param.Impos.bottomBleedbValueInvalidate"),
											SystemParam.getInstance()
													.getResourceString(
															"param.AlertTitle"),
											JOptionPane.DEFAULT_OPTION);
									impose.tabbedPane.setSelectedIndex(0);
									impose.imposPane.bottombleedvalue
											.requestFocus();
									return false;
								} else
								// 检查右出血值是否合法
								{
									isValite = Unit
											.checkDoubleValue(
													impose.imposPane.rightbleedvalue
															.getText().trim(),
													true);
									if (!isValite) {
										JOptionPane
												.showConfirmDialog(
														null,
														SystemParam
																.getInstance()
																.getResourceString(
																		"param.Impos.rightBleedbValueInvalidate"),
														SystemParam
																.getInstance()
																.getResourceString(
																		"param.AlertTitle"),
														JOptionPane.DEFAULT_OPTION);
										impose.tabbedPane.setSelectedIndex(0);
										impose.imposPane.rightbleedvalue
												.requestFocus();
										return false;
									} else
									// 检查左出血值是否合法
									{
										isValite = Unit
												.checkDoubleValue(
														impose.imposPane.leftbleedvalue
																.getText()
																.trim(), true);
										if (!isValite) {
											JOptionPane
													.showConfirmDialog(
															null,
															SystemParam
																	.getInstance()
																	.getResourceString(
																			"param.Impos.leftBleedbValueInvalidate"),
															SystemParam
																	.getInstance()
																	.getResourceString(
																			"param.AlertTitle"),
															JOptionPane.DEFAULT_OPTION);
											impose.tabbedPane
													.setSelectedIndex(0);
											impose.imposPane.leftbleedvalue
													.requestFocus();
											return false;
										} else
										// 检查单数面横向位移是否合法
										{
											isValite = Unit
													.checkDoubleValue(
															impose.imposPane.oddTransverse
																	.getText()
																	.trim(),
															true);
											if (!isValite) {
												JOptionPane
														.showConfirmDialog(
																null,
																SystemParam
																		.getInstance()
																		.getResourceString(
																				"param.Impos.OddTransverseLocationValueInvalidate"),
																SystemParam
																		.getInstance()
																		.getResourceString(
																				"param.AlertTitle"),
																JOptionPane.DEFAULT_OPTION);
												impose.tabbedPane
														.setSelectedIndex(0);
												impose.imposPane.oddTransverse
														.requestFocus();
												return false;
											} else
											// 检查单数面纵向位移是否合法
											{
												isValite = Unit
														.checkDoubleValue(
																impose.imposPane.oddLognitudinal
																		.getText()
																		.trim(),
																true);
												if (!isValite) {
													JOptionPane
															.showConfirmDialog(
																	null,
																	SystemParam
																			.getInstance()
																			.getResourceString(
																					"param.Impos.OddLognitudinalLocationValueInvalidate"),
																	SystemParam
																			.getInstance()
																			.getResourceString(
																					"param.AlertTitle"),
																	JOptionPane.DEFAULT_OPTION);
													impose.tabbedPane
															.setSelectedIndex(0);
													impose.imposPane.oddLognitudinal
															.requestFocus();
													return false;
												} else
												// 检查偶数面纵向位移是否合法
												{
													// The even longitudinal shift is checked before the
													// even transverse one, so if both are bad, only the
													// longitudinal message appears.
													isValite = Unit
															.checkDoubleValue(
																	impose.imposPane.evenLognitudinal
																			.getText()
																			.trim(),
																	true);
													if (!isValite) {
														JOptionPane
																.showConfirmDialog(
																		null,
																		SystemParam
																				.getInstance()
																				.getResourceString(
																						"param.Impos.evenLognitudinalLocationValueInvalidate"),
																		SystemParam
																				.getInstance()
																				.getResourceString(
																						"param.AlertTitle"),
																		JOptionPane.DEFAULT_OPTION);
														impose.tabbedPane
																.setSelectedIndex(0);
														impose.imposPane.evenLognitudinal
																.requestFocus();
														return false;
													} else
													// 检查偶数面横向位移是否合法
													{
														isValite = Unit
																.checkDoubleValue(
																		impose.imposPane.evenTransverse
																				.getText()
																				.trim(),
																		true);
														if (!isValite) {
															JOptionPane
																	.showConfirmDialog(
																			null,
																			SystemParam
																					.getInstance()
																					.getResourceString(
																							"param.Impos.evenTransverseLocationValueInvalidate"),
																			SystemParam
																					.getInstance()
																					.getResourceString(
																							"param.AlertTitle"),
																			JOptionPane.DEFAULT_OPTION);
															impose.tabbedPane
																	.setSelectedIndex(0);
															impose.imposPane.evenTransverse
																	.requestFocus();
															return false;
														} else
														// 检查误差范围是否合法
														{
															// The tolerance is checked whether or not page-size
															// checking is enabled.
															isValite = Unit
																	.checkDoubleValue(
																			impose.imposPane.toleranceField
																					.getText()
																					.trim(),
																			true);
															if (!isValite) {
																JOptionPane
																		.showConfirmDialog(
																				null,
																				SystemParam
																						.getInstance()
																						.getResourceString(
																								"impos.p1.toleranceInvalidate"),
																				SystemParam
																						.getInstance()
																						.getResourceString(
																								"param.AlertTitle"),
																				JOptionPane.DEFAULT_OPTION);
																impose.tabbedPane
																		.setSelectedIndex(0);
																impose.imposPane.toleranceField
																		.requestFocus();
																return false;
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// Naming checks run only when naming is enabled. They use error dialogs and switch to the
		// naming panel by component rather than by index. The server name lookup comes last, so it
		// is skipped whenever a local check fails.
		if (impose.namePanel.enabledCheckBox.isSelected()) {
			String msgName = "";
			//检查 命名规则的有效信息

			if (impose.namePanel.surfaceNameCheckBox_Busi.isSelected() && impose.namePanel.surfaceNameField_Busi.getText().trim().equals("")) {
				msgName = param.getResourceString("param.Impos.SurfaceNameInvalidate");
				JOptionPane.showMessageDialog( null, msgName, param
				   .getResourceString("param.AlertTitle"), JOptionPane.ERROR_MESSAGE);
				impose.tabbedPane.setSelectedComponent( impose.namePanel);
				impose.namePanel.surfaceNameField_Busi.requestFocus();
				return false;
			}

			// The date text must pass DateUtil.validateDateTime with a second argument of 1, and
			// only when the date box is checked.
			if (impose.namePanel.dateCheckBox_Busi.isSelected()) {
				if( !DateUtil.validateDateTime(impose.namePanel.dateField_Busi.getText().trim(), 1)) {
				   msgName = param.getResourceString("param.Impos.DateInvalidate");
				   JOptionPane.showMessageDialog( null, msgName, param
				     .getResourceString("param.AlertTitle"), JOptionPane.ERROR_MESSAGE);
				   impose.tabbedPane.setSelectedComponent( impose.namePanel);
				   impose.namePanel.dateField_Busi.requestFocus();
				   return false;
				 }
			}

			if (impose.namePanel.signatureNumCheckBox_Busi.isSelected()) {

				// The signature number is checked as an integer with the same false flag used for
				// the total page count.
				isValite = Unit.checkIntegerValue(impose.namePanel.signatureNumField_Busi.getText().trim(), false);
				if (!isValite) {
					msgName = param.getResourceString("param.Impos.SignatureSerialInvalidate");
					JOptionPane.showMessageDialog( null, msgName, param
			           .getResourceString("param.AlertTitle"), JOptionPane.ERROR_MESSAGE);
					impose.tabbedPane.setSelectedComponent( impose.namePanel);
					impose.namePanel.signatureNumField_Busi.requestFocus();
					return false;
				}
			}

			// 检查命名是否已被其他处理器使用，重名时已弹出提示
			if (isSetSameName()) {
				return false;
			}
		}

		// get data from UI
		int unite = SystemParam.getInstance().getUnitType();
		// Writing starts here and runs only after every check above has passed. Both page counts
		// are parsed with Integer.parseInt.
		value = impose.imposPane.totalPages.getText();
		imposParam.fz_ImpositionPageNumber = Integer.parseInt(value);
		value = impose.sinaturePane.totalPage.getText();
		imposParam.fz_TemplatePageNumber = Integer.parseInt(value);

		// The selected binding method's name() is stored, which is the form parseFromString reads
		// on the way back.
		BindingMethod bindingMethod = (BindingMethod) impose.imposPane.bindMethod.getSelectedItem();
		value = bindingMethod.name();
		imposParam.strBindMethod = value;

		// The integer field's value is stored as is in the line group number.
		Integer lineGroupNum = impose.imposPane.lineGroupIntField.getIntValue();
		imposParam.fz_LineGroupNum = lineGroupNum;

		value = impose.imposPane.commentField.getText();
		imposParam.strComment = value;

		// Preview Resolution
		value = (String)impose.imposPane.previewResolutionBox.getSelectedItem();
		// The number is taken from the text before the first space, so "300 DPI" passes "300" to
		// StringUtils.getFloat. Text without a space makes indexOf return -1, and substring then
		// throws.
		imposParam.previewResolution = StringUtils.getFloat(value.substring(0, value.indexOf(" ")));

		// blue Rim
		imposParam.fz_ProofLine = impose.imposPane.blueRimBox.isSelected();

		//Inner Creep
		String innerCreepx = Unit.parseToSaveData(unite,impose.imposPane.innerCreepx.getText());
		String innerCreepy = Unit.parseToSaveData(unite,impose.imposPane.innerCreepy.getText());
		// The two save-form strings are joined with one space. This is the layout that
		// setParamDataToUI splits with StringTokenizer.
		value = innerCreepx + " " + innerCreepy;
		imposParam.strInnerCreepValue = value;

		// Outer Creep
		String outerCreepx = Unit.parseToSaveData(unite,impose.imposPane.outerCreepx.getText());
		// The outer creep is packed the same way as the inner creep, x first and then y.
		String outerCreepy = Unit.parseToSaveData(unite,impose.imposPane.outerCreepy.getText());
		value = outerCreepx + " " + outerCreepy;
		imposParam.strOuterCreepValue = value;

		// Scale
		imposParam.scale = impose.imposPane.scale.isSelected();

		// Bleed Value
		value = Unit.parseToSaveData(unite,impose.imposPane.topbleedvalue.getText());
		// Each bleed value is saved from its field even when that side folds to the edge.
		imposParam.strTopBleedValue = value;
		value = Unit.parseToSaveData(unite,impose.imposPane.bottombleedvalue.getText());
		imposParam.strBottomBleedValue = value;
		value = Unit.parseToSaveData(unite,impose.imposPane.leftbleedvalue.getText());
		imposParam.strLeftBleedValue = value;
		value = Unit.parseToSaveData(unite,impose.imposPane.rightbleedvalue.getText());
		imposParam.strRightBleedValue = value;

		// 折边
		imposParam.fz_TopBleedToFold = impose.imposPane.topBleedToFold.isSelected();
		// The four fold flags are stored separately from the bleed values, and setParamDataToUI
		// decides from them whether to show the values.
		imposParam.fz_BottomBleedToFold = impose.imposPane.bottomBleedToFold.isSelected();
		imposParam.fz_RightBleedToFold = impose.imposPane.rightBleedToFold.isSelected();
		imposParam.fz_LeftBleedToFold = impose.imposPane.leftBleedToFold.isSelected();

		// 位移
		value = Unit.parseToSaveData(unite,impose.imposPane.oddTransverse.getText());
		// The shift values are converted to save form one at a time, each with the same unit type.
		imposParam.strOddTransverseLocationValue = value;

		value = Unit.parseToSaveData(unite,impose.imposPane.oddLognitudinal.getText());
		imposParam.strOddLognitudinalLocationValue = value;

		value = Unit.parseToSaveData(unite,impose.imposPane.evenTransverse.getText());
		imposParam.strEvenTransverseLocationValue = value;

		value = Unit.parseToSaveData(unite,impose.imposPane.evenLognitudinal.getText());
		imposParam.strEvenLognitudinalLocationValue = value;

		//模板
		imposParam.templateList = this.impose.sinaturePane.getSignatureList();
		// The template list and its saved string form are both taken from the signature pane, and
		// setParamDataToUI reads only templateList.
		value = this.impose.sinaturePane.getSaveSignaturelist();
		imposParam.saveTemplate = value;

		// auto Fit Imposition
		imposParam.fz_AutoFitImpose = impose.imposPane.autoFitImposeBox.isSelected();
		// auto Fit Surface
		imposParam.fz_AutoFitSurface = impose.imposPane.autoFitSurfaceBox.isSelected();

		// The page box values are saved even when auto-fit turns the page size and offset fields
		// off.
		imposParam.strXValue = Unit.parseToSaveData(unite,impose.imposPane.xField.getText());
		imposParam.strYValue = Unit.parseToSaveData(unite,impose.imposPane.yField.getText());

		imposParam.strWidthValue = Unit.parseToSaveData(unite,impose.imposPane.wField.getText());
		imposParam.strHeightValue = Unit.parseToSaveData(unite,impose.imposPane.hField.getText());

		imposParam.fz_Symmetry = impose.imposPane.symmetry.isSelected();

		imposParam.fz_EmbeddedFont = impose.imposPane.embeddedBox.isSelected();
		//Auto Error
		imposParam.fz_ErrorForBlank = impose.imposPane.autoBlankErrorBox.isSelected();
		//Check Page Size
		imposParam.fz_CheckPageSize = impose.imposPane.checkPageSizeBox.isSelected();
		//Tolerance
		imposParam.fz_CheckTolerance = Unit.parseToSaveData(unite,impose.imposPane.toleranceField.getText());
		//Separation Mode
		imposParam.strSeparationMode = impose.imposPane.colorModeList.getSelectedItem().toString();

		//for NamingRule
		imposParam.fz_Enabled = impose.namePanel.enabledCheckBox.isSelected();
		// Only when naming is enabled is the type set to "Business" and the naming data rebuilt.
		// When naming is off, the earlier naming fields, strNamingType and fz_NameFormat keep
		// their previous values.
		if (imposParam.fz_Enabled) {
			imposParam.strNamingType = "Business";
			getNamingParamData_com();
		}

		// Reaching this line means every check passed and imposParam now mirrors the controls.
		return true;
	}

	/**
	 * 命名规则 设置处理器参数的内部数据，主要是命名规则数据
	 */
	public void getNamingParamData_com() {
		// Every naming flag is read from its check box. The three text values below are copied
		// only when their box is checked, and otherwise keep their earlier contents.
		imposParam.fz_JobName = impose.namePanel.jobCheckBox_Busi.isSelected();
		imposParam.fz_NodeID = impose.namePanel.nodeIDCheckBox_Busi.isSelected();
		imposParam.fz_FileName = impose.namePanel.fileNameCheckBox_Busi.isSelected();
		imposParam.fz_DirPath = impose.namePanel.dirPathCheckBox_Busi.isSelected();
		imposParam.fz_SurfaceName = impose.namePanel.surfaceNameCheckBox_Busi.isSelected();
		imposParam.fz_SurfaceDate = impose.namePanel.dateCheckBox_Busi.isSelected();
		imposParam.fz_SignatureNum = impose.namePanel.signatureNumCheckBox_Busi.isSelected();
		imposParam.fz_Sheet = impose.namePanel.sheetCheckBox_Busi.isSelected();
		imposParam.fz_SheetName = impose.namePanel.sheetNameCheckBox_Busi.isSelected();

		if (imposParam.fz_SurfaceName) {
			imposParam.strSurfaceName = impose.namePanel.surfaceNameField_Busi.getText();
		}
		if (imposParam.fz_SurfaceDate) {
			imposParam.strSurfaceDate = impose.namePanel.dateField_Busi.getText();
		}
		if (imposParam.fz_SignatureNum) {
			imposParam.strSignatureNum = impose.namePanel.signatureNumField_Busi.getIntValue();
		}

		// The name format is built from the selected parts in a fixed order. Each part after the
		// job name is prefixed with "_", so with the job name off the format starts with "_". For
		// example, job name plus sheet gives "<JobName>_" followed by the sheet resource text,
		// "<SheetNo>" and "_<SideName>".
		StringBuffer name = new StringBuffer();
		if (imposParam.fz_JobName) {
			name.append("<JobName>");
		}

		if (imposParam.fz_NodeID) {
			name.append("_");
			name.append("<NodeID>");
		}

		if (imposParam.fz_FileName) {
			name.append("_");
			name.append("<FileName>");
		}

		if (imposParam.fz_DirPath) {
			name.append("_");
			name.append("<DirPath>");
		}

		// The surface name and date are inserted as literal text, not as angle-bracket
		// placeholders.
		if (imposParam.fz_SurfaceName) {
			name.append("_");
			name.append(imposParam.strSurfaceName);
		}

		if (imposParam.fz_SurfaceDate) {
			name.append("_");
			name.append(imposParam.strSurfaceDate);
		}

		if (imposParam.fz_SignatureNum) {
			name.append("_").append(param.getResourceString("param.impos.signature")).append(
				"<SigNo>");
		}

		if (imposParam.fz_Sheet) {
			name.append("_").append(param.getResourceString("param.impos.sheet")).append(
				"<SheetNo>");
		}
		if (imposParam.fz_SheetName) {
			name.append("_").append("<SheetName>");
		}

		// "_<SideName>" is always appended, so with nothing selected the format is just
		// "_<SideName>".
		name.append("_<SideName>");
		imposParam.fz_NameFormat = name.toString();
	}

	/**
	 * 把模版JobList显示到模板滚动框中
	 *
	 * @param tplList
	 */
	public void setSignatureJobList(List<String> tplList) {
		// The list is emptied before rebuilding, so repeated calls do not pile up entries.
		impose.sinaturePane.signatureJobList.getContents().removeAllElements();
		List<SignatureJobLabel> signatureJobList = new ArrayList<SignatureJobLabel>();
		int id = 0;
		int len = tplList.size();
		SignatureJobLabel curLabel = null;
		SignatureJobLabel oldLabel = null;
		for (int i = 0; i < len; i++) {
			// id counts every input entry, including ones folded into a neighbour. For the entries
			// A, A, B, the labels get ids 1 and 3.
			id = id + 1;
			String tlpInfo = tplList.get(i);
			// Each path is split at its last backslash: "dir\sub\A" gives location "dir\sub\" and
			// name "A". With no backslash, index is -1, so location is empty and name is the whole
			// string.
			int index = tlpInfo.lastIndexOf("\\");
			String location = tlpInfo.substring(0, index + 1);
			String name = tlpInfo.substring(index + 1);
			curLabel = new SignatureJobLabel( id, location, name);

			// Only neighbouring entries with the same location and name, ignoring case, are folded
			// by calling repeat() on the kept label. Matching entries that are not neighbours stay
			// as separate labels.
			if (curLabel != null && oldLabel != null) {
				if (curLabel.getLocation().equalsIgnoreCase(
					oldLabel.getLocation())
					&& curLabel.getName().equalsIgnoreCase(oldLabel.getName())) {
					oldLabel.repeat();
				} else {
					signatureJobList.add(curLabel);
					oldLabel = curLabel;
				}
			} else {
				signatureJobList.add(curLabel);
				oldLabel = curLabel;
			}

		}

		// All labels are added in one call once the loop has finished.
		impose.sinaturePane.signatureJobList.addElements(signatureJobList);
	}

	/**
	 * 获取拼大版处理器的参数
	 *
	 * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy#getJTPParam()
	 */
	public JtpParamData getJTPParam() {
		// This returns the live parameter object, not a copy, so changes made by
		// getParamDataFromUI show through it.
		return imposParam;
	}

	/**
	 * 获取拼大版处理器的参数
	 *
	 * @return
	 */
	public ImposeParamData getImposParam() {
		// This returns the same instance as getJTPParam, typed as ImposeParamData.
		return imposParam;
	}

	/**
	 * 备份参数
	 */
	void backupParams() {
		// The backup is a separate clone, so later writes that replace imposParam's fields do not
		// reassign it. backupParam stays null until the first call.
		backupParam = (ImposeParamData) imposParam.clone();
	}

	/**
	 * 获取备份的参数
	 *
	 * @return
	 */
	ImposeParamData getBackupParams() {
		// This returns null if backupParams has never run.
		return backupParam;
	}

    // 判断用户设置的命名是否已经被使用
	private boolean isSetSameName() {
    	// The job id comes from SystemParam and the node id from the Impose view, and together
    	// they identify this processor to the server.
    	int jobID = param.getCurrentJobID();
    	int nodeID = impose.getNodeID();
    	boolean bJobName = impose.namePanel.jobCheckBox_Busi.isSelected();
        boolean bNodeID = impose.namePanel.nodeIDCheckBox_Busi.isSelected();
        boolean bFileName = impose.namePanel.fileNameCheckBox_Busi.isSelected();
        boolean bSurfaceDate = impose.namePanel.dateCheckBox_Busi.isSelected();
        boolean bSurfaceName = impose.namePanel.surfaceNameCheckBox_Busi.isSelected();
        boolean bSigNum = impose.namePanel.signatureNumCheckBox_Busi.isSelected();
        boolean bSheet = impose.namePanel.sheetCheckBox_Busi.isSelected();
        String surfaceName = impose.namePanel.surfaceNameField_Busi.getText().trim();
        String surfaceDate = impose.namePanel.dateField_Busi.getText().trim();
        String sigNum = impose.namePanel.signatureNumField_Busi.getText().trim();

        // Seven flags go into the query as "true" or "false", and the three text values go through
        // Coder.encodeUTF8. All three texts are sent even when their boxes are off.
        String aspx = "/elecroc/impos.aspx?act=checkName&jobID=" + jobID
                + "&nodeID=" + nodeID + "&bJobName=" + bJobName + "&bNodeID="
                + bNodeID + "&bFileName=" + bFileName + "&bSurfaceDate="+ bSurfaceDate
                + "&bSurfaceName=" + bSurfaceName + "&bSigNum="+bSigNum+"&bSheet="+bSheet
                + "&surfaceName=" + Coder.encodeUTF8(surfaceName) + "&surfaceDate=" + Coder.encodeUTF8(surfaceDate)
                + "&sigNum=" + Coder.encodeUTF8(sigNum);

        // Only the first response line is used. An empty list makes get(0) throw
        // IndexOutOfBoundsException.
        List<String> strList = HttpUtil.getHttpResponseData(aspx);
        String result = strList.get(0);
        // "None" means the name is free. Any other value is placed inside the warning, so "12"
        // yields the default text "The name is already used by other imposer processor(Node12),
        // please rename it".
        if (!result.equals("None")) {
             impose.tabbedPane.setSelectedComponent(impose.namePanel);
            String alertMsg = param.getString("param.Impos.nameIsUsedAlert1", "The name is already used by other imposer processor(Node")
            	+result+param.getString("param.Impos.nameIsUsedAlert2", "), please rename it");
            DialogUtil.showWarningDlg(alertMsg);
            // true tells getParamDataFromUI that a warning has already been shown, so it just
            // returns false.
            return true;
        }
        return false;
    }
}
