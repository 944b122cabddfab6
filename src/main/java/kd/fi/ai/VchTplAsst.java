/*
 * Serializable accounting-dimension setting of a voucher template. It holds item maps, each naming
 * a dimension type ID through getItemClass, along with dimension factor sources and one flex
 * mapping item. getAllItemID gathers the distinct item class strings. getDesc looks up their names
 * in bd_asstacttype and builds a slash-joined label cut to 15 characters. JsonIgnore keeps these
 * derived values out of JSON output.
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
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.utils.StringUtils;
import kd.sdk.annotation.SdkDeprecated;

public class VchTplAsst extends AbstractVchTplAsst implements Serializable {
	private static final long serialVersionUID = -7369485222716636504L;
	private List<AbstractVchTplItemMap> itemClassMaps = new ArrayList<AbstractVchTplItemMap>();
	private List<VchTplAsstDimFactorSource> asstFactors = new ArrayList<VchTplAsstDimFactorSource>();
	private VchFlexMappingItem flexMappingItem = new VchFlexMappingItem();

	/**
	 * The annotation gives the element type for reading this collection when the template is
	 * deserialized.
	 */
	@CollectionPropertyAttribute(collectionItemPropertyType = AbstractVchTplItemMap.class)
	@SdkDeprecated
	public List<AbstractVchTplItemMap> getItemClassMaps() {
		return this.itemClassMaps;
	}

	public void setItemClassMaps(List<AbstractVchTplItemMap> itemClassMaps) {
		this.itemClassMaps = itemClassMaps;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = VchTplAsstDimFactorSource.class)
	@SdkDeprecated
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
		// Item class strings are turned into Long IDs so they can filter the bd_asstacttype query
		// in one round trip.
		Set<Long>     pks= itemClassMaps.stream().map(item-> ObjectConverterFactory.getLong(item.getItemClass())).collect(Collectors.toSet());
		Map<Long, String> idName = new HashMap<Long, String>(pks.size());
		String sql = "id,name";
		DataSet ds = QueryServiceHelper.queryDataSet(this.getClass().getName(), "bd_asstacttype", sql, new QFilter("id","in",pks).toArray(), null);
		// The finally block closes the DataSet even if reading a row fails.
		try {
			for (Row row : ds) {
				idName.put(row.getLong("id"), row.getString("name"));
			}
		} finally {
			if (ds != null) {
				ds.close();
			}
		}
		// Names follow the order of the item maps, and any ID with no name found in the query is
		// left out of the label.
		for (AbstractVchTplItemMap itemMap : this.itemClassMaps) {
			Long k = ObjectConverterFactory.getLong(itemMap.getItemClass());
			String name = idName.get(k);
			if (StringUtils.isNotEmpty(name)) {
				s.append(name);
				s.append('/');
			}
		}
		// Drops the separator left after the last name.
		if (s.length() > 0 && '/' == s.charAt(s.length() - 1)) {
			s.deleteCharAt(s.length() - 1);
		}
		// For example, "Customer/Supplier/Project" has 25 characters, so it becomes its first 15
		// characters followed by "..".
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
