package com.renratra.adt.IDTree;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renratra.utils.dataedition.example.SamplePersistent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;

/**
 * A tree from records that name their parent's id.
 */
class IDTreeTest {

	private static SamplePersistent record(String name, Integer id, Integer parent) {
		SamplePersistent p = new SamplePersistent();
		p.set(SamplePersistent.NOME, name);
		p.set("id", id);
		p.set("pai", parent);
		return p;
	}

	@Test
	void buildsTheTreeFromParentIds() {
		List<SamplePersistent> records = new ArrayList<SamplePersistent>();
		records.add(record("Porto", 3, 1));
		records.add(record("Portugal", 1, null));
		records.add(record("Lisboa", 2, 1));
		records.add(record("Ribeira", 4, 3));
		records.add(record("perdido", 5, 99));

		TreeNode root = IDTree.buildTree(records, new DefaultMutableTreeNode("raiz"), "id", "pai").getRoot();
		assertEquals(1, root.getChildCount());
		TreeNode portugal = root.getChildAt(0);
		assertEquals("Portugal", ((SamplePersistent) ((DefaultMutableTreeNode) portugal).getUserObject()).get(SamplePersistent.NOME));
		assertEquals(2, portugal.getChildCount());
		assertEquals(1, portugal.getChildAt(0).getChildCount());

		IDTreeNodeFactory<DefaultMutableTreeNode> byId = node -> new DefaultMutableTreeNode(node.getId());
		TreeNode ids = IDTree.buildTree(byId, records, new DefaultMutableTreeNode(), "id", "pai").getRoot();
		assertEquals(4, ((DefaultMutableTreeNode) ids.getChildAt(0).getChildAt(0).getChildAt(0)).getUserObject());
	}
}
