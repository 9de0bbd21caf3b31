/*
 * Shows a window that turns the selected dot separations into per-ink-slot coverage histograms for
 * a chosen press, and prints them. Changing the selection, press, rotation or graph type calls
 * updateGraphs, which cancels the previous CreateInkHistogramWorker and queues a new one on a
 * one-thread executor. The worker runs loadInkData for each resource, which divides the press
 * width into ink-slot columns (calcTiffPreviewImageSplitPositions) and measures the dark share of
 * each column (calcInkData), and then it builds the views into graphListPane. Loading writes the
 * plate and press widths into fields that the views read, and it fills printGraphList and
 * platePreviewImg, which createPrintable reads when printing. Presses come from an XML file that
 * is read again each time the window is shown.
 */
package com.galvovex.elecroc.module.inkhistogram;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.SwingWorker2;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.widget.components.ObjectSelectionPane;
import com.galvovex.elecroc.resource.DotJobResource;
import com.galvovex.elecroc.resource.DotJobResourceGroup;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceDragEvent;
import com.galvovex.elecroc.resource.event.ResourceEventListener;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.view.DotResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.FileCacheImageInputStream;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.ColorUIResource;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 网点百分比直方图界面
 */
public class InkHistogramFrame extends JFrame {

	private static final long serialVersionUID = 5543366538649678513L;
	private DotResourceContainer dotResourceContainer;
	private JScrollPane graphListPane;
	private JLabel printerLabel;
	private JButton printerMgrButton;
	protected JComboBox printerSelComboBox;
	protected JComboBox rotateComboBox;
	protected JComboBox graphTypeComboBox;
	private JLabel rotateLabel;
	private JButton printBtn;// 打印
	private JScrollPane sepListScrollPane;
	private JSplitPane splitPane;
	private JLabel statusBar;
	private JToolBar toolBar;
	/**
	 * Presses parsed from PRINTERS_XML_PATH; replaced by a new Vector on every load and handed to
	 * the press management dialog.
	 */
	private Vector<Printer> existPriners;
	/**
	 * Relative path, so it is resolved against the process working directory.
	 */
	public static final String PRINTERS_XML_PATH = "../conf/inkHitogram/printers.xml";

	/**
	 * 初始化加载数据
	 * 
	 * @param dotResList
	 *            选定资源
	 */
	public InkHistogramFrame(List<JobResource> dotResList, JobResource parent) {
		// Order matters: the widgets must exist and be laid out before listeners are attached and
		// data is given to the container; the press list stays empty until setVisible(true) loads
		// it.
		this.setIconImage(ResourceLoader.getImageIcon("/images/public/frame.png").getImage());
		histogramType = HistoGramType.SCREEN_PERCENT;
		initComponents();
		installComponents();
		regListners();
		dotResourceContainer.setInkHistogramData(dotResList, parent);

		// 上下文
		int jobid = SystemParam.getInstance().getCurrentJobID();
		// The container gets a context for the job that is current in SystemParam, not for the job
		// of the given resources.
		ResourceViewContext rc = new ResourceViewContext(jobid, null);
		dotResourceContainer.setContext(rc);
		setExtendedState(JFrame.MAXIMIZED_BOTH);
	}

	/**
	 * 非线程安全
	 */
	private BufferedImage loadTiffPreviewImage(URL tiffFileURL) throws IOException {
		// Reads the first image (index 0) of the TIFF, using the first TIFF reader that ImageIO
		// reports; it returns null if no reader is registered or the read yields null.
		int imageIndex = 0;
		InputStream tiffFileStream = null;
		ImageReader imageReader = null;
		try {
			// The stream is cached to disk under this directory, which is created on first use.
			File tmpDir = new File("../temp/inkHistogram/");
			if (!tmpDir.exists()) {
				tmpDir.mkdirs();
			}

			tiffFileStream = tiffFileURL.openStream();
			FileCacheImageInputStream fiis = new FileCacheImageInputStream(tiffFileStream, tmpDir);

			Iterator<ImageReader> readerIter = ImageIO.getImageReadersByFormatName("tiff");
			if (!readerIter.hasNext()) {
				return null;
			}
			imageReader = readerIter.next();
			imageReader.setInput(fiis);
			BufferedImage tempImage = imageReader.read(imageIndex);
			if (tempImage == null) {
				return null;
			}
			return tempImage;
		} catch (Exception e) {
			e.printStackTrace();
			hintinglabel.setText(param.getString("output.screen.histogramWaitingMsg", "正在生成网点百分比直方图，请稍后..."));
			// Any failure is rethrown as an unchecked exception without the original cause, after
			// its stack trace is printed.
			throw new RuntimeException();
		}
		finally {
			// Runs on success and on failure, so the reader is released and the URL stream closed
			// in every case.
			if (imageReader != null) {
				imageReader.dispose();
			}
			if (tiffFileStream != null) {
				try {
					tiffFileStream.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/**
	 * @param prevImage
	 *            预览图源
	 * @param rotate
	 *            旋转方向，可选值为0,90,180,270
	 * @param plateWidth
	 *            版面宽度
	 * @param printerWidth
	 *            印刷机幅面宽度
	 * @param inkSlotCount
	 *            墨槽数
	 * @return 分段点,分段点数目为<code>inkSlotCount+1</code>
	 */
	private int[] calcTiffPreviewImageSplitPositions(BufferedImage prevImage, int rotate, float plateWidth, float printerWidth,
			int inkSlotCount) {
		// The plate is centred across the press, so its left edge lies half the spare width in;
		// both widths must be in the same units.
		float plateStartPos = (printerWidth - plateWidth) / 2;
		int[] splitPositions = new int[inkSlotCount + 1];

		
		// For 90 and 270 degree rotations the image height runs along the press width.
		int prevImageRefferentWidth = (rotate == 0 || rotate == 180) ? prevImage.getWidth() : prevImage.getHeight();

		for (int i = 0; i < splitPositions.length; i++) {
			// f is the distance from the plate's left edge to slot boundary i, and it is then
			// scaled to image pixels. Example: press 1000, plate 800, 4 slots, image 400 px gives
			// start 100 and positions -50, 75, 200, 325, 450. The first and last values fall
			// outside the image, and calcInkData clamps them.
			float f = printerWidth * i / inkSlotCount - plateStartPos;
			splitPositions[i] = Math.round(prevImageRefferentWidth * f / plateWidth);
		}
		return splitPositions;
	}

	/**
	 * Returns null when the resource fails to give its URL; the error is only printed.
	 */
	private URL getTiffFileURL(DotJobResource dotRes) {
		URL url = null;
		try {
			url = dotRes.getPreviewURLForInkHis();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	
	/**
	 * Plate and press width in display units, in the rotated frame; they are written by
	 * loadInkData and read by the views the worker builds, so they hold the values of the last
	 * resource loaded.
	 */
	private float plateWidth;
	private float printerWidth;
	private int prevImageRefferentWidth;
	/**
	 * Plate height after rotation, used in calcInkData to scale coverage by the share of the press
	 * height the plate uses.
	 */
	private float plateHeigth;

	/**
	 * 据源文件计算网点百分比直方图数据(非线程安全)
	 */
	private InkHistogramData loadInkData(DotJobResource dotRes) {
		URL tiffFileURL = getTiffFileURL(dotRes);
		// The rotation combo's index times 90, so its items must stay in 0, 90, 180, 270 order.
		int rotate = rotateComboBox.getSelectedIndex() * 90;

		try {
			BufferedImage img = ImageUtil.getImage(tiffFileURL);

			if (img == null) {
				return null;
			}

			// Width and height are swapped for 90 and 270 degrees so that plateWidth always runs
			// across the press.
			DotDimension dotSize = DotDimension.getDotDimension(dotRes.getJobID(), dotRes.getId());
			plateWidth = (rotate == 0 || rotate == 180) ? dotSize.getWidth() : dotSize.getHeigth();
			plateHeigth = (rotate == 0 || rotate == 180) ? dotSize.getHeigth() : dotSize.getWidth();

			Printer selectedPrinter = (Printer) printerSelComboBox.getSelectedItem();

			// Press sizes are stored in millimetres and converted to the same display units as the
			// plate size.
			printerWidth = Unit.mmToDisplayValue(2, selectedPrinter.getWidth());

			// Both size checks write the message into the hint label and throw; the catch below
			// turns the throw into a null result, which the worker skips.
			if (printerWidth < plateWidth) {
				showErroInformation(param.getString("output.screen.printerWeigthSmallError", "印版的宽度大于印刷机幅面宽度，生成网点百分比直方图失败！"));
				throw new IllegalArgumentException();
			}
			if (Unit.mmToDisplayValue(2, selectedPrinter.getHeight()) < plateHeigth) {
				showErroInformation(param.getString("output.screen.printerHeigthSmallError", "印版的高度度大于印刷机幅面高度，生成网点百分比直方图失败！"));
				throw new IllegalArgumentException();
			}

			int inkSlotCount = selectedPrinter.getInkSlotCount();

			int[] splitPositions = calcTiffPreviewImageSplitPositions(img, rotate, plateWidth, printerWidth, inkSlotCount);

			return calcInkData(dotRes.getSeparation(), img, rotate, splitPositions);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void showErroInformation(String erroInfo) {
		hintinglabel.setForeground(Color.RED);
		hintinglabel.setText(erroInfo);
	}

	/**
	 * Slot coverage is computed from raw byte samples, so the raster must deliver byte[] data
	 * elements; other data types fail the cast and loadInkData returns null.
	 */
	private InkHistogramData calcInkData(String separationName, BufferedImage img, int rotate, int[] splitPositions) {
		// For 0 and 180 degrees the slots are vertical strips of columns; otherwise they are
		// horizontal bands of rows.
		final boolean horizontal = rotate == 0 || rotate == 180;
		// At 180 and 270 degrees the press's first slot meets the image's far edge, so the results
		// are written in reverse order.
		final boolean needReverse = rotate == 180 || rotate == 270;

		Raster raster = img.getData();

		int imgWidth = 0;
		int imgHeigth = 0;
		if (horizontal) {
			imgWidth = img.getWidth();
			imgHeigth = img.getHeight();// not used!
		}
		else {
			imgWidth = img.getHeight();
			imgHeigth = img.getWidth();// not used!
		}

		float maxInkValue = 0;
		float[] inkData = new float[splitPositions.length - 1];

		for (int i = 0; i < inkData.length; i++) {
			int x1 = splitPositions[i];
			int x2 = splitPositions[i + 1] - 1;

			// A slot lying wholly before the image or wholly past its width gets zero coverage and
			// no raster read.
			if ((x1 < 0 && x2 < 0) || (x1 > imgWidth && x2 > imgWidth)) {
				inkData[i] = 0;
				continue;
			}

			byte[] buffer = null;

			// 保险起见
			x1 = Math.max(0, x1);
			// Clamps the bounds into [0, imgWidth-1] so the read below stays inside the raster; in
			// the split example slot 0 becomes columns 0..74 and slot 3 columns 325..399.
			x2 = Math.max(0, x2);
			x1 = Math.min(x1, imgWidth - 1);
			x2 = Math.min(x2, imgWidth - 1);

			if (horizontal) {
				// x: x1 to x2, y: 0 to img.getHeight()
				buffer = (byte[]) raster.getDataElements(x1, 0, x2 - x1 + 1, img.getHeight(), null);
			}
			else {
				// x: 0 to img.getWidth(), y: x1 to x2
				buffer = (byte[]) raster.getDataElements(0, x1, img.getWidth(), x2 - x1 + 1, null);
			}

			// 计算水墨量
			long s = 0;
			// Sums every returned sample as an unsigned value (a byte of -1 counts as 255).
			for (byte b : buffer) {
				int t = ((b) & 0x000000ff);// 无符号
				s += t;
			}

			int index = 0;
			if (needReverse) {
				// Example with 5 slots and reversal: slot i=0 is stored at index 4.
				index = inkData.length - i - 1;
			}
			else {
				index = i;
			}

			Printer selectedPrinter = (Printer) printerSelComboBox.getSelectedItem();
			float printHeigh = Unit.mmToDisplayValue(2, selectedPrinter.getHeight());

			// 255 is white, so full white gives 0 and full black gives 1; an average sample of
			// 191.25 gives 0.25. With a plate 500 high on a press 1000 high, that is scaled to
			// 0.125.
			float inkValue = 1 - (float) s / (buffer.length * 255);
			inkValue = inkValue * plateHeigth / printHeigh;
			inkData[index] = inkValue;

			if (inkValue > maxInkValue) {
				maxInkValue = inkValue;
			}
		}
		// maxInkValue is the largest scaled slot value, 0 if all slots are empty or skipped.
		return new InkHistogramData(separationName, histogramType, inkData, maxInkValue);
	}

	/**
	 * Per-separation graphs from the last completed worker, in resource order; createPrintable
	 * reads it when printing.
	 */
	private List<InkHistogram> printGraphList = new ArrayList<InkHistogram>();
	/**
	 * Thumbnail view kept from the last worker run for printing; null until a run reaches the
	 * view-building step.
	 */
	private PlatePreviewImage platePreviewImg = null;

	private HistoGramType histogramType;
	
	private static SystemParam param = SystemParam.getInstance();
	
	/**
	 * One label reused for progress and error text; updateGraphs puts it into the graph pane while
	 * a worker runs.
	 */
	private JLabel hintinglabel = new JLabel();

	/**
	 * Builds all views for one selection as side effects on the frame and returns no result;
	 * callers must pass a non-empty list of DotJobResource.
	 */
	class CreateInkHistogramWorker extends SwingWorker2<List<Component>, Component> {

		private List<JobResource> resList;
		private Printer printer;

		public CreateInkHistogramWorker(Printer printer, List<JobResource> resList) {
			this.printer = printer;
			this.resList = resList;
		}

		@Override
		protected List<Component> doInBackground() throws Exception {
			java.util.List<InkHistogramData> inkDataList = new ArrayList<InkHistogramData>();
			// All separations are measured before the loop below, so cancellation is only noticed
			// after every image has been processed.
			Map<String, InkHistogramData> seperate2InkHistogramDataMap = getSeperate2HistogramInkDataMap(resList);
			// Clearing here means printing between runs sees only the graphs added so far.
			printGraphList.clear();
			JPanel panel = new JPanel();

			panel.setVisible(false);

			// The first resource provides the plate size for the thumbnail, and the group image is
			// used as the preview source for all separations.
			DotJobResource dRes = (DotJobResource) resList.get(0);
			DotDimension dotSize = DotDimension.getDotDimension(dRes.getJobID(), dRes.getId());
			Printer selectedPrinter = (Printer) printerSelComboBox.getSelectedItem();
			DotJobResourceGroup group = DotJobResourceGroup.createDotJobResourceGroup(resList);
			BufferedImage prevImage = ImageUtil.getImage(((ImageSource) group).getImageURL());

			// Two resources with the same separation name share the map entry of the later one, so
			// both add that same data.
			for (JobResource jr : resList) {

				// Cancellation is checked once per resource; a cancelled run returns before
				// touching graphListPane.
				if (isCancelled()) {
					return null;
				}

				DotJobResource dotRes = (DotJobResource) jr;

				InkHistogramData inkData = seperate2InkHistogramDataMap.get(dotRes.getSeparation());
				// Separations whose measurement failed are left out of the views and of printing.
				if (inkData == null) {
					continue;
				}
				inkDataList.add(inkData);
				// Each graph is kept for printing and added to a hidden panel; only the later
				// views are shown.
				InkHistogram graph = new InkHistogram(inkData, printer.getMaxSlotKeyValue(), plateWidth, printerWidth);
				String title = dotRes.getSeparation();
				TitledBorder titleBorder = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(10, 50, 20, 20), title);
				titleBorder.setTitleJustification(TitledBorder.CENTER);

				dotRes.getSeparation();
				graph.setBorder(titleBorder);

				printGraphList.add(graph);
				panel.add(graph);
			}
			// If every separation failed, the hint label stays in the pane, showing any error text
			// set during loading.
			if (inkDataList.isEmpty()) {
				return null;
			}
			JPanel inkPanel = new JPanel();
			int index = rotateComboBox.getSelectedIndex();
			// Maps the combo index to the opposite turn: index 1 gives 270, index 2 gives 180,
			// index 3 gives 90.
			int rotate = index == 0 ? 0 : (4 - index) * 90;

			PlatePreviewImage platePreImg = new PlatePreviewImage(prevImage, selectedPrinter, new DotDimension(dotSize.getWidth(),
					dotSize.getHeigth() - 200), inkDataList.get(0).length(), plateWidth, printerWidth, rotate);
			GridBagConstraints gc = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 10), 0, 0);
			inkPanel.setLayout(new GridBagLayout());

			// Every branch stores the thumbnail for printing, but only the preview type leaves it
			// visible.
			if (histogramType == HistoGramType.PREVIEW) {
				platePreImg.setInkDataList(inkDataList);
				platePreviewImg = platePreImg;
				inkPanel.add(platePreImg, gc);
				graphListPane.setViewportView(inkPanel);
			}
			// 墨键值或网点百分比直方图
			else if (histogramType == HistoGramType.INK_KEY_VALUE_HISTOGRAM || histogramType == HistoGramType.SCREEN_PERCENT_HISTOGRAM) {
				platePreImg.setInkDataList(inkDataList);
				platePreviewImg = platePreImg;
				inkPanel.add(platePreImg, gc);
				// Lays the histograms out four per row. Example: 6 separations give 2 rows,
				// holding sublists 0..4 and 4..6.
				for (int i = 0; i < Math.ceil(inkDataList.size() / 4.0); i++) {
					int toIndex = inkDataList.size() > (i + 1) * 4 ? (i + 1) * 4 : inkDataList.size();
					gc.gridy = i;
					CompoundInkHistogram graph = new CompoundInkHistogram(inkDataList.subList(i * 4, toIndex), printer.getMaxSlotKeyValue());
					inkPanel.add(graph, gc);
				}
				platePreImg.setVisible(false);
				graphListPane.setViewportView(inkPanel);
			}
			else {
				platePreImg.setInkDataList(inkDataList);
				platePreviewImg = platePreImg;
				inkPanel.add(platePreImg, gc);
				PlatePreviewInkHistogram platePreviewInkHistogram = new PlatePreviewInkHistogram(prevImage, inkDataList, printer.getMaxSlotKeyValue(),
						plateWidth, printerWidth, rotate);
				inkPanel.add(platePreviewInkHistogram, gc);
				graphListPane.setViewportView(inkPanel);
				platePreImg.setVisible(false);
			}

			// These pane updates run on the worker's thread, after the viewport view has been
			// replaced.
			graphListPane.revalidate();
			graphListPane.repaint();
			return null;
		}
	}

	private void updateGraphs() {
		
		List<JobResource> selection = dotResourceContainer.getSelectedResources();
		// With no selection the current view is kept and only repainted.
		if (selection == null || selection.size() == 0) {
			graphListPane.revalidate();
			graphListPane.repaint();
			return;
		}
		hintinglabel.setForeground(Color.BLACK);
		String graphTypeStr = histogramType.getGraphName();
		String message = "";
		// The message names the graph type from HistoGramType in the user's language.
		if (param.isChineseLocale()) {
			message = String.format("正在生成%1$s，请稍候...", graphTypeStr);
		}
		else {
			message = String.format("Generating %1$s,Please Wait...", graphTypeStr);
		}
		hintinglabel.setText(message);
		GridBagConstraints gc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0,
				0, 0), 0, 0);
		JPanel hintPane = new JPanel();
		hintPane.setLayout(new GridBagLayout());
		hintPane.add(hintinglabel, gc);
		// The hint label replaces whatever view was there until the worker swaps in the new views.
		graphListPane.setViewportView(hintPane);

		// The press is read now and given to the worker for the key value, while loading reads the
		// combo again for the sizes.
		Printer printer = (Printer) printerSelComboBox.getSelectedItem();

		if (createGraphWorker != null) {
			// cancel(false) does not interrupt the running worker; it stops at its next
			// isCancelled check, and the new one starts after it.
			createGraphWorker.cancel(false);
		}
		createGraphWorker = new CreateInkHistogramWorker(printer, selection);
		graphExecutor.execute(createGraphWorker);

		return;
	}
	/**
	 * The last worker started; kept only so that the next call can cancel it.
	 */
	private CreateInkHistogramWorker createGraphWorker;
	/** Runs the graph workers one at a time, as they share the graph list, the widths and the views. */
	private final ThreadPoolExecutor graphExecutor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

	/**
	 * 按分色名计算各分色的直方图数据
	 */
	private Map<String, InkHistogramData> getSeperate2HistogramInkDataMap(List<JobResource> resList) {
		// Every resource gets an entry, including null for failures; later resources with the same
		// separation name overwrite earlier ones.
		Map<String, InkHistogramData> seperate2InkHistogramDataMap = new HashMap<String, InkHistogramData>(resList.size());
		for (JobResource jr : resList) {
			DotJobResource dotRes = (DotJobResource) jr;
			InkHistogramData inkData = null;
			inkData = loadInkData(dotRes);
			seperate2InkHistogramDataMap.put(dotRes.getSeparation(), inkData);
		}
		return seperate2InkHistogramDataMap;
	}

	/**
	 * 初始化组件
	 */
	private void initComponents() {
		statusBar = new JLabel();
		toolBar = new JToolBar();
		printerLabel = new JLabel();
		printerLabel.setText(param.getString("output.screen.pinterLebel", "印刷机："));
		printerMgrButton = new JButton();
		// Caps the press combo at 270 pixels wide, and setting the maximum to the preferred width
		// keeps the toolbar from stretching it.
		printerSelComboBox = new JComboBox() {
			@Override
			public Dimension getPreferredSize() {
				Dimension size = super.getPreferredSize();
				if (size.width > 270) {
					return new Dimension(270, super.getPreferredSize().height);
				}
				else {
					return size;
				}
			}
			@Override
			public Dimension getMaximumSize() {
				return new Dimension(getPreferredSize().width, super.getMaximumSize().height);
			}
		};
		rotateLabel = new JLabel();
		rotateComboBox = new JComboBox() {
			@Override
			public Dimension getMaximumSize() {
				return new Dimension(getPreferredSize().width, super.getMaximumSize().height);
			}
		};
		graphTypeComboBox = new JComboBox() {
			@Override
			public Dimension getMaximumSize() {
				return new Dimension(getPreferredSize().width, super.getMaximumSize().height);
			}
		};
		// The graph type combo offers these three types; its listener copies the choice into
		// histogramType.
		graphTypeComboBox.setModel(new DefaultComboBoxModel<Object>(new Object[] { HistoGramType.SCREEN_PERCENT,
				HistoGramType.INK_KEY_VALUE, HistoGramType.PREVIEW }));

		printBtn = new JButton(param.getString("output.screen.printer", "打印"));
		splitPane = new JSplitPane();// 左右分割器
		graphListPane = new JScrollPane();
		sepListScrollPane = new JScrollPane();
		dotResourceContainer = new DotResourceContainer();

		printerMgrButton.setText(param.getString("output.screen.printerManger", "印刷机管理"));
		printerMgrButton.setFocusable(false);
		printerMgrButton.setHorizontalTextPosition(SwingConstants.CENTER);
		printerMgrButton.setVerticalTextPosition(SwingConstants.BOTTOM);

		rotateLabel.setText(param.getString("output.screen.jobRotate", "作业旋转方向: "));

		// Item order is the rotation order that loadInkData and the worker turn into degrees.
		rotateComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { param.getString("output.screen.rotate1", "不旋转"),
				param.getString("output.screen.rotate2", "旋转90度"), param.getString("output.screen.rotate3", "旋转180度"),
				param.getString("output.screen.rotate4", "旋转270度") }));
	}

	/**
	 * 安装组件
	 */
	private void installComponents() {
		statusBar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2), BorderFactory
				.createLineBorder(Color.lightGray)));

		// Closing only disposes this frame; the graph executor lets its idle thread exit after one
		// second.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.add(printerLabel);
		toolBar.add(printerSelComboBox);
		toolBar.add(Box.createHorizontalStrut(5));
		toolBar.add(Box.createHorizontalStrut(5));
		toolBar.add(printerMgrButton);
		toolBar.add(Box.createHorizontalStrut(15));
		toolBar.add(rotateLabel);
		toolBar.add(rotateComboBox);
		toolBar.add(Box.createGlue());
		toolBar.add(graphTypeComboBox);
		toolBar.add(Box.createHorizontalStrut(5));
		toolBar.add(printBtn);
		toolBar.add(Box.createHorizontalStrut(20));

		this.getContentPane().add(toolBar, BorderLayout.PAGE_START);

		splitPane.setDividerLocation(200);

		graphListPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		splitPane.setRightComponent(graphListPane);

		sepListScrollPane.setViewportView(dotResourceContainer);
		splitPane.setLeftComponent(sepListScrollPane);

		this.getContentPane().add(splitPane, BorderLayout.CENTER);

		// 边框设置
		dotResourceContainer.getComponent().setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		splitPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		splitPane.setDividerSize(5);
		toolBar.setFloatable(false);
		toolBar.setBackground(new java.awt.Color(238, 238, 238));
		toolBar.setRollover(true);
		ControlUtil.setStyle(toolBar, "ToolBarWithBackgroundStyle1");
		// pack sizes the frame before the constructor maximises it.
		pack();
	}

	/**
	 * 注册监听
	 */
	private void regListners() {

		printerSelComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printerSelComboBoxActionPerformed(evt);
				// The tooltip shows the full press name, which the capped combo width may cut off.
				printerSelComboBox.setToolTipText(printerSelComboBox.getSelectedItem().toString());
			}
		});

		printerMgrButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printerMgrButtonActionPerformed();
			}

		});
		rotateComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rotateComboBoxActionPerformed(evt);
			}
		});

		graphTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The type must be set before updateGraphs, because the worker branches on this
				// field.
				histogramType = (HistoGramType) graphTypeComboBox.getSelectedItem();
				updateGraphs();
			}
		});
		dotResourceContainer.addResourceEventListener(new ResourceEventListener() {

			public void dragFinished(ResourceDragEvent evt) {
			}

			public void dragging(ResourceDragEvent evt) {
			}

			public void selectionChanged(ResourceSelectionEvent evt) {
				dotResourceContainerSelectionChanged(evt);
			}

			public void doubleClicked(ResourceDoubleClickEvent evt) {
			}

			public void dragCanceled(ResourceDragEvent evt) {
			}

			public void dragStarted(ResourceDragEvent evt) {
			}

			public void showPopupMenu(ResourcePopupMenuEvent evt) {
			}
		});
		printBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				printAct();
			}
		});
	}

	/** 印刷机管理按钮事件 */
	private void printerMgrButtonActionPerformed() {
		// The dialog gets the current press list; the list is read back from the file once the
		// dialog call returns.
		PrinterManageDialog dlg = new PrinterManageDialog(this, true, existPriners);

		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);

		loadExitingPrinters();
	}

	/** 焦点转移到作业或版面 */
	private void dotResourceContainerSelectionChanged(ResourceSelectionEvent evt) {
		updateGraphs();
	}

	/** 选择要打印的旋转方向 */
	private void rotateComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
		updateGraphs();
	}

	/** 选择印刷机 */
	private void printerSelComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
		updateGraphs();
	}

	/**
	 * Parses "r|g|b" text: "255|0|0" gives red. Any token count other than three gives null, and
	 * non-numeric parts throw NumberFormatException.
	 */
	private static ColorUIResource getColor(String desc) {
		StringTokenizer token = new StringTokenizer(desc, "|");
		if (token.countTokens() != 3) {
			return null;
		}
		int r = Integer.parseInt(token.nextToken());
		int g = Integer.parseInt(token.nextToken());
		int b = Integer.parseInt(token.nextToken());
		return new ColorUIResource(r, g, b);
	}

	/**
	 * Disposes every open frame of this class that Frame.getFrames reports.
	 */
	public static void closeOtherInkHistogramFrame() {
		for (Frame f : Frame.getFrames()) {
			if (f instanceof InkHistogramFrame) {
				f.dispose();
			}
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// Each time the frame is shown, the presses are read again and the combo model is
			// replaced.
			loadExitingPrinters();
		}
	}

	public void setSelectRow(int row) {
		dotResourceContainer.setSelectionRow(row);
		dotResourceContainer.expandRow(row);
	}

	/**
	 * A missing file or one with no Printer element asks the user via processNoPrinter and leaves
	 * the combo model unchanged. Parse and I/O errors are printed, and the combo then gets the
	 * presses read so far. Width and Height are in millimetres, and a non-numeric attribute throws
	 * NumberFormatException, which is not caught here.
	 */
	private void loadExitingPrinters() {
		existPriners = new Vector<Printer>();
		try {
			File printerXml = new File(PRINTERS_XML_PATH);
			if (!printerXml.exists()) {
				processNoPrinter();
				return;
			}
			Document doc = XMLUtil.loadXMLDocument(new FileInputStream(printerXml), "UTF-8");
			Element[] printerEles = XMLUtil.selectElementList(doc, "//Printer");

			if (printerEles.length == 0) {
				processNoPrinter();
				return;
			}
			for (int i = 0; i < printerEles.length; i++) {
				Element printerEle = printerEles[i];
				String name = printerEle.getAttribute("Name");
				int width = Integer.parseInt(printerEle.getAttribute("Width"));
				int heigth = Integer.parseInt(printerEle.getAttribute("Height"));
				int inkSlotCount = Integer.parseInt(printerEle.getAttribute("InkSlotCount"));
				int slotKeyValue = Integer.parseInt(printerEle.getAttribute("MaxSlotKeyValue"));
				existPriners.add(new Printer(name, width, heigth, inkSlotCount, slotKeyValue));
			}
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		catch (SAXException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		printerSelComboBox.setModel(new DefaultComboBoxModel<Printer>(existPriners));
		if (printerSelComboBox.getSelectedItem() != null) {
			printerSelComboBox.setToolTipText(printerSelComboBox.getSelectedItem().toString());
		}
		// updateUI refreshes the combo's look after its model is replaced.
		printerSelComboBox.updateUI();
	}

	private void processNoPrinter() {
		int result = JOptionPane.showConfirmDialog(this, param.getString("output.screen.addPringterMesg", "没有可用的印刷机，现在添加印刷机吗？"), param.getString("profile.alertitle", "Message"),
				JOptionPane.YES_NO_OPTION);
		if (result == JOptionPane.YES_OPTION) {
			// Yes opens the management dialog, which reloads the file and can prompt again while
			// no press is defined; No closes the window.
			printerMgrButtonActionPerformed();
		}
		else {
			dispose();
		}
	}

	/**
	 * 功能说明：打印
	 */
	private void printAct() {
		List<JobResource> selection = dotResourceContainer.getSelectedResources();
		if (selection == null || selection.isEmpty()) {
			return;
		}
		// The first selected resource's TIFF name labels both the print job and the printed pages.
		String fileName = ((DotJobResource) selection.get(0)).getTiffName();// 文件的名字
		PrinterJob pj = PrinterJob.getPrinterJob();
		Printable printable = createPrintable(fileName);
		if (printable == null) {
			return;
		}

		pj.setPrintable(printable);

		HashPrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();
		attr.add(new JobName((param.getString("output.screen.inkHistogramTitle", "网点百分比直方图 ") + fileName), null));

		// Prints only if the user confirms the system print dialog; print errors are shown in a
		// message box.
		if (pj.printDialog(attr)) {
			try {
				pj.print(attr);
			}
			catch (PrinterException e) {
				System.out.println(e);
				JOptionPane.showMessageDialog(this, e.toString(), param.getString("profile.alertitle", "Message"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/** 创建可打印对象 */
	private Printable createPrintable(String fileName) {
		// printObjectList holds the labels offered for selection: the thumbnail label first, then
		// each separation name and the table name, the last two only when the type is not preview.
		List<Object> printObjectList = new ArrayList<Object>();
		List<InkHistogram> graphList = new ArrayList<InkHistogram>();
		Map<String, Component> sepNameGraphMap = new HashMap<String, Component>();

		String sepName = param.getString("output.screen.ThumbHistogram", "缩略图");
		printObjectList.add(sepName);

		for (Iterator<InkHistogram> iter = printGraphList.iterator(); iter.hasNext();) {
			Component c = iter.next();
			if (c instanceof InkHistogram) {
				InkHistogram graph = (InkHistogram) c;
				sepName = graph.getInkHistogramData().getSeparationName();
				graphList.add(graph);
				if (histogramType != HistoGramType.PREVIEW) {
					printObjectList.add(sepName);
				}
				sepNameGraphMap.put(sepName, graph);
			}
		}

		String tableName = histogramType.getTableName();

		if (histogramType != HistoGramType.PREVIEW) {
			printObjectList.add(tableName);
		}
		// With no graphs nothing is offered and nothing prints.
		if (graphList.isEmpty()) {
			return null;
		}
		int graphPerPage = Math.min(graphList.size(), 4);
		// Graphs per page default to at most four, limited to between 1 and the number of graphs;
		// with 6 graphs the spinner starts at 4.
		JSpinner spinner = new JSpinner(new SpinnerNumberModel(graphPerPage, 1, graphList.size(), 1));

		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));

		p.add(new JLabel(param.getString("output.screen.most", "每页纸最多打印")));
		p.add(spinner);
		if (param.isChineseLocale()) {
			p.add(new JLabel("个直方图"));
		}
		ObjectSelectionPane<Object> printObjSelectPane = new ObjectSelectionPane<Object>(printObjectList);
		printObjSelectPane.addExtraComponent(p);
		printObjSelectPane.selectAll();
		List<Object> r = printObjSelectPane.showDialog2(this, param.getString("output.screen.printer", "打印"), param.getString("output.screen.selectPrinter", "请选择要打印的表格和色面:"), true);

		// A null result means the user cancelled the selection dialog.
		if (r == null) {
			return null;
		}

		graphPerPage = ((Number) spinner.getValue()).intValue();

		Printable tablePrintable = null;
		Printable graphPrintable = null;
		Printable previewPrintable = null;
		int graphPrintablePageCount = 0;
		final double previewPercent = 0.25;// 预览图百分比

		Printer printer = (Printer) printerSelComboBox.getSelectedItem();
		int maxInkKey = printer.getMaxSlotKeyValue();

		// The table is built before unselected separations are removed below, so it covers every
		// graph.
		if (r.contains(tableName)) {
			InkHistogramTable table = new InkHistogramTable(fileName, graphList, maxInkKey);
			tablePrintable = table.getPrintable();
		}

		// Removes graphs whose separation was not ticked. In preview mode no names are offered, so
		// every graph is removed and only the thumbnail part can print.
		for (Entry<String, Component> entry : sepNameGraphMap.entrySet()) {
			sepName = entry.getKey();
			Component graph = entry.getValue();
			if (!r.contains(sepName)) {
				graphList.remove(graph);
			}
		}
		// 判断预览图是否需要打印
		if (r.contains(param.getString("output.screen.ThumbHistogram", "缩略图"))) {
			PlatePreviewPrintable previewTable = new PlatePreviewPrintable(fileName, platePreviewImg, graphList, graphPerPage, previewPercent,
					histogramType.getGraphName());
			previewPrintable = previewTable.getPrintable();
		}


		if (!graphList.isEmpty()) {
			// When the thumbnail page exists, the graph printable is told its first page is
			// already partly used; previewPercent gives the thumbnail's share of that page.
			boolean firstPageGraphPrinted = previewPrintable != null;
			InkHistogramPrintable p2 = new InkHistogramPrintable(fileName, graphList, graphPerPage, firstPageGraphPrinted, previewPercent);
			graphPrintablePageCount = p2.getPageCount();
			graphPrintable = p2.getPrintable();
		}

		// Joins the thumbnail, graph and table parts, any of which may be null;
		// graphPrintablePageCount is 0 when no graph part was built.
		return new CompoundPrintable(previewPrintable, graphPrintable, graphPrintablePageCount, tablePrintable);
	}
}
