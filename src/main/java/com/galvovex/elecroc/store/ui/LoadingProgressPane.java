/*
 * A progress pane that is sized 320 by 120 and hidden when built. Its message says either that one
 * store's files are loading or, when the store is null, that the store list is loading.
 */
package com.galvovex.elecroc.store.ui;

import com.galvovex.elecroc.common.util.ProgressPane;
import com.galvovex.elecroc.store.model.Store;

/**
 * 用于显示校样库加载进度信息
 * 
 */
class LoadingProgressPane extends ProgressPane {
  private static final long serialVersionUID = 2463613926282014203L;

  /**
   * 构造方法
   */
  public LoadingProgressPane() {
    setSize(320, 120);
    setVisible(false);
  }

  /**
   * 设置当前正在加载的校样库
   * 
   * @param store
   *          校样库
   */
  public void setStore(Store store) {
    String text = "";
    // A null store stands for loading the whole list, not one store's files.
    if (store != null) {
      text = new StringBuilder("正在加载校样库 \"").append(store.getName()).append(
          " \" 的文件, 请等待...").toString();
    } else {
      text = "正在加载校样库列表, 请等待...";
    }
    setProgressMessage(text);
  }
}
