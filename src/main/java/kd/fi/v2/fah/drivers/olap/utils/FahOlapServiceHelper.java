/*
 * Static helpers that build OLAP connections from a FahOlapConnectionInfo and send metadata
 * commands. getOlapConnection assembles the connection string, sets the credentials and stores the
 * connection back on the info object. checkIsOnline and execute_olap_meta_command both use it and
 * close the connection when they finish. The measure helpers first validate the cube code, then
 * fill a MetadataCommandInfo and pass it to executeCommand together with that code.
 */
package kd.fi.v2.fah.drivers.olap.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.olap.common.CommandTypes;
import kd.bos.olap.dataSources.MetadataCommandInfo;
import kd.bos.olap.dataSources.OlapCommand;
import kd.bos.olap.dataSources.OlapConnection;
import kd.bos.olap.dataSources.OlapConnectionStringBuilder;
import kd.bos.olap.metadata.MetadataTypes;
import kd.bos.olap.metadata.OlapDataTypes;
import kd.fi.v2.fah.constant.FAHCommonConstant;
import kd.fi.v2.fah.utils.StringUtils;

public class FahOlapServiceHelper {
 private static final Log logger = LogFactory.getLog(FahOlapServiceHelper.class);
 public static final String IS_UPGRADE_DYNA_COMPUTING = "is_dynamic";
 public static final String OTHER = "other";
 public static final String EXCLUDEMONTHS =  "ExcludeMonths";
 public static final String MDD_OLAP_Provider = "kingdee.olap.Shrek";
 public static final String MDDX_OLAP_Provider = "kingdee.olap-x.Shrek";
 /**
  * Filled through String.format with a host string and an integer port.
  */
 public static final String OLAP_Server_Connection_URL = "http://%s:%d/bos-olap-webserver/services/httpolap";
 
 /**
  * The returned connection is not opened here; callers call Open themselves. It is also cached on
  * the info object, which keeps that reference even after the connection is closed.
  */
 public static OlapConnection getOlapConnection(FahOlapConnectionInfo olapConnectionInfo) {
     OlapConnectionStringBuilder strBuilder = new OlapConnectionStringBuilder();
     strBuilder.setProvider(olapConnectionInfo.getProvider());
     strBuilder.setDataSource(olapConnectionInfo.getConnectionUrl());
     // Without a cube, no initial catalog is set and the connection string carries only the
     // provider and the data source.
     if (olapConnectionInfo.getCube() != null) {
         strBuilder.setInitialCatalog(olapConnectionInfo.getCube());
     }
     OlapConnection olapConn = new OlapConnection(strBuilder.toString());
     olapConn.setUserName(olapConnectionInfo.getUser());
     olapConn.setPassword(olapConnectionInfo.getPassword());
     olapConnectionInfo.set_connection_cache(olapConn);
     return olapConn;
 }

 /**
  * 检查OlapSerive是否在线
  */
 public static boolean checkIsOnline(FahOlapConnectionInfo olapConnectionInfo) {
     // The result stays true only if both Open and the probe command succeed; any exception turns
     // it false and is logged rather than thrown.
     boolean flag = true;
     MetadataCommandInfo cmd = new MetadataCommandInfo();
     // The probe is a create-Cube metadata command named after the configured cube.
     cmd.setAction(CommandTypes.create);
     cmd.setMetadataType(MetadataTypes.Cube);
     cmd.setName(olapConnectionInfo.getCube());
     OlapConnection conn = null;
     try {
         conn = FahOlapServiceHelper.getOlapConnection(olapConnectionInfo);
         conn.Open();
        
         new OlapCommand(conn, cmd).executeNonQuery();
     } catch (Exception e) {
         flag = false;
         logger.error("Olap Check Connection Error:" + e.getMessage(), e);
     } finally {
         // conn is still null when getOlapConnection itself threw, so there is nothing to close in
         // that case.
         if (conn != null)
             conn.Close();
     }
     return flag;
 }

 private static void checkCubeCatalogIsNotNull(String cubeCatalog) {
     // A null or empty code fails fast with IllegalArgumentException carrying a localized message.
     if (StringUtils.isEmpty(cubeCatalog)) {
         throw new IllegalArgumentException(
                 ResManager.loadKDString("创建cube方案时,提供的体系编码不能为空!", "OlapServiceHelper_0", "fi-ai-common"));
     }
 }
 
 /**
  * 创建度量
  */
 public static void createMeasureSchemes(String cubeCatalog, boolean isInt, String... measureFields) {
     checkCubeCatalogIsNotNull(cubeCatalog);
     // One command object is reused for every measure. Each pass resets action, type, owner,
     // name and data type, which is int64 or object as for MDD measures.
     MetadataCommandInfo cmd = new MetadataCommandInfo();
     for (String measure : measureFields) {
         cmd.setAction(CommandTypes.create);
         cmd.setMetadataType(MetadataTypes.Measure);
         cmd.setOwnerUniqueName(cubeCatalog);
         cmd.setName(measure);
         cmd.setDataType(isInt ? OlapDataTypes.int64 : OlapDataTypes.object);
         executeCommand(cmd, cubeCatalog);
     }
 }
 
 public static void execute_olap_meta_command(FahOlapConnectionInfo olapConnectionInfo, MetadataCommandInfo meteCommand) {
     OlapConnection olapConnection = getOlapConnection(olapConnectionInfo);
     // The connection is closed even when executeNonQuery throws; the exception still reaches the
     // caller.
     try {
         olapConnection.Open();
         OlapCommand cmd = new OlapCommand(olapConnection, meteCommand);
         cmd.executeNonQuery();
     } finally {
         if (olapConnection != null) {
             olapConnection.Close();
         }
     }
 }

 /**
  * Sends cmd to the cube named by modelNum over a connection got as execute_olap_meta_command gets
  * one. The server settings (olap1.*) come from DBConnection.properties, the classpath file the
  * Doris driver beside this package reads; the MDD provider matches the int64 and object measures
  * built here.
  */
 protected static void executeCommand(MetadataCommandInfo cmd, String modelNum) {
     Properties props = new Properties();
     try (InputStream is = FahOlapServiceHelper.class.getClassLoader().getResourceAsStream(FAHCommonConstant.LocalTest_DBConnection_ConfigFile)) {
         if (is != null) {
             props.load(is);
         }
     } catch (IOException e) {
         throw new UncheckedIOException(e);
     }
     execute_olap_meta_command(FahOlapConnectionInfo.create(props.getProperty("olap1.host"), props.getProperty("olap1.port"),
             modelNum, props.getProperty("olap1.user"), props.getProperty("olap1.password"), false), cmd);
 }

 /** * 锁度量 */
 public static void lockMeasure(String modelNum, String measure, boolean lock) {
     // Validates the model code, then builds an alter-Measure command that sets or clears the lock.
     checkCubeCatalogIsNotNull(modelNum);
     MetadataCommandInfo cmd = new MetadataCommandInfo();
     cmd.setAction(CommandTypes.alter);
     cmd.setMetadataType(MetadataTypes.Measure);
     cmd.setOwnerUniqueName(modelNum);
     cmd.setName(measure);
     cmd.setLocked(lock);
     executeCommand(cmd, modelNum);
 }

 
}
