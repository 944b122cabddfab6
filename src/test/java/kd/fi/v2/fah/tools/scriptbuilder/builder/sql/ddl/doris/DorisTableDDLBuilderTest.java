/*
 * Tests that DorisTableDDLBuilder turns a DorisTableMetaInfo into a CREATE TABLE script.
 * DorisDDLMetaInfoBuilder first adds the key column, partition, hash column and properties to the
 * model. The expected text pins column order, type defaults, the key model, auto partitioning,
 * bucketing and the properties.
 */
package kd.fi.v2.fah.tools.scriptbuilder.builder.sql.ddl.doris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.drivers.doris.DorisDDLMetaInfoBuilder;
import kd.fi.v2.fah.drivers.doris.DorisDataTypeEnum;
import kd.fi.v2.fah.drivers.doris.DorisKeyModelEnum;
import kd.fi.v2.fah.drivers.doris.DorisTableMetaInfo;

public class DorisTableDDLBuilderTest {

    @Test
    public void testCreateTableDDLFromModel() {
        // Fields are added as famount, fid, fbizdate, fname. In the expected DDL, fid, the key
        // column, comes first and the others keep their order.
        DorisTableMetaInfo table = new DorisTableMetaInfo("t_uj_journal", DorisKeyModelEnum.DUPLICATE, "journal lines");
        table.addTableField("famount", DataValueTypeEnum.Amount, DorisDataTypeEnum.Decimal, true, "amount");
        table.addTableField("fid", DataValueTypeEnum.Int, DorisDataTypeEnum.BigInt, false, "id");
        table.addTableField("fbizdate", DataValueTypeEnum.Date, DorisDataTypeEnum.DateTime, false, "date");
        table.addTableField("fname", DataValueTypeEnum.String, DorisDataTypeEnum.Varchar, true, "name");
        // the model's own property stays
        table.setProperty("storage_format", "V3");
        DorisDDLMetaInfoBuilder builder = new DorisDDLMetaInfoBuilder();
        // The key is given as "FID" but matches the field fid, and it is written in lower case in
        // DUPLICATE KEY.
        builder.addKeyColumn("FID");
        // The toYYYYMM expression comes out as AUTO PARTITION BY RANGE over date_trunc(fbizdate,
        // 'month').
        builder.setPartitionExpression("toYYYYMM(fbizdate)");
        builder.setHashColumn("fid");
        builder.setProperty("replication_num", "3");
        builder.buildDDLMetaInfo(table);

        String ddl = DorisTableDDLBuilder.getInstance().buildScript(table, null);
        // Defaults follow the type: DECIMAL(23,10) gets "0.0", BIGINT gets "0", VARCHAR(255) gets
        // a single space and DATETIME gets none. Properties list the builder's replication_num
        // before the model's storage_format.
        assertEquals("CREATE TABLE IF NOT EXISTS t_uj_journal (\n"
                + "\tfid BIGINT NOT NULL DEFAULT \"0\" COMMENT \"id\",\n"
                + "\tfamount DECIMAL(23,10) NULL DEFAULT \"0.0\" COMMENT \"amount\",\n"
                + "\tfbizdate DATETIME NOT NULL COMMENT \"date\",\n"
                + "\tfname VARCHAR(255) NULL DEFAULT \" \" COMMENT \"name\"\n"
                + ")\n"
                + "ENGINE=OLAP\n"
                + "DUPLICATE KEY(fid)\n"
                + "COMMENT \"journal lines\"\n"
                + "AUTO PARTITION BY RANGE (date_trunc(fbizdate, 'month')) ()\n"
                + "DISTRIBUTED BY HASH(fid) BUCKETS AUTO\n"
                + "PROPERTIES (\n"
                + "    \"replication_num\" = \"3\",\n"
                + "    \"storage_format\" = \"V3\"\n"
                + ");", ddl);
    }

    @Test
    public void testModelWithoutFieldsGivesNoDDL() {
        // A model without fields gives null instead of a script.
        assertNull(DorisTableDDLBuilder.getInstance().buildScript(new DorisTableMetaInfo("t_empty", DorisKeyModelEnum.DUPLICATE, null), null));
        assertEquals("DROP TABLE IF EXISTS t_a;", DorisTableDDLBuilder.getInstance().buildDropTableDDL("t_a"));
    }
}
