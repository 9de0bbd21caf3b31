/*
 * Adds job resources to a store through the store resource service. There are two routes. The
 * static entry point runs the upload on a new thread while a modal progress monitor is shown. When
 * the service call ends, it closes the monitor and posts a dialog to the event thread: a success
 * message that lists every resource name, or an error with the exception message. The worker route
 * keeps the store and list given to its constructor, makes the same service call in its background
 * step and returns null, and its process and done steps do nothing.
 */
package com.galvovex.elecroc.store.ui;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.SwingWorker2;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ModalProgressMonitor;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.store.model.Store;
import com.galvovex.elecroc.store.model.StoreResource;
import com.galvovex.elecroc.store.service.StoreServiceFactory;

import java.awt.Dimension;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * <p>
 * Description:工作线程，用于向校样库中添加资源
 * </p>
 * 
 */

public class AddStoreResWorker extends SwingWorker2<List<StoreResource>, Store> {
  /**
   * 校样库对象
   */
  private Store store;
  /**
   * 需要发送的资源
   */
  private List<? extends JobResource> resList;

  private List<Store> stores = new ArrayList<Store>();

  /**
   * 线程类的调用入口
   * 
   * @param owner
   * 
   * @param store
   * @param resList
   */
  public static void addResourceToStore(Window owner, Store store,
      List<? extends JobResource> resList) {

    // Only the width is forced, to 400, and the preferred height is kept, so the monitor is sized
    // by this label.
    JLabel msgLabel = new JLabel("正在提交页面到校样库...");
    Dimension d = msgLabel.getPreferredSize();
    d.width = 400;
    msgLabel.setPreferredSize(d);
    // The progress range runs from 0 to the number of resources, so an empty list gives a range of
    // 0 to 0.
    final ModalProgressMonitor progressMonitor = new ModalProgressMonitor(
        owner, msgLabel, " ", 0, resList.size());
    // Both delays are zero, so the monitor pops up at once instead of waiting to estimate the
    // duration.
    progressMonitor.setMillisToDecideToPopup(0);
    progressMonitor.setMillisToPopup(0);
    progressMonitor.setProgress(0);
    // The upload runs on its own thread, so this method returns as soon as the thread starts.
    new Thread("submitSurface Therad") {
      @Override
      public void run() {
        // 在当前线程中进行串行上传
        try {
          // All resources go in one call, keyed by the current job id and this store's id, so
          // there is no progress for each item.
          StoreServiceFactory.getInstance().getStoreResourceService()
              .add(SystemParam.getInstance().getCurrentJobID(), store.getId(),
                  resList);
        } catch (final Exception e) {
          // On any exception the monitor closes and the error dialog is queued on the event
          // thread; the return skips the success note and the resource list.
          progressMonitor.close();
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              JOptionPane.showMessageDialog(owner, "提交页面到校样库失败: " + e.getMessage(),
                  SystemParam.getInstance().getResourceString("store.res.add"),
                  JOptionPane.ERROR_MESSAGE);
            }
          });
          return;
        }
        progressMonitor.setNote("提交页面到校样库完成!");
        // Progress jumps straight from 0 to the maximum because the single service call reports
        // nothing until it ends.
        progressMonitor.setProgress(resList.size());
        progressMonitor.close();

        // The message names the store, then puts each resource name on its own CRLF-terminated
        // line; for example, two pages A and B give the header, then "A", then "B".
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            StringBuilder builder = new StringBuilder();
            builder.append("已经成功将下列资源添加到当前校样库(").append(store.getName()).append(
                "):\r\n");
            for (JobResource res : resList) {
              builder.append(res.getName()).append("\r\n");
            }
            UIUtil.showLongMessageDialog(owner, builder.toString(),
                SystemParam.getInstance().getResourceString("store.res.add"),
                JOptionPane.INFORMATION_MESSAGE);
          }
        });
      }
    }.start();

  }

  /**
   * 构造函数
   * 
   * @param store
   * @param resList
   */
  public AddStoreResWorker(Store store, List<? extends JobResource> resList) {
    this.store = store;
    this.resList = resList;

  }

  @Override
  protected List<StoreResource> doInBackground() throws Exception {
    // 在当前线程中进行串行上传
    StoreServiceFactory.getInstance().getStoreResourceService().add(
        SystemParam.getInstance().getCurrentJobID(), store.getId(), resList);
    return null;
  }

  @Override
  protected void process(List<Store> chunks) {
  }

  @Override
  protected void done() {
    // 上传完成后执行
  }

}
