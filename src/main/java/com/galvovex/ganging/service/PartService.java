/*
 * Returns the list of Part objects this service provides.
 */
package com.galvovex.ganging.service;

import com.galvovex.ganging.model.Part;

import java.util.List;

public interface PartService {

    public List<Part> getPartList();
}
