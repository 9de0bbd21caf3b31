/*
 * A file chooser that accepts a single .wav file and offers a play button beside the list for
 * previewing it. Selection changes enable the button only when the chosen file exists. Pressing it
 * loads the file into a Clip, starts playback and closes the clip when it stops. Any failure while
 * opening or playing shows a localized error dialog.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class SoundFileChooser extends JFileChooser implements ActionListener, PropertyChangeListener
{
  private JButton soundPlayBtn;
  private SystemParam param  = SystemParam.getInstance();
  
  public SoundFileChooser()
  {    
    Icon playIcon = ResourceLoader.getImageIcon("/images/jtworkplace/icon_run.png");  
    soundPlayBtn = new JButton(playIcon);
    soundPlayBtn.setToolTipText(param.getString("command.play", "play"));
    soundPlayBtn.setMargin(new Insets(5, 5, 5, 3));
    soundPlayBtn.setEnabled(false);
    soundPlayBtn.addActionListener(this);
    
    JPanel accessoryPane = new JPanel();
    accessoryPane.add(soundPlayBtn);
    setAccessory(accessoryPane);
    
    addPropertyChangeListener(this);
    
    // Only the .wav filter is offered and only one file can be chosen, so getSelectedFile in
    // actionPerformed names the single file to play.
    setAcceptAllFileFilterUsed(false);
    setMultiSelectionEnabled(false);
    setFileSelectionMode(JFileChooser.FILES_ONLY);
    
    setFileFilter(new FileFilter()
    {
      public boolean accept(File f)
      {
        // Directories pass so the user can navigate, and the extension check ignores case, so a
        // name ending in .WAV is accepted too.
        if( f.isDirectory() ) return true;
        if (f.getName().toLowerCase().endsWith(".wav")) return true;
        
        return false;
      }
      
      public String getDescription()
      {
        return "sound file (*.wav)";
      }
    });  
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    try
    {

      File soundFile = getSelectedFile();
      final AudioInputStream ain = AudioSystem.getAudioInputStream(soundFile);
      
      try
      {
        // Asks the audio system for a Clip line matching the file's format; an unsupported format
        // throws and ends in the error dialog.
        DataLine.Info info = new DataLine.Info(Clip.class, ain.getFormat());    
        final Clip clip = (Clip) AudioSystem.getLine(info);
        clip.open(ain);
        clip.start();
        clip.addLineListener(new LineListener()
        {
          public void update(LineEvent event)
          {
            if (event.getType().equals(LineEvent.Type.STOP))
            {
              // Closing on STOP releases the line once playback ends.
              clip.close();         
            }
          }      
        });  
      } 
      finally
      {
        // clip.open has already read the stream's audio data, so closing the stream here does not
        // cut playback short.
        ain.close();
      }
    } 
    catch (Exception ex)
    {
      // Message and title come from SystemParam, with English fallbacks when a key is missing.
      JOptionPane.showMessageDialog(this,  
          param.getString("message.playfailture", "failed to play the selected music"),
          param.getString("word.error", "Error"), 
          JOptionPane.ERROR_MESSAGE);
    }
  }
  
  @Override
  public void propertyChange(PropertyChangeEvent e)
  {
    String prop = e.getPropertyName();
    if (prop == JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)
    {
      File soundFile = getSelectedFile();
      if (soundFile != null && soundFile.exists()) 
        soundPlayBtn.setEnabled(true);
      else
        soundPlayBtn.setEnabled(false);
    }
  }
}
