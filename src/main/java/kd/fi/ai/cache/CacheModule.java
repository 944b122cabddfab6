/*
 * Enumerates cache module identifiers. Reordering the constants changes their ordinals, while
 * their names stay as declared.
 */
package kd.fi.ai.cache;

public enum CacheModule {

	book, periodClose, accSys, blockChain, generationvoucherfail, report, aieventclass,ISBIZVOUCHER,
	SYS_PARAM,OPEN_BIZVOUCHER,DAPNTABLEIDS,aiBuildVchWizard ,
	/**
	 * 核算模型启用期间数据缓存
	 */
	aiReconBaseData,
	/** 扩展模型参数预览使用缓存 */
	EXTDATAMODEL_PREVIEW,
	/**
	 * 初始余额导入，会话缓存by期间
	 */
	INIT_BALANCE_IMPORT,
	/**
	 * 统驭初始化异步初始化标识
	 */
	UJInitASyncData,	
	/**平台 总账手工凭证发fah同步失败提示板*/
	GlManualVoucherFahSyncNoticeBoard;

}
