/*
 * Holds the registry schema as constants: a version number and one CREATE TABLE statement per
 * table. VPDTableDef.create runs these statements in array order and then writes the version row
 * into Database_Meta.
 */
package com.installshield.product.service.registry;

/**
 * The registry's schema: its version and the statements that create its tables. The column order
 * of Persisted_Variables_Table and Local_Persisted_Variables_Table is read by position.
 */
class VPDTableConst {
    /**
     * Stored in Database_Meta; a database with another version is refused.
     */
    static final int SCHEMA_VERSION = 1;

    /**
     * Installed_Software_Object rows are keyed by an integer id. The parent, required, file,
     * folder and suite link tables join those ids without any primary key, so the schema itself
     * does not stop duplicate pairs. Registry_Table and Exec_Action_Table name their owner by uid,
     * version and instance instead of by id. checkVersion compares only SCHEMA_VERSION, so if a
     * statement here changes while SCHEMA_VERSION stays 1, an existing database built from the
     * older statements still passes the check.
     */
    static final String[] CREATE_TABLES = {
        "CREATE TABLE Database_Meta (Schema_Version INTEGER NOT NULL)",
        "CREATE TABLE Installed_Software_Object (Installed_Software_Object_Id INTEGER PRIMARY KEY, Software_Object_Uid VARCHAR(256), Install_Location VARCHAR(4096), Instance INTEGER, Version VARCHAR(256), Install_Status INTEGER, Active BOOLEAN, Publicly_Shared BOOLEAN, Vendor_Name VARCHAR(1024), Vendor_Website VARCHAR(1024), Name VARCHAR(1024), Display_Name VARCHAR(1024), Description VARCHAR(4096), Uninstall_Information VARCHAR(4096), IsProduct BOOLEAN, Includes_Uninstaller_Engine BOOLEAN, Engine_Version VARCHAR(256))",
        "CREATE TABLE Parent_Software_Object_Table (Child_Software_Object_Id INTEGER, Parent_Software_Object_Id INTEGER)",
        "CREATE TABLE Required_Software_Object (So_Id INTEGER, Required_Id INTEGER, Resolution_Reference INTEGER, Display_Name VARCHAR(1024))",
        "CREATE TABLE Files_Table (File_Key INTEGER PRIMARY KEY, File_Name VARCHAR(4096), File_Size BIGINT, File_Permission INTEGER, File_Owner VARCHAR(256), File_Group VARCHAR(256), File_Digest VARCHAR(256))",
        "CREATE TABLE Software_Object_File_Table (Software_Object_Id INTEGER, File_Key INTEGER)",
        "CREATE TABLE Folders_Table (Folder_Key INTEGER PRIMARY KEY, Folder_Path VARCHAR(4096), Folder_Attributes INTEGER, Folder_Owner VARCHAR(256), Folder_Group VARCHAR(256))",
        "CREATE TABLE Software_Object_Folder_Table (Software_Object_Id INTEGER, Folder_Key INTEGER)",
        "CREATE TABLE Registry_Table (Registry_ID INTEGER PRIMARY KEY, Parent_Software_Object VARCHAR(256), Parent_Software_Version VARCHAR(256), Parent_Software_Instance INTEGER, Operation INTEGER, Hive INTEGER, Key_Path VARCHAR(4096), Old_Value VARCHAR(4096), New_Value VARCHAR(4096))",
        "CREATE TABLE Exec_Action_Table (Exec_Action_ID INTEGER PRIMARY KEY, Parent_Software_Object_UID VARCHAR(256), Software_Object_Version VARCHAR(256), Software_Object_Instance INTEGER, Command VARCHAR(4096), ResultCode INTEGER, Exec_Action_Output LONGVARCHAR, User_Name VARCHAR(256), Password VARCHAR(256), User_Group VARCHAR(256))",
        "CREATE TABLE Persisted_Variables_Table (Persisted_Variables_Name VARCHAR(256) PRIMARY KEY, Persisted_Variables_Value VARCHAR(4096), Persisted_Variables_Desc VARCHAR(4096), Persisted_Variables_Secret BOOLEAN)",
        "CREATE TABLE Local_Persisted_Variables_Table (Local_Variables_ID INTEGER, Local_Variables_Name VARCHAR(256), Local_Variables_Value VARCHAR(4096), Local_Variables_Desc VARCHAR(4096), Local_Variables_Secret BOOLEAN)",
        "CREATE TABLE Suite_Registry_Table (Suite_Id INTEGER, Product_Id INTEGER)"
    };
}
