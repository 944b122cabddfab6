/*
 * Resolves a target base-data record through an "ai_basedatamapping" setting and returns one
 * property of that record, either for a single expression call or for a batch of calls at once. A
 * mapping either delegates to a plugin class loaded by name, looks the target id up in custom
 * mapping rows of t_ai_basedatamappingentry, or matches the source record's number or name against
 * the target entity. Both paths build the custom-row lookup key the same way: the source values
 * are concatenated in insertion order, and each mapping entry's fieldkey names the row column to
 * read. The batch path groups calls by mapping id and property so that each group needs only a few
 * queries.
 */
package kd.fi.ai.function;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.entity.formula.ExpressionContext;
import kd.bos.entity.function.BOSUDFunction;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * Serves as both an expression function (getInstance then call) and a batch handler (execute),
 * with no state shared between the two paths.
 */
public class GetMappingBaseData implements BOSUDFunction, IBatchFunctionHandler {
    private static final Log log = LogFactory.getLog(GetMappingBaseData.class);
    private ExpressionContext expContext;
    /**
     * Each row is one custom mapping: a target id in fdestdatamapping plus source values in the
     * ten fsrcdatamapping columns and the ten fassistsouce columns; code reads a column as "f"
     * plus a mapping entry's fieldkey, so fieldkey must equal a column name without its leading
     * "f".
     */
    private static final String QUERY_SQL = "select fdestdatamapping,fsrcdatamapping0,fsrcdatamapping1,fsrcdatamapping2,fsrcdatamapping3,fsrcdatamapping4,fsrcdatamapping5,fsrcdatamapping6,fsrcdatamapping7,fsrcdatamapping8,fsrcdatamapping9,fassistsouce0,fassistsouce1,fassistsouce2,fassistsouce3,fassistsouce4,fassistsouce5,fassistsouce6,fassistsouce7,fassistsouce8,fassistsouce9 from t_ai_basedatamappingentry where fid = ?";
    /**
     * Ends with "where " because execute appends an IN condition on fid; fid is selected so that
     * rows from several mappings can be told apart.
     */
    private static final String MORE_QUERY_SQL = "select fid,fdestdatamapping,fsrcdatamapping0,fsrcdatamapping1,fsrcdatamapping2,fsrcdatamapping3,fsrcdatamapping4,fsrcdatamapping5,fsrcdatamapping6,fsrcdatamapping7,fsrcdatamapping8,fsrcdatamapping9,fassistsouce0,fassistsouce1,fassistsouce2,fassistsouce3,fassistsouce4,fassistsouce5,fassistsouce6,fassistsouce7,fassistsouce8,fassistsouce9 from t_ai_basedatamappingentry where ";

    public GetMappingBaseData() {
    }

    public GetMappingBaseData(ExpressionContext expContext) {
        this.expContext = expContext;
    }

    @Override
    public BOSUDFunction getInstance(ExpressionContext expContext) {
        // Each expression context gets a new instance, so expContext is never shared between
        // contexts.
        return new GetMappingBaseData(expContext);
    }
    
    /* 根据映射设置（插件、自定义映射、编码或名称）找到目的基础资料，并返回其指定属性的值
     * 参数：源实体、源ID、目的实体、属性名、映射ID，其后为成对的实体和值
     * */
    @Override
    public Object call(Object...arg) {
    	// A missing source id or property name yields null before any parsing, so later code can
    	// assume both are present.
    	if(arg==null){
    		return null;
    	}else if(null==arg[1]){
    		return null;
    	}else if(null==arg[3]){
    		return null;
    	}
    	/** 前两个默认源头组织的映射和字段 **/
    	String srcEntityKey = String.valueOf(arg[0]);
    	String srcIdStr = String.valueOf(arg[1]);
    	// The source id must be numeric text; otherwise Long.parseLong throws
    	// NumberFormatException out of call.
    	Long srcID = Long.parseLong(srcIdStr);
    	String destEntityKey = String.valueOf(arg[2]);
    	String propertyName = String.valueOf(arg[3]);
    	
		// Zero means no mapping setting; call then skips every lookup and returns null at the end.
		Long mappingid = 0L;
    	String mappingIdStr = String.valueOf(arg[4]);
		if ( StringUtils.isNotEmptyEx(mappingIdStr)) {
			mappingid = Long.parseLong(mappingIdStr);
		}
		// Insertion order matters: the custom lookup key is built by walking this map, and
		// proValueBuilder must hold the values in the same order.
		Map<String, String> paramMap = new LinkedHashMap<String, String>(5);
		StringBuilder proValueBuilder = new StringBuilder();
		if(StringUtils.isNotBlank(srcEntityKey)){
			paramMap.put(srcEntityKey, srcIdStr);
			proValueBuilder.append(srcIdStr);
		}
		/** 后面的是组装的组织和其他基础资料源头 5开始是id**/
        int length = arg.length;
        if(5<length){
        	// Arguments from index 5 are consumed as (entity, value) pairs, so i moves by two per
        	// pass; for example, arguments 5 and 6 give one pair and 7 and 8 the next.
        	for(int i=5;i<length;i++){
                String entity = String.valueOf(arg[i]);
                i++;
                String entityValue = String.valueOf(arg[i]);
        		proValueBuilder.append(entityValue);
                paramMap.put(entity, entityValue);
            }
        }
        if(mappingid!=0){
        	DynamicObject mapping = BusinessDataServiceHelper.loadSingle(mappingid, "ai_basedatamapping");
			DynamicObjectCollection fieldmapentry = mapping
					.getDynamicObjectCollection("fieldmapentry");
			Map<String, String> fieldMap =new HashMap<String, String>(fieldmapentry.size());
	        for (DynamicObject fieldentry : fieldmapentry) {
	        	String entityId=(String) fieldentry.get("entityid");
	        	fieldMap.put(entityId, (String) fieldentry.get("fieldkey"));
	        	// Once srcEntityKey has been assigned it is no longer blank, so only the first
	        	// mapped entity not already given in the pairs receives the source id.
	        	if(StringUtils.isBlank(srcEntityKey)&&!paramMap.containsKey(entityId)){
	        		srcEntityKey = entityId;
	        		paramMap.put(srcEntityKey, srcIdStr);
	        		proValueBuilder.append(srcIdStr);
	        	}
	        }
	        // The target entity always comes from the mapping's destbasedata whenever a mapping is
	        // used, so the third argument is overridden.
	        destEntityKey=mapping.getDynamicObject("destbasedata").getPkValue().toString();
	        String mapType=mapping.getString("type");
	        if("plugin".equalsIgnoreCase(mapType)){
	        	/** 根据插件获取映射数据 **/
	        	String mappingplugin=mapping.getString("mappingplugin");
	        	Object mapIns;
				try {
					mapIns = TypesContainer.createInstance(mappingplugin);
					// The plugin is only required to have a public getMappingBaseDataID(Object)
					// method; here it receives the parsed Long source id, and the result is cast
					// to Long.
					Method getMe = mapIns.getClass().getMethod("getMappingBaseDataID",Object.class);
		        	Object destID = getMe.invoke(mapIns, srcID);
		        	Long destIDL = (Long)destID;
		        	if(null == destID || destIDL ==0){
		        		return null;
		        	}
		        	// Only propertyName is loaded, which is enough for the single value returned.
		        	DynamicObject destObj=BusinessDataServiceHelper.loadSingle(destID, destEntityKey,propertyName);
		        	return destObj.get(propertyName);
				} catch (IllegalAccessException | NoSuchMethodException | SecurityException
						| IllegalArgumentException | InvocationTargetException e) {
					// Reflection failures are logged, and control falls through to the final
					// return null.
					log.error(e);
				}
	        }else{
	        	/** 根据字段进行映射 **/
				boolean bynumber = mapping.getBoolean("bynumber");
				boolean byname = mapping.getBoolean("byname");
				boolean bycustom = mapping.getBoolean("bycustom");
	        	// A custom mapping is tried first; if no row matches, or the stored id is 0,
	        	// control goes on to the number and name checks below.
	        	if(bycustom){
	        		/** 自定义映射 **/
	        		Map<String,Long> customMap = DB.query(DBRoute.of("gl"), QUERY_SQL, 
	        				new Object[] { mappingid },
	        				rs -> {

	        					Map<String,Long> map = new HashMap<String, Long>(16);
	        					while (rs.next()) {
	        						StringBuilder sqlValueBuilder = new StringBuilder();
	        						for (Map.Entry<String, String> entry : paramMap.entrySet()) {
	        							// For example, with paramMap {bd_material:"100",
	        							// bos_org:"7"} and fieldkeys srcdatamapping0 and
	        							// srcdatamapping1, a row with "100" and "7" in those
	        							// columns yields the key "1007", which matches
	        							// proValueBuilder.
	        							sqlValueBuilder.append(rs.getString("f" + fieldMap.get(entry.getKey())));
	        						}
	        						map.put(sqlValueBuilder.toString(), rs.getLong("fdestdatamapping"));
	        					}
	        					return map;
	        				});
	        		Long id = customMap.get(proValueBuilder.toString());
	        		if(id!=null&&id!=0){
	        			// Asking for "id" returns the stored target id with no further load.
	        			if("id".equalsIgnoreCase(propertyName)){
	        				return id;
	        			}
		            	DynamicObject destObj=BusinessDataServiceHelper.loadSingle(id, destEntityKey,propertyName);
			        	return destObj.get(propertyName);
	        		}

	        	}
	        	// When both flags are set, the number and name filters are passed together to one
	        	// loadSingle call.
	        	List<QFilter> filter=new ArrayList<QFilter>();
	        	if(bynumber){
	        		DynamicObject srcObj=BusinessDataServiceHelper.loadSingle(srcID, srcEntityKey);
					String srcNumber=srcObj.getString("number");
					QFilter  numberFilter=new QFilter("number", "=", srcNumber);
					filter.add(numberFilter);

	        	}
	        	if(byname){
	        		DynamicObject srcObj=BusinessDataServiceHelper.loadSingle(srcID, srcEntityKey);
					String srcName=srcObj.getString("name");
					QFilter  nameFilter=new QFilter("name", "=", srcName);
					filter.add(nameFilter);
	        	}
	        	if(filter.size()>0){
	        		QFilter[] filters=filter.toArray(new QFilter[filter.size()]);
	        		// Only the id is loaded first; the requested property is loaded in a second
	        		// call, or skipped when the property is "id" itself.
	        		DynamicObject destObj=BusinessDataServiceHelper.loadSingle(destEntityKey,"id",filters);
		            if(destObj!=null&&"id".equalsIgnoreCase(propertyName)){
		            	return destObj.getPkValue();
		            }else if(destObj!=null){
		            	destObj=BusinessDataServiceHelper.loadSingle(destObj.getPkValue(), destEntityKey,propertyName);
		            	return destObj.get(propertyName);
		            }
	        	}
	        }
        }
        return null;
    }

	@Override
	public String getName() {
		return "GetMappingBaseData";
	}

	private static void putBySrcId(Map<Function, Object> returnMap, Map<String, List<Function>> srcFunMap, String key, Object value) {
		List<Function> funs = srcFunMap.get(key);
		if (funs != null) {
			for (Function fun : funs) {
				if (!returnMap.containsKey(fun)) {
					returnMap.put(fun, value);
				}
			}
		}
	}

	@Override
	public Map<Function, Object> execute(Set<Function> args) {
		// Computes one result per Function, keyed by that Function; calls without a nonzero
		// mapping id (fifth parameter) are left out, so they have no entry in the result.
		Map<Function, Object> returnMap = new HashMap<Function,Object>(args.size());
		/**获取每个映射的源头id列表**/
		Map<String, List<Function>> getFunMap = new HashMap<String, List<Function>>(args.size());
		Map<String, List<Function>> srcFunMap = new HashMap<String, List<Function>>(args.size());
		Map<Long, Map<String, Set<String>>> mappingMap = new HashMap<Long, Map<String,Set<String>>>(16);
		Map<Long, DynamicObject> dyoMap  =new HashMap<Long, DynamicObject>(16);
		
		// The predicate parses the fifth parameter, so a non-numeric value throws
		// NumberFormatException here.
		Set<Function> mappingArgs = args.stream().filter(fun ->{
			return (StringUtils.isNotEmptyEx(String.valueOf(fun.getParams().get(4)))&&Long.parseLong(String.valueOf(fun.getParams().get(4)))!=0);
		}).collect(Collectors.toSet());
		List<Long> mappingids = new ArrayList<Long>();
		Map<Long, Map<String, String>> linkBigMap = new HashMap<Long, Map<String, String>>(mappingArgs.size());
		Map<Long, String> pageSrcIdMap = new HashMap<Long, String>(mappingArgs.size());
		Map<Long, String> lackSrcKeyMap =new HashMap<Long, String>(mappingArgs.size());
		Map<Long, String> lackEntityMap = new HashMap<Long, String>(mappingArgs.size());
		Map<Long, Set<String>> srcIdMap = new HashMap<Long, Set<String>>(mappingArgs.size());
		// First pass: the state built here is keyed by mapping id (linkBigMap, pageSrcIdMap,
		// lackSrcKeyMap, srcIdMap); when several calls share one mapping id, the last call's link
		// map and page key are the ones kept.
		mappingArgs.forEach(tempfun -> {
			List<Object> param = tempfun.getParams();
			if(param==null){
				return;
			}else if(null==param.get(1)){
	    		return;
	    	}else if(null==param.get(3)){
	    		return;
	    	}
			/** 前两个默认源头组织的映射和字段 **/
	    	String srcEntityKey = String.valueOf(param.get(0));
	    	String srcIdStr1 = String.valueOf(param.get(1));
			/** 后面的是组装的组织和其他基础资料源头 5开始是id**/
			String idStr = String.valueOf(param.get(4));
			Long mappingid = Long.parseLong(idStr);
			// The page key begins with the mapping id text so that it matches the keys built from
			// the entry rows, which also begin with fid.
			StringBuilder sb = new StringBuilder(idStr);
			
			Map<String, String> linkMap = new LinkedHashMap<String, String>(5);
			if(StringUtils.isNotBlank(srcEntityKey)){
				sb.append(srcIdStr1);
				linkMap.put(srcEntityKey, srcIdStr1);
			}else{
				// A blank source entity is resolved later from the mapping's field entries, once
				// the mapping has been loaded; its source id goes after the pair values, where
				// that entity's column comes in the row keys.
				lackSrcKeyMap.put(mappingid, srcIdStr1);
			}
	        int length = param.size();
	        if(5<length){
	        	for(int i=5;i<length;i++){
	                String entity = String.valueOf(param.get(i));
	                i++;
	                String entityValue = String.valueOf(param.get(i));
	                sb.append(entityValue);
	                linkMap.put(entity, entityValue);
	            }
	        }
	        if(StringUtils.isBlank(srcEntityKey)){
	        	sb.append(srcIdStr1);
	        }
	        linkBigMap.put(mappingid, linkMap);
	        
	        String srcIdJoin = sb.toString();
	        pageSrcIdMap.put(mappingid,srcIdJoin);
	        
	        String propertyName = (String) param.get(3);
	        // Example: mapping 12, source id 100, property "name" and no pairs give the key
	        // "name_12_12100"; the custom path looks it up by page key, while the plugin, number
	        // and name paths look calls up by property, id and source id in srcFunMap.
	        getFunMap.computeIfAbsent(propertyName+"_"+mappingid+"_"+srcIdJoin, value -> new ArrayList<Function>()).add(tempfun);
	        srcFunMap.computeIfAbsent(propertyName+"_"+mappingid+"_"+srcIdStr1, value -> new ArrayList<Function>()).add(tempfun);
	        
	        mappingids.add(mappingid);
	        // srcIdMap holds the raw source ids for the plugin, number and name paths; mappingMap
	        // holds the full page keys per property for the custom path.
	        srcIdMap.computeIfAbsent(mappingid, value -> new HashSet<String>()).add(srcIdStr1);
			Map<String, Set<String>> mappingMap2 = mappingMap.computeIfAbsent(mappingid, value -> new HashMap<String,Set<String>>());	        
			mappingMap2.computeIfAbsent(propertyName, value -> new HashSet<String>());
			Set<String> srcIDs = mappingMap2.get(propertyName);
			if(StringUtils.isNotBlank(srcIdJoin)){
				srcIDs.add(srcIdJoin);
			}
		});
		if(mappingids.isEmpty()){
			return returnMap;
		}
		// Mappings are loaded in one batch; duplicate ids in mappingids still produce one
		// DynamicObject per existing id.
		DynamicObject[] mappings = BusinessDataServiceHelper.load(mappingids.toArray(new Long[mappingids.size()]), MetadataServiceHelper.getDataEntityType("ai_basedatamapping"));
		if(mappings.length<=0){
			/**不存在映射设置配置，直接返回空结果**/
			return returnMap;
		}
		/** 获取源头基础字段名**/
		Map<Long, Map<String, String>> fieldMap=new HashMap<Long, Map<String, String>>(mappingids.size());
		for (DynamicObject dynamicObject : mappings) {
			long fid = dynamicObject.getLong("id");
			dyoMap.put(fid, dynamicObject);
			DynamicObjectCollection fieldmapentry = dynamicObject.getDynamicObjectCollection("fieldmapentry");
			Map<String, String> entryMap= new HashMap<String, String>(fieldmapentry.size());
			// Every mapped entity missing from the link map gets the raw source id, which differs
			// from call, where only the first one does; the page keys already end with it.
			if(lackSrcKeyMap.containsKey(fid)){
				String srcIdStr = lackSrcKeyMap.get(fid);
				Map<String, String> linkMap = linkBigMap.get(fid);
				StringBuilder newPageSb = new StringBuilder(pageSrcIdMap.get(fid));
				for (DynamicObject fieldentry : fieldmapentry) {
		        	String entityId=(String) fieldentry.get("entityid");
		        	if(!linkMap.containsKey(entityId)){
		        		linkMap.put(entityId, srcIdStr);
		        		lackEntityMap.putIfAbsent(fid, entityId);
		        	}
		        	entryMap.put(entityId, (String) fieldentry.get("fieldkey"));
		        }
				
				linkBigMap.put(fid, linkMap);
				String pageSrc = newPageSb.toString();
				lackSrcKeyMap.put(fid, pageSrc);
				
				Map<String, Set<String>> properMap = mappingMap.get(fid);
				for (Map.Entry<String, Set<String>> proper : properMap.entrySet()) {
					Set<String> valueSet = proper.getValue();
					valueSet.add(pageSrc);
					properMap.put(proper.getKey(), valueSet);
					
					String funKey = proper.getKey() + "_" + fid+"_";
					// The function is registered again under the page key, so that custom results
					// found with that key can reach their Function.
					getFunMap.put(funKey + pageSrc, (getFunMap.get(funKey)!=null?getFunMap.get(funKey):getFunMap.get(funKey+pageSrcIdMap.get(fid))));
				}
			}else{
				for (DynamicObject fieldentry : fieldmapentry) {
		        	entryMap.put((String) fieldentry.get("entityid"),(String) fieldentry.get("fieldkey"));
		        }
			}
	        
	        fieldMap.put(fid, entryMap);
		}
		
		/**批量查询映射关系**/
		SqlBuilder entrySql = new SqlBuilder();
		entrySql.append(MORE_QUERY_SQL);
		// Only entry rows for the requested mappings are read, in a single query on the "gl"
		// route.
		entrySql.appendIn("fid",new ArrayList<Long>(mappingids));
		Map<String, Long> mappingEntryMap = DB.query(DBRoute.of("gl"), entrySql,
				rs -> {

					Map<String, Long> map = new HashMap<String, Long>(16);
					while (rs.next()) {
						Long fid = rs.getLong("fid");
						Map<String, String> pageFieldMap = linkBigMap.get(fid);
						Map<String, String> fieldKeyMap = fieldMap.get(fid);
						
						// Row keys use the page-key format: fid followed by the mapped column
						// values in link-map order; for example, fid 12 and column value "100"
						// give "12100".
						StringBuilder sqlValueBuilder = new StringBuilder(String.valueOf(fid));
						
						for (Map.Entry<String, String> entry : pageFieldMap.entrySet()) {
							sqlValueBuilder.append(rs.getString("f" + fieldKeyMap.get(entry.getKey())));
						}
						map.put(sqlValueBuilder.toString(), rs.getLong("fdestdatamapping"));
					
					}
					return map;
				});
		
		mappingMap.forEach((mappingid,propMap)->{
			Map<String, Set<String>> mappingMap2 = mappingMap.get(mappingid);
	        mappingMap2.forEach((propertyName,srcIdSet)->{
	        	DynamicObject mappingDyn = dyoMap.get(mappingid);
	        	
	        	String srcEntityKey = lackEntityMap.getOrDefault(mappingid, "");
	        	Map<String, String> pageFieldMap = linkBigMap.get(mappingid);
	        	// Unless taken from the mapping's field entries above, takes the first key of the
	        	// link map as the source entity, and relies on LinkedHashMap order.
	        	for (String key : pageFieldMap.keySet()) {
					if(StringUtils.isNotEmptyEx(srcEntityKey)){
						break;
					}
					srcEntityKey = key;
				}
	        	String destEntityKey = mappingDyn.getDynamicObject("destbasedata").getPkValue().toString();
		        String mapType = mappingDyn.getString("type");

		        Set<String> srcOneIds = srcIdMap.get(mappingid);
		        // The plugin path and the number/name path work from the raw source ids; only the
		        // custom path uses the page keys.
		        if("plugin".equalsIgnoreCase(mapType)){
		        	/** 根据插件获取映射数据 **/
		        	String mappingplugin = mappingDyn.getString("mappingplugin");
		        	Object mapIns;
					try {
						mapIns = TypesContainer.createInstance(mappingplugin);
						Method getMe = mapIns.getClass().getMethod("getMappingBaseDataID",Object.class);
						
			        	Set<Long> destIDs = new HashSet<Long>();
		        		Map<Long, List<String>> srcIDtodestID = new HashMap<Long, List<String>>();
		        		for (String srcID : srcOneIds) {
		        			// Here the plugin receives the source id as a String, and a null or
		        			// zero result skips that source.
		        			Object destID = getMe.invoke(mapIns, srcID);
			        		if(null == destID || (Long)destID ==0){
			        			continue;
			        		}
			        		List<String> list = srcIDtodestID.computeIfAbsent((Long)destID, k -> new ArrayList<>());
			        		list.add(srcID);
			        		destIDs.add((Long)destID);
						}
			        	// All target ids are fetched in one query; id is added to the selected
			        	// fields so that rows can be matched back to their source ids.
			        	QFilter[] filters = new QFilter[] { new QFilter("id","in", destIDs) };
			        	
			        	String selectFields=propertyName;
						if(!"id".equals(selectFields)){
							selectFields=propertyName+",id";
						}
						DataSet destObjs=QueryServiceHelper.queryDataSet(GetMappingBaseData.class.getName()+".destObjs", destEntityKey, selectFields, filters, "id");
						for (Row row : destObjs) {
							List<String> list = srcIDtodestID.get(row.get("id"));
							for (String s : list) {
								// Every source id that maps to this target gets the same property
								// value.
								putBySrcId(returnMap, srcFunMap, propertyName+"_"+mappingid+"_"+s, row.get(propertyName));
							}
						}
						destObjs.close();
					} catch (SecurityException | IllegalArgumentException e) {
						log.error(e);
					} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e1) {
						log.error(e1);
					}
		        }else{
	        		
		        	boolean bynumber = mappingDyn.getBoolean("bynumber");
					boolean byname = mappingDyn.getBoolean("byname");
					boolean bycustom = mappingDyn.getBoolean("bycustom");
	        		if(bycustom){
	        			/** 自定义映射 **/
	        			Set<Long> customIDs = new HashSet<Long>(2);
	        			Map<Long, List<String>> customIDtodestID = new HashMap<Long, List<String>>();
	        			for (String srcID : srcIdSet) {
							// Page keys are looked up directly in the row-key map, because both
							// share the format of mapping id followed by the source values.
							Long id = mappingEntryMap.get(srcID);
							if(id!=null && id!=0){
								if("id".equalsIgnoreCase(propertyName)){
				        			putBySrcId(returnMap, getFunMap, propertyName+"_"+mappingid+"_"+srcID, id);
								}else{
									List<String> list = customIDtodestID.computeIfAbsent(id, k -> new ArrayList<>());
									list.add(srcID);
									customIDs.add(id);
								}
			            	}
						}
	        	        // Targets are queried only for non-"id" properties, since an "id" request
	        	        // was answered from the mapping row.
	        	        if (customIDs.size() > 0) {
	        	        	/* 再次根据ID查询，补全字段 */
	    	        		QFilter[] filters = new QFilter[] { new QFilter("id", "in", customIDs) };
	    	        		DataSet destObjs = QueryServiceHelper.queryDataSet(GetMappingBaseData.class.getName()+".destObjs1", destEntityKey,
	    	        				propertyName+",id", filters, "id");
	    	        		for (Row row : destObjs) {
								List<String> list = customIDtodestID.get(row.get("id"));
								for (String s : list) {
									putBySrcId(returnMap, getFunMap, propertyName+"_"+mappingid+"_"+s, row.get(propertyName));
								}
	    	        		}
	    	        		destObjs.close();
	        	        }
	        		}
	        		if(bynumber || byname){
	        			
	        			// Source ids must be numeric; each one is parsed for the IN filter.
	        			List<Long> srcIds = srcOneIds.stream().map(v -> Long.parseLong(v) ).collect(Collectors.toList());
	        			
	        			QFilter[] filters = new QFilter[] { new QFilter("id", "in", srcIds) };
	        			
	        			/*
	        			 * 查询出源头维度数据的编码和名称
	        			 * key: 源头维度id
	        			 * value: 编码和名称
	        			 * */
	        			Map<Object, Tuple<String, String>> srcData = new HashMap<>(srcIds.size());
	        			
	        			Set<String> srcNumbers = new HashSet<>(srcIds.size());
	        			Set<String> srcNames = new HashSet<>(srcIds.size());
	            		
	            		try (DataSet srcSet = QueryServiceHelper.queryDataSet(GetMappingBaseData.class.getName()+".src",srcEntityKey,"number,name,id",filters,"id")){
	            			for (Row row : srcSet) {
								srcData.put(row.get("id"), Tuple.create(row.getString("number"), row.getString("name")));
								srcNumbers.add(row.getString("number"));
								srcNames.add(row.getString("name"));
							}
	            		}
	            		
	        			
	        			// When bynumber is false, byname is set here, so matching is by
	        			// name.
	        			if(bynumber){
	        				/*
	        				 * 通过编码查询
	        				 * */
	        				
	        				String destSelector = "number," + propertyName;
	        				if("number".equalsIgnoreCase(propertyName)){
	        					destSelector = "number";
	        				}
	        				
	        				/*
	        				 * key: 编码
	        				 * value: 需要取出的值
	        				 * */
	        				Map<String, Object> desNumber2Prop = new HashMap<>(8);
	        				
	        				try(DataSet destSet = QueryServiceHelper.queryDataSet(GetMappingBaseData.class.getName()+".dest", destEntityKey,destSelector,new QFilter("number","in",srcNumbers).toArray(),"id");) {
	        					for (Row row : destSet) {
									// The query is ordered by id, so if several targets share a
									// number, the one with the highest id wins.
									desNumber2Prop.put(row.getString("number"), row.get(propertyName));
								}
	        				}
	        				
	        				Set<Map.Entry<Object,Tuple<String, String>>> entrySet = srcData.entrySet();
							for (Map.Entry<Object, Tuple<String, String>> entry : entrySet) {
								Object srcId = entry.getKey();
								// A source with no matching target still gets an entry, with a
								// null value.
								putBySrcId(returnMap, srcFunMap, propertyName+"_"+mappingid+"_"+srcId, desNumber2Prop.get(entry.getValue().item1));
							}
	        				
	        			}else{
	        				String destSelector = "name," + propertyName;
	        				if("name".equalsIgnoreCase(propertyName)){
	        					destSelector = "name";
	        				}
	        				
	        				/*
	        				 * key: 名称
	        				 * value: 需要取出的值
	        				 * */
	        				Map<String, Object> desName2Prop = new HashMap<>(8);
	        				
	        				// The same approach as the number branch, keyed by name; if the
	        				// property is "name", only the name column is selected and it also
	        				// serves as the value.
	        				try(DataSet destSet = QueryServiceHelper.queryDataSet(GetMappingBaseData.class.getName()+".dest", destEntityKey,destSelector,new QFilter("name","in",srcNames).toArray(),"id");) {
	        					for (Row row : destSet) {
									desName2Prop.put(row.getString("name"), row.get(propertyName));
								}
	        				}
	        				Set<Map.Entry<Object,Tuple<String, String>>> entrySet = srcData.entrySet();
							for (Map.Entry<Object, Tuple<String, String>> entry : entrySet) {
								Object srcId = entry.getKey();
								putBySrcId(returnMap, srcFunMap, propertyName+"_"+mappingid+"_"+srcId, desName2Prop.get(entry.getValue().item2));
							}
	        			}
	        		}
		        }
	        });
		});
		
		// Functions whose mapping was not found, or whose keys were never matched, have no entry
		// in the map.
		return returnMap;
	}
}
