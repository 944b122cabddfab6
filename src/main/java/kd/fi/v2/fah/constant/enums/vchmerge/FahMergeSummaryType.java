/*
 * Maps merge-summary modes to the integer codes 0, 1 and 2 and back, giving each code as an int or
 * as its decimal string and parsing a trimmed string code into the matching constant.
 */
package kd.fi.v2.fah.constant.enums.vchmerge;

import java.io.Serializable;

import kd.fi.v2.fah.utils.StringUtils;

public enum FahMergeSummaryType implements Serializable {


    /**
     * 不合并凭证
     */
    Not_Merge_Rec(0),
    Single_Merge_Rec(1),
    Second_Merge_Rec(2);
    final int code;

    FahMergeSummaryType(int code) {
        this.code = code;
    }


    public int getCode() {
        return this.code;
    }

    /**
     * getCodeStr gives exactly the text parse accepts, so parse(x.getCodeStr()) returns x for
     * every constant.
     */
    public String getCodeStr() {
        return String.valueOf(this.code);
    }

    /**
     * 按字符代码解析，空白或无法识别时返回 null
     */
    public static FahMergeSummaryType parse(final String code) {
        if(!StringUtils.isBlank(code)){
            switch (code.trim()) {
                case "0":
                    return FahMergeSummaryType.Not_Merge_Rec;
                case "1":
                    return FahMergeSummaryType.Single_Merge_Rec;
                case "2":
                    return FahMergeSummaryType.Second_Merge_Rec;
            }
        }

        // Blank input, and any trimmed code other than "0", "1" or "2" (such as "01" or "3"),
        // reaches here and yields null, so callers must null-check.
        return null;
    }


}
