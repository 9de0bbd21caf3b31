/*
 * Shows an animation while a background worker asks the server how much disk space a backup needs,
 * then paints the total in place of the animation. startCounting records the BackupPane that owns
 * the wizard buttons, disables navigation, starts the animation and runs a CountingWorker. Without
 * job lists the worker requests the full-backup totals; with them it posts the selected ids, PDF
 * flags and TIFF directories. The worker fills totalSize and the per-job maps, which later steps
 * read through the getters, and done re-enables the buttons, enabling Next only when counting
 * succeeded.
 */
package com.galvovex.elecroc.manager.backup.down;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.SwingWorker2;
import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计需要下载的文件大小
 */
public class CountingSizePane extends AnimatedPane {
    /**
     * Holds the overall byte count taken from the first response line; it stays null until a count
     * has finished.
     */
    private BigDecimal totalSize;

    private class CountingWorker extends SwingWorker2<Boolean, BigDecimal> {

        /**
         * All three fields are null for the full-backup worker, and that null jobIdSet is what
         * selects the statAllSize request.
         */
        private List<Integer> jobIdSet;
        private List<Integer> pdfSelectList;
        private List<String> tiffDirs;

        public CountingWorker() {
            super();
        }

        public CountingWorker(List<Integer> jobIdSet, List<Integer> pdfSelectList, List<String> tiffDirs) {
            super();
            this.jobIdSet = jobIdSet;
            this.pdfSelectList = pdfSelectList;
            this.tiffDirs = tiffDirs;
        }

        @Override
        protected Boolean doInBackground() throws Exception {
            String url = "/elecroc/bakmgr/Backup.aspx?act=";
            List<String> strList = null;
            if (jobIdSet != null) {
                url += "statSize";
                StringBuilder sb = new StringBuilder();
                // Index 0 holds the job ids joined with '|', index 1 holds the PDF flags joined
                // the same way, and each TIFF directory follows in its own slot. For ids [3, 7],
                // flags [1, 0] and one directory, the array holds "3|7", "1|0" and that directory.
                // substring(1) drops the leading '|', which needs at least one id and one flag.
                String[] strData = new String[tiffDirs.size() + 2];
                for (int i : jobIdSet) {
                    sb.append('|').append(i);
                }
                strData[0] = sb.substring(1);
                StringBuilder pdfSelBuilder = new StringBuilder();
                for (int sel : pdfSelectList) {
                    pdfSelBuilder.append('|').append(sel);
                }
                strData[1] = pdfSelBuilder.substring(1);
                for (int i = 2; i < strData.length; i++) {
                    strData[i] = tiffDirs.get(i - 2);
                }
                boolean sel;
                // Records one flag per job by position: 1 means true and any other value false, so
                // in the example pdfSelectMap gets 3→true and 7→false. pdfSelectList must be at
                // least as long as jobIdSet.
                for (int i = 0; i < jobIdSet.size(); i++) {
                    sel = pdfSelectList.get(i) == 1 ? true : false;
                    pdfSelectMap.put(jobIdSet.get(i), sel);
                }
                HttpUtil.HttpResult result = HttpUtil.writeCharData2(url, strData);
                // 获得服务器返回数据
                String[] resultArray = result.getResponBuffer().toString().trim().split("\n");
                strList = Arrays.asList(resultArray);
            } else {
                url += "statAllSize";
                strList = HttpUtil.getHttpResponseData(url);
            }

            totalSize = new BigDecimal(strList.get(0));
            for (int i = 1; i < strList.size(); i++) {
                String[] parts = strList.get(i).split(":");
                String[] jobNameSize = parts[0].split("=");
                jobSizeMap.put(jobNameSize[0], new BigDecimal(jobNameSize[1]));
                if (parts.length == 2) {
                    tifSizeMap.put(jobNameSize[0], new BigDecimal(parts[1]));
                }
            }
            return Boolean.TRUE;
        }

        /**
         * Any exception from get() counts as failure. Either way the animation stops and Back and
         * Close become available, while Next is enabled only on success. isDone decides whether
         * paintComponent draws the total or the animation.
         */
        public void done() {
            boolean ok;
            try {
                ok = Boolean.TRUE.equals(get());
            } catch (Exception e) {
                ok = false;
            }
            stopAnimate();
            isDone = ok;
            observer.setNextStepEnable(ok);
            observer.setLastStepEnable(true);
            observer.setCloseEnable(true);
            repaint();
        }
    }

    private boolean isDone = false;
    private String doneMsg = SystemParam.getInstance().getString("backup.requirespce", "Required disk space: ");
    private BackupPane observer;
    private Map<String, BigDecimal> jobSizeMap = new HashMap<String, BigDecimal>();
    private Map<String, BigDecimal> tifSizeMap = new HashMap<String, BigDecimal>();
    private Map<Integer, Boolean> pdfSelectMap = new HashMap<Integer, Boolean>();

    public CountingSizePane(String msg) {
        super(msg);
    }

    /**
     * Full-backup variant: it disables Next and Back but leaves Close as it is.
     */
    public void startCounting(BackupPane observer) {
        this.observer = observer;
        // 禁用“下一步”和“上一步”按钮
        observer.setNextStepEnable(false);
        observer.setLastStepEnable(false);
        isDone = false;
        animate();
        new CountingWorker().execute();
    }

    /**
     * Selective variant: it also disables Close until done restores it.
     */
    public void startCounting(BackupPane observer, List<Integer> jobIdSet, List<Integer> pdfSelectStatus,
            List<String> tiffDirs) {
        this.observer = observer;
        // 禁用“下一步”、“上一步”和关闭按钮
        observer.setNextStepEnable(false);
        observer.setLastStepEnable(false);
        observer.setCloseEnable(false);
        isDone = false;
        animate();
        new CountingWorker(jobIdSet, pdfSelectStatus, tiffDirs).execute();
    }

    public BigDecimal getTotalSize() {
        return totalSize;
    }

    @Override
    public void paintComponent(Graphics g) {
        // Centers the message within the preferred size and lifts it 10 pixels. For example, a
        // pane 600 wide and a string 200 wide give x1 = 200.
        if (isDone) {
            Graphics2D g2d = (Graphics2D) g;
            FontMetrics fs = g2d.getFontMetrics(g2d.getFont());

            String sizeStr = CalculateUtil.getReadableFileSize(totalSize);
            int strWidth = fs.stringWidth(doneMsg + sizeStr);
            int stringHeight = fs.getHeight();
            int x1 = (getPreferredSize().width - strWidth) / 2;
            int y1 = (getPreferredSize().height - stringHeight) / 2 - 10;

            g2d.drawString(doneMsg + sizeStr, x1, y1);
        } else {
            super.paintComponent(g);
        }
    }

    /**
     * These getters return the map fields themselves, so callers see whatever the worker has put
     * in them.
     */
    public Map<String, BigDecimal> getJobSizeMap() {
        return jobSizeMap;
    }

    public Map<String, BigDecimal> getTifSizeMap() {
        return tifSizeMap;
    }

    public Map<Integer, Boolean> getPdfSelectMap() {
        return pdfSelectMap;
    }
}
