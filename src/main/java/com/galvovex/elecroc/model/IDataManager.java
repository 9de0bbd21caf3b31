package com.galvovex.elecroc.model;

/**
 * Marks a class that loads and saves one kind of data from the server.
 */
public interface IDataManager {
}
