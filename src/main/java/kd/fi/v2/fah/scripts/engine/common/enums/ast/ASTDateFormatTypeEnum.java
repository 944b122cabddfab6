/*
 * Holds the three date patterns scripts accept, each with one SimpleDateFormat built once when the
 * enum loads and reused by every parse call.
 */
package kd.fi.v2.fah.scripts.engine.common.enums.ast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public enum ASTDateFormatTypeEnum {
    DateFormat1("yyyy-MM-dd"),
    DateFormat2("yyyy/MM/dd"),
    DateFormat3("yyyy.MM.dd"),
    ;

    private final SimpleDateFormat dateFormat;
    private final String dateFormatStr;

    ASTDateFormatTypeEnum(String dateFormatStr) {
        this.dateFormatStr = dateFormatStr;
        this.dateFormat = new SimpleDateFormat(dateFormatStr);
    }

    public SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    public String getDateFormatStr() {
        return dateFormatStr;
    }

    /**
     * The parameter is the date text to parse, not a pattern; parsing uses this constant's own
     * pattern, and text that does not fit it throws ParseException.
     */
    public Date parseDateValue(String dateFormatStr) throws ParseException
    {
        synchronized (this.dateFormat) {
            return this.dateFormat.parse(dateFormatStr);
        }
    }
}
