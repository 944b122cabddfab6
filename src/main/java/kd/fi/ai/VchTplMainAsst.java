/*
 * Serializable main accounting-dimension setting of a voucher template, holding item maps,
 * dimension factor sources and a flex mapping item. getDesc builds a short label from dimension
 * type names in bd_asstacttype. When a type's name is no longer found there, it uses the name
 * saved in the item map and writes an info log. The resulting names are joined by slashes and cut
 * to 15 characters.
 */
package kd.fi.ai;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.utils.StringUtils;
import kd.sdk.annotation.SdkDeprecated;

@SdkDeprecated
public class VchTplMainAsst extends AbstractVchTplAsst implements Serializable {
	/**
	 * Used only in getDesc, to log dimension types that have no name in bd_asstacttype.
	 */
	private final static Log log = LogFactory.getLog(VchTplMainAsst.class);
	private static final long serialVersionUID = -7369485222716636504L;
	private List<AbstractVchTplItemMap> itemClassMaps = new ArrayList<AbstractVchTplItemMap>();
	private List<VchTplAsstDimFactorSource> asstFactors = new ArrayList<VchTplAsstDimFactorSource>();
	private VchFlexMappingItem flexMappingItem = new VchFlexMappingItem();

	@CollectionPropertyAttribute(collectionItemPropertyType = AbstractVchTplItemMap.class)
	public List<AbstractVchTplItemMap> getItemClassMaps() {
		return this.itemClassMaps;
	}

	public void setItemClassMaps(List<AbstractVchTplItemMap> itemClassMaps) {
		this.itemClassMaps = itemClassMaps;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = VchTplAsstDimFactorSource.class)
	public List<VchTplAsstDimFactorSource> getAsstFactors() {
		return this.asstFactors;
	}

	public void setAsstFactors(List<VchTplAsstDimFactorSource> asstFactors) {
		this.asstFactors = asstFactors;
	}

	@JsonIgnore
	public Set<String> getAllItemID() {
		Set<String> ids = new HashSet<String>(this.itemClassMaps.size());
		for (AbstractVchTplItemMap m : this.itemClassMaps) {
			ids.add(m.getItemClass());
		}
		return ids;
	}


	@JsonIgnore
	public String getDesc() {
		StringBuilder s = new StringBuilder();
		// distinct() keeps repeated item classes from repeating in the query filter.
		List<Long> ids = itemClassMaps.stream().map(item -> ObjectConverterFactory.getLong(item.getItemClass())).distinct().collect(Collectors.toList());
		Map<Long, String> idName = new HashMap<>(ids.size());
		DataSet ds = QueryServiceHelper.queryDataSet(this.getClass().getName(), "bd_asstacttype", "id,name", new QFilter("id", "in", ids).toArray(), null);
		// The finally block closes the DataSet whether or not reading the rows succeeds.
		try {
			for (Row r : ds) {
				idName.put(r.getLong("id"), r.getString("name"));
			}
		} finally {
			if (ds != null) {
				ds.close();
			}

		}

		// Unlike the non-main variant, every item map adds a name, because a missing lookup falls
		// back to the saved item name.
		for (AbstractVchTplItemMap itemMap : this.itemClassMaps) {
			String name = idName.get(ObjectConverterFactory.getLong(itemMap.getItemClass()));
			// 核算维度已被删除时使用模板中保存的名称
			if (StringUtils.isEmpty(name)) {
				name = itemMap.getItemName();
				// The log records the item class, number and saved name so the missing dimension
				// can be traced.
				log.info("核算维度被删除，id：{}, 值来源：{}, 名称：{}", new Object[]{itemMap.getItemClass(), itemMap.getItemNumber(), itemMap.getItemName()});
			}

			s.append(name);
			s.append("/");
		}

		// Removes the trailing separator added after the last name.
		if (s.length() > 0 && '/' == s.charAt(s.length() - 1)) {
			s.deleteCharAt(s.length() - 1);
		}

		// Labels longer than 15 characters keep their first 15 and end with "..", for example a
		// 25-character list of three names.
		if (s.length() > 15) {
			return s.substring(0, 15) + "..";
		}
		return s.toString();
	}

	@ComplexPropertyAttribute
	public VchFlexMappingItem getFlexMappingItem() {
		return this.flexMappingItem;
	}

	public void setFlexMappingItem(VchFlexMappingItem flexMappingItem) {
		this.flexMappingItem = flexMappingItem;
	}

}
