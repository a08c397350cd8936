/*
 * Wraps a list of FileInfo children with a flag for exclusion from media, which starts false. The
 * list is stored by reference, so later changes to the caller's list show through getChildren.
 */
package com.oppo.findx.theme.h;

import java.util.List;

public class TreeNode {
    private List<FileInfo> children;
    private boolean isExcludeFromMedia = false;
    public TreeNode(List<FileInfo> children) {
        this.children = children;
    }

    public List<FileInfo> getChildren() {
        return children;
    }

    public boolean isExcludeFromMedia() {
        return isExcludeFromMedia;
    }

    public void setChildren(List<FileInfo> children) {
        this.children = children;
    }

    public void setExcludeFromMedia(boolean excludeFromMedia) {
        isExcludeFromMedia = excludeFromMedia;
    }
}
