/*
 * Converts the cash flow settings of a voucher template to XML elements and back. marshal accepts
 * either one VchTplCashflow or a whole NewVchAiCashFlow. It writes one entrycashflow node per
 * condition under a newcashflow node, and the content of each node depends on the source type:
 * fix, mapping, exp or commonmapping. unmarshal reads the same element names back through
 * buildCashFlow and its helpers. For fix and mapping entries it resolves items again in
 * gl_cashflowitem and ai_basedatamapping, by id or by number, so the rebuilt object holds database
 * ids and names rather than the values in the XML. The element names written in one direction must
 * match those read in the other.
 */
package kd.fi.ai.convert.impl;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.ai.NewAiVchCashFlowCondit;
import kd.fi.ai.NewVchAiCashFlow;
import kd.fi.ai.VchFlexMappingItem;
import kd.fi.ai.VchMainDataMapping;
import kd.fi.ai.VchSingleFlexMapping;
import kd.fi.ai.VchSupDataMapping;
import kd.fi.ai.VchTplCashflow;
import kd.fi.ai.VchTplCashflowConst;
import kd.fi.ai.VchTplExpression;
import kd.fi.ai.VchTplSuppcfitem;
import kd.fi.ai.convert.core.MarshallingContext;
import kd.fi.ai.convert.core.UnmarshallingContext;
import kd.fi.v2.fah.utils.StringUtils;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Declares no fields of its own. The only shared state is the inherited root element returned by
 * marshal, and both directions run database queries for every fix or mapping entry.
 */
public class CashFlowConverter extends AbstractConverter {
	@Override
	public Object marshal(String name, Object obj, MarshallingContext context) {
		// super.marshal runs before root is used. Null input returns root unchanged, so no
		// newcashflow child is written.
		super.marshal(name, obj, context);
		if (obj == null) {
			return root;
		}
		// A bare VchTplCashflow becomes the only condition of a new NewVchAiCashFlow, with no
		// filter set. Any other non-null value is cast directly, so an object of another type
		// throws ClassCastException.
		NewVchAiCashFlow newCashFlow = new NewVchAiCashFlow();
		if (obj instanceof VchTplCashflow) {
			NewAiVchCashFlowCondit newAiVchCashFlowCondit = new NewAiVchCashFlowCondit();
			newAiVchCashFlowCondit.setCashflow((VchTplCashflow) obj);
			newCashFlow.getCacshFlow().add(newAiVchCashFlowCondit);
		} else {
			newCashFlow = (NewVchAiCashFlow) obj;
		}
		Element newcashflowroot = DocumentHelper.createElement("newcashflow");
		addChild(root, newcashflowroot);
		for (NewAiVchCashFlowCondit cashFlowCondit : newCashFlow.getCacshFlow()) {
			// Null conditions are skipped, and so are conditions with an empty source type. Such
			// entries never reach the XML, so they are absent after unmarshal.
			if (cashFlowCondit == null) {
				continue;
			}
			VchTplCashflow cashflow = cashFlowCondit.getCashflow();
			VchTplExpression filterSet = cashFlowCondit.getFilterSet();
			if (StringUtils.isEmptyEx(cashflow.getSourcetype())) {
				continue;
			}
			Element entrycashflow = DocumentHelper.createElement("entrycashflow");
			addChild(entrycashflow, "type", cashflow.getSourcetype());
			// The condition's filter set is always written as JSON. unmarshal parses newfilterset
			// only when the element has text.
			addChild(entrycashflow, "newfilterset", SerializationUtils.toJsonString(filterSet));
			if ("fix".equalsIgnoreCase(cashflow.getSourcetype())) {
				// flag stays true only when neither cached list was written. Each list needs a
				// non-blank description and a non-empty data list. For example, a description
				// "1001 Cash" with an empty data list still falls through to the id lookups below.
				boolean flag = true;
				if (StringUtils.isNotBlank(cashflow.getNewconstdesc()) && !cashflow.getVchFixData().isEmpty()) {
					marshalCashflow(cashflow.getVchFixData(), entrycashflow);
					flag = false;
				}
				if (StringUtils.isNotBlank(cashflow.getNewsuppcfitemdesc())
						&& !cashflow.getVchFixSuppcfData().isEmpty()) {
					marshalCashflowSup(cashflow.getVchFixSuppcfData(), entrycashflow);
					flag = false;
				}
				if (flag) {
					// Fallback path: the single constid and suppcfid are looked up in
					// gl_cashflowitem to get a number and name. This lets unmarshal match by
					// number when ids differ. A zero id, or an id with no row, writes no consts or
					// sups node.
					if (cashflow.getConstid() != 0) {
						QFilter idFilter = new QFilter("id", "=", cashflow.getConstid());
						DynamicObject account = QueryServiceHelper.queryOne("gl_cashflowitem",
								"id,number,name,masterid", new QFilter[] { idFilter });
						if (account != null) {
							List<VchTplCashflowConst> list = new ArrayList<>(1);
							VchTplCashflowConst item = new VchTplCashflowConst();
							item.setCashflowConstId(cashflow.getConstid());
							item.setCashflowConstName(account.getString("name"));
							item.setCashflowConstNumber(account.getString("number"));
							list.add(item);
							marshalCashflow(list, entrycashflow);
						}
					}
					if (cashflow.getSuppcfid() != 0) {
						QFilter idFilter = new QFilter("id", "=", cashflow.getSuppcfid());
						DynamicObject account = QueryServiceHelper.queryOne("gl_cashflowitem",
								"id,number,name,masterid", new QFilter[] { idFilter });
						if (account != null) {
							List<VchTplSuppcfitem> list = new ArrayList<>(1);
							VchTplSuppcfitem item = new VchTplSuppcfitem();
							item.setSuppcfitemId(cashflow.getSuppcfid());
							item.setSuppcfitemName(account.getString("name"));
							item.setSuppcfitemNumber(account.getString("number"));
							list.add(item);
							marshalCashflowSup(list, entrycashflow);
						}
					}
				}

			} else if ("mapping".equalsIgnoreCase(cashflow.getSourcetype())) {
				// The mapping id is written as masterid together with the mapping's number and
				// name. buildCashFlow finds the mapping again by number, not by id. A zero id, or
				// one that no longer loads, omits every element here, including field and exp.
				if (cashflow.getFieldmappingid() != 0) {
					DynamicObject mapping = BusinessDataServiceHelper.loadSingle(cashflow.getFieldmappingid(),
							"ai_basedatamapping", "id,number,name");
					if (mapping != null) {
						addChild(entrycashflow, "masterid", cashflow.getFieldmappingid() + "");
						addChild(entrycashflow, "number", mapping.getString("number"));
						addChild(entrycashflow, "name", mapping.getString("name"));
						addChild(entrycashflow, "field", cashflow.getSourcefield());
						addChild(entrycashflow, "exp", cashflow.getExp());
						marshalMainBaseMappings(cashflow.getVchMainDataMapping(), mapping.getString("number"),
								entrycashflow);
					}
				}
				// The supplementary mapping follows the same pattern with _sup names. It is
				// independent of the main mapping, so either one may be missing.
				if (cashflow.getSupmappingid() != 0) {
					DynamicObject mapping = BusinessDataServiceHelper.loadSingle(cashflow.getSupmappingid(),
							"ai_basedatamapping", "id,number,name");
					if (mapping != null) {
						addChild(entrycashflow, "masterid_sup", cashflow.getSupmappingid() + "");
						addChild(entrycashflow, "number_sup", mapping.getString("number"));
						addChild(entrycashflow, "name_sup", mapping.getString("name"));
						addChild(entrycashflow, "exp_sup", cashflow.getSupexp());
						marshalSupBaseMappings(cashflow.getVchSupDataMapping(), mapping.getString("number"),
								entrycashflow);
					}
				}
			} else if ("exp".equalsIgnoreCase(cashflow.getSourcetype())) {
				// Expression entries carry only the two expression strings; no database lookup is
				// needed.
				addChild(entrycashflow, "exp", cashflow.getExp());
				addChild(entrycashflow, "exp_sup", cashflow.getSupexp());
			} else if ("commonmapping".equalsIgnoreCase(cashflow.getSourcetype())) {
				// Writes both flex mapping ids, their descriptions and one child per
				// VchSingleFlexMapping. Values are turned into text by string concatenation.
				// unmarshal parses mappingtype and parentid with Long.parseLong, so those two must
				// come out as numeric text.
				addChild(entrycashflow, "mainflexmappignid", cashflow.getFlexMainMappingid() + "");
				addChild(entrycashflow, "mainflexmappignidname", cashflow.getDescription());
				Element accountNodes = DocumentHelper.createElement("mainflexmappignitem");
				addChild(entrycashflow, accountNodes);
				for (VchSingleFlexMapping data : cashflow.getMainFlexMapping().getDataCol()) {
					Element accountNode = DocumentHelper.createElement("mainitemflex");
					addChild(accountNode, "mappingtype", data.getMappingType() + "");
					addChild(accountNode, "mappingname", data.getMappingName() + "");
					// ismustinput is produced by the context's boolean marshaller and read back by
					// the context's boolean unmarshaller, so the two must agree on format.
					addChild(accountNode, "ismustinput",
							(Element) context.marshall("mustinput", "boolean", data.isIsmustInput()));
					addChild(accountNode, "sourcefield", data.getSourceField() + "");
					addChild(accountNode, "mappingextstr", data.getMappingexpstr() + "");
					addChild(accountNode, "mappingext", data.getMappingexp() + "");
					addChild(accountNode, "parentid", data.getParentIds() + "");
					addChild(accountNodes, accountNode);
				}
				addChild(entrycashflow, "supflexmappignid", cashflow.getFlexSupMappingid() + "");
				addChild(entrycashflow, "supflexmappignidname", cashflow.getSupdescription());
				Element accountNodesup = DocumentHelper.createElement("supflexmappignitem");
				addChild(entrycashflow, accountNodesup);
				// Same layout as the main list, using supitemflex nodes under supflexmappignitem.
				for (VchSingleFlexMapping data : cashflow.getSupFlexMapping().getDataCol()) {
					Element accountNode = DocumentHelper.createElement("supitemflex");
					addChild(accountNode, "mappingtype", data.getMappingType() + "");
					addChild(accountNode, "mappingname", data.getMappingName() + "");
					addChild(accountNode, "ismustinput",
							(Element) context.marshall("mustinput", "boolean", data.isIsmustInput()));
					addChild(accountNode, "sourcefield", data.getSourceField() + "");
					addChild(accountNode, "mappingextstr", data.getMappingexpstr() + "");
					addChild(accountNode, "mappingext", data.getMappingexp() + "");
					addChild(accountNode, "parentid", data.getParentIds() + "");
					addChild(accountNodesup, accountNode);
				}
			}
			// The entry is attached even when its branch added nothing beyond type and
			// newfilterset. This happens, for example, with an unrecognised source type or a fix
			// entry whose lookups all missed.
			addChild(newcashflowroot, entrycashflow);
		}
		return root;
	}

	/**
	 * Each constant item goes into a const node under one consts container. fid holds the id and
	 * filter holds the item's own filter set as JSON. buildCashFlow reads fid, number and filter
	 * back.
	 */
	private void marshalCashflow(List<VchTplCashflowConst> list, Element entrycashflow) {
		Element mainElements = DocumentHelper.createElement("consts");
		addChild(entrycashflow, mainElements);
		for (VchTplCashflowConst item : list) {
			Element mainElement = DocumentHelper.createElement("const");
			addChild(mainElement, "fid", item.getCashflowConstId() + "");
			addChild(mainElement, "number", item.getCashflowConstNumber());
			addChild(mainElement, "name", item.getCashflowConstName());
			addChild(mainElement, "filter", SerializationUtils.toJsonString(item.getFilterSet()));
			addChild(mainElements, mainElement);
		}
	}

	/**
	 * Mirrors marshalCashflow for supplementary items. The _sup suffixes keep the sups names apart
	 * from the consts names in the same entry.
	 */
	private void marshalCashflowSup(List<VchTplSuppcfitem> list, Element entrycashflow) {
		Element mainElements = DocumentHelper.createElement("sups");
		addChild(entrycashflow, mainElements);
		for (VchTplSuppcfitem item : list) {
			Element mainElement = DocumentHelper.createElement("sup");
			addChild(mainElement, "fid_sup", item.getSuppcfitemId() + "");
			addChild(mainElement, "number_sup", item.getSuppcfitemNumber());
			addChild(mainElement, "name_sup", item.getSuppcfitemName());
			addChild(mainElement, "filter_sup", SerializationUtils.toJsonString(item.getFilterSet()));
			addChild(mainElements, mainElement);
		}
	}

	/**
	 * 基础资料值
	 *
	 * @param vchMainDataMapping
	 * @param number
	 * @param entrycashflow
	 */
	private void marshalMainBaseMappings(List<VchMainDataMapping> vchMainDataMapping, String number,
			Element entrycashflow) {
		// Every row repeats the number passed in. unmarshalMainBaseMappings does not read it and
		// uses the id resolved from the entry-level number instead.
		Element mainElements = DocumentHelper.createElement("vchMainDataMappings");
		addChild(entrycashflow, mainElements);
		for (VchMainDataMapping vchMainData : vchMainDataMapping) {
			Element mainElement = DocumentHelper.createElement("vchMainDataMapping");
			addChild(mainElement, "mainfactorkey", vchMainData.getFactorkey());
			addChild(mainElement, "mainfactorsource", vchMainData.getFactorsource());
			addChild(mainElement, "mainexpkey", vchMainData.getExpkey());
			addChild(mainElement, "mainexpdescentity", vchMainData.getExpdescentity());
			// isfield is passed as a boolean. On the way back, only the text "1" is taken as true
			// and anything else becomes false.
			addChild(mainElement, "isfield", vchMainData.isField());
			addChild(mainElement, "number", number);
			addChild(mainElements, mainElement);
		}
	}

	/**
	 * 基础资料值
	 *
	 * @param vchSupDataMapping
	 * @param number
	 * @param entrycashflow
	 */
	private void marshalSupBaseMappings(List<VchSupDataMapping> vchSupDataMapping, String number,
			Element entrycashflow) {
		// Same shape as the main mapping rows, using sup-prefixed element names so both lists can
		// sit in one entry.
		Element supElements = DocumentHelper.createElement("vchSupDataMappings");
		addChild(entrycashflow, supElements);
		for (VchSupDataMapping vchsupData : vchSupDataMapping) {
			Element supElement = DocumentHelper.createElement("vchSupDataMapping");
			addChild(supElement, "supfactorkey", vchsupData.getFactorkey());
			addChild(supElement, "supfactorsource", vchsupData.getFactorsource());
			addChild(supElement, "supexpkey", vchsupData.getExpkey());
			addChild(supElement, "supexpdescentity", vchsupData.getExpdescentity());
			addChild(supElement, "isfield", vchsupData.isField());
			addChild(supElement, "number", number);
			addChild(supElements, supElement);
		}
	}

	@Override
	public Object unmarshal(Object context, UnmarshallingContext ctx) {
		// Never returns null. Null input, an element with no children, or one without a
		// newcashflow child all give an empty NewVchAiCashFlow.
		NewVchAiCashFlow newVchAiCashFlow = new NewVchAiCashFlow();
		if (context == null) {
			return newVchAiCashFlow;
		}
		Element data = (Element) context;
		if (data.elements().size() == 0) {
			return newVchAiCashFlow;
		}
		Element newcashflow = data.element("newcashflow");

		if (newcashflow != null) {
			// Each entrycashflow becomes one NewAiVchCashFlowCondit, in document order.
			List<Element> entrycashflow = newcashflow.elements("entrycashflow");
			for (Element entrydata : entrycashflow) {
				NewAiVchCashFlowCondit flowCondit = new NewAiVchCashFlowCondit();
				VchTplCashflow cashflow = new VchTplCashflow();
				// 新条件
				String newfilterset = entrydata.elementText("newfilterset");
				if (newfilterset != null) {
					VchTplExpression newFilterSet = (VchTplExpression) SerializationUtils.fromJsonString(newfilterset,
							VchTplExpression.class);
					flowCondit.setFilterSet(newFilterSet);
				}
				// buildCashFlow compares the type case-insensitively. An unknown type leaves the
				// cashflow with only its source type set.
				String type = getElementText(entrydata.element("type"));
				cashflow.setSourcetype(type);
				// 子信息
				buildCashFlow(ctx, entrydata, cashflow, type);
				flowCondit.setCashflow(cashflow);
				newVchAiCashFlow.getCacshFlow().add(flowCondit);
			}
		}

		return newVchAiCashFlow;
	}

	/**
	 * 现金流量构建
	 * 
	 * @param ctx
	 * @param entrydata
	 * @param cashflow
	 * @param type
	 */
	private void buildCashFlow(UnmarshallingContext ctx, Element entrydata, VchTplCashflow cashflow, String type) {
		// For fix entries, each const is looked up by fid first. If no row matches, queryByNumber
		// tries the number. Id, name and number come from the database row; only the filter comes
		// from the XML. A missing fid becomes "0", non-numeric fid text throws
		// NumberFormatException, and nodes that resolve neither way are dropped.
		if ("fix".equalsIgnoreCase(type)) {
			Element ele1 = entrydata.element("consts");
			StringBuilder sb1 = new StringBuilder();
			if (ele1 != null) {

				List<Element> nodes1 = ele1.elements("const");
				// i counts only resolved nodes. A "/" separator goes before every resolved item
				// except the first. For example, three nodes that all resolve give
				// "1001 Cash/1002 Bank/1003 Other", and no separator follows the last item.
				int i = 0;
				for (Element node : nodes1) {
					VchTplCashflowConst consts = new VchTplCashflowConst();
					String idStr = node.elementText("fid") != null ? node.elementText("fid") : "0";
					String numberStr = node.elementText("number");
					QFilter filter = new QFilter("id", "=", Long.parseLong(idStr));
					DynamicObject object = QueryServiceHelper.queryOne("gl_cashflowitem", "id,number,name,masterid",
							new QFilter[] { filter });
					if (object != null) {
						consts.setCashflowConstId(object.getLong("id"));
						consts.setCashflowConstName(object.getString("name"));
						consts.setCashflowConstNumber(object.getString("number"));
						consts.setFilterSet((VchTplExpression) SerializationUtils
								.fromJsonString(node.elementText("filter"), VchTplExpression.class));
						cashflow.getVchFixData().add(consts);
						// 缓存描述
						if (sb1.length() > 0) {
							sb1.append("/");
						}
						sb1.append(object.getString("number"));
						sb1.append(" ");
						sb1.append(object.getString("name"));
						i++;
					} else {
						i = queryByNumber(cashflow, sb1, nodes1, i, node, consts, numberStr);
					}
				}
				// The description is set only when a consts node exists. Together with the filled
				// data list, this meets marshal's non-blank-and-non-empty check, so the next
				// marshal takes the cached path.
				cashflow.setNewconstdesc(sb1.toString());
			}

			Element ele2 = entrydata.element("sups");
			StringBuilder sb2 = new StringBuilder();
			// Supplementary items are resolved the same way, and setNewsuppcfitemdesc fills both
			// the data list and the description.
			setNewsuppcfitemdesc(cashflow, ele2, sb2);
		} else if ("mapping".equalsIgnoreCase(type)) {
			// The mapping is found by its number with at most one primary key, which is cast to
			// Long. If nothing matches, fieldmappingid and the mapping rows stay unset, but field
			// and exp are still read.
			QFilter filter = new QFilter("number", "=", getElementText(entrydata.element("number")));
			List<Object> pkIds = QueryServiceHelper.queryPrimaryKeys("ai_basedatamapping", new QFilter[] { filter },
					null, 1);
			if (pkIds != null && pkIds.size() > 0) {
				Long id = (Long) pkIds.get(0);
				cashflow.setFieldmappingid(id);
				Element vchMainDataMappings = entrydata.element("vchMainDataMappings");
				if (null != vchMainDataMappings) {
					unmarshalMainBaseMappings(cashflow, vchMainDataMappings, id);
				}
			}
			cashflow.setSourcefield(getElementText(entrydata.element("field")));
			cashflow.setExp(getElementText(entrydata.element("exp")));

			// Same lookup for the supplementary mapping, using number_sup. It is independent of
			// the main lookup above.
			QFilter filter_s = new QFilter("number", "=", getElementText(entrydata.element("number_sup")));
			List<Object> pkIds_s = QueryServiceHelper.queryPrimaryKeys("ai_basedatamapping", new QFilter[] { filter_s },
					null, 1);
			if (pkIds_s != null && pkIds_s.size() > 0) {
				Long id = (Long) pkIds_s.get(0);
				cashflow.setSupmappingid(id);
				Element vchSupDataMappings = entrydata.element("vchSupDataMappings");
				if (null != vchSupDataMappings) {
					unmarshalSupBaseMappings(cashflow, vchSupDataMappings, id);
				}
			}
			cashflow.setSupexp(getElementText(entrydata.element("exp_sup")));
		} else if ("exp".equalsIgnoreCase(type)) {
			cashflow.setExp(getElementText(entrydata.element("exp")));
			cashflow.setSupexp(getElementText(entrydata.element("exp_sup")));
		} else if ("commonmapping".equalsIgnoreCase(cashflow.getSourcetype())) {
			// Ids are parsed from text and become 0 when the element is absent. Each child needs
			// numeric mappingtype and parentid text; otherwise Long.parseLong throws and the whole
			// unmarshal fails.
			Element flexmappignitem = entrydata.element("mainflexmappignitem");
			if (flexmappignitem != null) {
				String elementText = getElementText(entrydata.element("mainflexmappignid"));
				String mainflexmappignidname = getElementText(entrydata.element("mainflexmappignidname"));
				cashflow.setFlexMainMappingid(elementText != null ? Long.parseLong(elementText) : 0);
				cashflow.setDescription(mainflexmappignidname);
				// elements() returns every child whatever its name, so the list must hold only
				// mainitemflex nodes.
				List<Element> nodes = flexmappignitem.elements();
				VchFlexMappingItem vchFlexMappingItem = new VchFlexMappingItem();
				for (Element node : nodes) {
					VchSingleFlexMapping singleFlex = new VchSingleFlexMapping();
					singleFlex.setMappingType(Long.parseLong(node.elementText("mappingtype")));
					singleFlex.setIsmustInput((Boolean) ctx.unmarshall("boolean", node.element("ismustinput")));
					singleFlex.setMappingexp(node.elementText("mappingext"));
					singleFlex.setMappingexpstr(node.elementText("mappingextstr"));
					singleFlex.setMappingName(node.elementText("mappingname"));
					singleFlex.setParentIds(Long.parseLong(node.elementText("parentid")));
					singleFlex.setSourceField(node.elementText("sourcefield"));
					vchFlexMappingItem.addDataCol(singleFlex);
				}
				cashflow.setMainFlexMapping(vchFlexMappingItem);
			}
			// Same parsing for the supplementary flex list. It is read only when
			// supflexmappignitem exists, independently of the main list.
			Element flexmappignitems = entrydata.element("supflexmappignitem");
			if (flexmappignitems != null) {
				String elementText = getElementText(entrydata.element("supflexmappignid"));
				String supflexmappignidname = getElementText(entrydata.element("supflexmappignidname"));
				cashflow.setFlexSupMappingid(elementText != null ? Long.parseLong(elementText) : 0);
				cashflow.setSupdescription(supflexmappignidname);
				List<Element> nodes = flexmappignitems.elements();
				VchFlexMappingItem vchFlexMappingItem = new VchFlexMappingItem();
				for (Element node : nodes) {
					VchSingleFlexMapping singleFlex = new VchSingleFlexMapping();
					singleFlex.setMappingType(Long.parseLong(node.elementText("mappingtype")));
					singleFlex.setIsmustInput((Boolean) ctx.unmarshall("boolean", node.element("ismustinput")));
					singleFlex.setMappingexp(node.elementText("mappingext"));
					singleFlex.setMappingexpstr(node.elementText("mappingextstr"));
					singleFlex.setMappingName(node.elementText("mappingname"));
					singleFlex.setParentIds(Long.parseLong(node.elementText("parentid")));
					singleFlex.setSourceField(node.elementText("sourcefield"));
					vchFlexMappingItem.addDataCol(singleFlex);
				}
				cashflow.setSupFlexMapping(vchFlexMappingItem);
			}
		}
	}

	/**
	 * Resolves each sup node by fid_sup, then by number_sup. It appends matches to
	 * getVchFixSuppcfData and joins "number name" pairs with "/". The description is set only when
	 * the sups node exists, and count plays the same role as i in the const loop.
	 */
	private static void setNewsuppcfitemdesc(VchTplCashflow cashflow, Element ele2, StringBuilder sb2) {
		if (ele2 != null) {
			List<Element> nodes2 = ele2.elements("sup");
			int count = 0;
			for (Element node : nodes2) {
				VchTplSuppcfitem item = new VchTplSuppcfitem();
				String idStr = node.elementText("fid_sup") != null ? node.elementText("fid_sup") : "0";
				String numberStr = node.elementText("number_sup");
				QFilter filter = new QFilter("id", "=", Long.parseLong(idStr));
				DynamicObject object = QueryServiceHelper.queryOne("gl_cashflowitem", "id,number,name,masterid",
						new QFilter[] { filter });
				if (object != null) {
					item.setSuppcfitemId(object.getLong("id"));
					item.setSuppcfitemName(object.getString("name"));
					item.setSuppcfitemNumber(object.getString("number"));
					item.setFilterSet((VchTplExpression) SerializationUtils
							.fromJsonString(node.elementText("filter_sup"), VchTplExpression.class));
					cashflow.getVchFixSuppcfData().add(item);
					// 缓存描述
					if (sb2.length() > 0) {
						sb2.append("/");
					}
					sb2.append(object.getString("number"));
					sb2.append(" ");
					sb2.append(object.getString("name"));
					count++;
				} else {
					// 按编码再查一次
					filter = new QFilter("number", "=", numberStr);
					DynamicObjectCollection account = QueryServiceHelper.query("gl_cashflowitem",
							"id,number,name,masterid", new QFilter[] { filter });
					if (account != null && account.size() > 0) {
						DynamicObject acct = (DynamicObject) account.get(0);
						item.setSuppcfitemId(acct.getLong("id"));
						item.setSuppcfitemName(acct.getString("name"));
						item.setSuppcfitemNumber(acct.getString("number"));
						item.setFilterSet((VchTplExpression) SerializationUtils
								.fromJsonString(node.elementText("filter_sup"), VchTplExpression.class));
						cashflow.getVchFixSuppcfData().add(item);
						// 缓存描述
						if (sb2.length() > 0) {
							sb2.append("/");
						}
						sb2.append(acct.getString("number"));
						sb2.append(" ");
						sb2.append(acct.getString("name"));
						count++;
					}
				}
			}
			// If the last node fails both lookups, the description keeps whatever the earlier
			// resolved nodes wrote.
			cashflow.setNewsuppcfitemdesc(sb2.toString());
		}
	}

	/**
	 * Number fallback for one const node. It returns the updated counter, and leaves i unchanged
	 * when no row matches, so the caller's counter covers only added items. The first
	 * matching row wins.
	 */
	private static int queryByNumber(VchTplCashflow cashflow, StringBuilder sb1, List<Element> nodes1, int i,
			Element node, VchTplCashflowConst consts, String numberStr) {
		QFilter filter;
		DynamicObjectCollection account;
		filter = new QFilter("number", "=", numberStr);
		account = QueryServiceHelper.query("gl_cashflowitem", "id,number,name,masterid",
				new QFilter[] { filter });
		if (account != null && account.size() > 0) {
			DynamicObject acct = (DynamicObject) account.get(0);
			consts.setCashflowConstId(acct.getLong("id"));
			consts.setCashflowConstName(acct.getString("name"));
			consts.setCashflowConstNumber(acct.getString("number"));
			consts.setFilterSet((VchTplExpression) SerializationUtils.fromJsonString(node.elementText("filter"),
					VchTplExpression.class));
			cashflow.getVchFixData().add(consts);
			// 缓存描述
			if (sb1.length() > 0) {
				sb1.append("/");
			}
			sb1.append(acct.getString("number"));
			sb1.append(" ");
			sb1.append(acct.getString("name"));
			i++;
		}
		return i;
	}

	/**
	 * Appends one VchMainDataMapping per child to the cashflow's existing list. The per-row number
	 * written by marshal is not read, and an empty container changes nothing.
	 */
	private void unmarshalMainBaseMappings(VchTplCashflow cashflow, Element vchMainDatas, long mappingId) {
		List<Element> nodes = vchMainDatas.elements();
		if (null == nodes || nodes.isEmpty()) {
			return;
		}
		for (Element node : nodes) {
			VchMainDataMapping mainMapping = new VchMainDataMapping();
			mainMapping.setFactorkey(node.elementText("mainfactorkey"));
			mainMapping.setFactorsource(node.elementText("mainfactorsource"));
			mainMapping.setExpkey(node.elementText("mainexpkey"));
			mainMapping.setExpdescentity(node.elementText("mainexpdescentity"));
			// Only the exact text "1" gives true. Missing or other text gives false.
			boolean isfield = "1".equals(node.elementText("isfield"));
			mainMapping.setField(isfield);
			cashflow.getVchMainDataMapping().add(mainMapping);
		}
	}

	/**
	 * Mirror of unmarshalMainBaseMappings for the sup-prefixed element names and the supplementary
	 * list.
	 */
	private void unmarshalSupBaseMappings(VchTplCashflow cashflow, Element vchSupDatas, long mappingId) {
		List<Element> nodes = vchSupDatas.elements();
		if (null == nodes || nodes.isEmpty()) {
			return;
		}
		for (Element node : nodes) {
			VchSupDataMapping supMapping = new VchSupDataMapping();
			supMapping.setFactorkey(node.elementText("supfactorkey"));
			supMapping.setFactorsource(node.elementText("supfactorsource"));
			supMapping.setExpkey(node.elementText("supexpkey"));
			supMapping.setExpdescentity(node.elementText("supexpdescentity"));
			boolean isfield = "1".equals(node.elementText("isfield"));
			supMapping.setField(isfield);
			cashflow.getVchSupDataMapping().add(supMapping);
		}
	}

	@Override
	public String getType() {
		return "cashflow";
	}
}
