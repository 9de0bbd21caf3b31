/*
 * Draws a numbered signature block that steps along a strip, with a text comment beside it, and
 * copies the same settings into a template SignatureMark. readFromXMLElement fills the fields from
 * an XML element, and onDraw then uses them. onDraw turns the id into a slot index and adjusts it
 * for grouping, turnback, reflex and direction to get an offset along the strip. It then fills a
 * rectangle or circle there in a color from the CR table, writes the number inside it, and writes
 * the macro-expanded text from buildTxt next to it. copyToSheetElement maps the same fields and CR
 * color onto the template object.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.Direction;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.common.FormatTool;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Date;

import org.w3c.dom.Element;

public class SignatureMark1 extends Mark {

  // Text
  private String text;

  // 替换 ($JOB) 的文本
  private String additionText;

  /**
   * When true the strip runs along X and the block's sides are swapped, so its length along the
   * strip is size[1]; when false the strip runs along Y.
   */
  private boolean horizental;

  private int id;
  private int group;

  /**
   * Length of the strip the block steps along; onDraw raises it to at least the block's larger
   * side.
   */
  private float range;

  /**
   * Any nonzero value mirrors positions so that slot zero sits at the far end of the strip.
   */
  private int direction;

  private boolean turnback;
  private int step;

  /**
   * Size of the slot blocks used for back-and-forth mirroring along the strip; zero turns
   * mirroring off.
   */
  private int reflex;

  private boolean showNum;

  private String sigComment;

  /**
   * Row index into CR, so it must be 0 to 7; when blackOnly is set, drawing uses row 7 instead.
   */
  private int color;

  private int sigMarkShape;
  /**
   * Zero means a solid colored block with a white number; any other value means a white block with
   * a colored outline and number.
   */
  private int sigMarkNegative;

  /**
   * These two fields are used only by copyToSheetElement: surfaceSelect 0 sets front/back mode,
   * and sigMarkSeqAlg 1 turns on sequence mode.
   */
  protected int surfaceSelect = 0;
  protected int sigMarkSeqAlg = 0;

  public SignatureMark1(SheetItem parent) {
    super(parent);
  }

  @Override
  protected float[] getMarkLocalBox() {
    // Any call throws; this mark reports its extent through getLocalSize instead.
    throw new IllegalAccessError();
  }

  @Override
  public float[] getLocalSize() {
    // Extent is range along the strip and size[0] across it, e.g. horizontal, range 100 and
    // size[0] 5 give {100, 5}.
    float[] localSize = new float[2];
    if (horizental) {
      localSize[0] = range;
      localSize[1] = size[0];
    } else {
      localSize[0] = size[0];
      localSize[1] = range;
    }

    return localSize;
  }

  /**
   * CMYK components per color index, in columns C, M, Y, K; row 7 is pure black, the row blackOnly
   * selects.
   */
  private static float[][] CR =
      { { 1.0f, 1.0f, 1.0f, 1.0f }, // OPPOSITE
          { 1.0f, 0.0f, 0.0f, 0.0f }, // C
          { 0.0f, 1.0f, 0.0f, 0.0f }, // M
          { 0.0f, 0.0f, 1.0f, 0.0f }, // Y
          { 0.0f, 1.0f, 1.0f, 0.0f }, // R
          { 1.0f, 0.0f, 1.0f, 0.0f }, // G
          { 1.0f, 1.0f, 0.0f, 0.0f }, // B
          { 0.0f, 0.0f, 0.0f, 1.0f } }; // K

  @Override
  protected void onDraw(GenerateAgent g, AffineTransformContext context) {
    // 获取 id 文本
    String strComment = buildTxt(context);

    int sigID = 0;
    sigID *= step;
    // sigID ends as the zero-based index id - 1, e.g. id 3 gives 2.
    sigID += id - 1;

    // 偏移量
    float r = range;
    float w = size[0];
    float h = size[1];
    // ln is the block's length along the strip axis and serves as the slot pitch.
    float ln;
    if (horizental) {
      // 交换 w 和 h
      {
        float t = w;
        w = h;
        h = t;
      }
      ln = w; // 标记之间的线
    } else {
      ln = h;
    }
    // Clamp so the strip is never shorter than the block.
    if (r < h)
      r = h;
    if (r < w)
      r = w;

    // Number of slots that fit, e.g. range 100 with ln 10 gives 10.
    int count = (int) (r / ln);
    int pos = sigID;
    if (count < 2)
      count = 2; // 最小是2，防止被 0 除

    {
      // A nonzero group leaves one empty slot after each full group, e.g. group 4 and sigID 9 give
      // pos 9 + 2 = 11.
      int group1 = group;
      // 编号组
      if (group1 != 0) {
        // 多余部分
        pos += sigID / group1;
      }
    }

    float creep;
    // 折返
    if (turnback)
    {
      // Turnback snakes through count - 1 slots per pass and reverses on odd passes, e.g. count 10
      // and pos 12 give pass 1, slot 3, mirrored to 10 - 3 - 1 = 6.
      int colNo = pos / (count - 1); // 除法向下取整
      int posNo = pos % (count - 1);
      if ((colNo % 2) != 0) // 每两列调整
      {
        posNo = count - posNo - 1;
      }
      creep = posNo * ln;
    } else {
      // Without turnback, positions simply wrap, e.g. count 10 and pos 12 give slot 2.
      creep = (pos % count) * ln;
    }

    // 反射的情况
    int ref = reflex;
    // Reflex mirrors each odd block of ref slots within itself, e.g. ref 3, ln 10, pos 3 give
    // creep 30, block 1, BCreep 30 and total 30, so creep becomes 60 + 30 - 30 - 10 = 50, slot 5.
    if (ref != 0) {
      int PosNo = pos % count; // 标记数
      int ColNo = PosNo / ref; // ref个一折返。向下取整
      long BCreep = (long) (ColNo * ln * ref);
      int total = (int) (ref * ln);

      if ((ColNo % 2) != 0) // 每ref个折返一次
      {
        creep = BCreep * 2 + total - creep - ln;
      }

      // Offsets past the strip end are wrapped back by r with turnback, or reflected off the end
      // without it.
      if (turnback && (creep > r)) {
        creep -= r;
      } else if (!turnback && (creep > r)) {
        creep = 2 * r - creep;
      }
    }

    // 反向排列
    if (direction != 0) {
      // Mirror from the far end; subtracting ln keeps the whole block inside the strip.
      creep = r - creep - ln;
    }

    // 打印页号
    float ptX = 0.0f;
    float ptY = creep;

    if (horizental) {
      ptY = 0.0f;
      ptX = creep;
    }

    // 绘制页号标志
    boolean bNegative = (sigMarkNegative == 0);
    int ic = blackOnly ? 7 : color;
    if (bNegative) {
      g.setBrushCMYK(CR[ic][0], CR[ic][1], CR[ic][2], CR[ic][3]);
    } else {
      g.setBrushCMYK(0.0f, 0.0f, 0.0f, 0.0f);
    }

    Point2D pt = new Point2D.Float(ptX, ptY);
    Point2D pt2 = new Point2D.Double();

    {
      switch (sigMarkShape) {
        case 0: {
          g.fillRect(pt, w, h);
          if (!bNegative) {
            g.setPenCMYK(CR[ic][0], CR[ic][1], CR[ic][2], CR[ic][3]);
            g.drawRect(pt, w, h);
          }
          break;
        }
        case 1: {
          // The circle's diameter is w and it is centred in the w by w square at pt, whatever h
          // is.
          pt2.setLocation(ptX + w / 2.0f, ptY + w / 2.0f);
          g.fillCircle(pt2, w / 2.0f);
          if (!bNegative) {
            g.setPenCMYK(CR[ic][0], CR[ic][1], CR[ic][2], CR[ic][3]);
            Rectangle2D bRc =
                new Rectangle2D.Double(pt.getX(), pt.getY(), w, w);
            g.drawCircle(bRc);
          }
          break;
        }
        default: {
          g.fillRect(pt, w, h);
          if (!bNegative) {
            g.setPenCMYK(CR[ic][0], CR[ic][1], CR[ic][2], CR[ic][3]);
            g.drawRect(pt, w, h);
          }
          break;
        }
      }
    }
    // 锁定时绘制边框
    if (this.lock) {
      // Locked marks get a faint frame around the whole strip extent from getLocalSize.
      g.setPenCMYK(0.1f, 0.1f, 0.0f, 0.0f);
      float[] size = this.getLocalSize();
      g.drawRect(new Point2D.Float(0, 0), size[0], size[1]);
    }

    // Keep the block's corner before ptX and ptY are shifted to centre the number.
    Point2D pt1 = new Point2D.Double(ptX, ptY);
    float min;

    {
      // 文字页号
      float[] rc = { ptX, ptY, ptX + w, ptY + h };
      // Centre a min by min square on the block by shifting it along the block's longer side.
      if (w > h) {
        min = h;
        float off = (w - h) / 2.0f;
        ptX += off;
        rc[0] += off;
        rc[2] -= off;
      } else {

        min = w;
        float off = (h - w) / 2.0f;
        ptY += off;
        rc[1] += off;
        rc[3] -= off;
      }

      float fh = min;
      String sigIDStr;
      sigIDStr = FormatTool.format("{0,number,0}", new Integer(sigID + 1));
      if (!showNum)
        sigIDStr = " ";
      // Font height shrinks with digit count, e.g. min 10 gives 5 for "12" and 8 for a single
      // character; with showNum off, the blank still counts as one character.
      int l = sigIDStr.length();
      if (l > 1) {
        fh = fh / l;
      } else {
        fh = fh * 0.8f;
      }

      // The number uses the opposite scheme to the block so it stays visible: white on a solid
      // block, colored on a white one.
      if (bNegative) {
        g.setBrushCMYK(0.0f, 0.0f, 0.0f, 0.0f);

      } else {

        g.setBrushCMYK(CR[ic][0], CR[ic][1], CR[ic][2], CR[ic][3]);
      }
      g.drawTxt(new Rectangle2D.Double(ptX, ptY, min, min), fh, sigIDStr, true,
          true);
    }

    // The comment is the macro-expanded text followed by sigComment.
    strComment += sigComment;
    if (this.blackOnly) {
      g.setBrushCMYK(0, 0, 0, 1.0f);
    } else {
      g.setBrushCMYK(CR[ic][0], CR[ic][1], CR[ic][2], CR[ic][3]);
    }
    int ll = strComment.length();

    // Vertical strips put the comment below the block, w wide, with a height that grows per
    // character: 28/25 w each plus 8/25 w when the agent has no spot colors, otherwise 24/25 w.
    // Horizontal strips put it to the right, across the remaining r - w.
    if (!horizental) {
      if (g.isSpotEmpty())
        g.drawVertTxt(new Rectangle2D.Double(pt1.getX(), pt1.getY() + h, w, w
            * ll * 28 / 25.0f + w * 8 / 25.0f), w * 4 / 5.0f, strComment);

      else
        g.drawVertTxt(new Rectangle2D.Double(pt1.getX(), pt1.getY() + h, w, w
            * ll * 24 / 25.0f), w * 4 / 5.0f, strComment);
    }

    else {
      g.drawTxt(new Rectangle2D.Double(pt1.getX() + w, pt1.getY(), r - w, h), h
          * 4 / 5.0f, strComment, false, true);
    }
  }

  private String buildTxt(AffineTransformContext context) {
    // 更新变量的值
    String r = this.text;
    // The ($SIG_ID) value is 1 * step + id - 1, shown plus one, so it comes out as step + id.
    int id = 1;
    id *= step;
    id += this.id - 1;
    String t;

    // Vertical strips under a Chinese locale write numbers in Chinese numerals; every other case
    // uses decimal digits.
    boolean chineseLang = SystemParam.getInstance().isChineseLocale();
    if (!horizental) {
      if (chineseLang)
        t = numberToChinese(id + 1);
      else
        t = String.valueOf(id + 1);
    } else {
      t = String.valueOf(id + 1);
    }

    r = replace(r, "($SIG_ID)", t);

    // ($SHEET_ID) is always 1.
    int l = 1;
    if (!horizental) {
      if (chineseLang)
        t = numberToChinese(l);
      else
        t = String.valueOf(l);
    } else {
      t = String.valueOf(l);
    }

    r = replace(r, "($SHEET_ID)", t);

    String surfaceName;
    if (chineseLang) {
      surfaceName = context.isOnFrontFace() ? "正面" : "背面";
    } else {
      surfaceName = context.isOnFrontFace() ? "Front" : "Back";
    }
    r = replace(r, "($SURFACE)", surfaceName);

    // Time and date are read from the clock on each call, so each draw stamps the current moment.
    Date time = new Date();
    r = replace(r, "($TIME)", FormatTool.formatTime(time));
    r = replace(r, "($DATE)", FormatTool.formatDate(time));

    // Each macro is replaced only at its first occurrence, as replace does.
    r = replace(r, "($JOB)", additionText);

    return r;
  }

  /**
   * Replaces only the first occurrence of macro; if macro is absent, str is returned unchanged.
   */
  private static String replace(String str, String macro, String value) {
    int i;
    if ((i = str.indexOf(macro)) != -1) {
      str =
          str.substring(0, i) + value + str.substring(i + macro.length())
              + "";
    }
    return str;
  }

  /**
   * Expects num >= 0, since a negative value makes substring throw. Up to 10 it returns one
   * character. Above 10, num is reduced mod 1000. Three-digit values are written digit by digit,
   * with a full-width zero for zero digits (105 gives 一０五), while 11 to 99 use ten-based forms (11
   * gives 十一, 20 gives 二十, 35 gives 三十五).
   */
  private static String numberToChinese(int num) {
    String chn = "零一二三四五六七八九十";
    if (num <= 10) {
      return chn.substring(num, num + 1);
    } else {
      num %= 1000;
      int bai = num / 100;
      num %= 100;
      int shi = num / 10;
      int ge = num % 10;
      String str = "";

      if (bai != 0) {
        str += chn.charAt(bai);
        if (shi == 0) {
          str += "０";
        } else {
          str += chn.charAt(shi);
        }

        if (ge == 0) {
          str += "０";
        } else {
          str += chn.charAt(ge);
        }

      } else {
        // 百位为 0
        if (shi == 0) {
          if (bai != 0 && ge != 0)
            str += "零";
        } else if (shi == 1 && bai == 0) {
          str += "十";
        } else {
          str += chn.charAt(shi);
          str += "十";
        }
        if (ge != 0) {
          str += chn.charAt(ge);
        } else {
          if (bai == 0 && shi == 0)
            str += "零";
        }
      }
      return str;
    }

  }

  /**
   * Base params are read first, then this mark's own attributes; missing attributes default to
   * horizontal, step 1 and number shown, and to zero or false otherwise.
   */
  public static SignatureMark1 readFromXMLElement(Element markElement,
      SheetItem parent) {
    SignatureMark1 mark = new SignatureMark1(parent);

    mark.readParamsFromXMLElement(markElement);

    mark.text = markElement.getAttribute("Text");
    mark.additionText = markElement.getAttribute("AdditionText");
    mark.horizental = XMLUtil.parseBooleanValue(markElement, "Horizental", true);
    mark.id = XMLUtil.parseIntValue(markElement, "ID", 0);
    mark.group = XMLUtil.parseIntValue(markElement, "Group", 0);

    mark.range = XMLUtil.parseFloatValue(markElement, "Range", 0);
    mark.direction = XMLUtil.parseIntValue(markElement, "Direction", 0);
    mark.turnback = XMLUtil.parseBooleanValue(markElement, "Turnback", false);
    mark.step = XMLUtil.parseIntValue(markElement, "Step", 1);
    mark.reflex = XMLUtil.parseIntValue(markElement, "Reflex", 0);
    mark.showNum = XMLUtil.parseBooleanValue(markElement, "ShowNum", true);

    mark.sigComment = markElement.getAttribute("SigComment");
    mark.color = XMLUtil.parseIntValue(markElement, "Color", 0);
    mark.sigMarkNegative = XMLUtil.parseIntValue(markElement,
        "SigMarkNegative", 0);
    mark.sigMarkShape = XMLUtil.parseIntValue(markElement, "SigMarkShape", 0);

    mark.sigMarkSeqAlg = XMLUtil.parseIntValue(markElement, "SigMarkSeqAlg", 0);
    mark.surfaceSelect = XMLUtil.parseIntValue(markElement, "SurfaceSelect", 0);

    return mark;
  }

  @Override
  protected Object createSheetElement() {
    return new SignatureMark();
  }

  @Override
  protected void copyToSheetElement(Object sheetElement) {
    super.copyToSheetElement(sheetElement);
    // Maps the drawing fields to template values: direction 0 to UP and anything else to DOWN,
    // shape 0 to Rectangle and any other to Circle, sigMarkNegative 0 to Negative style, and color
    // to its CR row as a CMYKColor.
    SignatureMark copiedMark = (SignatureMark) sheetElement;
    {
      copiedMark.setText(this.text);
      copiedMark.setHorizontal(this.horizental);

      copiedMark.setFBOrAB(this.surfaceSelect == 0);

      copiedMark.setSigWidth(size[0]);
      copiedMark.setSigHeight(size[1]);
      copiedMark.setRange(this.range);
      copiedMark.setStartSigID(this.id);
      copiedMark.setStep(this.step);
      copiedMark.setGroup(this.group);
      copiedMark.setSequence(this.sigMarkSeqAlg == 1);
      copiedMark.setDirection((this.direction == 0) ? Direction.UP
          : Direction.DOWN);
      copiedMark.setTurnback(this.turnback);
      copiedMark.setReflex(this.reflex);
      copiedMark.setShowNum(this.showNum);
      {
        copiedMark
            .setShape((this.sigMarkShape) == 0 ? SignatureMark.Shape.Rectangle
                : SignatureMark.Shape.Circle);
      }
      {
        copiedMark.setStyle((this.sigMarkNegative == 0) ? SignatureMark.Style.Negative
            : SignatureMark.Style.Positive);
      }
      {
        float c, y, m, k;
        c = CR[this.color][0];
        m = CR[this.color][1];
        y = CR[this.color][2];
        k = CR[this.color][3];
        copiedMark.setColor(new CMYKColor(c, m, y, k));
      }
    }

  }

}
