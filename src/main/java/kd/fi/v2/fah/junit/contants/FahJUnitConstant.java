/*
 * Constants that define a local mock database: where its data file lives, plus the SQL to create,
 * index, fill, load and delete rows in tables holding recorded call results, cached call data,
 * pre-seeded table data and call parameters. Every statement is built once, at class
 * initialisation, by concatenating the table-name constants, so renaming a table constant changes
 * all of its DDL and DML together. The init DDL list puts each CREATE TABLE before its CREATE
 * INDEX, because an index needs its table to exist first. The "if not exists" clauses let that
 * list run again on an existing file without failing.
 */
package kd.fi.v2.fah.junit.contants;

public class FahJUnitConstant {

    public static final int[] Default_Mock_Method_Modifier = new int[]{1,8};

    /**
     * Read once, when the class loads, from the JVM's working directory; changing the system
     * property later does not move any path built from it.
     */
    public static final String SOURCE_MAIN_DIR = System.getProperty("user.dir");

    /**
     * An absolute path under the project's test resources, because it is built from the working
     * directory. For example, a working directory of /work/app yields
     * /work/app/src/test/resources/junit_mock_db/.
     */
    public static final String JUNIT_RECODING_MOCK_DB_PATH = SOURCE_MAIN_DIR + "/src/test/resources/junit_mock_db/";
    /**
     * Unlike the recording path, this is relative ("./"), so it resolves against whatever the
     * working directory is when the path is used.
     */
    public static final String JUNIT_PLAYBACK_MOCK_DB_PATH = "./resources/junit_mock_db/";
    public static final String JUNIT_DEFAULT_DB_FILE_NAME = "fah_junit_mock_data.data";
    public static final String JUNIT_TAB_MOCK_DB = "t_mock_db";
    public static final String JUNIT_TAB_MOCK_CACHE_DATA = "t_mock_cache_data";
    public static final String JUNIT_TAB_PRE_SEEDED_DATA = "t_pre_seeded_data";
    public static final String JUNIT_TAB_INVOKE_PARAM_DATA = "t_invoke_param_data";
    public static final String JUNIT_TAB_CAPTURE_PARAMS = "t_capture_params";
    public static final String JUNIT_TAB_CAPTURE_PARAMS_VAL = "t_capture_params_val";

    /**
     * Holds four of the six table-name constants; the two capture-params names are not in this
     * array.
     */
    public static final String[] Mock_DB_Table_Names = new String[]{
            JUNIT_TAB_MOCK_DB,JUNIT_TAB_MOCK_CACHE_DATA,JUNIT_TAB_PRE_SEEDED_DATA,JUNIT_TAB_INVOKE_PARAM_DATA
    };

    //====================================================t_mock_db
    public static final String FAH_MOCK_DB_DDL = "CREATE TABLE if not exists " + JUNIT_TAB_MOCK_DB + " (\n" +
            "  ftest_class_name varchar(255) NOT NULL DEFAULT ' ',    \n" +
            "  ftest_method_name varchar(255) NOT NULL DEFAULT ' ',\n"+
            "  finvoke_method_name varchar(255) NOT NULL DEFAULT ' ',\n" +
            "  falgo_key varchar(255) DEFAULT ' ',\n" +
            "  fdbroutekey varchar(10) NOT NULL DEFAULT ' ',\n" +
            "  fselect text NOT NULL DEFAULT ' ',\n" +
            "  fselect_param blob DEFAULT ' ',\n" +
            "  finvoke_result blob,   \n" +
            "  fhashkey bigint NOT NULL DEFAULT 0,\n" +
            "  finvoke_seq integer NOT NULL DEFAULT 0,\n" +
            "  fcreatetime timestamp without time zone\n" +
            ");\n";

    /**
     * The index columns (fhashkey, finvoke_seq) are exactly the equality filters in
     * FAH_MOCK_DB_Delete and FAH_MOCK_LOAD_Invoke_Result, so those lookups can use it.
     */
    public static final String FAH_MOCK_DB_INDEX ="CREATE INDEX if not exists idx_mock_db_hash ON "+JUNIT_TAB_MOCK_DB+" (fhashkey,finvoke_seq)";

    /**
     * The eleven placeholders follow the column list, so parameters must be bound in this order:
     * class, test method, invoked method, algo key, route key, select text, select params, result,
     * hash, sequence, time.
     */
    public static final String FAH_MOCK_DB_INSERT = "INSERT INTO " + JUNIT_TAB_MOCK_DB + " (" +
            "ftest_class_name,"+
            "ftest_method_name, " +
            "finvoke_method_name, " +
            "falgo_key," +
            "fdbroutekey," +
            "fselect," +
            "fselect_param," +
            "finvoke_result," +
            "fhashkey," +
            "finvoke_seq," +
            "fcreatetime" +
            ") VALUES (?,?,?,?,?,?,?,?,?,?,?);";

    /**
     * One recorded call is identified by its hash together with its sequence number, so repeated
     * calls with the same hash are told apart by finvoke_seq.
     */
    public static final String FAH_MOCK_DB_Delete = "Delete FROM "+JUNIT_TAB_MOCK_DB+" WHERE fhashkey = ? and finvoke_seq=?";

    /**
     * The %s table name must be filled in, for example with String.format, before the statement is
     * prepared; a '?' cannot stand for a table name. This removes every row recorded for one test
     * class and test method.
     */
    public static final String FAH_MOCK_DB_Delete_Method_Data = "Delete FROM %s WHERE ftest_class_name=? and ftest_method_name = ?";

    /**
     * Like the delete above, the table name is a %s format slot, so the same query can read
     * finvoke_result from any table that has the hash and sequence columns.
     */
    public static final String FAH_MOCK_LOAD_Invoke_Result = "SELECT finvoke_result FROM %s WHERE fhashkey = ? and finvoke_seq=?";

    //====================================================

    //====================================================t_mock_cache_data

    public static final String FAH_MOCK_CACHE_DATA_DDL = "CREATE TABLE if not exists " + JUNIT_TAB_MOCK_CACHE_DATA + " (\n" +
            "  ftest_class_name varchar(255) NOT NULL DEFAULT ' ',    \n" +
            "  ftest_method_name varchar(255) NOT NULL DEFAULT ' ',\n"+
            "  finvoke_class_name varchar(255) NOT NULL DEFAULT ' ',\n"+
            "  finvoke_method_name varchar(255) NOT NULL DEFAULT ' ',\n"+
            "  finvoke_param_cnt integer NOT NULL DEFAULT 0,\n" +
            "  finvoke_param_desc clob DEFAULT ' ',\n"+
            "  finvoke_param clob DEFAULT ' ',\n"+
            "  finvoke_seq integer NOT NULL DEFAULT 0,\n" +
            "  finvoke_result blob,   \n" +
            "  fhashkey bigint NOT NULL DEFAULT 0,\n" +
            "  fcreatetime timestamp without time zone\n" +
            ");\n";

    /**
     * Mirrors the t_mock_db index, keying cached rows by hash and then sequence.
     */
    public static final String FAH_MOCK_CACHE_DATA_INDEX ="CREATE INDEX if not exists idx_mock_cache_data ON "+JUNIT_TAB_MOCK_CACHE_DATA+" (fhashkey,finvoke_seq)";

    /**
     * Eleven placeholders, bound in the order of the column list; note that here the result comes
     * before the hash and sequence, not after.
     */
    public static final String FAH_MOCK_CACHE_DATA_INSERT = "INSERT INTO " + JUNIT_TAB_MOCK_CACHE_DATA + " (" +
            "ftest_class_name,"+
            "ftest_method_name, " +
            "finvoke_class_name, " +
            "finvoke_method_name," +
            "finvoke_param_cnt," +
            "finvoke_param_desc," +
            "finvoke_param," +
            "finvoke_result," +
            "fhashkey," +
            "finvoke_seq," +
            "fcreatetime" +
            ") VALUES (?,?,?,?,?,?,?,?,?,?,?);";

    //====================================================

    //====================================================t_pre_seeded_data
    public static final String FAH_PRE_SEEDED_DATA_DDL = "CREATE TABLE if not exists " + JUNIT_TAB_PRE_SEEDED_DATA + " (\n" +
            "  ftest_class_name varchar(255) NOT NULL DEFAULT ' ', \n" +
            "  ftest_method_name varchar(255) NOT NULL DEFAULT ' ',\n" +
            "  ftarget_table_name varchar(50) NOT NULL DEFAULT ' ',\n" +
            "  fdata_version varchar(50) NOT NULL DEFAULT ' ',     \n" +
            "  fseed_data_val_type char(1) NOT NULL DEFAULT '1',   \n" +
            "  fseed_data_txt clob,                                \n" +
            "  fseed_data_bin blob,                                \n" +
            "  fcreatetime timestamp without time zone             \n" +
            ");";
    /**
     * The load query filters only on ftest_class_name and ftest_method_name, which are the leading
     * columns of this four-column index, so it can still narrow rows through it.
     */
    public static final String FAH_PRE_SEEDED_DATA_INDEX = "CREATE INDEX if not exists idx_pre_seeded_data ON "+JUNIT_TAB_PRE_SEEDED_DATA+" (ftest_class_name,ftest_method_name, ftarget_table_name, fdata_version)";
    /**
     * Eight placeholders in column order. fseed_data_val_type selects between the text and binary
     * payload columns, and it defaults to '1' when no value is given.
     */
    public static final String FAH_PRE_SEEDED_DATA_INSERT = "INSERT INTO " + JUNIT_TAB_PRE_SEEDED_DATA + " (" +
            "ftest_class_name," +
            "ftest_method_name, " +
            "ftarget_table_name, " +
            "fdata_version,"+
            "fseed_data_val_type,"+
            "fseed_data_txt,"+
            "fseed_data_bin,"+
            "fcreatetime" +
            ") VALUES (?,?,?,?,?,?,?,?);";
    /**
     * Returns every seeded row for one test method, across all target tables and data versions.
     * Because no ORDER BY is given, callers cannot rely on the row order, and results are read by
     * column position in this order: table, type, text, binary.
     */
    public static final String FAH_PRE_SEEDED_DATA_LOAD = "SELECT ftarget_table_name, fseed_data_val_type, fseed_data_txt,fseed_data_bin FROM " + JUNIT_TAB_PRE_SEEDED_DATA + " WHERE ftest_class_name=? and ftest_method_name = ? ";

    //====================================================

    //===================================================t_invoke_param_data

    public static final String FAH_INVOKE_PARAM_DATA_DDL = "CREATE TABLE if not exists " + JUNIT_TAB_INVOKE_PARAM_DATA + " (\n" +
            "  ftest_class_name varchar(255) NOT NULL DEFAULT ' ',\n" +
            "  ftest_method_name varchar(255) NOT NULL DEFAULT ' ',\n" +
            "  finvoke_class_name varchar(255) NOT NULL DEFAULT ' ',\n" +
            "  finvoke_method_name varchar(255) NOT NULL DEFAULT ' ',\n" +
            "  finvoke_seq integer NOT NULL DEFAULT 0,\n" +
            "  fdata_version varchar(50) NOT NULL DEFAULT ' ',\n" +
            "  finvoke_param_seq int NOT NULL DEFAULT 0,\n"+
            "  fhashkey bigint NOT NULL DEFAULT 0,\n" +
            "  finvoke_param_desc varchar(255) NOT NULL DEFAULT ' ',\n" +
            "  finvoke_param_val_type char(1) NOT NULL DEFAULT '1',\n" +
            "  finvoke_param_txt clob,\n"+
            "  finvoke_param_bin blob,\n" +
            "  fcreatetime timestamp without time zone\n" +
            ");";
    /**
     * Matches the three equality filters of FAH_INVOKE_PARAM_DATA_LOAD, so that query can use the
     * index.
     */
    public static final String FAH_INVOKE_PARAM_DATA_INDEX = "CREATE INDEX if not exists idx_invoke_param_data ON "+JUNIT_TAB_INVOKE_PARAM_DATA+" (ftest_class_name,ftest_method_name, fhashkey)";

    /**
     * Thirteen placeholders, bound in the order of the column list. finvoke_param_seq gives each
     * parameter's position within one call, and fhashkey ties the parameter rows to a recorded
     * call.
     */
    public static final String FAH_INVOKE_PARAM_DATA_INSERT = "INSERT INTO " + JUNIT_TAB_INVOKE_PARAM_DATA + " (" +
            "ftest_class_name," +
            "ftest_method_name, " +
            "finvoke_class_name, " +
            "finvoke_method_name," +
            "finvoke_seq,"+
            "fdata_version,"+
            "finvoke_param_seq,"+
            "fhashkey,"+
            "finvoke_param_desc,"+
            "finvoke_param_val_type,"+
            "finvoke_param_txt,"+
            "finvoke_param_bin,"+
            "fcreatetime" +
            ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?);";

    /**
     * Loads all parameter rows for one test method and call hash. Because no ORDER BY on
     * finvoke_param_seq is given, the rows come back in no guaranteed order, and the caller must
     * not assume they are in parameter order.
     */
    public static final String FAH_INVOKE_PARAM_DATA_LOAD = "SELECT finvoke_param_desc,finvoke_param_val_type,finvoke_param_txt,finvoke_param_bin  " +
        "  FROM "+ JUNIT_TAB_INVOKE_PARAM_DATA +" WHERE ftest_class_name=? and ftest_method_name = ? and fhashkey = ?";
    //===================================================

    //===================================================t_capture_params

    public static final String FAH_CAPTURE_PARAMS_DDL = "CREATE TABLE if not exists " + JUNIT_TAB_CAPTURE_PARAMS + " (\n" +
            "  fid bigInt Not Null Default 1,                      \n" +
            "  fsrc_class_name varchar(255) NOT NULL DEFAULT ' ',  \n" +
            "  fsrc_method_name varchar(255) NOT NULL DEFAULT ' ', \n" +
            "  fline_number int NOT NULL DEFAULT 0,                \n" +
            "  fparam_grp_tag  varchar(255) NOT NULL DEFAULT ' ',  \n" +
            "  fparam_data_cnt int NOT NULL default 1,             \n" +
            "  fcreatetime timestamp without time zone,            \n" +
            "  PRIMARY KEY (fid)\n"+
            ")";
    //===================================================


    public static final String[] FAH_MOCK_DB_INIT_DDLs = new String[]{
            // fah-mock-db DDl
            FAH_MOCK_DB_DDL,
            FAH_MOCK_DB_INDEX,
            FAH_MOCK_CACHE_DATA_DDL,
            FAH_MOCK_CACHE_DATA_INDEX,
            FAH_PRE_SEEDED_DATA_DDL,
            FAH_PRE_SEEDED_DATA_INDEX,
            FAH_INVOKE_PARAM_DATA_DDL,
            FAH_INVOKE_PARAM_DATA_INDEX
    };
}
