/*
 * Carries one accounting-rule check failure and builds the message shown for it. It records the
 * rule, accounting purpose, event line type, field, reason and a log level. A direct error uses
 * its text as it is. A field error has its text wrapped by getMsg in a localized template.
 */
package kd.fi.v2.fah.dto;

import kd.bos.dataentity.resource.ResManager;
import kd.fi.v2.fah.log.LogLevelEnum;

public class AcctRuleCheckError {
    private String acctRule;
    /**
     * 报错的核算目的
     */
    private String accountPurpose;
    /**
     * 报错的事件行类型
     */
    private String evtType;

    /**
     * 报错的字段
     */
    private String field;
    /**
     * 报错原因
     */
    private String errorMsg;

    /**
     * New errors are logged at Error level unless setLogLevel changes it.
     */
    private LogLevelEnum logLevel = LogLevelEnum.Error;
    /**
     * 是否是直接报错，不用拼接在前面
     */
    private boolean isDirectError;

    public String getAcctRule() {
        return acctRule;
    }

    public void setAcctRule(String acctRule) {
        this.acctRule = acctRule;
    }

    public String getAccountPurpose() {
        return accountPurpose;
    }

    public void setAccountPurpose(String accountPurpose) {
        this.accountPurpose = accountPurpose;
    }

    public String getEvtType() {
        return evtType;
    }

    public void setEvtType(String evtType) {
        this.evtType = evtType;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public LogLevelEnum getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(LogLevelEnum logLevel) {
        this.logLevel = logLevel;
    }

    public boolean isDirectError() {
        return isDirectError;
    }

    /**
     * Leaves accountPurpose, evtType and field null; when isDirectError is true, getMsg returns
     * errorMsg unchanged and never reads them.
     */
    public AcctRuleCheckError(String acctRule, String errorMsg, boolean isDirectError) {
        this.acctRule = acctRule;
        this.errorMsg = errorMsg;
        this.isDirectError = isDirectError;
    }

    public void setDirectError(boolean directError) {
        isDirectError = directError;
    }

    public AcctRuleCheckError() {
    }

    /**
     * Leaves isDirectError false, so getMsg wraps errorMsg in a template unless setDirectError is
     * called later.
     */
    public AcctRuleCheckError(String acctRule, String accountPurpose, String evtType, String field, String errorMsg) {
        this.acctRule = acctRule;
        this.accountPurpose = accountPurpose;
        this.evtType = evtType;
        this.field = field;
        this.errorMsg = errorMsg;
    }

    /**
     * A direct error returns errorMsg untouched. Otherwise a null evtType selects the
     * common-information template (purpose, field, reason, key AcctRuleCheckError_1). A non-null
     * evtType selects the event-line template (purpose, event line type, field, reason, key
     * AcctRuleCheckError_2). Both templates are loaded from the fi-ai-common resources, so the
     * text follows the current language.
     */
    public String getMsg() {
        if (isDirectError) {
            return errorMsg;
        }
        return null == evtType ? ResManager.loadKDString("核算目的“%1$s”下的公共信息字段“%2$s”校验未通过：“%3$s”。", "AcctRuleCheckError_1", "fi-ai-common", new Object[]{accountPurpose, field, errorMsg}) : ResManager.loadKDString("核算目的“%1$s”下的事件行类型“%2$s”的字段“%3$s”校验未通过：“%4$s”。", "AcctRuleCheckError_2", "fi-ai-common", new Object[]{accountPurpose, evtType, field, errorMsg});
    }
}
