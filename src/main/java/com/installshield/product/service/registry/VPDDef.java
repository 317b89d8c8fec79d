/*
 * Keeps a registry of installed software objects in a SQL database, together with the files,
 * folders, registry entries, executed commands, persisted variables and suite-to-product links
 * that belong to them. Each statement comes from the nested SQL constants class, and its
 * parameters are bound in the order that a pack overload lists them. Software objects live in an
 * id-keyed in-memory cache: addSoftwareObject only places an object there, and nothing reaches
 * Installed_Software_Object until saveSoftwareObjectCache writes the rows and then their parent
 * and requirement links. The constructor creates or version-checks the schema before any other
 * query runs. close calls shutdown and drops the connection definition.
 */
package com.installshield.product.service.registry;

import com.installshield.boot.CoreFileUtils;
import com.installshield.database.ConnectionDef;
import com.installshield.database.ResultProcessor;
import com.installshield.database.SQLProcessor;
import com.installshield.database.runtime.ISVariable;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareObjectReference;
import com.installshield.wizard.service.WizardServices;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Extends SQLProcessor to run statements and serves as the SoftwareObjectKeyStore, mapping keys
 * (uid, version, instance) to numeric row ids and back. Most lookups that find no row return null,
 * -1 or an empty array instead of throwing.
 */
public class VPDDef extends SQLProcessor implements SoftwareObjectKeyStore {
    
    /**
     * Passed to each ISLoggedSoftwareObjectDef, ISLoggedFileDef or ISLoggedFolderDef that reads a
     * single row. close sets it to null, so any loader built after close receives null.
     */
    private ConnectionDef connDef;
    /**
     * Only the two-argument constructor sets this. When it is null, failures while loading an
     * object are printed as a stack trace instead of logged.
     */
    private WizardServices services;
            
    /**
     * Next id for a software object that has neither a row nor a cache entry. It is seeded once in
     * the constructor from newIntId and then only incremented in memory. With a seed of 7, two new
     * objects get 7 and 8 even before either is saved.
     */
    private int nextSoId;
    
    /**
     * Maps Integer row id to SoftwareObject. It is both the read cache for loaded objects and the
     * set of pending writes that saveSoftwareObjectCache flushes. Lookups by key or by location
     * scan every entry.
     */
    private Hashtable soCache = new Hashtable();
    
    /**
     * Zero-length array used as the type argument for toArray. It is also the empty result when a
     * variable query throws or its key has no row.
     */
    private static final Vector[] VECTOR_ARRAY = new Vector[0];
            
    public VPDDef(ConnectionDef connDef) {
        super(connDef);
        this.connDef = connDef;
        
        // An existing Database_Meta table is taken to mean the schema exists. An existing schema
        // has its version checked and a missing one is created. Both happen before the id seed
        // query below, which reads Installed_Software_Object_Id.
        if (schemaCreated()) {
            //  check current VPD schema version.
            checkVPDVersion();
        } else {
            createVPDSchema();
        }
        nextSoId = nextSoftwareObjectId();
    }
   
    public VPDDef(ConnectionDef connDef, WizardServices services) {
        this(connDef);
        this.services = services;
    }

    private void createVPDSchema() {
        VPDTableDef.create(this);  
    }
    
    private boolean schemaCreated() {
        return tableExists("Database_Meta");
    }
    
    private void checkVPDVersion() {
        VPDTableDef.checkVersion(this);
    }
    
    /**
     * After this runs connDef is null, so later calls that build row loaders pass null to them.
     */
    void close() {
        shutdown();
        connDef = null;
    }
        
    /**
     * True only when the row count of Installed_Software_Object is exactly zero. Cached objects
     * that have not been saved do not count.
     */
    public boolean isEmpty() {
        return queryInt(SQL.COUNT_SOFTWARE_OBJECTS, null) == 0;
    }

    /**
     * DISTINCT collapses several versions or instances of one uid into a single entry.
     */
    public String[] getUids() {
        return queryStrings(SQL.GET_SO_UIDS, null);
    }

    /**
     * Resolves the parent's row id by key, collects every child id linked to it in
     * Parent_Software_Object_Table, and turns each one back into a key. An unknown key binds -1.
     */
    public SoftwareObjectKey[] getChildKeys(SoftwareObjectKey key) {
        return getKeys(queryIntegers(SQL.GET_CHILD_SO_IDS, pack(getId(key))));
    }
    
    /**
     * Returns the objects whose Required_Software_Object rows name this key's id as Required_Id,
     * that is, the objects that depend on it. An entry is null for an id whose object row no
     * longer exists.
     */
    public SoftwareObjectKey[] getDependantKeys(SoftwareObjectKey key) {
        return getKeys(queryIntegers(SQL.GET_DEPENDENT_SO_IDS, pack(getId(key))));
    }

    /**
     * Row ids of every version and instance stored for this uid, in the order the database returns
     * them.
     */
    public Integer[] getIds(String uid) {
        return queryIntegers(SQL.GET_SOFTWARE_OBJECT_IDS, pack(uid));
    }
    
    /**
     * Install_Location is matched by exact SQL equality, unlike getCachedSoftwareObject, which
     * uses comparePaths. Returns the first matching id, or null.
     */
    public Integer getId(String uid, String installLocation) {
        return first(queryIntegers(SQL.GET_SOFTWARE_OBJECT_ID_BY_LOCATION, pack(uid, installLocation)));
    }

    /**
     * Row ids of every instance of this uid and version; the array is empty when there are none.
     */
    public Integer[] getIds(String uid, String version) {
        return queryIntegers(SQL.GET_ALL_SOFTWARE_OBJECT_INSTANCES, pack(uid, version));
    }
    
    /**
     * Binds true for Publicly_Shared, so only shareable rows of this uid and version qualify. The
     * first row the database returns wins.
     */
    public Integer getSharableId(String uid, String version) {
        return first(queryIntegers(SQL.GET_SHARABLE_SOFTWARE_OBJECT_ID, pack(uid, version, true)));
    }
    
    /**
     * Distinct version strings recorded for this uid, stored by saveObject as
     * key.getVersion().toString().
     */
    public String[] getVersions(String uid) {
        return queryStrings(SQL.GET_VERSIONS_BY_UID, pack(uid));
    }

    /**
     * Returns the Instance column for the object at this location, not its row id, or null if
     * there is none.
     */
    public Integer getInstance(String uid, String version, String installLocation) {
        return first(queryIntegers(SQL.GET_SOFTWARE_OBJECT_INSTANCE, pack(uid, version, installLocation)));
    }

    /**
     * Highest instance of this uid and version, found with TOP 1 and descending order. With
     * instances 1, 2 and 5 it returns 5.
     */
    public Integer getNewestInstance(String uid, String version) {
        return first(queryIntegers(SQL.GET_NEWEST_SO_INSTANCE, pack(uid, version)));
    }

    /**
     * Highest instance strictly below the one passed. With instances 1, 2 and 5, passing 5 returns
     * 2 and passing 1 returns null. Calling it repeatedly walks the instances from newest to
     * oldest.
     */
    public Integer getNextNewestInstance(String uid, String version, int instance) {
        return first(queryIntegers(SQL.GET_NEXT_NEWEST_SO_INSTANCE, pack(uid, version, instance)));
    }

    /**
     * Null when there are no rows. Otherwise only the first row is returned and any further
     * matches are ignored.
     */
    private Integer first(Integer[] ids) {
        if (ids.length == 0) {
            return null;
        }
        return ids[0];
    }
    
    /**
     * Resolves the key to an id through the cache, then the table. A key with no id passes null
     * on, and the Hashtable lookup in the overload below throws NullPointerException on a null
     * key.
     */
    SoftwareObject getSoftwareObject(SoftwareObjectKey key) {
        return getSoftwareObject(getSoftwareObjectId(key));
    }

    /**
     * Cache-first load: a miss reads the row through loadSoftwareObject and caches the result.
     * Later edits to the returned object are therefore what saveSoftwareObjectCache writes back.
     */
    SoftwareObject getSoftwareObject(Integer id) {
        SoftwareObject so = (SoftwareObject)soCache.get(id);
        if (so == null) {
            so = loadSoftwareObject(id.intValue());
            soCache.put(id, so);
        }
        return so;
    }

    /**
     * Unlike getSoftwareObject, a miss neither loads nor caches the whole object. It only builds
     * the key from the row, and returns null when the id has no row.
     */
    public SoftwareObjectKey getSoftwareObjectKey(Integer id) {
        SoftwareObject so = (SoftwareObject)soCache.get(id);
        if (so != null) {
            return so.getKey();
        } else {
            //  make sure the software object exists before loading it
            int soId = id.intValue();
            if (isExistingObject(soId)) {
                return new ISLoggedSoftwareObjectDef(connDef, soId).getKey();
            } else {
                return null;
            }
        }
    }

    /**
     * The cache is checked first because an object added with addSoftwareObject but not yet saved
     * has an id only there. The table query covers objects that are saved but not yet loaded.
     */
    Integer getSoftwareObjectId(SoftwareObjectKey key) {
        Integer id = getCachedSoftwareObjectId(key);
        if (id == null) {
            id = first(queryIntegers(SQL.GET_SOFTWARE_OBJECT_ID_BY_KEY, pack(key)));
        }
        return id;
    }

    /**
     * Binds uid, then version as text, then instance, which is the parameter order of every
     * key-based WHERE clause in SQL.
     */
    private Object[] pack(SoftwareObjectKey key) {
        return pack(key.getUID(),
                key.getVersion().toString(),
                key.getInstance());
    }

    /**
     * Linear scan using equalsWithInstance, so two instances of the same uid and version stay
     * distinct. If several entries match, hash order decides which id is returned.
     */
    private Integer getCachedSoftwareObjectId(SoftwareObjectKey key) {
        Enumeration keys = soCache.keys();
        while (keys.hasMoreElements()) {
            Integer id = (Integer)keys.nextElement();
            if (key.equalsWithInstance(((SoftwareObject)soCache.get(id)).getKey())) {
                return id;
            }
        }
        return null;
    }

    /**
     * Locations are compared with CoreFileUtils.comparePaths rather than plain string equality. The
     * first match in hash order wins.
     */
    public SoftwareObject getCachedSoftwareObject(String uid, String installLocation) {
        SoftwareObject object = null;
        Enumeration keys = soCache.keys();
        while (keys.hasMoreElements()) {
            Integer id = (Integer)keys.nextElement();
            object = (SoftwareObject)soCache.get(id);
            if (object.getKey().getUID().equals(uid)) {
                if (CoreFileUtils.comparePaths(object.getInstallLocation(), installLocation)) {
                    return object;
                }
            }
        }
        return null;
    }

    /**
     * Fills a LoggedSoftwareObject field by field from the row with this id, resolving parents and
     * required objects through this store. If any getter throws, the later fields stay unset and
     * the error is logged as a warning, or printed when services is null. The partly filled object
     * is still returned, and the caller caches it.
     */
    private SoftwareObject loadSoftwareObject(int id) {
        LoggedSoftwareObject s = new LoggedSoftwareObject(id);
        ISLoggedSoftwareObjectDef lso = new ISLoggedSoftwareObjectDef(connDef, id);
	try{
	    s.setName(lso.getName());
	    s.setDisplayName(lso.getDisplayName());
	    s.setDescription(lso.getDescription());
	    s.setVendor(lso.getVendor());
	    s.setVendorWebsite(lso.getVendorWebsite());
	    s.setInstallLocation(lso.getInstallLocation());
	    s.setRequired(lso.getRequired(this));
	    s.setParents(lso.getParents(this));
	    s.setPubliclyShareable(lso.isPublicShared());
	    s.setUninstaller(lso.getUninstallInformation());
	    s.setActive(lso.isActive());
	    s.setInstallStatus(lso.getInstallStatus());
	    // setKey runs after the relationship and status fields, so a failure in an earlier getter
	    // leaves the returned object without the key read from the row.
	    s.setKey(lso.getKey());
	    s.setIsProduct(lso.getIsProduct());
	    s.setIncludesUninstallerEngine(lso.getIncludesUninstallerEngine());
	    s.setEngineVersion(lso.getEngineVersion());
	} catch (Exception ex){
	    if (services != null) {
		services.logEvent(this, "wrn", ex);
	    } else {
		ex.printStackTrace();
	    }
	}
	return s;
    }

    /**
     * Reuses the id of an object with the same key, found in the cache or the table, so re-adding
     * a key replaces the cached object under its existing id. Otherwise the object takes the next
     * in-memory id. Only the cache changes here.
     */
    Integer addSoftwareObject(SoftwareObject s) {
        Integer id = getSoftwareObjectId(s.getKey());
        if (id == null) {
            id = new Integer(nextSoId++);
        }
        soCache.put(id, s);
        return id;
    }

    /**
     * Only cached objects are included; saved rows that were never loaded are not.
     */
    Enumeration getCachedSoftwareObjects() {
        return soCache.elements();
    }

    /**
     * Seed for nextSoId, computed by the inherited newIntId over Installed_Software_Object_Id with
     * 1 as its last argument.
     */
    private int nextSoftwareObjectId() {
        return newIntId("Installed_Software_Object",
                "Installed_Software_Object_Id", 1);
    }

    /**
     * Objects are written first because saveParents and saveRequiredObjects resolve related ids
     * with getId, which reads only the table. A parent or required object that is still unsaved
     * would resolve to -1.
     */
    void saveSoftwareObjectCache() {
        saveObjects();
        saveParents();
        saveRequiredObjects();
    }

    void saveObjects() {
        // Writes every cached object, including ones loaded only for reading. Each object gets its
        // own existence check and then an UPDATE or an INSERT.
        Enumeration keys = soCache.keys();
        while (keys.hasMoreElements()) {
            Integer id = (Integer)keys.nextElement();
            SoftwareObject s = (SoftwareObject)soCache.get(id);
            saveObject(id, s);
        }
    }

    void saveParents() {
        // Replaces the parent links of each cached object, one child at a time.
        Enumeration keys = soCache.keys();
        while (keys.hasMoreElements()) {
            Integer id = (Integer)keys.nextElement();
            SoftwareObject s = (SoftwareObject)soCache.get(id);
            saveParents(id.intValue(), s.getParents());
        }
    }

    void saveRequiredObjects() {
        // Replaces the requirement rows of each cached object, one object at a time.
        Enumeration keys = soCache.keys();
        while (keys.hasMoreElements()) {
            Integer id = (Integer)keys.nextElement();
            SoftwareObject s = (SoftwareObject)soCache.get(id);
            saveRequiredObjects(id.intValue(), s.getRequired());
        }
    }
    
    /**
     * Upserts one row, with isExistingObject choosing UPDATE or INSERT. The two pack calls differ
     * only in where the id goes: last, for the WHERE clause of UPDATE_SOFTWARE_OBJECT, and first,
     * for the column list of ADD_SOFTWARE_OBJECT. Both include the engine version.
     */
    void saveObject(int id, SoftwareObject s) {
        SoftwareObjectKey key = s.getKey();
        String version = key.getVersion().toString();
        if (isExistingObject(id)) {
            update(SQL.UPDATE_SOFTWARE_OBJECT, pack(key.getUID(),
                    s.getInstallLocation(),
                    key.getInstance(),
                    version,
                    s.getInstallStatus(),
                    s.isActive(),
                    s.isPubliclyShareable(),
                    s.getVendor(),
                    s.getVendorWebsite(),
                    s.getName(),
                    s.getDisplayName(),
                    s.getDescription(),
                    s.getUninstaller(),
                    s.getIsProduct(),
                    s.getIncludesUninstallerEngine(),
                    s.getEngineVersion(),
                    id));            
        } else {
            update(SQL.ADD_SOFTWARE_OBJECT, pack(id,
                    key.getUID(),
                    s.getInstallLocation(),
                    key.getInstance(),
                    version,
                    s.getInstallStatus(),
                    s.isActive(),
                    s.isPubliclyShareable(),
                    s.getVendor(),
                    s.getVendorWebsite(),
                    s.getName(),
                    s.getDisplayName(),
                    s.getDescription(),
                    s.getUninstaller(),
                    s.getIsProduct(),
                    s.getIncludesUninstallerEngine(),
                    s.getEngineVersion()));            
        }
    }
    
    private Object[] pack(String uid,
            String location,
            int instance,
            String version,
            int status,
            boolean active,
            boolean publiclyShared,
            String vendor,
            String website,
            String name,
            String displayName,
            String description,
            String uninstaller,
            boolean isProduct,
            boolean includesUninstallerEngine,
            int id) {
        return new Object[] {
            wrap(uid),
                    wrap(location),
                    wrap(instance),
                    wrap(version),
                    wrap(status),
                    wrap(active),
                    wrap(publiclyShared),
                    wrap(vendor),
                    wrap(website),
                    wrap(name),
                    wrap(displayName),
                    wrap(description),
                    wrap(uninstaller),
                    wrap(isProduct),
                    wrap(includesUninstallerEngine),
                    wrap(id)
        };
    } 

    /**
     * Order matches UPDATE_SOFTWARE_OBJECT: sixteen SET values, then the id for the WHERE clause.
     * Each value passes through the inherited wrap before binding.
     */
    private Object[] pack(String uid,
            String location,
            int instance,
            String version,
            int status,
            boolean active,
            boolean publiclyShared,
            String vendor,
            String website,
            String name,
            String displayName,
            String description,
            String uninstaller,
            boolean isProduct,
            boolean includesUninstallerEngine,
            String engineVersion,
            int id) {
        return new Object[] {
            wrap(uid),
                    wrap(location),
                    wrap(instance),
                    wrap(version),
                    wrap(status),
                    wrap(active),
                    wrap(publiclyShared),
                    wrap(vendor),
                    wrap(website),
                    wrap(name),
                    wrap(displayName),
                    wrap(description),
                    wrap(uninstaller),
                    wrap(isProduct),
                    wrap(includesUninstallerEngine),
                    wrap(engineVersion),
                    wrap(id)
        };
    } 

    private Object[] pack(int id,
            String uid,
            String location,
            int instance,
            String version,
            int status,
            boolean active,
            boolean publiclyShared,
            String vendor,
            String website,
            String name,
            String displayName,
            String description,
            String uninstaller,
            boolean isProduct,
            boolean includesUninstallerEngine) {
        return new Object[] {
            wrap(id),
                    wrap(uid),
                    wrap(location),
                    wrap(instance),
                    wrap(version),
                    wrap(status),
                    wrap(active),
                    wrap(publiclyShared),
                    wrap(vendor),
                    wrap(website),
                    wrap(name),
                    wrap(displayName),
                    wrap(description),
                    wrap(uninstaller),
                    wrap(isProduct),
                    wrap(includesUninstallerEngine)
        };
    }

    /**
     * Order matches the column list of ADD_SOFTWARE_OBJECT, with the id first and the engine
     * version last, seventeen values in all.
     */
    private Object[] pack(int id,
            String uid,
            String location,
            int instance,
            String version,
            int status,
            boolean active,
            boolean publiclyShared,
            String vendor,
            String website,
            String name,
            String displayName,
            String description,
            String uninstaller,
            boolean isProduct,
            boolean includesUninstallerEngine,
            String engineVersion) {
        return new Object[] {
            wrap(id),
                    wrap(uid),
                    wrap(location),
                    wrap(instance),
                    wrap(version),
                    wrap(status),
                    wrap(active),
                    wrap(publiclyShared),
                    wrap(vendor),
                    wrap(website),
                    wrap(name),
                    wrap(displayName),
                    wrap(description),
                    wrap(uninstaller),
                    wrap(isProduct),
                    wrap(includesUninstallerEngine),
                    wrap(engineVersion)
        };
    }

    /**
     * Delete-then-insert replaces all parent links of this child, and an empty array leaves it
     * with none. Each parent key is resolved with getId against the table. A key with no row
     * yields -1, and that value is bound as is.
     */
    public void saveParents(int id, SoftwareObjectKey[] parents) {
        update(SQL.DELETE_SO_PARENTS, pack(id));
        for (int i = 0; i < parents.length; i++) {
            update(SQL.ADD_SO_PARENT, pack(id, getId(parents[i])));
        }
    }
    
    /**
     * Same delete-then-insert replacement as saveParents. The four packed values are the four
     * parameters that ADD_SO_REQUIRED_OBJECT binds.
     */
    public void saveRequiredObjects(int id, SoftwareObjectReference[] requiredObjects) {
        update(SQL.DELETE_SO_REQUIRED_OBJECTS,
                pack(id));
        for (int i = 0; i < requiredObjects.length; i++) {
            SoftwareObjectReference ref = requiredObjects[i];
            // The required object's id comes from the table through getId, so it resolves only
            // once that object's row has been written.
            update(SQL.ADD_SO_REQUIRED_OBJECT,
                    pack(id,
                        getId(ref.getKey()),
                        ref.getResolutionPreference(),
                        ref.getDisplayName()));
        }
    }
    
    /**
     * Files are identified by name alone. An existing File_Name row is updated in place under its
     * key; otherwise newIntId over Files_Table supplies a new key. So one row is shared by every
     * software object that installs the same path.
     */
    protected void saveInstalledFile(LoggedFile file) {
        int key = getFileKey(file);
        if (key > -1) {
            update(SQL.UPDATE_INSTALLED_FILE, pack(file.getFileName(),
                    file.getSize(),
                    file.getPermissions(),
                    file.getOwner(),
                    file.getGroup(),
                    file.getDigest(),
                    key));
        } else {
            update(SQL.ADD_INSTALLED_FILE, pack(newIntId("Files_Table",
                    "File_Key", 1),
                    file.getFileName(),
                    file.getSize(),
                    file.getPermissions(),
                    file.getOwner(),
                    file.getGroup(),
                    file.getDigest()));
        }
    }
    
    /**
     * Must follow saveInstalledFile, because a file without a row has no key and nothing gets
     * linked. All links for the file are dropped and rebuilt from its current parents. Parent ids
     * come from getSoftwareObjectId, which checks the cache first.
     */
    protected void saveFileParents(LoggedFile file) {
        int key = getFileKey(file);
        if (key < 0) {
            return;
        }
        SoftwareObjectKey[] parents = file.getParents();
        
        update(SQL.DELETE_FILE_PARENT_IDS,
                pack(key));
        for (int i = 0; i < parents.length; i++) {
            update(SQL.ADD_FILE_PARENT_ID,
                    pack(getSoftwareObjectId(parents[i]),
                    key));
        }
    }
    
    /**
     * Same name-keyed upsert as saveInstalledFile, with Folder_Path as the identity and new keys
     * drawn from Folders_Table.
     */
    protected void saveInstalledFolder(LoggedFolder folder) {
        int key = getFolderKey(folder);
        if (key > -1) {
            update(SQL.UPDATE_INSTALLED_FOLDER, pack(folder.getFolder(),
                    folder.getPermissions(),
                    folder.getOwner(),
                    folder.getGroup(),
                    key));
        } else {
            update(SQL.ADD_INSTALLED_FOLDER, pack(newIntId("Folders_Table",
                    "Folder_Key", 1),
                    folder.getFolder(),
                    folder.getPermissions(),
                    folder.getOwner(),
                    folder.getGroup()));
        }
    }
    
    /**
     * Same drop-and-rebuild of links as saveFileParents, applied to Software_Object_Folder_Table.
     */
    protected void saveFolderParents(LoggedFolder folder) {
        int key = getFolderKey(folder);
        if (key < 0) {
            return;
        }
        SoftwareObjectKey[] parents = folder.getParents();
        
        update(SQL.DELETE_FOLDER_PARENT_IDS,
                pack(key));
        for (int i = 0; i < parents.length; i++) {
            update(SQL.ADD_FOLDER_PARENT_ID,
                    pack(getSoftwareObjectId(parents[i]),
                    key));
        }
    }
    
    /**
     * Registry rows refer to their owner by uid, version text and instance rather than by row id,
     * which is why removeSO deletes them with those same three values. Each call inserts a new row
     * under a fresh Registry_ID; existing rows are never updated or merged.
     */
    protected void addInstalledRegEntry(LoggedWin32Registry registry) {
        SoftwareObjectKey key = registry.getParents().getKey();
        update(SQL.ADD_REGISTRY_ENTRY, pack(newIntId("Registry_Table",
                "Registry_ID", 1),
                key.getUID(),
                key.getVersion().toString(),
                key.getInstance(),
                registry.getOperation(),
                registry.getHive(),
                registry.getKeyPath(),
                registry.getOldValue(),
                registry.getValue()));
    }
    
    /**
     * Same owner triple and insert-only behavior as addInstalledRegEntry, under a fresh
     * Exec_Action_ID. The ten values follow the column list of ADD_EXEC_ACTION.
     */
    protected void addLoggedExecAction(LoggedExecAction action) {
        SoftwareObjectKey key = action.getParents().getKey();
        update(SQL.ADD_EXEC_ACTION, pack(newIntId("Exec_Action_Table",
                "Exec_Action_ID", 1),
                key.getUID(),
                key.getVersion().toString(),
                key.getInstance(),
                action.getCommand(),
                action.getResult(),
                action.getOutput(),
                action.getUserName(),
                action.getPassword(),
                action.getWorkgroup()));
    }
    
    /**
     * Detaches every file linked to this object and deletes each file row that no other object
     * still links to. For a file linked to objects 3 and 5, removeFiles(3) drops only the link to
     * 3, and the row stays because its parent count is then 1.
     */
    public void removeFiles(int id) {
        Integer[] keys = queryIntegers(SQL.FIND_FILES_WITH_PARENT,
                pack(id));
        for (int i = 0; i < keys.length; i++) {
            removeFile(keys[i].intValue(), id);
        }
    }
   
    /**
     * File names for every file linked to this object, in the order the link query returns them.
     * Each name costs a separate query.
     */
    String[] getSOFiles(int soId){
	Integer[] keys = queryIntegers(SQL.FIND_FILES_WITH_PARENT,
                pack(soId));
	String[] fileNames = new String[keys.length];
	 for (int i = 0; i < keys.length; i++) {
            fileNames[i] = getFileName(keys[i].intValue());
        }
	return fileNames;
    }

    /**
     * Folder paths linked to this object, built the same way as getSOFiles.
     */
    String[] getSOFolders(int soId){
	Integer[] keys = queryIntegers(SQL.FIND_FOLDERS_WITH_PARENT,
                pack(soId));
	String[] folderNames = new String[keys.length];
	 for (int i = 0; i < keys.length; i++) {
            folderNames[i] = getFolderPath(keys[i].intValue());
        }
	return folderNames;
    }

    
    /**
     * The link is removed before the orphan check, so the count reflects only the remaining
     * owners. In the other order, a file this object still owned would never be found orphaned.
     */
    private void removeFile(int key, int id) {
        update(SQL.REMOVE_SO_FILE,
                pack(key, id));
        if (isOrphanFile(key)) {
            update(SQL.REMOVE_FILE,
                    pack(key));
        }
    }
    
    /**
     * Folder counterpart of removeFiles, with the same detach-then-delete-orphans rule.
     */
    public void removeFolders(int id) {
        Integer[] keys = queryIntegers(SQL.FIND_FOLDERS_WITH_PARENT,
                pack(id));
        for (int i = 0; i < keys.length; i++) {
            removeFolder(keys[i].intValue(), id);
        }
    }

    protected void removeFolder(int key, int id) {
        update(SQL.REMOVE_SO_FOLDER,
                pack(key, id));
        if (isOrphanFolder(key)) {
            update(SQL.REMOVE_FOLDER,
                    pack(key));
        }
    }
    
    /**
     * Counts rows matching uid, version and instance; any count above zero means the key is
     * stored.
     */
    private boolean isExisting(SoftwareObjectKey key) {
        return queryInt(SQL.CHECK_SOFTWARE_OBJECT_ID_W_KEY, pack(key)) > 0;
    }
    
    private boolean isExistingObject(int id) {
        return queryInt(SQL.CHECK_SOFTWARE_OBJECT_ID, pack(id)) > 0;
    }
    
    /**
     * Reads only the table and ignores the cache, so an object that is added but not yet saved
     * gives -1. If several rows match, the first wins.
     */
    private int getId(SoftwareObjectKey key) {
        Integer[] ids = queryIntegers(SQL.GET_SOFTWARE_OBJECT_ID_W_KEY, pack(key));
        if (ids.length == 0) {
            return -1;
        }
        return ids[0].intValue();
    }
    
    /**
     * Null when no row has exactly this name. Otherwise returns a fresh LoggedFile read from the
     * table; it is not cached.
     */
    LoggedFile getLoggedFile(String name) {
        int key = getFileKey(name);
        if (key < 0) {
            return null;
        }
        return loadLoggedFile(key);
    }

    LoggedFolder getLoggedFolder(String name) {
        int key = getFolderKey(name);
        if (key < 0) {
            return null;
        }
        return loadLoggedFolder(key);
    }

    private int getFileKey(LoggedFile file) {
        return getFileKey(file.getFileName());
    }

    private int getFileKey(String name) {
        Integer[] keys = queryIntegers(SQL.GET_FILE_KEY,
                pack(name));
        if (keys.length == 0) {
            return -1;
        }
        return keys[0].intValue();
    }

    private String getFileName(int key) {
        return queryString(SQL.GET_FILE_NAME,
                pack(key));
    }

    private String getFolderPath(int key) {
        return queryString(SQL.GET_FOLDER_PATH,
                pack(key));
    }

    /**
     * Raw file keys linked to this object id, without reading any names.
     */
    Integer[] getFileIds(int id) {
        return queryIntegers(SQL.GET_SO_FILE_KEY, pack(id));
    }

    private int getFolderKey(LoggedFolder folder) {
        return getFolderKey(folder.getFolder());
    }

    private int getFolderKey(String name) {
        Integer[] keys = queryIntegers(SQL.GET_FOLDER_KEY,
                pack(name));
        if (keys.length == 0) {
            return -1;
        }
        return keys[0].intValue();
    }
    
    /**
     * An unknown name returns 0, the same as a known file with no linked objects.
     */
    int getFileParentCount(String name) {
        int key = getFileKey(name);
        if (key < 0) {
            return 0;
        }
        return queryInt(SQL.CHECK_FOR_FILE_PARENTS, pack(key));
    }

    int getFolderParentCount(String name) {
        int key = getFolderKey(name);
        if (key < 0) {
            return 0;
        }
        return queryInt(SQL.CHECK_FOR_FOLDER_PARENTS, pack(key));
    }
    
    /**
     * A file is an orphan when no link rows are left; removeFile checks this after deleting one
     * link.
     */
    private boolean isOrphanFile(int key) {
        return queryInt(SQL.CHECK_FOR_FILE_PARENTS, pack(key)) == 0;
    }
    
    private boolean isOrphanFolder(int key) {
        return queryInt(SQL.CHECK_FOR_FOLDER_PARENTS, pack(key)) == 0;
    }
    
    /**
     * Reads one Files_Table row through ISLoggedFileDef. getKeys turns parent ids into keys and
     * puts null in place of any id whose object row no longer exists.
     */
    private LoggedFile loadLoggedFile(int key) {
        LoggedFile file = new LoggedFile();
        ISLoggedFileDef lfi = new ISLoggedFileDef(connDef, key);
        file.setFileName(lfi.getFileName());
        file.setSize(lfi.getFileSize());
        file.setPermissions(lfi.getAttributes());
        file.setOwner(lfi.getOwner());
        file.setGroup(lfi.getGroup());
        file.setDigest(lfi.getDigest());
        file.setParents(getKeys(lfi.getFileParentIds()));
        return file;
    }
    
    /**
     * Positions in the result match positions in ids. Each lookup uses the cache when it can and
     * otherwise checks the table, so an id with no row gives null at its position.
     */
    private SoftwareObjectKey[] getKeys(Integer[] ids) {
        SoftwareObjectKey[] result = new SoftwareObjectKey[ids.length];
        for (int i = 0; i < ids.length; i++) {
            result[i] = getSoftwareObjectKey(ids[i]);
        }
        return result;
    }
    
    /**
     * Folder counterpart of loadLoggedFile, with the same null entry for a missing parent.
     */
    private LoggedFolder loadLoggedFolder(int key) {
        LoggedFolder folder = new LoggedFolder();
        ISLoggedFolderDef lfi = new ISLoggedFolderDef(connDef, key);
        folder.setFolder(lfi.getFolder());
        folder.setGroup(lfi.getGroup());
        folder.setOwner(lfi.getOwner());
        folder.setPermissions(lfi.getAttributes());
        folder.setParents(getKeys(lfi.getFolderParentIds()));
        return folder;
    }
    
    /**
     * Loads the object before deleting anything, because its key is needed for the registry and
     * exec-action deletes, which match by uid, version and instance. An id with no cache entry is
     * therefore read from the table first. The cache entry is dropped before the transaction
     * begins. File and folder links are not touched here; removeFiles and removeFolders handle
     * them.
     */
    protected void removeSO(Integer id) {
        SoftwareObject s = getSoftwareObject(id);
        soCache.remove(id);
        Object[] params = pack(id);
        beginTransaction();

        //  hierarchical relationships, registry entries and exec actions
        update(SQL.REMOVE_REQ_REF, params);
        // REMOVE_REQ_REF, just before this, deletes what this object requires, and this deletes
        // its links to its own parents. Rows where it is the parent or the required object are
        // left in place.
        update(SQL.REMOVE_FROM_PARENT, params);
	update(SQL.REMOVE_SO_WIN32_REG,
                pack(s.getKey().getUID(), s.getKey().getVersion().toString(), s.getKey().getInstance()));
	update(SQL.REMOVE_EXEC_ACTION,
                pack(s.getKey().getUID(), s.getKey().getVersion().toString(), s.getKey().getInstance()));

	//  suite registry
	update(SQL.REMOVE_PRODUCT_FROM_SUITE_REGISTRY, params);
	// Both suite-registry directions are cleared: the previous statement removes rows where this
	// object is a product, and this one removes rows where it is a suite.
	update(SQL.REMOVE_SUITE_FROM_SUITE_REGISTRY, params);
        
        // local persisted variables
        update(SQL.REMOVE_SO_LOCAL_PERSIST_VARS, params);

        // The object's own row is deleted after every dependent row, and the commit applies the
        // whole set together.
        update(SQL.REMOVE_SO, params);
        commitTransaction();
    }

    /**
     * Upsert keyed by name. A secret variable is stored through getValueInternal, which needs it
     * to be an ISGlobalVariableDef, or the cast throws ClassCastException. A non-secret one stores
     * getValue. The name is bound last for UPDATE, where it is the WHERE clause, and first for
     * INSERT.
     */
    protected void addGlobalPersistedVariable(ISVariable v) {
        int varFound = queryInt(SQL.COUNT_GLOBAL_PERSISTED_VARIABLE,
                pack(v.getName()));
        String varValStr = "";
        if (v.isSecret()) {
            varValStr = ((ISGlobalVariableDef)v).getValueInternal();
        } else {
            varValStr = v.getValue();
        }
        if (varFound != 0) {
            update(SQL.UPDATE_GLOBAL_PERSISTED_VARIABLE,
                    pack(varValStr,
                    v.getDescription(),
                    v.isSecret(),
                    v.getName()));
        } else {
            update(SQL.ADD_GLOBAL_PERSISTED_VARIABLE,
                    pack(v.getName(),
                    varValStr,
                    v.getDescription(),
                    v.isSecret()));
        }

    }    
    
    /**
     * Each row becomes a four-element Vector built by GlobalPersistedVariableResult. Any
     * exception, including a failed query, returns the empty array instead.
     */
    protected Vector[] getGlobalPersistedVariables() {
        try {
            return (Vector[]) query(SQL.GET_ALL_GLOBAL_PERSISTED_VARIABLES,
                    null,
                    new GlobalPersistedVariableResult()).toArray(VECTOR_ARRAY);
        } catch (Exception ex) {
            // nothing to return
        }
        return VECTOR_ARRAY;
    }        
    
    /**
     * Reads columns 1 to 4 by position from a SELECT *, so the result follows the table's column
     * order. The fourth column becomes one of the shared Boolean constants.
     */
    private class GlobalPersistedVariableResult implements ResultProcessor {
        public Object process(ResultSet rs) throws SQLException {
            Vector result = new Vector();
            result.add(rs.getString(1));
            result.add(rs.getString(2));
            result.add(rs.getString(3));
            result.add(rs.getBoolean(4) ? Boolean.TRUE : Boolean.FALSE);
            return result;
        }
    }
    
    /**
     * Acts only when the key resolves to a positive row id; for an unknown key getId gives -1 and
     * the call does nothing. Otherwise this is the same name-keyed upsert as the global version,
     * scoped by object id, with secret values read through ISLocalPersistedVariableDef.
     */
    protected void addLocalPersistedVariable(SoftwareObjectKey key,
            ISVariable v) {
        int keyId = getId(key);
        if (keyId > 0) {
            int varFound = queryInt(SQL.COUNT_LOCAL_PERSISTED_VARIABLE,
                    pack(keyId, v.getName()));
            String varValStr = "";
            if (v.isSecret()) {
                varValStr = ((ISLocalPersistedVariableDef)v).getValueInternal();
            } else {
                varValStr = v.getValue();
            }
            if (varFound != 0) {
                update(SQL.UPDATE_LOCAL_PERSISTED_VARIABLE,
                        pack(varValStr,
                        v.getDescription(),
                        v.isSecret(),
                        keyId,
                        v.getName()));
            } else {
                update(SQL.ADD_LOCAL_PERSISTED_VARIABLE,
                        pack(keyId,
                        v.getName(),
                        varValStr,
                        v.getDescription(),
                        v.isSecret()));
            }
        }

    }

    /**
     * Returns the empty array when the key has no row or anything throws. The existence check and
     * getId are two separate queries for the same key.
     */
    public Vector[] getLocalPersistedVariables(SoftwareObjectKey key) {
        try {
            if (isExisting(key)) {
                return (Vector[]) query(SQL.GET_ALL_LOCAL_PERSISTED_VARIABLES,
                        pack(getId(key)),
                        new LocalPersistedVariableResult()).toArray(VECTOR_ARRAY);
            }
        } catch (Exception ex) {
        // nothing to return;
        }
        return VECTOR_ARRAY;
    }

    // retrieve the engine version currently implemented
    private String getEngineVersion() {
        return "1.0." + Integer.toString(16);
    }

    /*
     * this result processor retrieves the local persisted variables of one
     * software object. It excludes the local persisted variable id
     *
     * id,name,value,description,secret
     */
    private class LocalPersistedVariableResult implements ResultProcessor {

        /**
         * Produces the same four-element shape as GlobalPersistedVariableResult, so callers can
         * treat global and local results alike.
         */
        public Object process(ResultSet rs) throws SQLException {
            Vector result = new Vector();
            result.add(rs.getString(2));
            result.add(rs.getString(3));
            result.add(rs.getString(4));
            result.add(rs.getBoolean(5) ? Boolean.TRUE : Boolean.FALSE);
            return result;
        }
    }

    protected void clearSuiteRegistry() {
        // clear both Products and Suite IDs
        update(SQL.REMOVE_ALL_FROM_SUITE_REGISTRY, null);
    }

    /**
     * Links a product to a suite only when both keys have rows and the pair is not already
     * present, so repeated calls add at most one row.
     */
    protected void addProductToSuiteRegistry(SoftwareObjectKey suiteKey, 
		SoftwareObjectKey productKey) {
        if (isExisting(suiteKey) && isExisting(productKey)) {
            int suite = getId(suiteKey);
            int product = getId(productKey);
            if (queryInt(SQL.COUNT_PRODUCT_ATTACHED_TO_SUITE,
	    pack(suite, product)) == 0) {
		update(SQL.ADD_PRODUCT_TO_SUITE,
		    pack(suite, product));
	    }
        }
    }

    /**
     * Suite_Id is read without DISTINCT, so a suite with three products appears three times, and
     * each of those slots holds the same cached object. Every suite is loaded and cached through
     * getSoftwareObject.
     */
    protected SoftwareObject[] getSuitesFromSuiteRegistry() {
	SoftwareObject[] suites = null;

	Integer[] suiteIds = queryIntegers(SQL.GET_SUITE_REGISTRY_ENTRIES, new Object[] {});
	if (suiteIds != null) {
	    suites = new SoftwareObject[suiteIds.length];
	    for (int i = 0; i < suiteIds.length; i++) {
		suites[i] = getSoftwareObject(suiteIds[i]);
	    }
	}
	return suites;
    }

    /**
     * Resolves the suite's row id from the table, so a suite with no row binds -1. Each product id
     * is loaded through the cache.
     */
    protected SoftwareObject[] getProductSoftwareObject(SoftwareObject suite) {
	SoftwareObject[] products = null;

	int suiteId = getId(suite.getKey());

	Integer[] productIds = queryIntegers(SQL.GET_SUITE_PRODUCTS,
		new Object[] { new Integer(suiteId)});
	if (productIds != null) {
	    products = new SoftwareObject[productIds.length];
	    for (int i = 0; i < productIds.length; i++) {
		products[i] = getSoftwareObject(productIds[i]);
	    }
	}
	return products;
    }

    /* retrieve the engine version that installed this
     * particular software object
     */
    String getSOEngineVersion(SoftwareObjectKey key){
	// Null when the key has no row; otherwise the Engine_Version stored for it.
	String retStr = null;
	if (isExisting(key)) {
	    retStr = queryString(SQL.GET_SO_ENG_VERSION, pack(getId(key)));
	}
	return retStr;
    }

    /**
     * Holds the statement text. Each ? is filled by position from the array the calling method
     * packs, so a change to the column order here needs the matching pack call to change as well.
     */
    private static class SQL extends VPDTableConst {
        // queries to find objects
        private static final String COUNT_SOFTWARE_OBJECTS = "SELECT COUNT(*) FROM Installed_Software_Object";
        /**
         * Seventeen columns, matched by the seventeen-value pack overload that puts the id first.
         */
        private static final String ADD_SOFTWARE_OBJECT = "INSERT INTO Installed_Software_Object (Installed_Software_Object_Id, Software_Object_Uid, Install_Location, Instance, Version, Install_Status, Active, Publicly_Shared, Vendor_Name, Vendor_Website, Name, Display_Name, Description, Uninstall_Information, IsProduct, Includes_Uninstaller_Engine, Engine_Version) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        /**
         * Sixteen SET values followed by the id, matched by the pack overload that puts the id
         * last.
         */
        private static final String UPDATE_SOFTWARE_OBJECT = "UPDATE Installed_Software_Object SET Software_Object_Uid=? , Install_Location=? , Instance=? , Version=? , Install_Status=? , Active=? , Publicly_Shared=? , Vendor_Name=? , Vendor_Website=? , Name=? , Display_Name=? , Description=? , Uninstall_Information=? , IsProduct=? , Includes_Uninstaller_Engine=? , Engine_Version=?  WHERE Installed_Software_Object_Id=? ";
        private static final String GET_SO_UIDS = "SELECT DISTINCT Software_Object_Uid FROM Installed_Software_Object";
        private static final String GET_VERSIONS_BY_UID = "SELECT DISTINCT Version FROM Installed_Software_Object WHERE Software_Object_Uid=? ";
        private static final String GET_CHILD_SO_IDS = "SELECT Child_Software_Object_Id FROM Parent_Software_Object_Table WHERE Parent_Software_Object_Id=? ";
        private static final String GET_DEPENDENT_SO_IDS = "SELECT So_Id FROM Required_Software_Object WHERE Required_Id=? ";
        private static final String GET_SOFTWARE_OBJECT_ID_BY_KEY = "SELECT Installed_Software_Object_Id FROM Installed_Software_Object WHERE Software_Object_Uid=?  AND Version=?  AND Instance=? ";
        private static final String GET_SOFTWARE_OBJECT_ID_BY_LOCATION = "SELECT Installed_Software_Object_Id FROM Installed_Software_Object WHERE Software_Object_Uid=?  AND Install_Location=? ";
        private static final String GET_SOFTWARE_OBJECT_IDS = "SELECT Installed_Software_Object_Id FROM Installed_Software_Object WHERE Software_Object_Uid=? ";
        private static final String GET_ALL_SOFTWARE_OBJECT_INSTANCES = "SELECT Installed_Software_Object_Id FROM Installed_Software_Object WHERE Software_Object_Uid=?  AND Version=? ";
        private static final String GET_SHARABLE_SOFTWARE_OBJECT_ID = "SELECT Installed_Software_Object_Id FROM Installed_Software_Object WHERE Software_Object_Uid=?  AND Version=?  AND Publicly_Shared=? ";
        private static final String GET_SOFTWARE_OBJECT_INSTANCE = "SELECT Instance FROM Installed_Software_Object WHERE Software_Object_Uid=?  AND Version=?  AND Install_Location=? ";
        private static final String GET_NEWEST_SO_INSTANCE = "SELECT TOP 1 Instance FROM Installed_Software_Object WHERE Software_Object_Uid=?  AND Version=?  ORDER BY Instance DESC ";
        private static final String GET_NEXT_NEWEST_SO_INSTANCE = "SELECT TOP 1 Instance FROM Installed_Software_Object WHERE Software_Object_Uid=?  AND Version=?  AND Instance<?  ORDER BY Instance DESC ";
        private static final String CHECK_SOFTWARE_OBJECT_ID = "SELECT COUNT(*) FROM Installed_Software_Object WHERE Installed_Software_Object_Id=? ";
        private static final String DELETE_SO_PARENTS = "DELETE  FROM Parent_Software_Object_Table WHERE Child_Software_Object_Id=? ";
        private static final String ADD_SO_PARENT = "INSERT INTO Parent_Software_Object_Table (Child_Software_Object_Id, Parent_Software_Object_Id) VALUES (?,?)";
        private static final String DELETE_SO_REQUIRED_OBJECTS = "DELETE  FROM Required_Software_Object WHERE So_Id=? ";
        public static final String ADD_SO_REQUIRED_OBJECT = "INSERT INTO Required_Software_Object (So_Id, Required_Id, Resolution_Reference, Display_Name) VALUES (?,?,?,?)";
        public static final String FIND_FILES_WITH_PARENT = "SELECT File_Key FROM Software_Object_File_Table WHERE Software_Object_Id=? ";
        public static final String FIND_FOLDERS_WITH_PARENT = "SELECT Folder_Key FROM Software_Object_Folder_Table WHERE Software_Object_Id=? ";
        private static final String GET_SOFTWARE_OBJECT_ID_W_KEY = "SELECT Installed_Software_Object_Id FROM Installed_Software_Object WHERE Software_Object_Uid=?  AND Version=?  AND Instance=? ";
        private static final String CHECK_SOFTWARE_OBJECT_ID_W_KEY = "SELECT COUNT(*) FROM Installed_Software_Object WHERE Software_Object_Uid=?  AND Version=?  AND Instance=? ";
        private static final String REMOVE_SO = "DELETE  FROM Installed_Software_Object WHERE Installed_Software_Object_Id=? ";
        /**
         * Local variables store the owning object's row id in Local_Variables_ID, so removeSO
         * deletes them by that id.
         */
        private static final String REMOVE_SO_LOCAL_PERSIST_VARS = "DELETE  FROM Local_Persisted_Variables_Table WHERE Local_Variables_ID=? ";
        private static final String REMOVE_FROM_PARENT = "DELETE  FROM Parent_Software_Object_Table WHERE Child_Software_Object_Id=? ";
        private static final String REMOVE_REQ_REF = "DELETE  FROM Required_Software_Object WHERE So_Id=? ";
        private static final String ADD_INSTALLED_FILE = "INSERT INTO Files_Table (File_Key, File_Name, File_Size, File_Permission, File_Owner, File_Group, File_Digest) VALUES (?,?,?,?,?,?,?)";
        private static final String GET_FILE_NAME = "SELECT File_Name FROM Files_Table WHERE File_Key=? ";
        private static final String GET_FOLDER_PATH = "SELECT Folder_Path FROM Folders_Table WHERE Folder_Key=? ";
        private static final String GET_FILE_KEY = "SELECT File_Key FROM Files_Table WHERE File_Name=? ";
        private static final String GET_SO_FILE_KEY = "SELECT File_Key FROM Software_Object_File_Table WHERE Software_Object_Id=? ";
        private static final String DELETE_FILE_PARENT_IDS = "DELETE  FROM Software_Object_File_Table WHERE File_Key=? ";
        private static final String ADD_FILE_PARENT_ID = "INSERT INTO Software_Object_File_Table (Software_Object_Id, File_Key) VALUES (?,?)";
        private static final String DELETE_FOLDER_PARENT_IDS = "DELETE  FROM Software_Object_Folder_Table WHERE Folder_Key=? ";
        private static final String ADD_FOLDER_PARENT_ID = "INSERT INTO Software_Object_Folder_Table (Software_Object_Id, Folder_Key) VALUES (?,?)";
        /**
         * Counts the links left for a file. It serves as the orphan test after a removal and as
         * the result of getFileParentCount.
         */
        private static final String CHECK_FOR_FILE_PARENTS = "SELECT COUNT(*) FROM Software_Object_File_Table WHERE File_Key=? ";
        private static final String UPDATE_INSTALLED_FILE = "UPDATE Files_Table SET File_Name=? , File_Size=? , File_Permission=? , File_Owner=? , File_Group=? , File_Digest=?  WHERE File_Key=? ";
        private static final String REMOVE_FILE = "DELETE  FROM Files_Table WHERE File_Key=? ";
        private static final String REMOVE_SO_FILE = "DELETE  FROM Software_Object_File_Table WHERE File_Key=?  AND Software_Object_Id=? ";
        /**
         * Registry rows hold the owner's uid, version and instance, not its row id.
         */
        private static final String REMOVE_SO_WIN32_REG = "DELETE  FROM Registry_Table WHERE Parent_Software_Object=?  AND Parent_Software_Version=?  AND Parent_Software_Instance=? ";
        private static final String REMOVE_EXEC_ACTION = "DELETE  FROM Exec_Action_Table WHERE Parent_Software_Object_UID=?  AND Software_Object_Version=?  AND Software_Object_Instance=? ";
        private static final String GET_FOLDER_KEY = "SELECT Folder_Key FROM Folders_Table WHERE Folder_Path=? ";
        private static final String REMOVE_FOLDER = "DELETE  FROM Folders_Table WHERE Folder_Key=? ";
        private static final String CHECK_FOR_FOLDER_PARENTS = "SELECT COUNT(*) FROM Software_Object_Folder_Table WHERE Folder_Key=? ";
        private static final String REMOVE_SO_FOLDER = "DELETE  FROM Software_Object_Folder_Table WHERE Folder_Key=?  AND Software_Object_Id=? ";
        private static final String ADD_INSTALLED_FOLDER = "INSERT INTO Folders_Table (Folder_Key, Folder_Path, Folder_Attributes, Folder_Owner, Folder_Group) VALUES (?,?,?,?,?)";
        private static final String UPDATE_INSTALLED_FOLDER = "UPDATE Folders_Table SET Folder_Path=? , Folder_Attributes=? , Folder_Owner=? , Folder_Group=?  WHERE Folder_Key=? ";
        private static final String ADD_EXEC_ACTION = "INSERT INTO Exec_Action_Table (Exec_Action_ID, Parent_Software_Object_UID, Software_Object_Version, Software_Object_Instance, Command, ResultCode, Exec_Action_Output, User_Name, Password, User_Group) VALUES (?,?,?,?,?,?,?,?,?,?)";
        private static final String ADD_REGISTRY_ENTRY = "INSERT INTO Registry_Table (Registry_ID, Parent_Software_Object, Parent_Software_Version, Parent_Software_Instance, Operation, Hive, Key_Path, Old_Value, New_Value) VALUES (?,?,?,?,?,?,?,?,?)";
        private static final String ADD_GLOBAL_PERSISTED_VARIABLE = "INSERT INTO Persisted_Variables_Table (Persisted_Variables_Name, Persisted_Variables_Value, Persisted_Variables_Desc, Persisted_Variables_Secret) VALUES (?,?,?,?)";
        private static final String UPDATE_GLOBAL_PERSISTED_VARIABLE = "UPDATE Persisted_Variables_Table SET Persisted_Variables_Value=? , Persisted_Variables_Desc=? , Persisted_Variables_Secret=?  WHERE Persisted_Variables_Name=? ";
        /**
         * SELECT * makes GlobalPersistedVariableResult depend on the table's column positions.
         */
        private static final String GET_ALL_GLOBAL_PERSISTED_VARIABLES = "SELECT * FROM Persisted_Variables_Table";
        private static final String COUNT_GLOBAL_PERSISTED_VARIABLE = "SELECT COUNT(*) FROM Persisted_Variables_Table WHERE Persisted_Variables_Name=? ";
        private static final String GET_ALL_LOCAL_PERSISTED_VARIABLES = "SELECT * FROM Local_Persisted_Variables_Table WHERE Local_Variables_ID=? ";
        private static final String ADD_LOCAL_PERSISTED_VARIABLE = "INSERT INTO Local_Persisted_Variables_Table (Local_Variables_ID, Local_Variables_Name, Local_Variables_Value, Local_Variables_Desc, Local_Variables_Secret) VALUES (?,?,?,?,?)";
        private static final String UPDATE_LOCAL_PERSISTED_VARIABLE = "UPDATE Local_Persisted_Variables_Table SET Local_Variables_Value=? , Local_Variables_Desc=? , Local_Variables_Secret=?  WHERE Local_Variables_ID=?  AND Local_Variables_Name=? ";
        private static final String COUNT_LOCAL_PERSISTED_VARIABLE = "SELECT COUNT(*) FROM Local_Persisted_Variables_Table WHERE Local_Variables_ID=?  AND Local_Variables_Name=? ";
        public static final String COUNT_PRODUCT_ATTACHED_TO_SUITE = "SELECT COUNT(*) FROM Suite_Registry_Table WHERE Suite_Id=?  AND Product_Id=? ";
        public static final String ADD_PRODUCT_TO_SUITE = "INSERT INTO Suite_Registry_Table (Suite_Id, Product_Id) VALUES (?,?)";
        private static final String GET_SUITE_PRODUCTS = "SELECT Product_Id FROM Suite_Registry_Table WHERE Suite_Id=? ";
        /**
         * Not DISTINCT, so the result holds one suite id for each linked product.
         */
        private static final String GET_SUITE_REGISTRY_ENTRIES = "SELECT Suite_Id FROM Suite_Registry_Table";
        private static final String REMOVE_PRODUCT_FROM_SUITE_REGISTRY = "DELETE  FROM Suite_Registry_Table WHERE Product_Id=? ";
        private static final String REMOVE_SUITE_FROM_SUITE_REGISTRY = "DELETE  FROM Suite_Registry_Table WHERE Suite_Id=? ";
        private static final String REMOVE_ALL_FROM_SUITE_REGISTRY = "DELETE  FROM Suite_Registry_Table";
        private static final String GET_SO_ENG_VERSION = "SELECT DISTINCT Engine_Version FROM Installed_Software_Object WHERE Installed_Software_Object_Id=? ";
    }
}
