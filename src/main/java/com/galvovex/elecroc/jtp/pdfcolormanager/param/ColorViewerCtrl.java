/*
 * Swing control that shows and edits one FColor as a color model choice plus up to four integer
 * fields, a live preview swatch, or a spot color name field. Edits flow from the widgets through
 * document and item listeners into named SwitchCommand objects, which write into the shared fcolor
 * and repaint the preview. The commands are on/off switches, so programmatic refreshes can silence
 * them while fields are rewritten. The constructor must build the slot arrays before initialize().
 * Commands must be created before listeners are attached, because every listener looks its command
 * up by name.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.FColor;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.FColorFactory;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ColorViewerCtrl extends Control
{
    /**
     * The color being edited, shared by every command; it stays null until setFColor or a color
     * model selection creates one.
     */
    private FColor fcolor;

    @ResAssociated
    private JPanel colorViewerCtrlPanel = new JPanel(); // Panel
    @ResAssociated
    JComboBox colorModelBox = new JComboBox<>();
    @ResAssociated
    private IntField colorVal1 = new IntField(); //第一个颜色值
    @ResAssociated
    private IntField colorVal2 = new IntField(); //第二个颜色值
    @ResAssociated
    private IntField colorVal3 = new IntField(); //第三个颜色值
    @ResAssociated
    private IntField colorVal4 = new IntField(); //第四个颜色值
    @ResAssociated
    private JLabel colorTag1 = new JLabel(); //第一个颜色值标识
    @ResAssociated
    private JLabel colorTag2 = new JLabel();
    @ResAssociated
    private JLabel colorTag3 = new JLabel();
    @ResAssociated
    private JLabel colorTag4 = new JLabel();
    @ResAssociated
    private JLabel colorLabel = new JLabel(); //颜色预览控件
    @ResAssociated
    private JLabel colorModel = new JLabel();
    @ResAssociated
    private JLabel spotColorLabel = new JLabel();
    @ResAssociated
    JTextField spotColorField = new JTextField();

    /**
     * Slot arrays let a color component index 0..3 address the matching field, and its tag label
     * in colorTags, by position.
     */
    private IntField colorVals[] = new IntField[4];
    private JLabel colorTags[] = new JLabel[4];
    private String spotColorName ="";
    private String ctrlName;
    /**
     * Once set by freezeColorModel it is never cleared, so the model box stays disabled from then
     * on.
     */
    private boolean bFreeze = false;
    private boolean isSpotOnly = false;
    /**
     * Command objects keyed by name; the listeners resolve them on every event, so a missing key
     * fails at event time, not when attaching.
     */
    private HashMap<String, SwitchCommand> commands = new HashMap<String, SwitchCommand>();


    protected HashMap<String, Component> getResComponentMap()
    {
        HashMap<String, Component> map = new HashMap<String, Component>();
        map.put("colorViewerCtrlPanel", colorViewerCtrlPanel);
        map.put("colorModel", colorModel);
        map.put("colorModelBox", colorModelBox);
        map.put("colorVal1", colorVal1);
        map.put("colorVal2", colorVal2);
        map.put("colorVal3", colorVal3);
        map.put("colorVal4", colorVal4);
        map.put("colorTag1", colorTag1);
        map.put("colorTag2", colorTag2);
        map.put("colorTag3", colorTag3);
        map.put("colorTag4", colorTag4);
        map.put("colorLabel", colorLabel);
        map.put("spotColorLabel",spotColorLabel);
        map.put("spotColorField", spotColorField);
        return map;
    }

    /**
     * The order matters: createContent fills colorVals, and attachListeners inside initialize
     * indexes that array.
     */
    public ColorViewerCtrl(Locale locale, String name)
    {
        ctrlName = name;
        createContent();
        initialize(locale);
    }

    /**
     * The model box is enabled only when the caller enables it and the control is neither frozen
     * nor spot-only; the value fields, tags and preview simply follow the flag.
     */
    public void setEnabled(boolean enabled)
    {
        if ( ! bFreeze && ! isSpotOnly)
        {
            colorModelBox.setEnabled(enabled);
        }
        else
        {
            colorModelBox.setEnabled(false);
        }
        colorVal1.setEnabled(enabled);
        colorVal2.setEnabled(enabled);
        colorVal3.setEnabled(enabled);
        colorVal4.setEnabled(enabled);

        colorTag1.setEnabled(enabled);
        colorTag2.setEnabled(enabled);
        colorTag3.setEnabled(enabled);
        colorTag4.setEnabled(enabled);
        colorLabel.setEnabled(enabled);

    }

    public void freezeColorModel()
    {
        bFreeze = true;
        colorModelBox.setEnabled(false);
    }

    // 更新颜色模式, 如果控件内已存在颜色模式, 作更新.
    protected void updateColorModel(String model)
    {
        // A CMYK model narrows the box by dropping Gray and RGB, then re-enables it under the same
        // freeze and spot-only rule that setEnabled uses.
        if (model.equalsIgnoreCase("CMYK"))
        {
            removeColorModel("Gray");
            removeColorModel("RGB");
            colorModelBox.setEnabled( ! bFreeze && ! isSpotOnly);
        }
        else if ( ! model.equalsIgnoreCase(CSConversionParamData.ColorModel.DeviceN.name())
                && ! hasColorModel(model))
        {
            colorModelBox.addItem(model);
        }

        // Selecting fires the item listener, which runs ColorSpaceChanged unless that command is
        // switched off.
        colorModelBox.setSelectedItem(model);
    }

    public void removeColorModel(String model)
    {
        colorModelBox.removeItem(model);
    }

    /**
     * Exact, case-sensitive match, unlike the case-insensitive checks used elsewhere.
     */
    private boolean hasColorModel(String model)
    {
        for (int i = 0; i < colorModelBox.getItemCount(); i++)
        {
            if (model.equals(colorModelBox.getItemAt(i)))
                return true;
        }
        return false;
    }
    /**
     * Initializes the user interface
     */
    private void initialize(Locale locale)
    {
        assemble(locale); // build relationships of resources to controls
        colorViewerCtrlPanel.setBorder(new TitledBorder(ctrlName));
        colorLabel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.WHITE,
                new Color(148, 145, 140)));
        // Commands must exist before attachListeners, since the handlers call
        // commands.get(...).exec() without a null check.
        createCommands();
        attachListeners();
        initUI();
    }

    private void initUI()
    {
        colorLabel.setVisible(true);
        colorModelBox.setSelectedItem("CMYK");
    }

    /**
     * 构造窗体内容
     *
     */
    private void createContent()
    {
        colorVal1.setTooltipEnable(true);
        colorVal2.setTooltipEnable(true);
        colorVal3.setTooltipEnable(true);
        colorVal4.setTooltipEnable(true);
        spotColorName = spotColorField.getText();
        colorVals[0] = colorVal1;
        colorVals[1] = colorVal2;
        colorVals[2] = colorVal3;
        colorVals[3] = colorVal4;
        colorTags[0] = colorTag1;
        colorTags[1] = colorTag2;
        colorTags[2] = colorTag3;
        colorTags[3] = colorTag4;
    }


    /**
     * Hides all four slots so that a model with fewer components, such as Gray with one, leaves no
     * stale fields visible.
     */
    private void resetColorUI()
    {
        for ( int i = 0; i < 4; i++)
        {
            colorTags[i].setVisible(false);
            colorVals[i].setVisible(false);
        }
    }

    /**
     * 根据不同的颜色更新
     *
     */
    private void updateColorUI()
    {
        //如果是专色只显示专色选择那条就可以了
        if(colorModelBox.getSelectedItem().toString().equalsIgnoreCase("spotcolor")){
            spotColorLabel.setVisible(true);
            spotColorField.setVisible(true);
            colorLabel.setVisible(false);
            for (int i = 0; i < colorTags.length; i++)
            {
                colorTags[i].setVisible(false);
                colorVals[i].setVisible(false);
            }
        }
        else
        {
            //在颜色更新的过程中需要抑制对象值改变时事件的响应
            turnOffValChangeCommad();
            resetColorUI();
            updateValueLimit(fcolor.getColorModel());
            // fcolor must be non-null here, and the component count from getColorOrder must not
            // exceed the four slots. A tag t is shown as "t: " next to its value.
            String tags[] = fcolor.getColorOrder();
            int values[] = fcolor.getColorValue();
            for (int i = 0; i < tags.length; i += 1)
            {
                colorTags[i].setText(tags[i] + ": ");
                colorVals[i].setIntValue(values[i]);
                colorTags[i].setVisible(true);
                colorVals[i].setVisible(true);
            }
            spotColorLabel.setVisible(false);
            spotColorField.setVisible(false);
            refreshColorPreviewer();
            turnOnValChangeCommad();
        }
    }

    private void updateDate()
    {

    }
    /**
     * 刷新颜色预览控件
     */
    private void refreshColorPreviewer()
    {
        Color colorPreview = null;
        int[] values = fcolor.getColorValue();
        // The model name picks the conversion; a model matching none of these branches leaves the
        // preview background null.
        if(fcolor.getColorModel().equalsIgnoreCase("rgb"))
        {
            colorPreview = new Color(values[0], values[1], values[2]);
        }
        //颜色空间转换
        else if(fcolor.getColorModel().equalsIgnoreCase("cmyk"))
        {
            colorPreview = ColorMode.cmykToRGB(values[0], values[1], values[2], values[3]);
        }
        else if(fcolor.getColorModel().equalsIgnoreCase("lab"))
        {
            colorPreview = ColorMode.labToRGB(values[0], values[1], values[2]);
        }
        else if(fcolor.getColorModel().equalsIgnoreCase("gray")){
            // Gray values run 0..100 and are scaled to 0..255 with truncation, e.g. 50 gives 255 *
            // 0.5 = 127.5, stored as 127.
            int val = (int)((255F * (((float)values[0]) / 100F)));
            colorPreview = new Color(val,val,val);

        }
        colorLabel.setVisible(true);
        colorLabel.setOpaque(true);
        colorLabel.setBackground(colorPreview);
    }

    private void updateColorData(int index)
    {
        // Copies one field's current integer into the matching component of fcolor; the index is
        // the slot position, 0 to 3.
        fcolor.setColorValue(colorVals[index].getIntValue(), index);
    }

    //更新专色
    private void updateSpotColor()
    {
        // Spot colors have no preview, so the swatch is hidden while the name is written into
        // fcolor.
        colorLabel.setVisible(false);
        fcolor.setSpotColorName(spotColorField.getText());
    }

    /**
     * Ranges follow each model: Gray and CMYK 0..100 unsigned, RGB 0..255 unsigned, LAB 0..100 for
     * the first component and -128..127 signed for the other two. Unused slots keep their earlier
     * limits but stay hidden.
     */
    private void updateValueLimit(String color)
    {
        if(color.equalsIgnoreCase("Gray"))
        {
            colorVals[0].setLimitedValues(0, 100);
            colorVals[0].setSignedSupport(false);
        }
        else if(color.equalsIgnoreCase("RGB"))
        {
            for(int i = 0; i < 3; i++)
            {
                colorVals[i].setLimitedValues(0, 255);
                colorVals[i].setSignedSupport(false);
            }
        }
        else if(color.equalsIgnoreCase("CMYK"))
        {
            for(int i = 0; i < 4; i++)
            {
                colorVals[i].setLimitedValues(0, 100);
                colorVals[i].setSignedSupport(false);
            }
        }
        else if(color.equalsIgnoreCase("LAB"))
        {
            colorVals[0].setLimitedValues(0, 100);
            for(int i = 1; i < 3; i++)
            {
                colorVals[i].setLimitedValues(-128, 127);
                colorVals[i].setSignedSupport(true);
            }
        }
    }

    public void attachListeners()
    {
        // A selection in the model box runs ColorSpaceChanged through the adapter's
        // selectedEventHandler.
        colorModelBox.addItemListener(new IccCtrl.ComboBoxItemAdapter()
        {
            protected void selectedEventHandler(ItemEvent e)
            {
                commands.get("ColorSpaceChanged").exec();
            }
        });
        colorVals[0].getDocument().addDocumentListener(new ColorChangeListener("FirstValChanged"));
        colorVals[1].getDocument().addDocumentListener(new ColorChangeListener("SecondValChanged"));
        colorVals[2].getDocument().addDocumentListener(new ColorChangeListener("ThirdValChanged"));
        colorVals[3].getDocument().addDocumentListener(new ColorChangeListener("FourthValChanged"));
        // The spot name field reuses the same listener class under its own command name.
        spotColorField.getDocument().addDocumentListener(new ColorChangeListener("FifthValChanged"));
    }
    public void getParamDataFromUI(IParamData paramData){
    }

    public void regListeners()
    {

    }
    public void removeListeners()
    {

    }

    public void setParamDataToUI(IParamData paramData, IProperties properties)
    {
    }

    /**
     * 将FColor更新到UI中
     */
    public void setFColor(FColor fColor)
    {
        // ColorSpaceChanged is switched off while the box is set to the clone's model; otherwise
        // the handler could replace the clone with a fresh factory color when the models differ,
        // losing the supplied values.
        fcolor = fColor.clone();
        commands.get("ColorSpaceChanged").turnOff();
        colorModelBox.setSelectedItem(fcolor.getColorModel());
        updateColorUI();
        commands.get("ColorSpaceChanged").turnOn();
    }

    public FColor getFColor()
    {
        // With no model selected there is no meaningful color, so null is returned instead of
        // fcolor.
        if(colorModelBox.getSelectedIndex() == -1)
            return null;
        return fcolor.clone();
    }

    public String getColorMode(){
        return colorModelBox.getSelectedItem().toString();
    }

    /**
     * @return 是否只作为专色使用
     */
    public boolean isSpotOnly()
    {
        return isSpotOnly;
    }

    /**
     * 是否只作为专色使用
     */
    public void setSpotOnly(boolean isSpotOnly)
    {
        this.isSpotOnly = isSpotOnly;
    }

    /**
     * Any document edit, whether insert, removal or attribute change, runs the named command, so
     * each typed character updates fcolor.
     */
    protected class ColorChangeListener implements DocumentListener, Serializable
    {
        private String commandName;
        public ColorChangeListener(String comm)
        {
            commandName = comm;
        }
        @Override
        public void insertUpdate(DocumentEvent e)
        {
            commands.get(commandName).exec();
        }

        @Override
        public void removeUpdate(DocumentEvent e)
        {
            commands.get(commandName).exec();
        }

        @Override
        public void changedUpdate(DocumentEvent e)
        {
            commands.get(commandName).exec();
        }
    }

    /**
     * 响应组对象的值变化时的命令模式抽象类
     *
     */
    abstract class SwitchCommand
    {
        /**
         * Commands start switched on; exec skips the action while off, letting callers suppress
         * reactions to programmatic edits.
         */
        private boolean bIsOn = true;

        public void turnOn()
        {
            bIsOn = true;
        }

        public void turnOff()
        {
            bIsOn = false;
        }

        public void exec()
        {
            if (bIsOn)
                action();
        }

        protected abstract void action();
    }

    private void createCommands()
    {
        //颜色空间变化命令实现
        commands.put("ColorSpaceChanged", new SwitchCommand()
        {
            @Override
            protected void action()
            {
                // Keeping the current fcolor when its model already matches, ignoring case,
                // preserves values set through setFColor; only a real model change builds a new
                // default color from the factory.
                String colorSpace = (String)colorModelBox.getSelectedItem();
                if(fcolor != null && fcolor.getColorModel().equalsIgnoreCase(colorSpace))
                {

                }
                else {
                    fcolor = FColorFactory.CreateColor(colorSpace);
                }
                // This refresh runs in both cases, so the slots and limits always match the
                // selected model.
                updateColorUI();
            }
        });
        //颜色值变化命令实现
        commands.put("FirstValChanged", new SwitchCommand()
        {

            @Override
            protected void action()
            {
                // Each value command writes its own slot into fcolor and repaints the swatch, so
                // the preview follows every keystroke.
                updateColorData(0);
                refreshColorPreviewer();
            }
        });
        commands.put("SecondValChanged", new SwitchCommand()
        {

            @Override
            protected void action()
            {
                updateColorData(1);
                refreshColorPreviewer();
            }
        });
        commands.put("ThirdValChanged", new SwitchCommand()
        {
            @Override
            protected void action()
            {
                updateColorData(2);
                refreshColorPreviewer();
            }
        });
        commands.put("FourthValChanged", new SwitchCommand()
        {
            @Override
            protected void action()
            {
                updateColorData(3);
                refreshColorPreviewer();
            }
        });
        commands.put("FifthValChanged", new SwitchCommand() {
            @Override
            protected void action() {
                // The spot field edit only updates the name; no preview is drawn for spot colors.
                updateSpotColor();
            }
        });
    }

    private void turnOnValChangeCommad()
    {
        turnValChangeCommad(true);
    }

    private void turnOffValChangeCommad()
    {
        turnValChangeCommad(false);
    }
    /**
     *
     * @param on 是否要把所有的命令值改到活动或者静止状态
     */
    private void turnValChangeCommad(boolean on)
    {

        // The on/off flag is applied to every map entry whose key does not equal
        // "ChangeColorSpace" in any case.
        for (Map.Entry<String, SwitchCommand> entry : commands.entrySet())
        {
            if(!entry.getKey().equalsIgnoreCase("ChangeColorSpace"))
                if (on)
                    entry.getValue().turnOn();
                else
                    entry.getValue().turnOff();
        }
    }
}
