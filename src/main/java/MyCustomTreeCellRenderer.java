/*
 * Draws every tree row with one shared JLabel. It fills the label with the node's name, icon and
 * font.
 */
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class MyCustomTreeCellRenderer implements TreeCellRenderer {

    private JLabel label;

    public MyCustomTreeCellRenderer() {
        label = new JLabel();
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Every node in the tree must be a MyCustomMutableTreeNode, or this cast throws. Selection
        // and focus are ignored.
        MyCustomMutableTreeNode node = (MyCustomMutableTreeNode) value;
        label.setText(node.getName());
        label.setIcon(node.getIcon());
        label.setFont(node.getFont());
        return label;
    }
}
