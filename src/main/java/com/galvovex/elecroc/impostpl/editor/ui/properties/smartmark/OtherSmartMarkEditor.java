/*
 * Edits the parameters of line, rectangle, register, crop, fold, bar, text and custom smart marks
 * in a Swing property panel that inherits its controls from OtherParamEditor. setSmartMark binds a
 * mark and first runs updateStates, which shows only the controls that suit the mark's type. It
 * then runs updateProperties, which copies the param's values into those controls while skipEvent
 * is set. UpdateEventHandler writes each user edit back into the same param object. The optional
 * workspace supplies the sheet size that caps the custom mark's cross length.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.properties.OtherParamEditor;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.smartmark.CustomSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkType;
import com.galvovex.elecroc.impostpl.template.smartmark.TextSmartMarkParam;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 线、框、交叉组点、线、对齐尺、折叠线等智能印记属性编辑器
 *
 */

public class OtherSmartMarkEditor extends OtherParamEditor implements SmartMarkPropertyEditor {

  private static final long serialVersionUID = 2317082753575689668L;

  /**
   * Every handler branch and updateProperties dereference this without a null check, so
   * setSmartMark must run before any control event can arrive.
   */
  private SmartMark smartMark;
  /**
   * Optional; while it is null, the custom-mark length fields stay hidden and no sheet-size cap is
   * applied to the cross length.
   */
  private WorkSpacePane workspace;
  
  public OtherSmartMarkEditor(ServiceFactory serviceFactory) {
    super(serviceFactory);
    initComponents();
    // Must run after initComponents, because it attaches listeners to the components that call
    // creates.
    regListeners();
  }
  
  /* (non-Javadoc)
   * @see com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark.SmartMarkPropertyEditor#getComponent()
   */
  public JComponent getComponent() {
    return this;
  }

  public void setSmartMark(SmartMark smartMark) {
    this.smartMark = smartMark;
    // Visibility is set before values are loaded, and updateStates reads workspace, so
    // setWorkSpacePane has to be called first for the custom-mark length fields to appear.
    updateStates();
    updateProperties();
  }

  public void setWorkSpacePane(WorkSpacePane workspace) {
    this.workspace = workspace;
  }

  public void updateProperties() {
    // Mutes UpdateEventHandler while controls are filled from the param, so these programmatic
    // changes are not written back as user edits; it is cleared at the end.
    skipEvent = true;

    if (smartMark.getType() == SmartMarkType.TextSmartMark) {
      TextSmartMarkParam textParam = (TextSmartMarkParam) smartMark.getParam();
      // For text marks the vertical flag is the inverse of the horizontal one, and single-line
      // does not apply, so false is passed.
      updateProperties(textParam.getLockState(),
          textParam.getColor(),
          textParam.isBlackOnly(),
          !textParam.isHorizontal(),
          textParam.isWhiteSubstrate(),
          false);
    } else {
      SmartMarkParam param = smartMark.getParam();
      // Non-text marks have no vertical-text or white-substrate option, so both are passed as
      // false.
      updateProperties(param.getLockState(),
          param.getColor(),
          param.isBlackOnly(),
          false,
          false,
          param.isSingleLine());
      
      if (smartMark.getType() == SmartMarkType.CustomSmartMark){
		  CustomSmartMarkParam customParam = (CustomSmartMarkParam) smartMark.getParam();
		  
	      if (workspace != null){
	    	  Sheet sheet = workspace.getSheet();
	    	  if (sheet != null){
	    		  // The larger sheet dimension caps the cross length; for a 600×400 pt sheet,
	    		  // maxLen is 600, and a stored length of 800 is cut to 600 before the fields
	    		  // display it.
	    		  float maxLen = Math.max(sheet.getRootSheetElement().getLocalWidth(), sheet.getRootSheetElement().getLocalHeight());
	    		  {
	    			  // The limit is built in points and converted to the system unit that the
	    			  // field displays.
	    			  crossSurfaceLengthField.setMaxValue(new UnitValue(maxLen, UnitEnum.PT).toSysUnitValue());
	    			  float	crossLength = customParam.getCrossLength().getValue();
	    			  if (crossLength > maxLen){
	    				  crossLength = maxLen;
	    				  customParam.setCrossLength(crossLength);
	    			  }
	    		  }
	    		  {
	    			  // The both-cross field gets the same limit and reads the same crossLength
	    			  // value as the cross-surface field.
	    			  bothCrosslengthField.setMaxValue(new UnitValue(maxLen, UnitEnum.PT).toSysUnitValue());
	    			  float	bothCrossLength = customParam.getCrossLength().getValue();
	    			  if (bothCrossLength > maxLen){
	    				  bothCrossLength = maxLen;
	    				  customParam.setCrossLength(bothCrossLength);
	    			  }
	    		  }
	    	  }
	      }
	      
		  // Both length fields show one shared crossLength value; the two calls differ only in
		  // which mode flag they carry.
		  updateProperties(customParam.isCrossSurface(), customParam.getCrossLength().getValue());
		  updateProperties2(customParam.isBothCrossSurface(), customParam.getCrossLength().getValue());
      }
    }
    
    skipEvent = false;
  }

  /**
   * Shows only the controls that mean something for the mark's type; a type not listed in the
   * switch leaves visibility unchanged.
   */
  private void updateStates() {
    SmartMarkType type = smartMark.getType();
    switch (type) {
      case LineSmartMark:
        colorLabel.setVisible(true);
        colorComobBox.setVisible(true);
        blackOnlyCheckBox.setVisible(false);
        singleLineCheckBox.setVisible(false);
        verticalTextCheckBox.setVisible(false);
        whiteSubstrateCheckBox.setVisible(false);
        crossSurfaceCheckBox.setVisible(false);
        crossSurfaceLengthField.setVisible(false);
        bothCrossCheckBox.setVisible(false);
        bothCrosslengthField.setVisible(false);
        break;
      case RegSmartMark:
      case RectangleSmartMark:
      case CropSmartMark:
      case FoldSmartMark:
        colorLabel.setVisible(false);
        colorComobBox.setVisible(false);
        blackOnlyCheckBox.setVisible(true);
        singleLineCheckBox.setVisible(true);
        verticalTextCheckBox.setVisible(false);
        whiteSubstrateCheckBox.setVisible(false);
        crossSurfaceCheckBox.setVisible(false);
        crossSurfaceLengthField.setVisible(false);
        bothCrossCheckBox.setVisible(false);
        bothCrosslengthField.setVisible(false);
        break;
      case TextSmartMark:
        colorLabel.setVisible(true);
        colorComobBox.setVisible(true);
        blackOnlyCheckBox.setVisible(false);
        singleLineCheckBox.setVisible(false);
        verticalTextCheckBox.setVisible(true);
        whiteSubstrateCheckBox.setVisible(true);
        crossSurfaceCheckBox.setVisible(false);
        crossSurfaceLengthField.setVisible(false);
        bothCrossCheckBox.setVisible(false);
        bothCrosslengthField.setVisible(false);
        break;
      case BarSmartMark:
        colorLabel.setVisible(false);
        colorComobBox.setVisible(false);
        blackOnlyCheckBox.setVisible(false);
        singleLineCheckBox.setVisible(true);
        verticalTextCheckBox.setVisible(false);
        whiteSubstrateCheckBox.setVisible(false);
        crossSurfaceCheckBox.setVisible(false);
        crossSurfaceLengthField.setVisible(false);
        bothCrossCheckBox.setVisible(false);
        bothCrosslengthField.setVisible(false);
        break;
      case CustomSmartMark:
          colorLabel.setVisible(false);
          colorComobBox.setVisible(false);
          blackOnlyCheckBox.setVisible(false);
          singleLineCheckBox.setVisible(false);
          verticalTextCheckBox.setVisible(false);
          whiteSubstrateCheckBox.setVisible(false);
          crossSurfaceCheckBox.setVisible(true);
          // The length fields depend on the workspace for their sheet-size limit, so they are
          // hidden when there is none.
          crossSurfaceLengthField.setVisible(workspace != null);
          bothCrossCheckBox.setVisible(true);
          bothCrosslengthField.setVisible(workspace != null);
          break;
      default:
        break;
    }
  }

  protected void regListeners() {
    UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
    lockStateCheckBox.addActionListener(updateEvtHandler);
    colorComobBox.addColorSelectionChangeListener(updateEvtHandler);
    blackOnlyCheckBox.addActionListener(updateEvtHandler);
    singleLineCheckBox.addActionListener(updateEvtHandler);
    verticalTextCheckBox.addActionListener(updateEvtHandler);
    // Without this licence the white-substrate box gets no listener, so toggling it never reaches
    // the param.
    if (serviceFactory.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate))
      whiteSubstrateCheckBox.addActionListener(updateEvtHandler);
    
    crossSurfaceLengthField.addActionListener(updateEvtHandler);
    crossSurfaceCheckBox.addActionListener(updateEvtHandler);
    bothCrosslengthField.addActionListener(updateEvtHandler);
    bothCrossCheckBox.addActionListener(updateEvtHandler);

    // Install validating event handler on the text fields.
    InputFieldEventHandler.installOnTextFields(crossSurfaceLengthField);
    InputFieldEventHandler.installOnTextFields(bothCrosslengthField);
  }

  /**
   * One handler for every control, dispatching on the identity of the event source; each branch
   * casts the param to the subtype matching its control, and updateStates shows that control only
   * for the matching mark type.
   */
  class UpdateEventHandler implements ActionListener, ChangeListener {
    @Override
	public void actionPerformed(ActionEvent e) {
      if (skipEvent)
        return;

      if (e.getSource() == lockStateCheckBox) {
        boolean isLocked = lockStateCheckBox.isSelected();
        SmartMarkParam param = smartMark.getParam();
        // A checked box stores LOCKED, and an unchecked box stores FROZEN.
        LockState lockState = isLocked ? LockState.LOCKED : LockState.FROZEN;
        param.setLockState(lockState);
      } else if (e.getSource() == blackOnlyCheckBox) {
        boolean blackOnly = blackOnlyCheckBox.isSelected();
        SmartMarkParam param = smartMark.getParam();
        param.setBlackOnly(blackOnly);
      } else if (e.getSource() == singleLineCheckBox) {
        boolean singleLine = singleLineCheckBox.isSelected();
        SmartMarkParam param = smartMark.getParam();
        param.setSingleLine(singleLine);
      } else if (e.getSource() == verticalTextCheckBox) {
        boolean verticalText = verticalTextCheckBox.isSelected();
        TextSmartMarkParam textParam = (TextSmartMarkParam) smartMark.getParam();
        float height = textParam.getHeight().getValue();
        float width = textParam.getWidth().getValue();
        // Changing orientation also swaps width and height so the text box turns; for example,
        // width 100 and height 20 become width 20 and height 100.
        textParam.setHorizontal(!verticalText);
        textParam.setWidth(height);
        textParam.setHeight(width);
      } else if (e.getSource() == whiteSubstrateCheckBox) {
        boolean whiteSubstrate = whiteSubstrateCheckBox.isSelected();
        TextSmartMarkParam param = (TextSmartMarkParam) smartMark.getParam();
        param.setWhiteSubstrate(!whiteSubstrate);
      }else if (e.getSource() == crossSurfaceCheckBox){
    	  	CustomSmartMarkParam param = (CustomSmartMarkParam) smartMark.getParam();
    	  	param.setCrossSurface(crossSurfaceCheckBox.isSelected());
    	  	crossSurfaceLengthField.setEditable(crossSurfaceCheckBox.isSelected());
    	  	crossSurfaceLengthField.setEnabled(crossSurfaceCheckBox.isSelected());
    	  	// Cross-surface and both-cross are exclusive: any toggle of this box clears the
    	  	// both-cross box and its flag.
    	  	bothCrossCheckBox.setSelected(false);
    	  	param.setBothCrossSurface(false);
      }else if (e.getSource() == crossSurfaceLengthField){
    	  	CustomSmartMarkParam param = (CustomSmartMarkParam) smartMark.getParam();
    	  	// Stored in points, the unit that updateProperties compares against the sheet size.
    	  	param.setCrossLength(crossSurfaceLengthField.getValue().toPtValue());
      }else if (e.getSource() == bothCrossCheckBox){
	  	CustomSmartMarkParam param = (CustomSmartMarkParam) smartMark.getParam();
	  	param.setBothCrossSurface(bothCrossCheckBox.isSelected());
	  	bothCrosslengthField.setEditable(bothCrossCheckBox.isSelected());
	  	bothCrosslengthField.setEnabled(bothCrossCheckBox.isSelected());
	  	// Mirror of the cross-surface branch: any toggle here clears the cross-surface box and its
	  	// flag.
	  	crossSurfaceCheckBox.setSelected(false);
	  	param.setCrossSurface(false);
      }else if (e.getSource() == bothCrosslengthField){
    	  	CustomSmartMarkParam param = (CustomSmartMarkParam) smartMark.getParam();
    	  	// Writes the same crossLength as the cross-surface field, so the two length fields
    	  	// overwrite each other.
    	  	param.setCrossLength(bothCrosslengthField.getValue().toPtValue());
      }
    }

    @Override
	public void stateChanged(ChangeEvent e) {
      if (skipEvent)
        return;

      if (e.getSource() == colorComobBox) {
        SmartMarkParam param = smartMark.getParam();
        CMYKColor selectedColor = colorComobBox.getSelectedColor();
        // Writes only a non-null colour that differs from the current one, so reselecting the same
        // colour leaves the param untouched.
        if (selectedColor != null && !selectedColor.equals(param.getColor())) {
          param.setColor(selectedColor);
        }
      }
    }
  }
}
