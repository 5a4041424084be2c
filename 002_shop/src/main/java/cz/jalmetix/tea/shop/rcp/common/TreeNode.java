/*
 * Generic tree node holding a value, a mutable child list, a parent link and an untyped data slot.
 * Iterating a node walks all its descendants depth-first in pre-order, each node before its own
 * children, through nested TreeIterators. Equality and hash code depend only on value, so two
 * nodes with equal values are equal wherever they sit in the tree.
 */
package cz.jalmetix.tea.shop.rcp.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A class that represents a node in the generic tree data structure.
 *
 */
public class TreeNode<T> implements Iterable<TreeNode<T>> {

    public T value;
    public List<TreeNode<T>> children;
    /**
     * Neither constructor sets parent; callers link it themselves.
     */
    public TreeNode<T> parent;
    public TreeNode<T>[] childrenCache;
    private Object data;

    public TreeNode(T value) {
        this.value = value;
        children = new ArrayList<TreeNode<T>>();
    }

    public TreeNode() {
        children = new ArrayList<TreeNode<T>>();
	}

	public TreeNode<T>[] getChildren() {
    	// The array is built on the first call and then reused, so children added or removed later
    	// show up only after childrenCache is reset to null.
    	if(childrenCache == null) {
    		childrenCache = children.toArray(new TreeNode[children.size()]);
    	}
        return childrenCache;
    }

    public Iterator<TreeNode<T>> iterator() {
        return new TreeIterator(this);
    }

	public T getValue() {
		return value;
	}

	public TreeNode<T> getParent() {
		return parent;
	}

	public boolean hasChildren() {
		if(children != null && children.size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return value == null ? 0 : value.hashCode();
	}

	@Override
	public boolean equals(Object object) {
		if(this.value == null) {
			return false;
		}

		if(!(object instanceof TreeNode<?>)) {
			return false;
		}
		TreeNode<?> that = (TreeNode<?>)object;
		Object thatValue = that.getValue();
		return this.value.equals(thatValue);

	}

	/**
	 * @param data the data to set
	 */
	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * @return the data
	 */
	public Object getData() {
		return data;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getClass().getSimpleName()).append("@").append(Integer.toHexString(hashCode())).append(" [");
		buffer.append("value").append("='").append(value).append("' ");
		buffer.append("]");
		return buffer.toString();
	}



	/**
	 * For a node with children A (which has A1, A2) and B, next() returns A, A1, A2, B: a
	 * root-level child that has children gets its own TreeIterator, which is drained before the
	 * root iterator moves on.
	 */
	private class TreeIterator implements Iterator<TreeNode<T>> {

        Iterator<TreeNode<T>> rootIterator;
        Iterator<TreeNode<T>> childrenIterator;
        Iterator<TreeNode<T>> iteratorCache;

        public TreeIterator(TreeNode<T> node) {
            rootIterator = node.children.iterator();
        }

        public boolean hasNext() {
            // childrenIterator is kept only while it still has elements, so a non-null value means
            // another element is pending.
            if (childrenIterator == null && !rootIterator.hasNext()) {
                return false;
            }
            return true;
        }


        public TreeNode<T> next() {
        	TreeNode<T> child;
            if (childrenIterator != null && childrenIterator.hasNext()) {
            	// iteratorCache records which iterator produced the last element, so remove() can
            	// delegate to that same iterator.
            	iteratorCache = childrenIterator;
                child = childrenIterator.next();
                // we have reached an end of children so lets free some memory
                if(!childrenIterator.hasNext()) {
                    childrenIterator = null;
                }
            } else {
            	iteratorCache = rootIterator;
            	child = rootIterator.next();
            	if(child.children != null && child.children.size() > 0) {
                    childrenIterator = child.iterator();
            	}
            }
            return child;
        }

        @Override
		public void remove() {
        	iteratorCache.remove();
        	// A removed node's subtree is skipped, and an emptied childrenIterator is dropped.
        	if (iteratorCache == rootIterator || (childrenIterator != null && !childrenIterator.hasNext())) {
        		childrenIterator = null;
        	}
		}
    }
}
