package com.galvovex.elecroc.model.control;

/**
 * A view that shows an IParamData and writes the user's edits back into it.
 */
public interface IParamUI {

    void setParamDataToUI(IParamData paramData, IProperties properties);

    void getParamDataFromUI(IParamData paramData);

    void regListeners();

    void removeListeners();
}
