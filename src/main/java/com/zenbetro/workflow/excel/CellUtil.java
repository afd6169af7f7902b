/*
 * Static helpers for one cell of an Apache POI HSSF sheet row: writeCell stores a value according
 * to its Java type, and the read methods fetch a typed value from a given column.
 */
package com.zenbetro.workflow.excel;

import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;

public class CellUtil {
    public static boolean writeCell(HSSFRow row, int column, Object value) {
        HSSFCell cell = row.createCell( (short) column);
        // The cell is created before the type check, so null or an unsupported type leaves an
        // empty cell in the row and returns false. Integer, Long and Double are all stored as
        // numeric doubles.
        if (value instanceof String) {
            cell.setEncoding(HSSFCell.ENCODING_UTF_16);
            cell.setCellValue( (String)value);
        } else if (value instanceof Boolean) {
            cell.setCellValue(((Boolean) value).booleanValue());
        }
        else if (value instanceof Integer) {
            cell.setCellValue(((Integer) value).doubleValue());
        } else if (value instanceof Long) {
            cell.setCellValue(((Long) value).doubleValue());
        } else if (value instanceof Double) {
            cell.setCellValue(((Double) value).doubleValue());
        } else {
            return false;
        }

        return true;
    }

    public static String readString(HSSFRow r, int column) {
        return r.getCell( (short) column).getStringCellValue();
    }

    public static Date readDate(HSSFRow r, int column) {
        return r.getCell( (short) column).getDateCellValue();
    }

    public static double readNumber(HSSFRow r, int column) {
        return r.getCell( (short) column).getNumericCellValue();
    }

    public static boolean readBoolean(HSSFRow r, int column) {
        return r.getCell( (short) column).getBooleanCellValue();
    }
}
