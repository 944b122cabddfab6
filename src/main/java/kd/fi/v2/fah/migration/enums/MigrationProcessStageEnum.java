/*
 * Stages of exporting (creating) and importing (parsing) a migration file, reported with each log
 * entry.
 */
package kd.fi.v2.fah.migration.enums;

public enum MigrationProcessStageEnum {
    Create_File,
    Append_Migrate_Data,
    Append_Index_Data,
    Append_Customized_Data,
    Finalize_Customized_Output_File,
    Init_Parse_File,
    Parse_Migrate_Data,
    Process_Migrate_Data
}
