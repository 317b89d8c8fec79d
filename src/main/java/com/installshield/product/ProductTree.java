package com.installshield.product;

import com.installshield.util.OperationRejectedException;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A tree of product beans under one root. A bean put in the tree knows it through
 * getProductTree.
 */
public class ProductTree {
    /**
     * Null until setRoot; an empty tree resolves no keys.
     */
    private ProductBean root = null;
    /**
     * Maps each bean but the root to its parent.
     */
    private Hashtable parents = new Hashtable();
    /**
     * Maps a bean to the Vector of its children, in the order they were added.
     */
    private Hashtable children = new Hashtable();

    public ProductTree() {
    }

    public void setRoot(ProductBean bean) throws OperationRejectedException {
        root = bean;
        bean.setProductTree(this);
    }

    public ProductBean getRoot() {
        return root;
    }

    /**
     * Whether the parent may take the child. Any placement is accepted here.
     */
    public boolean canAdd(ProductBean parent, ProductBean child) {
        return true;
    }

    public void add(ProductBean parent, ProductBean child) throws OperationRejectedException {
        // The parent must be the root or a bean already added.
        if (!contains(parent)) {
            throw new OperationRejectedException("the parent is not in this tree");
        }
        if (!canAdd(parent, child)) {
            throw new OperationRejectedException("this tree does not accept the child under that parent");
        }
        // A child list is created the first time a bean gets a child.
        Vector list = (Vector)children.get(parent);
        if (list == null) {
            list = new Vector();
            children.put(parent, list);
        }
        // A child already in the tree is not taken out of its old list; it is listed again and its
        // parent entry is replaced.
        list.addElement(child);
        parents.put(child, parent);
        child.setProductTree(this);
    }

    /**
     * Removes the bean and every bean under it. The root cannot be removed.
     */
    public void remove(ProductBean bean) throws OperationRejectedException {
        // Beans are compared by identity with the root; the root has no parent entry to remove it
        // from.
        if ((bean == root) || !contains(bean)) {
            throw new OperationRejectedException("only a bean of this tree other than its root can be removed");
        }
        // The bean is taken off its parent's list first, then it and its subtree lose their
        // entries.
        childList((ProductBean)parents.get(bean)).removeElement(bean);
        detach(bean);
    }

    private void detach(ProductBean bean) {
        // Children are detached before the bean itself, depth first, so no descendant keeps a tree
        // reference.
        Enumeration e = childList(bean).elements();
        while (e.hasMoreElements()) {
            detach((ProductBean)e.nextElement());
        }
        children.remove(bean);
        parents.remove(bean);
        bean.setProductTree(null);
    }

    private boolean contains(ProductBean bean) {
        // The root has no entry in parents, so it is checked on its own.
        return (bean == root) || parents.containsKey(bean);
    }

    /**
     * Returns null for the root and for a bean that is not in this tree.
     */
    public ProductBean getParent(ProductBean bean) {
        return (ProductBean)parents.get(bean);
    }

    private Vector childList(ProductBean bean) {
        Vector list = (Vector)children.get(bean);
        // A bean without children gets a fresh empty Vector; changes to that Vector are not kept.
        return (list == null) ? new Vector() : list;
    }

    public int getChildCount(ProductBean bean) {
        return childList(bean).size();
    }

    public ProductBean getFirstChild(ProductBean bean) {
        Vector list = childList(bean);
        return list.isEmpty() ? null : (ProductBean)list.firstElement();
    }

    public ProductBean getNextSibling(ProductBean bean) {
        ProductBean parent = (ProductBean)parents.get(bean);
        // The root and beans outside this tree have no next sibling.
        if (parent == null) {
            return null;
        }
        Vector list = childList(parent);
        // With children a, b, c: b gives c, and c gives null.
        int next = list.indexOf(bean) + 1;
        return (next < list.size()) ? (ProductBean)list.elementAt(next) : null;
    }

    public Enumeration children(ProductBean bean) {
        return childList(bean).elements();
    }

    /**
     * Returns the software object of this tree whose key equals the given one, or null.
     */
    public SoftwareObject resolveKey(SoftwareObjectKey key) {
        return (root == null) ? null : resolveKey(root, key);
    }

    private SoftwareObject resolveKey(ProductBean bean, SoftwareObjectKey key) {
        // Key equality ignores the instance number; the first match in a depth-first walk from the
        // root wins.
        if ((bean instanceof SoftwareObject) && key.equals(((SoftwareObject)bean).getKey())) {
            return (SoftwareObject)bean;
        }
        Enumeration e = children(bean);
        while (e.hasMoreElements()) {
            SoftwareObject found = resolveKey((ProductBean)e.nextElement(), key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the bean's own install location when it is absolute or the bean has no parent;
     * otherwise resolves it against the parent's absolute location, or takes the parent's when
     * the bean has none.
     */
    public String getInstallLocation(ProductBean bean) {
        String location = (bean instanceof Locatable) ? ((Locatable)bean).getInstallLocation() : null;
        ProductBean parent = getParent(bean);
        // An absolute location, or any location on a bean with no parent, is returned as is, even
        // when it is null.
        if ((parent == null) || ((location != null) && new File(location).isAbsolute())) {
            return location;
        }
        String parentLocation = getInstallLocation(parent);
        // A parent "/opt/app" and a bean "lib" give "/opt/app/lib" where "/" separates names; a
        // null parent location leaves "lib" as it is.
        return (location == null) ? parentLocation : new File(parentLocation, location).getPath();
    }
}
