/*
 * Checks the template model without showing any window. Setup fills SystemParam and builds a
 * ServiceFactory, which supplies the preferences and the smart mark factory. everyKind builds one
 * template with an element of each kind, and xml serialises a template with SimpleSaveHelper into
 * text that the tests compare. A save, load and save round trip must give identical text, and a
 * CopyHelper copy must match except for its id and idref attributes. Other tests cover snapshot
 * restore, painting of hidden line marks and the expansion of comment variables.
 */
package com.galvovex.elecroc.impostpl.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.composer.GangingFactory;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeAlignMode;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeCreationParams;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.CommentMarkVariables;
import com.galvovex.elecroc.impostpl.template.elements.marks.RectangleMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Variable;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CrossMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.Line;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.VerticalLine;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleLoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleSaveHelper;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkType;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.ganging.model.Part;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;

/** Rules the template editor rests on: the XML round trip of every element kind, undo snapshots. */
public class TemplateRulesTest {

	private static ServiceFactory serviceFactory;

	@BeforeClass
	public static void login() throws Exception {
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		param.setHostName("localhost");
		serviceFactory = GangingFactory.getInstance().getServiceFactory(new JtpNodeInfo(param.getCurrentJobID(), 69, false));
	}

	/**
	 * The template element becomes the document's root, and the text is written as UTF-8. Both
	 * sides of each comparison go through this method, so they are in the same form.
	 */
	static String xml(Template template) {
		SaveHelper helper = new SimpleSaveHelper();
		helper.getDocument().appendChild(helper.createElement(template));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		helper.saveToStream(out, "UTF-8");
		return out.toString();
	}

	/** Plate, paper, a 2 x 2 page impose with its marks, a signature mark, text, rectangle and register marks, smart marks. */
	static Template everyKind() {
		Media media = new Media("RD_Plate");
		media.setWidth(1000);
		media.setHeight(800);
		Sheet sheet = Sheet.createSheet(media, new Stock("", "RD_Paper", "", 0, 900, 700), WorkStyle.SHEETWISE, null);
		sheet.setName("RD_Sheet");
		Preferences pref = serviceFactory.getPreferencesService().userRootNode();
		Impose impose = new Impose(new ImposeCreationParams(2, 2, ImposeAlignMode.HEAD_TO_HEAD, 200, 300, 3, 3, 3, 3,
				0, 0, 0, 0, LockState.NOT_LOCKED, new Part("RD_Part", "RD_Part", true)), ReferencePoint.CENTER);
		// The impose marks come from the user preferences node and are attached as children of the
		// impose before it goes on the paper.
		impose.addChildSheetElements(new MarkParams(pref, false).createImposeMarks(impose));
		SheetElement paper = sheet.getPaper();
		paper.addChildSheetElement(impose);
		paper.addChildSheetElement(new SignatureMark());
		Comment comment = new Comment();
		comment.setName("RD_Text");
		paper.addChildSheetElement(comment);
		paper.addChildSheetElement(new RectangleMark());
		// The cross mark goes on the plate rather than the paper, so the round trip also covers
		// plate children.
		sheet.getPlate().addChildSheetElement(new CrossMark());
		// One default smart mark of each listed type is added, eight in all.
		for (SmartMarkType type : new SmartMarkType[] { SmartMarkType.TextSmartMark, SmartMarkType.CropSmartMark,
				SmartMarkType.SignatureSmartMark, SmartMarkType.FoldSmartMark, SmartMarkType.LineSmartMark,
				SmartMarkType.RectangleSmartMark, SmartMarkType.RegSmartMark, SmartMarkType.BarSmartMark })
			sheet.addSmartMark(serviceFactory.getSmartMarkService().getSmartMarkFactory().createDefault(type));
		Signature signature = new Signature();
		signature.addSheet(sheet);
		return new Template("RD_Every", TemplateType.IMPOSE, signature);
	}

	/**
	 * Returns the first Impose among the paper's children, or null when there is none.
	 */
	static Impose impose(Template template) {
		for (SheetElement e : template.getSignature().getSheet(0).getPaper().getChildrenList())
			if (e instanceof Impose)
				return (Impose) e;
		return null;
	}

	@Test
	public void templateWithEveryElementKindSurvivesTheXmlRoundTrip() {
		Template template = everyKind();
		String saved = xml(template);
		Template loaded = new SimpleLoadHelper().loadFromStream(new ByteArrayInputStream(saved.getBytes()));
		assertNotNull(loaded);
		Sheet sheet = loaded.getSignature().getSheet(0);
		assertEquals("RD_Sheet", sheet.getName());
		Sheet original = template.getSignature().getSheet(0);
		assertEquals(original.getSmartMarkCount(), sheet.getSmartMarkCount());
		assertEquals(original.getPaper().getChildrenList().size(), sheet.getPaper().getChildrenList().size());
		// The impose must sit at the same index in the loaded paper, so the order of children
		// survives loading.
		assertTrue(sheet.getPaper().getChildrenList().get(original.getPaper().indexOfChildren(impose(template))) instanceof Impose);
		// Saving the loaded template again must give exactly the same text, which covers every
		// attribute written.
		assertEquals(saved, xml(loaded));
	}

	@Test
	public void undoSnapshotRestoresTheElement() {
		Template template = everyKind();
		Impose impose = impose(template);
		// The snapshot is taken before both changes, and restore must revert the offset and the
		// name together.
		Snapshot snapshot = impose.createSnapshot();
		float x = impose.getXOffset();
		impose.setXOffset(x + 50);
		impose.setName("RD_Moved");
		snapshot.restore(impose);
		assertEquals(x, impose.getXOffset(), 0.001);
		assertTrue(!"RD_Moved".equals(impose.getName()));
	}

	@Test
	public void theCopyTheEditorSavesIsADeepCopyOfTheTemplate() {
		Template template = everyKind();
		CopyHelper helper = new CopyHelper(false);
		helper.setCopyPageContent(false);
		Template copy = (Template) helper.copy(template);
		assertNotSame(template, copy);
		assertNotSame(template.getSignature().getSheet(0), copy.getSignature().getSheet(0));
		// Smart marks are copied as new objects too, not shared with the source.
		assertNotSame(template.getSignature().getSheet(0).getSmartMark(0), copy.getSignature().getSheet(0).getSmartMark(0));
		// The copy gets its own ids, so id and idref attribute values are stripped from both
		// texts; everything else must match exactly.
		String ids = "(id|idref)=\"[^\"]*\"";
		assertEquals(xml(template).replaceAll(ids, ""), xml(copy).replaceAll(ids, ""));
	}

	/** A hidden line mark, across or upright, paints nothing, as the other register marks. */
	@Test
	public void hiddenLineMarksPaintNothing() {
		// Both the horizontal and the vertical line classes are painted onto a white 40 x 40
		// image.
		for (Line line : new Line[] { new Line(), new VerticalLine() }) {
			line.setHidden(true);
			BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, 40, 40);
			line.createElementView(Side.FRONT).paintLocal(g, 1, true, false, null);
			for (int x = 0; x < 40; x++)
				for (int y = 0; y < 40; y++)
					assertEquals(line.getDefaultElementTagName(), Color.WHITE.getRGB(), image.getRGB(x, y));
		}
	}

	@Test
	public void commentVariablesTakeTheirBracketedParameters() {
		// The variables carry a fixed time and empty or unset values for everything else the
		// checks below do not read.
		CommentMarkVariables vars = new CommentMarkVariables(true, false, false, -1, -1,
				new GregorianCalendar(2026, Calendar.DECEMBER, 17, 9, 30).getTime(), null, null, null, null, -1, "",
				null, null, null, null, null);
		// DATE and TIME take their format pattern in brackets and use it on the time given to the
		// variables.
		assertEquals("2026-12-17 09:30", Variable.getDisplayText("($DATE[yyyy-MM-dd]) ($TIME[HH:mm])", Side.FRONT, vars));
		// SURFACE[A,B] gives the first choice for the front side and the second for the back.
		assertEquals("A", Variable.getDisplayText("($SURFACE[A,B])", Side.FRONT, vars));
		assertEquals("B", Variable.getDisplayText("($SURFACE[A,B])", Side.BACK, vars));
	}
}
