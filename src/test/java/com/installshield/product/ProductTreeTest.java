/*
 * Checks which adds and removes ProductTree rejects, that removing a bean takes its whole subtree,
 * and how install locations resolve through the tree.
 */
package com.installshield.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.installshield.util.OperationRejectedException;

import java.io.File;

import org.junit.Test;

public class ProductTreeTest {

    private static GenericSoftwareObject located(String location) {
        GenericSoftwareObject so = new GenericSoftwareObject();
        so.setInstallLocation(location);
        return so;
    }

    /**
     * A non-null parent tries an add and a null parent tries a remove. The test fails unless
     * OperationRejectedException is thrown.
     */
    private static void assertRejected(ProductTree tree, ProductBean parent, ProductBean bean) {
        try {
            if (parent != null) {
                tree.add(parent, bean);
            } else {
                tree.remove(bean);
            }
            fail("not rejected");
        } catch (OperationRejectedException expected) {
        }
    }

    @Test
    public void rejectsAStrangerParentTheRootAndAStranger() throws Exception {
        ProductTree tree = new ProductTree();
        ProductBean root = new ProductBean();
        tree.setRoot(root);

        // The three rejections are an add under a bean that is not in the tree, removing the root,
        // and removing a bean that was never added. The count check confirms that none of them
        // attached anything.
        assertRejected(tree, new ProductBean(), new ProductBean());
        assertRejected(tree, null, root);
        assertRejected(tree, null, new ProductBean());
        assertEquals(0, tree.getChildCount(root));
    }

    @Test
    public void removeTakesTheSubtree() throws Exception {
        ProductTree tree = new ProductTree();
        ProductBean root = new ProductBean();
        ProductBean branch = new ProductBean();
        ProductBean leaf = new ProductBean();
        ProductBean sibling = new ProductBean();
        tree.setRoot(root);
        tree.add(root, branch);
        tree.add(branch, leaf);
        tree.add(root, sibling);

        // Removing branch takes leaf with it: leaf loses its parent and its tree, so removing it
        // again or adding under it is rejected.
        tree.remove(branch);

        assertSame(sibling, tree.getFirstChild(root));
        assertNull(tree.getNextSibling(sibling));
        assertNull(tree.getParent(leaf));
        assertNull(leaf.getProductTree());
        assertRejected(tree, null, leaf);
        assertRejected(tree, leaf, new ProductBean());
    }

    @Test
    public void resolvesInstallLocations() throws Exception {
        ProductTree tree = new ProductTree();
        GenericSoftwareObject root = located("/opt/app");
        GenericSoftwareObject absolute = located("/srv/data");
        GenericSoftwareObject relative = located("lib");
        GenericSoftwareObject nested = located("ext");
        GenericSoftwareObject none = located(null);
        tree.setRoot(root);
        tree.add(root, absolute);
        tree.add(root, relative);
        tree.add(relative, nested);
        tree.add(relative, none);

        // An absolute location is kept as given. A relative one is joined onto its parent's
        // resolved location, which for nested means two joins, /opt/app then lib then ext. A null
        // location takes its parent's resolved location.
        assertEquals("/opt/app", tree.getInstallLocation(root));
        assertEquals("/srv/data", tree.getInstallLocation(absolute));
        assertEquals(new File("/opt/app", "lib").getPath(), tree.getInstallLocation(relative));
        assertEquals(new File(new File("/opt/app", "lib"), "ext").getPath(), tree.getInstallLocation(nested));
        assertEquals(new File("/opt/app", "lib").getPath(), tree.getInstallLocation(none));
    }
}
