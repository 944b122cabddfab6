/*
 * Gives access to the cells of one source data row by column index or by name, through a
 * name-to-index map that keeps column order.
 */
package kd.fi.v2.fah.scripts.engine.common;

import java.io.Serializable;
import java.util.LinkedHashMap;

public interface IFahSourceDataProvider extends Serializable {

    int getCellIndexByName(String cellName);

    Object getCellDataByIndex(int cellIndex);

    default Object getCellDataByName(String cellName) {
        return getCellDataByIndex(getCellIndexByName(cellName));
    }

    //Cell Name And Column Index
    LinkedHashMap<String, Integer> getCellNameIndex();

    /**
     * A negative index from getCellIndexByName means the name is not a known cell.
     */
    default boolean hasCell(String cellName) {
        return getCellIndexByName(cellName) >= 0;
    }

}
