/*
 * Tests DynamicFormFieldsetPanelBuilder working on plain lists of form controls and entity items
 * under root entity "root01". For a preset group, the existing panel and preset fields are only
 * renamed, and only new fields are created. Update adds a group that is missing or updates the one
 * found by key. deleteField removes the named fields and, with its flag set, the group as well.
 */
package kd.fi.v2.fah.formbuilder.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.container.FieldsetPanelAp;
import kd.bos.metadata.form.control.FieldAp;
import kd.fi.v2.fah.constant.enums.formbuilder.FeatureFormFieldsEnum;
import kd.fi.v2.fah.formbuilder.containercfg.FieldsetPanelApCfg;
import kd.fi.v2.fah.formbuilder.fieldcfg.BaseFieldApCfg;

/**
 * Fieldset panels added, updated and removed in stored form metadata.
 */
public class DynamicFormFieldsetPanelBuilderTest {

    /**
     * JUnit creates a new instance for each test method, so both lists start empty in each test.
     * Within a test, every builder call shares them.
     */
    private final List<ControlAp<?>> ctrlAps = new ArrayList<>();
    private final List<EntityItem<?>> entityItems = new ArrayList<>();

    /**
     * Builds a text field config with only a key and a display name set.
     */
    private static BaseFieldApCfg text(String key, String name) {
        BaseFieldApCfg cfg = new BaseFieldApCfg(FeatureFormFieldsEnum.TextFieldApCfg);
        cfg.setKey(key);
        cfg.setName(new LocaleString(name));
        return cfg;
    }

    /**
     * Returns the first control with the key, or null when none exists.
     */
    private ControlAp<?> control(String key) {
        return ctrlAps.stream().filter(ap -> key.equals(ap.getKey())).findFirst().orElse(null);
    }

    @Test
    public void presetGroupKeepsItsPanelAndOnlyNewFieldsAreAdded() throws Exception {
        // The group panel and the billno field already exist before the builder runs.
        FieldsetPanelAp panel = new FieldsetPanelAp();
        panel.setId("grp01");
        panel.setKey("basegrp");
        FieldAp billNo = new FieldAp();
        billNo.setKey("billno");
        billNo.setField(new TextField());
        ctrlAps.add(panel);
        ctrlAps.add(billNo);

        FieldsetPanelApCfg cfg = new FieldsetPanelApCfg("basegrp", new LocaleString("基本信息"));
        cfg.setPreset(true);
        BaseFieldApCfg presetBillNo = text("billno", "单据编号");
        presetBillNo.setPreset(true);
        cfg.getFieldCfg().add(presetBillNo);
        cfg.getFieldCfg().add(text("remark", "备注"));

        // Adds the preset group config with the flag set to true.
        new DynamicFormFieldsetPanelBuilder("root01", ctrlAps, entityItems).addControlAp(cfg, true);

        // The existing panel and billno control are renamed in place rather than replaced.
        assertEquals("基本信息", panel.getName().toString());
        assertEquals("单据编号", billNo.getName().toString());
        // The top-level list still has only the panel and billno, because the new remark field
        // goes into the panel's own items.
        assertEquals(2, ctrlAps.size());
        assertEquals("remark", panel.getItems().get(0).getKey());
        // Only remark gets an entity item, placed under root01. The preset billno gets none here.
        assertEquals(1, entityItems.size());
        assertEquals("remark", entityItems.get(0).getKey());
        assertEquals("root01", entityItems.get(0).getParentId());
    }

    @Test
    public void updateAddsMissingGroupThenDeleteRemovesFieldsAndGroup() throws Exception {
        FieldsetPanelApCfg cfg = new FieldsetPanelApCfg("othergrp", new LocaleString("其他"));
        cfg.getFieldCfg().add(text("remark", "备注"));
        // othergrp is not in the list, so update adds it, and the panel takes the config's id.
        new DynamicFormFieldsetPanelBuilder("root01", ctrlAps, entityItems).updateControlAp(cfg);
        FieldsetPanelAp panel = (FieldsetPanelAp) control("othergrp");
        assertEquals(cfg.getId(), panel.getId());
        assertEquals(panel.getId(), control("remark").getParentId());

        FieldsetPanelApCfg renamed = new FieldsetPanelApCfg("othergrp", new LocaleString("其他信息"));
        renamed.getFieldCfg().add(text("remark", "说明"));
        renamed.getFieldCfg().add(text("memo", "摘要"));
        new DynamicFormFieldsetPanelBuilder("root01", ctrlAps, entityItems).updateControlAp(renamed);
        // The second update finds the panel by key and keeps the same instance.
        assertSame(panel, control("othergrp"));
        assertEquals("其他信息", panel.getName().toString());
        assertEquals("说明", control("remark").getName().toString());
        assertEquals(panel.getId(), control("memo").getParentId());
        // remark and memo each have one entity item, so updating remark did not duplicate it.
        assertEquals(2, entityItems.size());

        // Deletes memo from othergrp with the flag set to true.
        new DynamicFormFieldsetPanelBuilder("root01", ctrlAps, entityItems).deleteField("othergrp", Collections.singleton("memo"), true);
        assertNull(control("memo"));
        assertNull(control("othergrp"));
        // The group panel is gone too, and remark is left first in the top-level list.
        assertEquals("remark", ctrlAps.get(0).getKey());
        assertTrue(entityItems.stream().noneMatch(i -> "memo".equals(i.getKey())));
    }
}
