/*
 * A tree node that keeps a display name, an icon from the icons folder beside this class, and a
 * font chosen by the kind of object it holds. MyCustomTreeCellRenderer reads all three.
 */
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class MyCustomMutableTreeNode extends DefaultMutableTreeNode{
    private String name;
    private ImageIcon icon;
    private Font font;

    public MyCustomMutableTreeNode(Object userObject, String iconName) {
        super(userObject);
        // The text is taken once here, so changing the user object later does not rename the node.
        this.name = userObject.toString();
        String imgLoc = "icons/"+iconName;
        this.icon = new ImageIcon(this.getClass().getResource(imgLoc));
        //use bold and non-bold for display
        //non-bold for items, bold for categories
        if(userObject instanceof String){
        	this.font = new Font("Lucida Sans Typewriter", Font.BOLD, 10);
        }else{
        	this.font = new Font("Lucida Sans Typewriter", Font.PLAIN, 10);
        }
    }

    public String getName() {
        return name;
    }

    public ImageIcon getIcon() {
        return icon;
    }
    
    public Font getFont(){
    	return this.font;
    }
}
