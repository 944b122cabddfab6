/*
 * Tests DynamicAdvContBuilder, which edits a FormMetadata and EntityMetadata pair in place for an
 * advanced container. Adding a container creates the container, its child panel, an entry grid
 * with field controls, an entry entity with fields, and an add-row operation. Updating finds the
 * container again by key in stored metadata, renames it and adds fields. Deleting removes it all,
 * and a container with a parent entry key becomes a sub entry. setUp gives each test a form
 * holding one flex panel "panel01" and an entity holding one root "root01".
 */
package kd.fi.v2.fah.formbuilder.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.EntryEntity;
import kd.bos.metadata.entity.MainEntity;
import kd.bos.metadata.entity.SubEntryEntity;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.operation.EntryOpParameter;
import kd.bos.metadata.entity.operation.Operation;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.container.AdvConAp;
import kd.bos.metadata.form.container.AdvConChildPanelAp;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.control.EntryAp;
import kd.bos.metadata.form.control.EntryFieldAp;
import kd.fi.v2.fah.constant.enums.formbuilder.FeatureFormFieldsEnum;
import kd.fi.v2.fah.formbuilder.containercfg.AdvConApCfg;
import kd.fi.v2.fah.formbuilder.fieldcfg.BaseFieldApCfg;

/**
 * Stored form and entity metadata edited in place through advanced containers.
 */
public class DynamicAdvContBuilderTest {

    /**
     * Both are rebuilt before every test, so the tests do not see each other's changes.
     */
    private FormMetadata formMeta;
    private EntityMetadata entityMeta;

    @Before
    public void setUp() {
        formMeta = new FormMetadata();
        FlexPanelAp panel = new FlexPanelAp();
        panel.setId("panel01");
        panel.setKey("fieldpanel");
        formMeta.getItems().add(panel);
        entityMeta = new EntityMetadata();
        MainEntity root = new MainEntity();
        root.setId("root01");
        root.setKey("fah_test_bill");
        entityMeta.getItems().add(root);
    }

    /**
     * The container's parent is always panel01, the panel created in setUp.
     */
    private static AdvConApCfg entryCfg(String number, String name, BaseFieldApCfg... fields) {
        AdvConApCfg cfg = new AdvConApCfg("panel01", number, new LocaleString(name));
        cfg.getFieldCfg().addAll(Arrays.asList(fields));
        return cfg;
    }

    /**
     * Names each field after its own key. The second constructor argument is left null.
     */
    private static BaseFieldApCfg field(FeatureFormFieldsEnum type, String key) {
        return new BaseFieldApCfg(type, null, key, new LocaleString(key));
    }

    /**
     * Searches top-level form items by key and returns null when none matches. A match of the
     * wrong class throws ClassCastException from the cast.
     */
    private <T> T control(String key, Class<T> type) {
        for (ControlAp<?> ap : formMeta.getItems()) {
            if (key.equals(ap.getKey())) {
                return type.cast(ap);
            }
        }
        return null;
    }

    private <T> T entityItem(String key, Class<T> type) {
        for (EntityItem<?> item : entityMeta.getItems()) {
            if (key.equals(item.getKey())) {
                return type.cast(item);
            }
        }
        return null;
    }

    @Test
    public void addUpdateAndDeleteAdvancedContainer() throws Exception {
        // The number "Entry1" yields the lower-case keys seen below: entry1, entry1_ap,
        // entry1_child and entry1_add.
        new DynamicAdvContBuilder(formMeta, entityMeta).addControlAp(entryCfg("Entry1", "明细", field(FeatureFormFieldsEnum.TextFieldApCfg, "remark")));

        // The form chain is panel01, then the container, then its child panel, then the grid, then
        // the remark field control, each linked by parent id.
        AdvConAp advConAp = control("entry1_ap", AdvConAp.class);
        EntryAp entryAp = control("entry1", EntryAp.class);
        assertEquals("panel01", advConAp.getParentId());
        assertEquals(control("entry1_child", AdvConChildPanelAp.class).getId(), entryAp.getParentId());
        assertEquals(entryAp.getId(), control("remark", EntryFieldAp.class).getParentId());
        // The entity chain is root01, then the entry entity, then the remark field. The grid's
        // entryId ties the form side to this entity.
        EntryEntity entry = entityItem("entry1", EntryEntity.class);
        assertEquals("root01", entry.getParentId());
        assertEquals(entry.getId(), entryAp.getEntryId());
        assertEquals(entry.getId(), entityItem("remark", Field.class).getParentId());
        // The add-row operation is the first operation, of type newentry, and its parameter points
        // at the entry entity.
        Operation addRow = entityMeta.getOperation().get(0);
        assertEquals("entry1_add", addRow.getKey());
        assertEquals("newentry", addRow.getOperationType());
        assertEquals(entry.getId(), ((EntryOpParameter) addRow.getParameter()).getEntryId());

        // a new builder on the stored metadata updates the container found by key
        BaseFieldApCfg remark = field(FeatureFormFieldsEnum.TextFieldApCfg, "remark");
        remark.setMustInput(true);
        AdvConApCfg changed = entryCfg("Entry1", "明细行", remark, field(FeatureFormFieldsEnum.DecimalFieldApCfg, "amount"));
        // A fresh builder over the stored metadata must locate the container by its key, not by an
        // object it created.
        new DynamicAdvContBuilder(formMeta, entityMeta).updateControlAp(changed);
        assertEquals("明细行", control("entry1", EntryAp.class).getName().toString());
        // The new amount field joins the existing grid and entry entity instead of a new pair. The
        // remark field's must-input flag reaches its entity field.
        assertEquals(entryAp.getId(), control("amount", EntryFieldAp.class).getParentId());
        assertEquals(entry.getId(), entityItem("amount", Field.class).getParentId());
        assertTrue(entityItem("remark", Field.class).isMustInput());
        // Updating must not add a second advanced container.
        assertEquals(1, formMeta.getItems().stream().filter(ap -> ap instanceof AdvConAp).count());

        // After deleting the container with both field keys, the form holds only panel01, the
        // entity holds only root01, and the add-row operation is gone.
        new DynamicAdvContBuilder(formMeta, entityMeta).deleteControlAp(changed, new HashSet<>(Arrays.asList("remark", "amount")), true);
        assertEquals(1, formMeta.getItems().size());
        assertEquals(1, entityMeta.getItems().size());
        assertTrue(entityMeta.getOperation().isEmpty());
    }

    @Test
    public void unknownContainerWithParentEntryIsAddedAsSubEntry() throws Exception {
        new DynamicAdvContBuilder(formMeta, entityMeta).addControlAp(entryCfg("Entry1", "明细"));
        AdvConApCfg sub = entryCfg("Sub1", "子明细", field(FeatureFormFieldsEnum.IntegerFieldApCfg, "qty"));
        // Naming entry1 as parent entry makes this container a sub entry of it.
        sub.setParentEntryKey("entry1");

        // Update is called on a container that does not exist yet, so the builder adds it.
        new DynamicAdvContBuilder(formMeta, entityMeta).updateControlAp(sub);

        EntryAp parentGrid = control("entry1", EntryAp.class);
        SubEntryEntity subEntry = entityItem("sub1", SubEntryEntity.class);
        assertNotNull(subEntry);
        // The sub entry's parent entry id is the id of the parent's grid control.
        assertEquals(parentGrid.getId(), subEntry.getParentEntryId());
        // the new container sits in the parent's child panel and cannot be collapsed
        AdvConAp subAp = control("sub1_ap", AdvConAp.class);
        // The new container takes the parent grid's parent as its own, which is entry1's child
        // panel.
        assertEquals(parentGrid.getParentId(), subAp.getParentId());
        assertFalse(subAp.isCollapsible());
    }
}
