/*
 * Holds the ordered Sheet children at the top of an imposition item tree. It is built by parsing
 * an XML document whose root element is named Template, creating one Sheet for each Sheet element
 * found. Visitors are passed down to every sheet, either after or before the template itself.
 * getPageCount uses the self-first walk to count distinct page numbers per sheet face.
 * copyToSheetElement and createSheetElement turn the tree into the impostpl.template model.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class Template extends SheetItem implements Cloneable
{
    private String name;
    private String path;

    /**
     * 版式集合
     */
    protected List sheetList;

    /**
     * Protected, so instances come from readFromStream, getNullTPL or clone; the sheet list starts
     * empty.
     */
    protected Template()
    {
        super(null);
        name = null;
        sheetList = new ArrayList(1);
    }

    /**
     * An index outside 0..getSheetCount()-1 throws IndexOutOfBoundsException from the list.
     */
    public Sheet getSheet(int n)
    {
        return (Sheet) sheetList.get(n);
    }

    public int getSheetCount()
    {
        return sheetList.size();
    }

    public void addSheet(Sheet s)
    {
        sheetList.add(s);
    }

    public Sheet removeSheet(int n)
    {
        return (Sheet) sheetList.remove(n);
    }

    public String getName()
    {
        return name;
    }

    public String getPath()
    {
        return this.path;
    }

    public String toString()
    {
        return this.name;
    }

    /**
     * On an I/O or parse failure the stack trace is printed and the empty, unnamed template made
     * first is returned; if the file's root element is not Template, readFromFile yields null and
     * so does this method.
     */
    public static Template getNullTPL()
    {
        Template tpl = new Template();
        try
        {
            tpl = Template.readFromFile(new File("..\\conf\\jdfTem\\jdfTem.tpl"));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        return tpl;
    }

    public void setName(String newName)
    {
        name = newName;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    /**
     * super.clone alone would share sheetList, so a new list is filled with cloned sheets whose
     * parent is set to the copy; name and path strings stay shared.
     */
    public Object clone()
    throws CloneNotSupportedException
    {
        Template newTpl = (Template) super.clone();
        
        newTpl.sheetList = new ArrayList(sheetList.size());
        for (int i = 0; i < sheetList.size(); i++)
        {
            Sheet sheet = (Sheet) sheetList.get(i);
            Sheet clonedSheet = (Sheet) sheet.clone();

            clonedSheet.parent = newTpl;
            newTpl.sheetList.add(clonedSheet);
        }
        return newTpl;
    }

    /**
     * The template itself is never handed to the visitor here; the walk stops at the first sheet
     * that reports false.
     */
    public boolean childrenFirstVisit(SheetItemVisitor v)
    {
        for (int i = 0; i < sheetList.size(); i++)
        {
            Sheet sheet = (Sheet) sheetList.get(i);
            boolean visited = sheet.childrenFirstVisit(v);
            if (visited == false)
                return false;
        }
        return true;
    }

    /**
     * A false from the visitor on the template skips every sheet; otherwise sheets follow in list
     * order and the first false ends the walk.
     */
    public boolean selfFirstVisit(SheetItemVisitor v)
    {
        boolean ret = v.visitSheetItem(this);
        if (ret == false)
            return false;

        for (int i = 0; i < sheetList.size(); i++)
        {
            Sheet sheet = (Sheet) sheetList.get(i);
            boolean visited = sheet.selfFirstVisit(v);
            if (visited == false)
                return false;
        }
        return true;
    }

    /**
     * Reports presence on both faces, whatever front is.
     */
    public boolean onFace(boolean front)
    {
        return true;
    }

    /**
     * Position, size and rotation are not defined at template level, so these calls throw
     * IllegalAccessError.
     */
    public float[] getLocalOffset()
    {
        throw new IllegalAccessError();
    }

    @Override
    public float[] getLocalSize()
    {
        throw new IllegalAccessError();
    }

    @Override
    public int getLocalRotate(AffineTransformContext ata)
    {
        throw new IllegalAccessError();
    }

    protected void onDraw(GenerateAgent ga, AffineTransformContext ata)
    {
    }

    public static Template readFromFile(File file) throws ParserConfigurationException, SAXException,
            IOException
    {
        // The stream opened here is closed by readFromStream.
        return readFromStream(new FileInputStream(file), file.getName(), file.getPath());
    }

	public static Template readFromStream(InputStream pathname,
			String name, String path) throws ParserConfigurationException,
			SAXException, IOException {
		InputStream in = pathname;

		Document doc;
		try {
			doc = XMLUtil
					.loadXMLDocument(in, "UTF-8", false);
		} finally {
			in.close();
		}

		Element root = doc.getDocumentElement();
        // Any other root element name yields null rather than an exception.
        if ("Template".equals(root.getNodeName()))
        {
            Template template = new Template();
            template.name = name;
            template.path = path;

            Element[] elements = XMLUtil.getElementByTagName(root, "Sheet");
            for (int k = 0; k < elements.length; k++)
            {
                Element sheetNode = elements[k];
                Sheet sheet = Sheet.readFromXMLElement(sheetNode, template);
                // Sheets the reader returns null for are skipped, so getSheetCount can be lower
                // than the number of Sheet elements.
                if (sheet != null)
                {
                    template.addSheet(sheet);
                }
            }
            return template;
        }
		return null;
	}

    public int getPageCount(boolean withFreePage)
    {
        // A one-element array serves as a counter the anonymous visitor can change, since the
        // captured local must be final.
        final int[] pageCount = new int[1];//used in inner class
//      基于输出面
        final SheetItemVisitor visitor = new SheetItemVisitor(){
            private Set<Integer> pageNoSet = new HashSet<Integer>();
            private Sheet currentSheet = null;

            // The self-first order visits each Sheet before its items, so currentSheet is set and
            // the page set is cleared first. A page number counts once per sheet but again on
            // another sheet. Example: a double-faced sheet with front pages 1 and 2 and back page
            // 2 adds 2, and a next sheet with page 1 adds 1, giving 3.
            public boolean visitSheetItem(SheetItem item)
            {
                if (item instanceof Sheet)
                {
                    this.currentSheet = (Sheet)item;
                    pageNoSet.clear();
                }
                // ImposePage items always count; IndependentPage items count only when
                // withFreePage is true.
                if (item instanceof ImposePage || (item instanceof IndependentPage && withFreePage))
                {
                    if (item.onFace(true))
                    {
                        SheetItemTarget target=new SheetItemTarget(item, true);
                        if(!pageNoSet.contains(target.getPageNo()))
                        {
                            pageNoSet.add(target.getPageNo());
                            pageCount[0]++;
                        }
                    }
                    // The back face is counted only on double-faced sheets.
                    if (currentSheet.isDoubleFace() && item.onFace(false))
                    {
                        SheetItemTarget target=new SheetItemTarget(item, false);
                        if(!pageNoSet.contains(target.getPageNo()))
                        {
                            pageNoSet.add(target.getPageNo());
                            pageCount[0]++;
                        }
                    }
                }
                return true;
            }
        };
        // The visitor always returns true, so the whole tree is walked and the result can be
        // ignored.
        this.selfFirstVisit(visitor);        
        return pageCount[0];
    }

    @Override
    protected void copyToSheetElement(Object sheetElement)
    {
        com.galvovex.elecroc.impostpl.template.Template template = (com.galvovex.elecroc.impostpl.template.Template)sheetElement;
        template.setName(name);

        // A name ending in the IMPOSITION extension gets an x appended.
        if(template.getName().toLowerCase().endsWith(TemplateType.IMPOSITION.getExtension()))
        {
            template.setName(template.getName() + "x");
        }
        
        for (Object sheetObj : sheetList)
        {
            Sheet sheet = (Sheet)sheetObj;
            // Each sheet is converted and added to the signature in list order.
            template.getSignature().addSheet((com.galvovex.elecroc.impostpl.template.Sheet)sheet.convertToSheetElement());
        }
    }

    @Override
    protected Object createSheetElement()
    {
        com.galvovex.elecroc.impostpl.template.Template template = new com.galvovex.elecroc.impostpl.template.Template();
        template.setType(TemplateType.IMPOSE);
        return template;
    }
}
