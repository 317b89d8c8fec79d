package com.installshield.product;

import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.qjml.PropertyAccessible;
import com.installshield.util.ConditionSet;
import com.installshield.util.OperationRejectedException;
import com.installshield.util.Platform;

import java.util.Date;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Vector;

public class GenericSoftwareObject extends ProductBean implements SoftwareObject, PropertyAccessible, Locatable {
    private String localizedDisplayName = null;
    /**
     * Starts with a fresh key rather than null, and setKey refuses null, so getKey never returns
     * null.
     */
    private SoftwareObjectKey key = new SoftwareObjectKey();
    /**
     * Milliseconds since the epoch. A zero means the date was never set or built, and getDateBuilt
     * then returns the epoch.
     */
    private long built = 0;
    private String name = null;
    private String description = null;
    private String vendor = null;
    private String vendorWebsite = null;
    private String productNumber = null;
    private boolean activeForUninstall = true;
    private String installLocation = null;
    /**
     * Empty rather than null, and setSources refuses null, so callers can always take the length.
     */
    private String[] sources = new String[0];
    /**
     * Stays null until references are added or getRequiredTree is called. Readers treat null as an
     * empty list.
     */
    private RequiredTree required = null;
    private SoftwareVersion[] compatibleVersions = new SoftwareVersion[0];
    private boolean publiclyShareable = false;
    private String uninstaller = null;
    private int status = 0;
    private int replaceOption = 0;
    private int removeOption = 0;
    /**
     * These defaults are taken as they stand. copyFrom replaces them with the source's values.
     */
    private int installFailureOption = 3;
    private int replaceFailureOption = 1;
    private String locale = null;
    private Platform[] platforms = new Platform[0];
    private ConditionSet conditionSet = new ConditionSet();
    private Vector parents = new Vector();

    /**
     * Operator this product bean uses on its set of conditions.
     */
    private String conditionOperator = "AND";
    /**
     * Describes whether or not this bean packages a product.
     */
    private int installType = -1;
    /**
     * Describes whether or not this bean includes an uninstaller engine.
     */
    private int uninstallerType = -1;
    

    /**
     * NOT EXPOSED
     */
    public void setLocalizedDisplayName(String localizedDisplayName) {
        this.localizedDisplayName = localizedDisplayName;
    }

    /**
     * Sets both the display name and the localized display name for this software
     * object.
     *
     * @param displayName the name to use in the ui
     */
    public void setDisplayName(String displayName) {
        // The localized name is set first, so the two names start out equal. A later call to
        // setLocalizedDisplayName can still make them differ.
        setLocalizedDisplayName(displayName);
        super.setDisplayName(displayName);
    }

    /**
     * Once a software object is built, this method will return the localized display
     * name for the library that was used to build the software object.  This display name
     * is used when the user views the library name in the installer.  If the user selects
     * a different language than the one the product was built in, the localized display
     * name for the UI language will be retrieved.
     *
     * Note that, as defined in ProductBean, there is a different 'displayName' property
     * that returns the non-localized name for the bean.
     *
     * @return the localized display name to use in the ui
     */
    public String getLocalizedDisplayName() {
        return localizedDisplayName;
    }

    /**
     * Sets the identifier for this software object.
     *
     * @param key the key to use to identify this software object
     */
    public void setKey(SoftwareObjectKey key) {
        // Null is refused so that key lookups elsewhere in this class can call methods on the key
        // without a check.
        if (key == null) {
            throw new IllegalArgumentException("key cannot be null");
        }

        this.key = key;
    }

    /**
     * Returns the key used to identify this software object.
     *
     * @return the key that identifies this software object
     */
    public SoftwareObjectKey getKey() {
        return key;
    }

    /**
     * Enumerates the names of this software object's conditions.
     *
     * @return names of this software object's conditions
     */
    public Enumeration conditionNames() {
        return conditionSet.names();
    }

    /**
     * Sets a condition on this software object.  If a condition already exists
     * with the specified name, it will be replaced with the supplied condition.
     *
     * @param name name of condition
     * @param cond the condition
     */
    public void putCondition(String name, ProductBeanCondition cond) {
        conditionSet.put(name, cond);
        // The condition is told its owning bean after it is stored. A null condition is therefore
        // not supported here.
        cond.setProductBean(this);
    }

    /**
     * Gets the condition with the specified name.
     *
     * @param name the condition name
     */
    public ProductBeanCondition getCondition(String name) {
        return conditionSet.get(name);
    }

    /**
     * Removes a condition from this software object.
     *
     * @param name name of condition to remove
     */
    public void removeCondition(String name) {
        conditionSet.remove(name);
    }

    /**
     * Determine if this software object's conditions are met.  If so, it should be
     * considered for use in the installation.
     *
     * @return true if the conditions are met
     */
    public boolean conditionsMet() {
        return conditionSet.isMet();
    }

    /**
     * Determine if this software object's immutable conditions are met.  If so, it
     * should be considered for use in the installation.
     *
     * @return true if immutable conditions are met for this object
     */
    public boolean immutableConditionsMet() {
        return conditionSet.isImmutableMet();
    }

    /**
     * Causes all of the software object's immutable conditions to be evaluated NOW.
     */
    public void evaluateImmutableConditions() {
        conditionSet.evaluateImmutableConditions();
    }

    /**
     * Sets the date the software object was built.
     *
     * @param date when the software object was built
     */
    public void setDateBuilt(Date date) {
        if (date == null) {
            throw new IllegalArgumentException("date cannot be null");
        }

        // Only the millisecond value is kept, so later changes to the caller's Date do not affect
        // this object.
        built = date.getTime();
    }

    /**
     * Returns the date this software object was built.
     *
     * @return the date this software object was built
     */
    public Date getDateBuilt() {
        // A new Date is returned each time, so changing it does not change the stored build time.
        return new Date(built);
    }

    /**
     * Sets the (unlocalized) name of this software object.
     *
     * @param name unlocalized name of the software object
     */
    public void setName(String name) {
        // A value made only of whitespace is stored as null. For example, "  " becomes null, but "
        // a " is kept untrimmed.
        this.name = name;
        if (this.name != null) {
            if (this.name.trim().length() == 0) {
                this.name = null;
            }
        }
    }

    /**
     * Returns the (unlocalized) name of this software object.
     *
     * @return the (unlocalized) name of this software object
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the (unlocalized) description of this software object.
     *
     * @param description unlocalized name of the software object
     */
    public void setDescription(String description) {
        this.description = description;
        if (this.description != null) {
            if (this.description.trim().length() == 0) {
                this.description = null;
            }
        }
    }

    /**
     * Returns the (unlocalized) description of this software object.
     *
     * @return the (unlocalized) description of the software object
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the unlocalized name of the vendor who created this software.
     *
     * @param vendor the name of the vendor who created this software
     */
    public void setVendor(String vendor) {
        this.vendor = vendor;
        if (this.vendor != null) {
            if (this.vendor.trim().length() == 0) {
                this.vendor = null;
            }
        }
    }

    /**
     * Returns the (unlocalized) name of the vendor who created this software.
     *
     * @return the name of the vendor who created this software
     */
    public String getVendor() {
        return vendor;
    }

    /**
     * Sets the unlocalized URL of the vendor who created this software.
     *
     * @param vendorWebsite the URL of the vendor who created this software
     */
    public void setVendorWebsite(String vendorWebsite) {
        this.vendorWebsite = vendorWebsite;
        if (this.vendorWebsite != null) {
            if (this.vendorWebsite.trim().length() == 0) {
                this.vendorWebsite = null;
            }
        }
    }

    /**
     * Returns the (unlocalized) URL of the vendor who created this software.
     *
     * @return the URL of the vendor who created this software
     */
    public String getVendorWebsite() {
        return vendorWebsite;
    }

    /**
     * Sets the product number of this software object.  The product number
     * uniquely identifies a given piece of software.
     *
     * @param productNumber the vendor identifier for this software object
     */
    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
        if (this.productNumber != null) {
            if (this.productNumber.trim().length() == 0) {
                this.productNumber = null;
            }
        }
    }

    /**
     * Returns the product number of this software object.  The product number
     * uniquely identifies a given piece of software.
     *
     * @return the product number of this software object
     */
    public String getProductNumber() {
        return productNumber;
    }

    /**
     * Determines whether this software object should be presented in uninstall
     * user interfaces.
     *
     * @return true if this software object should be presented in uninstall user interfaces
     */
    public boolean isActiveForUninstall() {
        return activeForUninstall;
    }

    /**
     * Sets whether this software object should be presented in uninstall
     * user interfaces.
     *
     * @param active whether this software object should be presented in uninstall user interfaces
     */
    public void setActiveForUninstall(boolean active) {
        activeForUninstall = active;
    }

    /**
     * Sets the install location.  A blank location is stored as null.
     *
     * @param installLocation install location
     */
    public void setInstallLocation(String installLocation) {
        // Same rule as the other string setters, applied before assignment: blank means null.
        if ((installLocation != null) && (installLocation.trim().length() == 0)) {
            installLocation = null;
        }
        this.installLocation = installLocation;
    }

    /**
     * @return the parent of this software object in its product tree, or null if it has none
     */
    public GenericSoftwareObject getParent() {
    		// The tree's parent lookup can return any ProductBean. A parent that is not a software
    		// object cannot be returned under this type, so it raises an Error rather than a
    		// ClassCastException. A null parent passes through as null, and a bean in no tree has
    		// no parent.
    		if (getProductTree() == null) {
    				return null;
    		}
    		ProductBean parent = getProductTree().getParent(this);
    		if ((parent != null) && (!(parent instanceof GenericSoftwareObject))) {
    				throw new Error();
    		}
    		else {
    				return (GenericSoftwareObject)parent;
    		}
    }

    /**
     * Returns the install location as set on this bean.
     *
     * @return the install location
     */
    public String getInstallLocation() {
        return installLocation;
    }


    /**
     * Returns the absolute install location of this software object, based on the
     * install location of its parent (if any).
     *
     * @return the absolute install location of this software object
     */
    public String getAbsoluteInstallLocation() {
    		// Without a product tree there is no parent to resolve against, so the bean's own
    		// install location stands as the absolute one.
    		if (getProductTree() != null) {
    				return getProductTree().getInstallLocation(this);
    		}
    		else {
    				return getInstallLocation();
    		}
    }


    /**
     * Sets the source paths for this software object.  A source path identifies
     * where a file group (generally) retrieves its files.  The name of the source
     * path should correspond to the name of a root (pattern) defined in the source
     * definition.
     *
     * @param sources the paths that identify where this software object retrieves
     *        its file groups
     */
    public void setSources(String[] sources) {
        // Null is refused to keep the non-null array invariant. The array is stored as given, not
        // copied.
        if (sources == null) {
            throw new IllegalArgumentException("sources cannot be null");
        }

        this.sources = sources;
    }

    /**
     * Returns the paths that identify where this software object retrieves its
     * file groups.
     *
     * @return names of source paths
     */
    public String[] getSources() {
        return sources;
    }

    /**
     * @hidden
     * @exclude
     */
    public void setRequired(SoftwareObjectReference[] required) {

        // Any earlier tree is discarded first, so an empty array leaves required as null and
        // getRequired then returns an empty array.
        this.required = null;

        if (required.length > 0) {
    				try {
    					// A fresh tree is built and every reference is hung directly under its
    					// synthetic root, so the list stays flat. A rejected add is turned into an
    					// Error, because the tree's canAdd accepts every pair.
    					this.required = new RequiredTree(this);
    					for (int i=0; i<required.length; i++) {
    							this.required.add(this.required.getRoot(), required[i]);
    					}
    				}
    				catch (OperationRejectedException e) {
    						throw new Error();
    				}
        }
    }

    /**
     * Returns the software objects that this software object will fail to install
     * without.  The installer will automatically add all of these software objects
     * instances to the install.
     *
     * @return the software object referenced by this software object
     */
    public SoftwareObjectReference[] getRequired() {

    		// A tree that was never created reads as no requirements, without creating one.
    		// Compare getRequiredTree, which creates it.
    		if (required == null) {
    				return new SoftwareObjectReference[0];
    		}

    		// The result is sized from the root's child count and filled by walking siblings from
    		// the first child. Both rely on every reference being a direct child of the root. For
    		// example, three references give an array of length 3 in insertion order.
    		SoftwareObjectReference[] objects = new SoftwareObjectReference[required.getChildCount(required.getRoot())];

    		int index = 0;
    		SoftwareObjectReference o = (SoftwareObjectReference)required.getFirstChild(required.getRoot());
    		while ((o != null)) {
    				objects[index++] = o;
    				o = (SoftwareObjectReference)required.getNextSibling(o);
    		}

    		return objects;
    }

    public void updateRequiredKey(SoftwareObjectKey oldKey, SoftwareObjectKey newKey) {
    		if (required == null) {
    				return;
    		}

    		SoftwareObjectReference ref = (SoftwareObjectReference)required.getFirstChild(required.getRoot());
    		while (ref != null) {
    				// The match uses equalsWithInstance, so only a reference to the same instance
    				// is rekeyed. Only the first matching reference changes.
    				if (oldKey.equalsWithInstance(ref.getKey())) {
    						ref.setKey(newKey);
    						return;
    				}
    				ref = (SoftwareObjectReference)required.getNextSibling(ref);
    		}
    }


    public void updateRequiredKey(SoftwareObjectKey newKey) {
    		if (required == null) {
    				return;
    		}

    		SoftwareObjectReference ref = (SoftwareObjectReference)required.getFirstChild(required.getRoot());
    		while (ref != null) {
    				if (newKey.equals(ref.getKey())) {
    						ref.setKey(newKey);
    						return;
    				}
    				ref = (SoftwareObjectReference)required.getNextSibling(ref);
    		}
    }

    /**
     * A missing tree means nothing is required. Matching uses equalsWithInstance, the same test as
     * isChildOf.
     */
    public boolean requires(SoftwareObjectKey key) {
        if (required == null) {
    				return false;
    		}

    		SoftwareObjectReference ref = (SoftwareObjectReference)required.getFirstChild(required.getRoot());
    		while (ref != null) {
    				if (key.equalsWithInstance(ref.getKey())) {
    						return true;
    				}
    				ref = (SoftwareObjectReference)required.getNextSibling(ref);
    		}
    		return false;
    }

    /**
     * Each element is added on its own. The result is true if at least one was new, and duplicates
     * inside the array count only once.
     */
    public boolean addRequired(SoftwareObjectReference[] beans) {
    		boolean changed = false;
    		for (int i=0; i<beans.length; i++) {
    				if (addRequired(beans[i])) {
    						changed = true;
    				}
    		}

        return changed;
    }

    public boolean addRequired(SoftwareObjectReference bean) {

    		// Duplicates are detected with plain equals on keys, not equalsWithInstance. This call
    		// also creates the tree if it is absent.
    		Enumeration e = getRequiredTree().children(getRequiredTree().getRoot());
    		while (e.hasMoreElements()) {
    				SoftwareObjectReference ref = (SoftwareObjectReference)e.nextElement();
    				if (ref.getKey().equals(bean.getKey())) {
    						return false;
    				}
    		}

    		try {
    				// A rejected add reports false, as if nothing changed, instead of propagating
    				// the exception.
    				getRequiredTree().add(getRequiredTree().getRoot(), bean);
    				return true;
    		}
    		catch (OperationRejectedException ex) {
    				return false;
    		}
    }

    /**
     * Wraps the bean in a new reference. An existing key or a rejected add leaves the tree
     * unchanged without any signal to the caller.
     */
    public void addRequired(GenericSoftwareObject bean) {

    		Enumeration e = getRequiredTree().children(getRequiredTree().getRoot());
    		while (e.hasMoreElements()) {
    				SoftwareObjectReference ref = (SoftwareObjectReference)e.nextElement();
    				if (ref.getKey().equals(bean.getKey())) {
    						return;
    				}
    		}

    		try {
    				getRequiredTree().add(getRequiredTree().getRoot(), new SoftwareObjectReference(bean));
    		}
    		catch (OperationRejectedException e2) {
    		}
    }

    /**
     * The result is true if any single removal took effect.
     */
    public boolean removeRequired(SoftwareObjectReference[] beans) {
    		boolean changed = false;
    		for (int i=0; i<beans.length; i++) {
    				if (removeRequired(beans[i])) {
    						changed = true;
    				}
    		}

    		return changed;
    }

    public boolean removeRequired(SoftwareObjectReference bean) {

    		// The search matches by key equals, and the stored reference it finds is the one
    		// removed from the tree. A failed removal reports false.
    		Enumeration e = getRequiredTree().children(getRequiredTree().getRoot());
    		while (e.hasMoreElements()) {
    				SoftwareObjectReference ref = (SoftwareObjectReference)e.nextElement();
    				if (ref.getKey().equals(bean.getKey())) {
    						try {
    								getRequiredTree().remove(ref);
    								return true;
    						}
    						catch (OperationRejectedException ex) {
    								return false;
    						}
    				}
    		}
    		return false;
    }

    /**
     * Returns the tree of required references, creating it on first use.
     */
    public ProductTree getRequiredTree() {
    		// Created lazily, so calling this always leaves required non-null, even when the
    		// caller only reads it.
    		if (required == null) {
    				required = new RequiredTree(this);
    		}
    		return required;
    }

    /**
     * A tree that holds only this object's required references. Its root is a placeholder bean,
     * and key lookups are delegated to the owning object's product tree.
     */
    class RequiredTree extends ProductTree {

    		private GenericSoftwareObject dependant;

    		RequiredTree(GenericSoftwareObject dependant) {
    				this.dependant = dependant;
    				try {
    						// setRoot is declared to throw, but a new tree with a new root has
    						// nothing to reject it, so a failure is treated as impossible.
    						setRoot(new RequiredTreeRoot());
    				}
    				catch (OperationRejectedException e) {
    						throw new Error();
    				}
    		}

    		/**
    		 * The placeholder root is never reported as a parent. References directly under it
    		 * report the dependant object instead.
    		 */
    		public ProductBean getParent(ProductBean bean) {
    				ProductBean parent = super.getParent(bean);
    				if (parent instanceof RequiredTreeRoot) {
    						parent = getDependant();
    				}
    				return parent;
    		}

    		/**
    		 * Accepts any placement, which is why the adds in setRequired never expect a
    		 * rejection.
    		 */
    		public boolean canAdd(ProductBean parent, ProductBean child) {
    				return true;
    		}

    		public SoftwareObject resolveKey(SoftwareObjectKey key) {
    				// Resolution goes through the dependant's product tree. A dependant in no
    				// tree resolves nothing.
    				if (dependant.getProductTree() == null) {
    						return null;
    				}
    				return dependant.getProductTree().resolveKey(key);
    		}

    		GenericSoftwareObject getDependant() {
    				return dependant;
    		}
    }

    /**
     * An empty bean used only as the root of a RequiredTree, so that it can be recognised by type.
     */
    class RequiredTreeRoot extends ProductBean {
    }

    /**
     * Sets the parent software object of this software object.  The parent software
     * object identifies this software object as a dependant software object.  Parents
     * may be 'required' or 'optional' parents.
     *
     * @param parent the software objects that declare this software object as a dependant (may be empty)
     */
    public void setParents(SoftwareObjectKey[] parent) {
    		if (parent == null) {
    				throw new IllegalArgumentException("parent cannot be null");
    		}
    		// The array is copied into a new Vector. Later changes to the caller's array do not
    		// affect the parents, and null is rejected up front.
    		this.parents = convertToVector(parent);
    }
    
    private Vector convertToVector(Object[] array) {
    		Vector v = new Vector(array.length);
    		for (int i=0; i<array.length; i++) {
    				v.addElement(array[i]);
    		}
    		return v;
    }


    /**
     * Returns the parent software objects of this software object.  The parent
     * software object identifies this software object as a dependant software
     * object.  Parents may be 'required' or 'optional' parents. 
     *
     * @return parent the software objects that declare this software object as a dependant (may be empty)
     */
    public SoftwareObjectKey[] getParents() {
        // Returns a new array each time, so callers may change it freely without touching the
        // stored parents.
        return convertToKeyArray(parents);
    }
    
    private SoftwareObjectKey[] convertToKeyArray(Vector v) {
    		SoftwareObjectKey[] a = new SoftwareObjectKey[v.size()];
    		// copyInto needs the array to be at least as long as the vector, so it is sized from
    		// v.size().
    		v.copyInto(a);
    		return a;
    }

    /**
     * Returns whether this software object is a child of the software object identified by
     * the specified key.
     *
     * @return true if this software object is a dependant of the specified software object
     */
    public boolean isChildOf(SoftwareObjectKey parent) {
    		Enumeration e = parents.elements();
    		while (e.hasMoreElements()) {
    				// Uses equalsWithInstance, unlike addParents and removeParents, which rely on
    				// the Vector's equals-based lookups.
    				if (parent.equalsWithInstance((SoftwareObjectKey)e.nextElement())) {
    						return true;
    				}
    		}
    		return false;
    }
    
    
    /**
     * Removes the parents of this software object.
     *
     * @param parents the list of parents to remove
     */
    public boolean removeParents(SoftwareObjectKey[] parents) {
    		boolean changed = false;
    		for (int i=0; i<parents.length; i++) {
    				// removeElement removes only the first equal entry. An array naming the same
    				// key twice removes two copies if two exist.
    				if (this.parents.removeElement(parents[i])) {
    						changed = true;
    				}
    		}
    		return changed;
    }
    
    
    /**
     * Adds parents for this software object.
     *
     * @param parents the list of parents to add
     */
    public boolean addParents(SoftwareObjectKey[] parents) {
    		boolean changed = false;
    		for (int i=0; i<parents.length; i++) {
    				SoftwareObjectKey p = parents[i];
    				// Skips keys already present by equals, so adding the same parents twice
    				// leaves a single entry each.
    				if (this.parents.indexOf(p) < 0) {
    						this.parents.addElement(p);
    						changed = true;
    				}
    		}
    		return changed;
    }

    /**
     * Sets the software versions this software object represents.  Setting a
     * version for a
     * given operating system or locale relieves the installer from having to
     * discover the version locally.  Other versions will be checked if the
     * specified version is not found.
     *
     * @param versions a list of software versions that this software object represents
     */
    public void setCompatibleVersions(SoftwareVersion[] versions) {
        // Null is refused, and the array is stored as given, so getCompatibleVersions never
        // returns null.
        if (versions == null) {
            throw new IllegalArgumentException("versions cannot be null");
        }

        compatibleVersions = versions;
    }

    /**
     * Returns the software version this software object
     * represents.
     *
     * @return the software version this software object represents
     */
    public SoftwareVersion[] getCompatibleVersions() {
        return compatibleVersions;
    }

    /**
     * Specifies whether the results of installing this object may be used to
     * satisfy the software requirements of other software objects that represent
     * the same software.
     *
     * @param shareable whether or not the software represented by this software object may be used to satisfy other software object                 requirements of the same software
     */
    public void setPubliclyShareable(boolean shareable) {
        publiclyShareable = shareable;
    }

    /**
     * Returns whether the results of installing this object may be used to
     * satisfy the software requirements of other software objects that represent
     * the same software.
     *
     * @return whether or not the software represented by this software object may be used to satisfy other software object requirements of the same software
     */
    public boolean isPubliclyShareable() {
        return publiclyShareable;
    }

    /**
     * Sets the fully-qualified installer engine class that handles
     * uninstallation of the software represented by this software object.
     * A value of null indicates that there is no custom uninstaller.
     *
     * @param uninstaller class name of the installer engine that handles
     *        uninstallation of the software represented by this software
     *        object
     */
    public void setUninstaller(String uninstaller) {
        this.uninstaller = uninstaller;
        if (this.uninstaller != null) {
            if (this.uninstaller.trim().length() == 0) {
                this.uninstaller = null;
            }
        }
    }

    /**
     * Returns the fully-qualified installer engine class that handles
     * uninstallation of the software represented by this software object.
     *
     * @return class name of the installer engine that handles
     *         uninstallation of the software represented by this software
     *         object, or null if there is no custom uninstaller
     */
    public String getUninstaller() {
        return uninstaller;
    }

    /**
     * Sets the status of the installation.  Installation status is used to
     * distinguish between new installs, upgrades, completion of partial
     * installations, etc.
     *
     * @param status installation status
     * @see SoftwareObject#INSTALL_STATUS_NEW
     * @see SoftwareObject#INSTALL_STATUS_COMPLETION
     * @see SoftwareObject#INSTALL_STATUS_REPLACE
     */
    public void setInstallStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the status of the installation.  Installation status is used to
     * distinguish between new installs, upgrades, completion of partial
     * installations, etc.
     *
     * @return installation status
     * @see SoftwareObject#INSTALL_STATUS_NEW
     * @see SoftwareObject#INSTALL_STATUS_COMPLETION
     * @see SoftwareObject#INSTALL_STATUS_REPLACE
     */
    public int getInstallStatus() {
        return status;
    }

    /**
     * Sets the action to take if an older version of a product is found
     * or an identical product is found.  This must be configured in
     * conjunction with the automatic removal option.  The following
     * options are available if a different (older or equivalent) version
     * of a product is found:
     * <ul>
     * <li>do not remove/replace (automatically uninstalled)
     * <li>ask user
     * <li>remove/replace automatically (do not uninstall)
     * </ul>
     *
     * @param replaceOption the action to take if an older version of a
     *        product is found
     * @see SoftwareObject#REPLACE_OPTION_NONE
     * @see SoftwareObject#REPLACE_OPTION_PROMPT
     * @see SoftwareObject#REPLACE_OPTION_AUTOMATIC
     */
    public void setReplaceOption(int replaceOption) {
        this.replaceOption = replaceOption;
    }

    /**
     * Returns the action to take if an older version of a product is found
     * or an identical product is found.  This must be configured in
     * conjunction with the automatic removal option.  The following
     * options are available if a different (older or equivalent) version
     * of a product is found:
     * <ul>
     * <li>do not remove/replace (automatically uninstalled)
     * <li>ask user
     * <li>remove/replace automatically (do not uninstall)
     * </ul>
     *
     * @return the action to take if an older version of a product is found
     * @see SoftwareObject#REPLACE_OPTION_NONE
     * @see SoftwareObject#REPLACE_OPTION_PROMPT
     * @see SoftwareObject#REPLACE_OPTION_AUTOMATIC
     */
    public int getReplaceOption() {
        return replaceOption;
    }

    /**
     * Sets the action to take if an older version of a product is found
     * or an identical product is found.  This must be configured in
     * conjunction with the automatic removal option.  The following
     * options are available if an older version of a product is found:
     * <ul>
     * <li>do not remove/replace (automatically uninstalled)
     * <li>ask user
     * <li>remove/replace automatically (do not uninstall)
     * </ul>
     *
     * @param removeOption the action to take if an older version of a
     *        product is found
     * @see SoftwareObject#REMOVE_OPTION_NONE
     * @see SoftwareObject#REMOVE_OPTION_PROMPT
     * @see SoftwareObject#REMOVE_OPTION_AUTOMATIC
     */
    public void setRemoveOption(int removeOption) {
        this.removeOption = removeOption;
    }

    /**
     * Returns the action to take if an older version of a product is found
     * or an identical product is found.  This must be configured in
     * conjunction with the automatic removal option.  The following
     * options are available if an older version of a product is found:
     * <ul>
     * <li>do not remove/replace (automatically uninstalled)
     * <li>ask user
     * <li>remove/replace automatically (do not uninstall)
     * </ul>
     *
     * @return the action to take if an older version of a
     *         product is found
     * @see SoftwareObject#REMOVE_OPTION_NONE
     * @see SoftwareObject#REMOVE_OPTION_PROMPT
     * @see SoftwareObject#REMOVE_OPTION_AUTOMATIC
     */
    public int getRemoveOption() {
        return removeOption;
    }


    /**
     * Specifies what action to take if an installation failure is detected
     * after this product bean is installed.  Note that in the case of product
     * merge product beans, the option specified in this bean overrides all 
     * other beans being merged (including the parent). 
     *
     * @see SoftwareObject#INSTALL_FAILURE_OPTION_UNINSTALL
     * @see SoftwareObject#INSTALL_FAILURE_OPTION_PROMPT
     */
    public void setInstallFailureOption(int failureOption) {
        installFailureOption = failureOption;
    }


    /**
     * Gets the setting for the option that controls what action to take if an installation 
     * failure is detected after this product bean is installed.
     *
     * @see SoftwareObject#INSTALL_FAILURE_OPTION_UNINSTALL
     * @see SoftwareObject#INSTALL_FAILURE_OPTION_PROMPT
     */
    public int getInstallFailureOption() {
        return installFailureOption;
    }

    /**
     * If a replace operation is carried out, specifies what action to take if an 
     * installation failure is detected after this product bean is installed as part of
     * the replace operation.  Note that in the case of product merge product beans, only 
     * the option of the parent product bean is consulted in the event of failure. 
     *
     * @see SoftwareObject#INSTALL_REPLACE_OPTION_UNINSTALL
     * @see SoftwareObject#INSTALL_REPLACE_OPTION_ROLLBACK
     * @see SoftwareObject#INSTALL_REPLACE_OPTION_PROMPT
     */
    public void setReplaceFailureOption(int failureOption) {
        replaceFailureOption = failureOption;
    }


    /**
     * If a replace operation is carried out, returns the setting for the option that controls what 
     * action to take if an installation failure is detected after this product bean is installed as 
     * part of the replace operation.  
     *
     * @return the setting for the option that controls what 
     *         action to take if an installation failure is detected after this product bean is installed
     *
     * @see SoftwareObject#INSTALL_REPLACE_OPTION_UNINSTALL
     * @see SoftwareObject#INSTALL_REPLACE_OPTION_ROLLBACK
     * @see SoftwareObject#INSTALL_REPLACE_OPTION_PROMPT
     */
    public int getReplaceFailureOption() {
        return replaceFailureOption;
    }

    /**
     * Sets the system local associated with the software represented by this
     * software object.  May be null if the software object represents software
     * that is not locale-specific.
     *
     * @param locale the system locale of the software represented by this software object, or null if the locale is determined dynamically or doesn't matter
     */
    public void setLocale(String locale) {
        this.locale = locale;
        if (this.locale != null) {
            if (this.locale.trim().length() == 0) {
                this.locale = null;
            }
        }
    }

    /**
     * Returns the system local associated with the software represented by this
     * software object.  May return null if the software object represents software
     * that is not locale-specific.
     *
     * @return the system locale of the software represented by this software object
     */
    public String getLocale() {
        return locale;
    }

    /**
     * Updates the properties of this software object to the values of the
     * specified software object.
     *
     * @param source the source software object used to update this software object
     */
    public void copyFrom(SoftwareObject source) {

        // The arrays are copied rather than shared, so later changes to the source's arrays do not
        // reach this object.
        SoftwareVersion[] source_versions = source.getCompatibleVersions();
        SoftwareVersion[] dest_versions = new SoftwareVersion[source_versions.length];
        System.arraycopy(source_versions, 0, dest_versions, 0, source_versions.length);
        setCompatibleVersions(dest_versions);

        String[] source_sources = source.getSources();
        String[] dest_sources = new String[source_sources.length];
        System.arraycopy(source_sources, 0, dest_sources, 0, source_sources.length);
        setSources(dest_sources);

        // setDateBuilt rejects null, so the source must report a build date. The string setters
        // below turn blank values into null, as they do for direct calls.
        setDateBuilt(source.getDateBuilt());
        setDescription(source.getDescription());
        // setDisplayName also overwrites the localized display name. The localized name is copied
        // again afterwards, so for GenericSoftwareObject sources the source's localized value
        // wins.
        setDisplayName(source.getDisplayName());
        setInstallFailureOption(source.getInstallFailureOption());
        setLocale(source.getLocale());
        setName(source.getName());
        setProductNumber(source.getProductNumber());
        setPubliclyShareable(source.isPubliclyShareable());
        setRemoveOption(source.getRemoveOption());
        setReplaceFailureOption(source.getReplaceFailureOption());
        setReplaceOption(source.getReplaceOption());
        setUninstaller(source.getUninstaller());
        setVendor(source.getVendor());
        setVendorWebsite(source.getVendorWebsite());

        // Only this class carries a separate localized display name. Other SoftwareObject sources
        // leave it equal to the display name set above.
        if (source instanceof GenericSoftwareObject) {
            GenericSoftwareObject g = (GenericSoftwareObject)source;
            setLocalizedDisplayName(g.getLocalizedDisplayName());
        }
    }

    /**
     * See javadoc in ProductBean.
     */
    public void build(ArchiveBuilderSupport support) {
        // Stamps the build time in milliseconds since the epoch. This replaces any date set
        // earlier through setDateBuilt.
        built = System.currentTimeMillis();
    }


    /**
     * @hidden
     * @exclude
     */
    public Dictionary buildCategories() {
        // Starts from the categories of the superclass and adds each condition's category names as
        // keys. The empty-string values serve only as placeholders, and repeated names collapse
        // into one key.
        Dictionary categories = super.buildCategories();

        // get the list of categories from the conditions and add them
        String cond;
        for (Enumeration e = conditionNames(); e.hasMoreElements(); ) {
            cond = (String)e.nextElement();
            Enumeration condCats = getCondition(cond).buildCategories().keys();
            while (condCats.hasMoreElements()) {
                categories.put(condCats.nextElement(), "");
            }
        }

        return categories;
    }

    public String getConditionOperator() {
        return conditionOperator;
    }

    public void setConditionOperator(String operator) {
        // The operator is stored here and also pushed into the condition set, so that evaluation
        // and the getter agree.
        conditionOperator = operator;
        conditionSet.setOperator(conditionOperator);
    }

    /**
     * @hidden
     * @exclude
     */
    public ConditionSet getConditionSet() {
        return conditionSet;
    }

    /**
     * @hidden
     * @exclude
     */
    public void setConditionSet(ConditionSet conditionSet) {
        this.conditionSet = conditionSet;
    }


    /**
     * These platform settings only will be used if the LeafBean is an actual
     * product object.  If this is the case, then only the first platform
     * in the array is used.
     *
     * @return the platform information for this bean, only the first is used
     *         if this is a product bean
     *
     * @see Platform
     */
    public Platform[] getPlatforms() {
        return platforms;
    }


    /**
     * These settings are only valid if the LeafBean is an actual
     * product object.  Only the first platform in the array is used if
     * the array is not empty.
     *
     * @param platforms the platforms supported by this product bean, only
     *        the first one will be used
     *
     * @see #setPlatform
     */
    public void setPlatforms(Platform[] platforms) {
        // Unlike the other array setters, this one accepts null. getPlatform would then fail on
        // the length check.
        this.platforms = platforms;
    }


    /**
     * Convenience function which returns the first platform in the 
     * platform list for this product bean.  An empty platform
     * will be returned if the array is empty.  If this is not
     * a product bean (see getIsProduct) then this setting will
     * be ignored.
     *
     * @return the platform for this product bean
     *
     * @see #setPlatform
     * @see #getPlatforms
     */
    public Platform getPlatform() {
        Platform p = null;
        if (platforms.length > 0) {
            p = platforms[0];
        }
        else {
            p = new Platform();
        }
        return p;
    }


    /**
     * Convenience function to set the platform for the product
     * bean.  The platform will update the list of platforms referred
     * to by this product bean - in this case (which is for products
     * only), the list will have one and only one element.
     *
     * @param platform the platform associated with this bean
     *
     * @see getPlatform
     */
    public void setPlatform(Platform platform) {
        // Replaces the whole list with a single-element array. Any other platforms are dropped. A
        // null argument gives a one-element array holding null, not an empty array.
        platforms = new Platform[] { platform };
    }


    /**
     * Returns the install type for the given product bean.  In 
     * general, the install type can be either an InstallToolkit or a 
     * "normal" install.  The InstallToolkit represents a special
     * case where not only will the current product bean be installed,
     * but the en entire InstallToolkit will be installed as well.
     * Thus, the "standard" install type will have one ProductBean set
     * up; an InstallToolkit type install would have two product beans -
     * one representing the install's DTU file, and one representing
     * an actual installed product bean.<br>
     * The possible values are enumerated in the ProductBeanDefinition
     * class. 
     *
     * @return the install type
     *
     * @see #setInstallType
     * @see #getIsProduct
     * @see com.installshield.product.ProductBeanDefinition#STANDARD_INSTALL_TYPE
     * @see com.installshield.product.ProductBeanDefinition#SPLIT_INSTALL_TYPE 
     */
    public int getInstallType() {
        return installType;
    }


    /**
     *
     * @param installType the install type
     *
     * @see #getInstallType
     * @see #setIsProduct
     * @see com.installshield.product.ProductBeanDefinition#STANDARD_INSTALL_TYPE
     * @see com.installshield.product.ProductBeanDefinition#SPLIT_INSTALL_TYPE 
     */
    public void setInstallType(int installType) {
        this.installType = installType;
    }


    /**
     * This function has been deprecated in favor of 
     * getInstallType.
     *
     * @return whether this product bean represents an actual
     *         product (as opposed to a product bean that
     *         installs other products).<br>
     *         There are now 
     *         {@link com.installshield.product.ProductBeanDefinition#STANDARD_INSTALL_TYPE standard}
     *         and 
     *         {@link com.installshield.product.ProductBeanDefinition#SPLIT_INSTALL_TYPE split} 
     *         product bean types, both of which have their
     *         own ProductBean definitions and product beans.<br>
     *         In the case of a 
     *         {@link com.installshield.product.ProductBeanDefinition#SPLIT_INSTALL_TYPE split} 
     *         product bean, this function will return 
     *         'true' when the actual product has been added 
     *         to the build.<br>
     *         This function will always return 'false' when
     *         a {@link com.installshield.product.ProductBeanDefinition#PRODUCT_TYPE library} 
     *         product bean is added, since a library is never 
     *         a "final" product.
     *
     * @see #setIsProduct
     * @see #getInstallType
     */
    public boolean getIsProduct() {
        // True only when installType is 1. The default of -1, and 0, both read as false.
        return installType == 1;
    }


    /**
     * @exclude
     * This function has been deprecated in favor of
     * setInstallType
     *
     * @param isProduct whether this product bean is installs other
     *                  products or installs a single product
     *
     * @see getIsProduct
     * @see setInstallType
     */
    public void setIsProduct(boolean isProduct) {
        // Maps the flag onto installType, which overwrites any other value set through
        // setInstallType.
        installType = isProduct ? 1 : 0;
    }


    /**
     * Returns the uninstaller type for the given product bean.  The
     * uninstaller type is used to control when an uninstaller
     * engine will be added to the product's uninstaller.  An
     * uninstaller engine is an extra program installed into
     * the product uninstaller to assist with renaming in-use files,
     * generating "locator files", processing macros in 
     * jarred files, etc.<br>
     *
     * Some products are fairly simplistic - for example, just a few
     * readme and text files - and would benefit from not having
     * an uninstaller engine added in to make the uninstaller
     * large.  Other products might benefit from including the
     * uninstaller engine.<br>
     * There are three "types" associated with the uninstaller setting:<br>
     * 1) 
     * {@link com.installshield.product.ProductBeanDefinition#UNINSTALLER_ENGINE_NEVER never}
     *    - this setting tells the uninstaller builder NOT to include an uninstaller engine 
     *    with the product.  For products that do not require special handling during
     *    an uninstall, this setting can reduce the uninstaller's size considerably.<br>
     * 2) 
     * {@link com.installshield.product.ProductBeanDefinition#UNINSTALLER_ENGINE_ALWAYS always}
     *    - this setting tells the uninstaller builder to include an uninstaller engine <b>under ALL
     *    circumstances</b>.
     *    This is overkill, unless the product always needs special processing to support an uninstall.<br>
     * 3) 
     * {@link com.installshield.product.ProductBeanDefinition#UNINSTALLER_ENGINE_IF_ACTION_INSTALLED if_actions_installed}
     *    - this setting results in an uninstaller engine being added when the product bean is configured
     *    to have extra processing during an uninstall.  This is the case when the "fully " uninstaller
     *    is used, when macros are used on jarred files, or when files
     *    in vetoable file groups are marked to rename locked files to files on reboot.  Other cases where
     *    an uninstaller engine would be required are where customization of the uninstaller
     *    is needed, and a custom uninstaller engine is required.<br>
     *    For products where there is no additional processing
     *    required, the uninstaller will have no extra classes added.  For products where additional uninstall 
     *    processing is specified then the uninstaller will be larger.
     * </p>Note that this setting can be overridden by settings on the uninstaller beans themselves.
     * As mentioned, if a custom uninstaller engine is specified on any of the uninstaller
     * beans, the uninstaller will have the engine added - particular care will need to be taken so
     * that the engine makes the associated uninstaller processing work.<br>
     * The value returned is one of the uninstaller engine types found in
     * {@link com.installshield.product.ProductBeanDefinition} (e.g. 
     * {@link com.installshield.product.ProductBeanDefinition#UNINSTALLER_ENGINE_ALWAYS}, etc).
     *
     * @see #getIncludesUninstallerEngine
     * @see com.installshield.product.ProductBeanDefinition#UNINSTALLER_ENGINE_IF_ACTION_INSTALLED
     * @see com.installshield.product.ProductBeanDefinition#UNINSTALLER_ENGINE_ALWAYS
     * @see com.installshield.product.ProductBeanDefinition#UNINSTALLER_ENGINE_NEVER
     */
    public int getUninstallerType() {
        return uninstallerType;
    }


    /**
     * Sets the uninstaller type for this product bean.
     * This is the alternative for the setIncludesUninstallerEngine
     * method - calling that method will override this
     * setting. See the javadoc for getUninstallerType for 
     * an explanation of uninstaller types.
     *
     * @param uninstallerType the uninstaller type
     *
     * @see #getUninstallerType
     * @see #setIncludesUninstallerEngine
     * @see com.installshield.product.ProductBeanDefinition#UNINSTALLER_ENGINE_IF_ACTION_INSTALLED
     * @see com.installshield.product.ProductBeanDefinition#UNINSTALLER_ENGINE_ALWAYS
     * @see com.installshield.product.ProductBeanDefinition#UNINSTALLER_ENGINE_NEVER
     */
    public void setUninstallerType(int uninstallerType) {
        this.uninstallerType = uninstallerType;
    }

    /**
     * This setting informs the product builder whether an uninstaller can
     * be generated.  If true, an uninstaller will always have a uninstaller
     * engine added - the advantage is that uninstall actions will be processed
     * when jarred files are processed, etc.  However, this will increase the
     * uninstaller class file size.  For this reason, it is in general
     * preferable to leave this for "if actions are installed".  However,
     * there may be some scenarios where the inclusion or exclusion of the
     * uninstaller engine are desirable.<br>
     * The replacement for this method is the uninstall type - e.g. always
     * or never.
     *
     * @return whether the builder should include an uninstaller engine
     *         to perform extra processing in the product uninstaller
     *
     * @see #setIncludesUninstallerEngine
     * @see #getUninstallerType
     * @see #setUninstallerType
     */
    public boolean getIncludesUninstallerEngine() {
        // True only for type 1. The default of -1 reads as false.
        return uninstallerType == 1;
    }


    /**
     * This setting informs the product builder whether an uninstaller can
     * be generated.  If true, an uninstaller will always have a uninstaller
     * engine added - the advantage is that uninstall actions will be processed
     * when jarred files are processed, etc.  However, this will increase the
     * uninstaller class file size.  For this reason, it is in general
     * preferable to leave this for "if actions are installed".  However,
     * there may be some scenarios where the inclusion or exclusion of the
     * uninstaller engine are desirable.<br>
     * The replacement for this method is the uninstall type - e.g. always
     * or never.  If this setting is set to "true", then the uninstaller type
     * will be set to the "always" setting.  If "false", then it will be set
     * to "never".
     *
     * @param uninstaller whether the builder should include an uninstaller engine
     *                    to perform extra processing in the product uninstaller
     *
     * @see #setIncludesUninstallerEngine
     * @see #getUninstallerType
     * @see #setUninstallerType
     */
    public void setIncludesUninstallerEngine(boolean uninstaller) {
        // Overwrites whatever setUninstallerType stored, with 1 for true and 0 for false.
        uninstallerType = uninstaller ? 1 : 0;
    }
    
    /**
     * Returns the version of the installer engine used to build this 
     * product.<br>
     *
     * @return the engine vrsion
     *
     */
    public String getEngineVersion() {
        return "1.0." + Integer.toString(16);
    }
}
