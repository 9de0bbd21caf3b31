/*
 * Shows dot resources as a three-level tree: the root, dot pages at path depth 2, and their dot
 * resources at depth 3. Selecting a page shows its children in the detail area. The query methods
 * turn the current selection paths into resources, where a selected page stands for all of its
 * children and a selected leaf stands for itself. copyResource sends the selected pages and leaves
 * to the shared JobClipboard with the context's job id. setInkHistogramData refills the model
 * through DotResTreeModel.addInkData.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.resource.DotJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class DotResourceContainer extends ResourceTree {

     public DotResourceContainer() {
          this(false);
     }

     public DotResourceContainer(boolean showForeground) {
          setModel(new DotResTreeModel());
          model = (ResourceTreeModel) getModel();
          setCellRenderer(new DotResourceTreeCellRenderer(showForeground));
          // Leaf selections return early, so the detail area keeps what it last showed; for a
          // page, its children are passed on with executeImmediately set.
          addTreeSelectionListener(new TreeSelectionListener() {

               @Override
               public void valueChanged(TreeSelectionEvent e) {
                    Object obj = e.getPath().getLastPathComponent();
                    // 叶节点不更新详情
                    if (model.isLeaf(obj))
                         return;
                    List<JobResource> children = model.getChildren((JobResource) obj);
                    updateResDetail(children, true);
               }

          });
     }

     /**
      * True when no selected path reaches depth 3, so it is also true when nothing is selected; a
      * single selected leaf makes it false.
      */
     public boolean isDotPage() {
          boolean ret = true;
          TreePath[] selPath = getSelectionPaths();
          if (selPath != null) {
               for (TreePath path : selPath) {
                    if (path.getPathCount() == 3) {
                         ret = false;
                    }
               }
               return ret;
          }
          return ret;
     }

     /**
      * select resources
      */
     @Override
     public void select(List<? extends JobResource> resList) {
          if (resList == null || resList.isEmpty()) {
               clearSelection();
          } else {
               // Each resource is treated as a leaf and placed under its parent page, giving
               // root/page/leaf paths. A null or empty list clears the selection instead.
               TreePath rootPath = new TreePath(model.getRoot());
               TreePath[] selPaths = new TreePath[resList.size()];
               for (int i = 0; i < selPaths.length; i++) {
                    JobResource child = resList.get(i);
                    JobResource parent = model.getParentNode(child);
                    TreePath path = rootPath.pathByAddingChild(parent);
                    path = path.pathByAddingChild(child);
                    selPaths[i] = path;
               }
               setSelectionPaths(selPaths);
          }
     }

     /**
      * 增加容器的方法
      * 
      * @return DotResourceContainer
      */
     public DotResourceContainer getContainer() {
          return this;
     }

     /**
      * 设置容器数据，进行墨量信息的添加
      * 
      * @param data
      * @param parent
      */
     public void setInkHistogramData(List<? extends JobResource> data, JobResource parent) {
          // The flag stays raised while the model is emptied and refilled, and the current
          // selection paths are saved in oldSelection before the reset. With null data the tree is
          // left empty.
          skipSelectionEvent = true;
          oldSelection = getSelectionPaths();
          model.resetData();
          if (data != null) {
               ((DotResTreeModel) model).addInkData(data, parent);
          }
          skipSelectionEvent = false;
     }

     /**
      * 添加getSelectedResources方法
      */
     @Override
     public List<JobResource> getSelectedResources() {
          // Keyed by id, so a resource selected both directly and through its page appears only
          // once, and LinkedHashMap keeps first-seen order. For example, page P with children a
          // and b, plus leaf a, gives [a, b].
          Map<String, JobResource> idResMap = new LinkedHashMap<String, JobResource>();
          TreePath[] selPath = getSelectionPaths();
          if (selPath != null) {
               for (TreePath path : selPath) {
                    if (path.getPathCount() == 3) {
                         JobResource res = (JobResource) path.getLastPathComponent();
                         idResMap.put(res.getId(), res);
                    } else if (path.getPathCount() == 2) {
                         // Depth-2 nodes are cast to DotPageJobResource, so this code expects only
                         // dot pages at that level.
                         DotPageJobResource dotPageResource = (DotPageJobResource) path.getLastPathComponent();
                         List<JobResource> childrenRes = model.getChildren(dotPageResource);
                         for (JobResource child : childrenRes) {
                              idResMap.put(child.getId(), child);
                         }
                    }
               }
          }
          return new ArrayList<JobResource>(idResMap.values());
     }

     /**
      * 根据选择的底片获取底片名称列表
      * 
      * @return fileName
      */
     public ArrayList<String> getFileNameList() {
          // Only selected pages count: their ids are collected and selected leaves are ignored,
          // giving an empty list when nothing is selected.
          ArrayList<String> fileName = new ArrayList<String>();
          TreePath[] selPath = getSelectionPaths();
          if (selPath != null) {
               for (TreePath path : selPath) {
                    if (path.getPathCount() == 2) {
                         DotPageJobResource dotPage = (DotPageJobResource) path.getLastPathComponent();
                         fileName.add(dotPage.getId());
                    }
               }
               return fileName;
          }
          return fileName;
     }

     @Override
     @ImplementsInterface
     public List<JobResource> getSubmitData() {
          List<JobResource> data = new ArrayList<JobResource>();
          List<JobResource> list = getData();
          for (JobResource jobResource : list) {
               // Only DOT resources are submitted; pages and any other types in getData are
               // skipped.
               if (jobResource.getType() == JobResourceType.DOT) {
                    data.add(jobResource);
               }
          }
          return data;
     }

     /**
      * copy selected resources to clipboard
      * 
      */
     @Override
     @ImplementsInterface
     public boolean copyResource() {
          List<JobResource> data = new ArrayList<JobResource>();
          TreePath[] selPath = getSelectionPaths();
          if (selPath != null && selPath.length > 0) {
               for (TreePath path : selPath) {
                    // For a selected leaf, its page is added before it, so each page comes before
                    // its children in the list. The contains checks keep a page or leaf reached
                    // twice from being added again.
                    if (path.getPathCount() == 3) {
                         DotJobResource dotResource = (DotJobResource) path.getLastPathComponent();
                         JobResource dotPage = getParentNode(dotResource);
                         if (!data.contains(dotPage)) {
                              data.add(dotPage);
                         }
                         if (!data.contains(dotResource)) {
                              data.add(dotResource);
                         }
                    } else if (path.getPathCount() == 2) {
                         DotPageJobResource dotPageResource = (DotPageJobResource) path.getLastPathComponent();
                         if (!data.contains(dotPageResource)) {
                              data.add(dotPageResource);
                         }
                         for (JobResource child : model.getChildren(dotPageResource)) {
                              if (!data.contains(child)) {
                                   data.add(child);
                              }
                         }
                    }
               }
          }
          // With nothing selected, the clipboard is left untouched and the copy still reports
          // success.
          if (data == null || data.isEmpty()) {
               return true;
          }
          // Returns false, and the clipboard keeps its old content, when the collected pages and
          // leaves do not all share one data type.
          return JobClipboard.getInstance().setData(data, context.getJobID());
     }

     @Override
     public void select(Vector<JobResource> indexs, boolean isOdd) {

     }
}
