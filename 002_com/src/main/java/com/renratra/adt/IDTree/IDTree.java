/*
 * Builds a Swing tree model from flat records, each carrying an integer id and an optional parent
 * id. The static factories read both ids from each Persistent record by property name, wrap them
 * in IDTreeNode objects and pass the list to the constructor. The constructor groups children by
 * parent id and then recursively attaches them under the supplied root. An optional node factory
 * picks the concrete MutableTreeNode type; without one, a DefaultMutableTreeNode wraps the
 * record's user object.
 */
package com.renratra.adt.IDTree;

import com.renratra.utils.dataedition.persistence.Persistent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class IDTree
{
	private final MutableTreeNode root;
	private final IDTreeNodeFactory<?> nodeFactory;

	public static IDTree buildTree(List<? extends Persistent<?>> objects, MutableTreeNode root, String idProperty, String parentProperty)
	{
		return buildTree(null,objects,root,idProperty,parentProperty);
	}
	public static IDTree buildTree(IDTreeNodeFactory<?> nodeFactory, List<? extends Persistent<?>> objects, MutableTreeNode root, String idProperty, String parentProperty)
	{
		List<IDTreeNode> plainNodes=new LinkedList<>();
		for(Persistent<?> record:objects)
		{
			// Both properties must hold Integer values; any other type fails the cast with a
			// ClassCastException.
			Integer id=(Integer)record.get(idProperty);
			Integer parentId=(Integer)record.get(parentProperty);
			plainNodes.add(new IDTreeNode(id,parentId,record));
		}

		return new IDTree(plainNodes,root,nodeFactory);
	}

	public IDTree(List<IDTreeNode> plainNodes, MutableTreeNode root, IDTreeNodeFactory<?> nodeFactory)
	{
		this.nodeFactory=nodeFactory;
		this.root=buildTree(root,plainNodes);
	}

	public MutableTreeNode getRoot()
	{
		return root;	
	}

	private MutableTreeNode buildTree(MutableTreeNode rootNode, List<IDTreeNode> plainNodes)
	{
		// Maps each parent id to its children, in input order. A node whose parent id never
		// appears as an id is never reached from the roots, so it is left out of the result.
		Map<Integer,List<IDTreeNode>> toParent=new HashMap<>();
		List<IDTreeNode> rootNodes=new LinkedList<>();
		for(IDTreeNode node:plainNodes)
		{
			Integer parentID=node.getParentID();

			// A null parent id marks a top-level node, which goes directly under rootNode.
			if(parentID==null)
			{
				rootNodes.add(node);
			}
			else
			{
				List<IDTreeNode> siblings=toParent.get(parentID);

				if(siblings==null)
				{
					siblings=new LinkedList<IDTreeNode>();
					toParent.put(parentID,siblings);
				}

				siblings.add(node);
			}
		}

		return buildTreeFromMap(rootNode,rootNodes,toParent);
	}

	private MutableTreeNode buildTreeFromMap(MutableTreeNode rootNode, List<IDTreeNode> nodes, Map<Integer,List<IDTreeNode>> toParent)
	{
		// Insertion index, so siblings keep the order they had in the input list.
		int i=0;

		for(IDTreeNode idNode:nodes)
		{
			Object userObject=idNode.getUserObject();
			MutableTreeNode node = ((nodeFactory!=null) ? nodeFactory.createNode(idNode) :  new DefaultMutableTreeNode(userObject));

			rootNode.insert(node,i);

			// Recursion stops when an id has no entry in the map. Records that share an id share
			// one child list, so those children are built under each of them.
			List<IDTreeNode> subNodes=toParent.get(idNode.getId());
			if(subNodes!=null && !subNodes.isEmpty())
			{
				buildTreeFromMap(node,subNodes,toParent);
			}

			i++;
		}

		return rootNode;
	}

}
