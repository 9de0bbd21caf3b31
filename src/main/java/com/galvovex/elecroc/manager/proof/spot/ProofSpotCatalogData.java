/*
 * Builds a spot table from an XML document whose root holds Spot elements, each with a Name
 * attribute and C, M, Y, K attributes. The spots are kept in document order in a list. toXml
 * writes them back into a new document under a ProofSpotTable root that carries the table name.
 * getCustomSpotList returns that list itself, so callers that change it change this table.
 */
package com.galvovex.elecroc.manager.proof.spot;

import com.galvovex.elecroc.common.util.XMLUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** A proofing spot table: its name and its spot colors, read from and written to the server's XML (ProofSpotTable/Spot). */
public class ProofSpotCatalogData {
	private String catalogName;
	private List<ProofSpot> customSpotList = new ArrayList<ProofSpot>();

	public ProofSpotCatalogData(String catalogName) {
		this.catalogName = catalogName;
	}

	public ProofSpotCatalogData(String catalogName, Document doc) {
		this(catalogName);
		// A null document, or one without a root element, leaves an empty table that has only its
		// name.
		if (doc == null || doc.getDocumentElement() == null)
			return;
		for (Element e : XMLUtil.selectElementList(doc.getDocumentElement(), "Spot")) {
			ProofSpot ps = new ProofSpot();
			ps.setSpotName(e.getAttribute("Name"));
			ps.setCMYK(XMLUtil.parseFloatValue(e, "C", 0), XMLUtil.parseFloatValue(e, "M", 0), XMLUtil.parseFloatValue(e, "Y", 0),
					XMLUtil.parseFloatValue(e, "K", 0));
			customSpotList.add(ps);
		}
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public List<ProofSpot> getCustomSpotList() {
		return customSpotList;
	}

	/** Adds the spot, replacing the one of the same name. */
	public void addProofSpot2(ProofSpot spot) {
		for (int i = 0; i < customSpotList.size(); i++) {
			// The match is exact and case-sensitive, so "Spot1" and "spot1" stay two entries. A
			// replaced spot keeps its position in the list.
			if (customSpotList.get(i).getSpotName().equals(spot.getSpotName())) {
				customSpotList.set(i, spot);
				return;
			}
		}
		customSpotList.add(spot);
	}

	public Document toXml() {
		Document doc = XMLUtil.createDocument();
		Element root = doc.createElement("ProofSpotTable");
		root.setAttribute("Name", catalogName);
		for (ProofSpot ps : customSpotList) {
			Element e = doc.createElement("Spot");
			e.setAttribute("Name", ps.getSpotName());
			XMLUtil.setAttribute(e, "C", ps.getC());
			XMLUtil.setAttribute(e, "M", ps.getM());
			XMLUtil.setAttribute(e, "Y", ps.getY());
			XMLUtil.setAttribute(e, "K", ps.getK());
			root.appendChild(e);
		}
		doc.appendChild(root);
		return doc;
	}
}
