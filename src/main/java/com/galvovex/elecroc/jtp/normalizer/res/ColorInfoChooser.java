/*
 * Shows a small modal dialog asking whether output should be black-and-white or color. The
 * constructor builds the dialog and displays it. Because the dialog is modal, the constructor
 * returns only after OK or Cancel disposes it. The caller then reads isOk and getColorType.
 */
package com.galvovex.elecroc.jtp.normalizer.res;

import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.util.FrameUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.importjob.common.StringLoader;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;

public class ColorInfoChooser extends JDialog
{
    private static final long serialVersionUID = 200907141043L;
    /**
     * Becomes true only when OK is pressed; Cancel or closing the window leaves it false.
     */
    private boolean isOk = false;
    /**
     * Stays -1 unless OK is pressed; then it is 0 for black-and-white or 1 for color.
     */
    private int colorType = -1;

    public ColorInfoChooser(String title)
    {
        // With a null layout, each component appears only where its setBounds call places it.
        getContentPane().setLayout(null);

        final JCheckBox bw = new JCheckBox(StringLoader.getInstance()
                .getResourceString("Work.blackwhite"));
        final JCheckBox co = new JCheckBox(StringLoader.getInstance().getResourceString(
                "Word.color"));

        // Grouping the check boxes makes the two choices mutually exclusive, like radio buttons.
        ButtonGroup bg = new ButtonGroup();
        bg.add(bw);
        bg.add(co);

        final JButton ok = ComponentFactory.createRoundButton();
        ok.setText(StringLoader.getInstance().getResourceString("Word.ok"));
        final JButton cancel = ComponentFactory.createRoundButton();
        cancel.setText(StringLoader.getInstance().getResourceString("Word.cancel"));

        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                isOk = true;
                // Any state other than black-and-white selected counts as color.
                if (bw.isSelected())
                  colorType = 0;
                else
                  colorType = 1;

                dispose();
            }
        });

        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // 点击取消按钮直接关闭窗口
                isOk = false;
                dispose();
            }

        });

        bw.setBounds(20,10,100, 30);
        this.getContentPane().add(bw);
        co.setBounds(180,10,100, 30);
        this.getContentPane().add(co);
        ok.setBounds(50, 60, 80, 25);
        this.getContentPane().add(ok);
        cancel.setBounds(150, 60, 80, 25);
        this.getContentPane().add(cancel);

        // Selecting black-and-white by default means OK always finds one of the two options
        // chosen.
        bw.setSelected(true);

        this.setPreferredSize(new Dimension(280, 120));
        this.pack();
        // Modality is set before setVisible, so the call below blocks until the user closes the
        // dialog.
        this.setModal(true);
        this.setTitle(title);
        FrameUtil.centerWindow(UIUtil.getRootFrame(), this);
        this.setResizable(false);
        this.setVisible(true);
    }

    public boolean isOk()
    {
        return isOk;
    }
    public int getColorType()
    {
      return colorType;
    }
}
