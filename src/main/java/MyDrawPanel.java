/*
 * Shows a record-sheet image in a Swing panel and draws onto a working copy of it, using pixel
 * positions read from a text layout file: text for labels, crit slots and equipment, and outlined
 * dots for structure, armour and heat. changeImage loads the image and then the layout. cleanImg
 * keeps the unmarked sheet, and refreshImage copies it back into img to clear all marks. The mouse
 * listener is added only in setMech, so clicks do nothing before that call. A press or release
 * inside the picture box loads and pastes a picture. A popup trigger elsewhere is mapped to a
 * location and slot of theMech, and a remove/add menu is shown for that slot.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class MyDrawPanel extends JPanel{
	/**
	 * Location indices, used as the first index into structure, armour, locations and
	 * theMech.locs. The three r-prefixed values are rear torso rows, which exist only in the
	 * 11-row armour tables.
	 */
	final private int H = 0;
	final private int LT = 1;
	final private int CT = 2;
	final private int RT = 3;
	final private int LA = 4;
	final private int RA = 5;
	final private int LL = 6;
	final private int RL = 7;
	final private int rLT = 8;
	final private int rCT = 9;
	final private int rRT = 10;
	
	/**
	 * Default colour and font used by the addTextToImg overloads that take none.
	 */
	Color writeCol = new Color(96,96,144);
	Color dotCol = new Color(100,112,100);
	Font writeFont = new Font("SansSerif", Font.BOLD, 12);
	
	/**
	 * Dot positions per location, filled by loadFormLocations and read by the fill methods. After
	 * loading, each structure and armour row holds its dots from index 0 upward.
	 */
	CoordNode[][] structure	= new CoordNode[8][31];
	CoordNode[][] armour = new CoordNode[11][62];
	CoordNode[] heat = new CoordNode[30];
	
	CoordNode type;
	CoordNode omni;
	CoordNode walking;
	CoordNode running;
	CoordNode jumping;
	CoordNode masc;
	CoordNode tsm;
	CoordNode cost;
	CoordNode bv;
	CoordNode tonnage;
	CoordNode clan;
	CoordNode innerSphere;
	CoordNode heatSinks;
	CoordNode singleHS;
	CoordNode doubleHS;
	CoordNode customImage;
	CoordNode heatCapacity;
	CoordNode maxDamage;
	CoordNode thirdGyroHit;
	/**
	 * equipHeight and critHeight are the vertical pixel spacing between equipment lines and
	 * between crit lines; critHeight is used both to draw crits and to hit-test clicks.
	 */
	int equipHeight;
	CoordNode equipmentList;
	int critHeight;
	
	/**
	 * Origin of each location's crit list, where slot 0 is written.
	 */
	CoordNode[] locations = new CoordNode[8];
	
	CoordNode[] structPoints = new CoordNode[8];
	CoordNode[] armourPoints = new CoordNode[11];
	
	/**
	 * Scratch values reused for each grid in loadFormLocations. oppositeGridLoc carries a
	 * right-side origin over to the next, mirrored, left-side grid; resolution is the pixel step
	 * between dots.
	 */
	CoordNode gridLoc;
	CoordNode oppositeGridLoc;
	CoordNode gridSize;
	int resolution;
	int internStructDotSize;
	int armourDotSize;
	int heatSinkDotSize;
	
	double sin32 = Math.sin(0.5585053606381855);
	double cos32 = Math.cos(0.5585053606381855);
	
	
	/**
	 * Ends of the linked queue that floodFill builds through CoordNode.next.
	 */
	CoordNode queHead;
	CoordNode queTail;
	
	private String formImageName;
	private String formLocsName;
	/**
	 * img receives every mark; cleanImg holds the sheet plus any pasted picture but no marks.
	 */
	public BufferedImage img;
	public BufferedImage cleanImg;
	
	MyItemRemoveMenu menu;
	Adders adders;
	Removers removers;
	
	/**
	 * Last press or release position, read by getSelectedLoc and getSelectedMount.
	 */
	public int clickX;
	public int clickY;
	
	PreRemovers preRemovers;
	PreAdders preAdders;
	
	
	Mech theMech;
	
	MyDiagPanel diagPan;
	BufferedImage fluffImg;
	/**
	 * Size of the picture box whose top-left corner is customImage.
	 */
	private final int customImgSizeX = 167;
	private final int customImgSizeY = 175;
	
	/**
	 * Folder the picture chooser opens in; it moves to the folder of the last chosen file.
	 */
	File loadPath;
	
	
	/**
	 * diagPan is assigned before changeImage, since loading the image calls diagPan.loadImg.
	 */
	MyDrawPanel(String imageName, String locsName, MyDiagPanel diagPan){
		
		this.diagPan = diagPan;
		changeImage(imageName, locsName);
		
		loadPath = new File(".");
		
	}
	
	public void setMech(BtMechBuilder builder, Mech theMech){
		
		this.theMech = theMech;
		adders = new Adders(builder, theMech);
		removers = new Removers(builder, theMech);
		// Both press and release are checked because the platform decides which of them is the
		// popup trigger. A click strictly inside the picture box opens the picture loader instead
		// of the menu.
		addMouseListener(new MouseAdapter() {
	        public void mousePressed(MouseEvent me) { 
	        	
	        	clickY = me.getY();
	        	clickX = me.getX();
	        	
	        	if (clickX > customImage.x && clickX < customImage.x + customImgSizeX &&
	        		clickY > customImage.y && clickY < customImage.y + customImgSizeY){
	        		loadFluff();
	        		return;
	        	}
	        	
	            if (me.isPopupTrigger()) rightClicked(me);
	        }
	        public void mouseReleased(MouseEvent me) {
	        	clickY = me.getY();
	        	clickX = me.getX();
	        	
	        	if (clickX > customImage.x && clickX < customImage.x + customImgSizeX &&
	        		clickY > customImage.y && clickY < customImage.y + customImgSizeY){
	        		loadFluff();
	        		return;
	        	}
	        	
	            if (me.isPopupTrigger()) rightClicked(me);
	        }
		});
		
	}
	
	private void rightClicked(MouseEvent me){
		int loc, mount;
		loc = getSelectedLoc();
		mount = getSelectedMount(loc);
		
		if (loc == -1 || mount == -1) return;
		
		Loc tLoc = theMech.locs[loc];
		
		if (tLoc.crits[mount] == null || tLoc.crits[mount].permanent) return;	
		if (tLoc.crits[mount].getHead().split) return;
		
		// Use the head slot of a multi-slot item
		if (tLoc.crits[mount].size == -1) 
			mount = tLoc.getHeadNum(mount);
		
		// Rear options are offered unless the mech is a four-legger
		menu = new MyItemRemoveMenu(removers, adders, mount, tLoc, !theMech.isFourLegger);
		// Both pre-passes are run against the chosen slot's item to set up the menu before it is
		// shown.
		preRemovers  = new PreRemovers(theMech,menu); 
		preAdders = new PreAdders(theMech, menu); 

		preAdders.pre(tLoc.crits[mount].i, false);
		preRemovers.pre(tLoc.crits[mount], loc);
		
		menu.show(me.getComponent(), me.getX(), me.getY());
	}
	
	/**
	 * Returns the first location, in index order, whose box holds the click, or -1. The click y is
	 * raised 3 pixels, and x may run from 10 left of the origin to 130 right of it. For example,
	 * with origin y 100, critHeight 10 and 12 crits, a shifted y from 91 to 210 matches.
	 */
	public int getSelectedLoc(){
		int y = clickY - 3;
		
		for (int loc = 0; loc < 8; ++loc){
		
			if (clickX >= locations[loc].x - 10 && // it should be a bounding box, with room around edges
				clickX <= locations[loc].x + 130 &&
				y <= locations[loc].y + (theMech.locCrits[loc] - 1) * critHeight &&
				y > locations[loc].y - critHeight)
			{
				return loc;
			}
		}
		return -1;
	}
	
	public int getSelectedMount(int loc){
		int y = clickY - 3;
		
		if (loc == -1) return -1;
		
		int crit;
		// Offset below the location's first line picks the slot: at or above the first line gives
		// 0, otherwise 1 + (offset - 1) / critHeight, so a line's own baseline still picks it. For
		// example, offset 25 with critHeight 10 gives slot 3.
		crit = y - locations[loc].y;
		
		if (crit <= 0) crit = 0;
		else crit = 1 + ((crit - 1) / critHeight);
		
		// Standard cockpit uses a different slot order in the head
		if (loc == H && theMech.cockpit.equals("Standard")){
			if (crit == 3) crit = 5;
			else if (crit == 4) crit = 3;
			else if (crit == 5) crit = 4;
		}
		
		return crit;
	}
	
	
	
	
	
	public void floodRadar(CoordNode startPoint, int direction, Color fillColor, int depth){
		diagPan.floodRadar(startPoint, direction, fillColor, depth);
	}
	
	/**
	 * Draws an 8-pixel outline circle at the third gyro hit box; like the other draw methods it
	 * marks img but leaves repainting to the caller.
	 */
	public void drawThirdGyroHit(){
		Graphics2D g = img.createGraphics();
		
		g.setColor(Color.black);
		g.draw(new Ellipse2D.Double(thirdGyroHit.x, thirdGyroHit.y, 8, 8));
		
		
		g.dispose();
	}

	
	
	/**
	 * num indexes the compacted row, where 0 is the last dot read from the layout grid. Values of
	 * 62 or more are ignored, and the circle is drawn as an outline.
	 */
	public void fillArmourCircle(int loc, int num){
		if (num >= 62) return;
		
		Graphics2D g = img.createGraphics();
		
		g.setColor(Color.black);
		
		int modSize = -1;
		
		// The centre torso and the rear side torsos draw one pixel smaller than the default, and the
		// rear centre torso two pixels smaller. For example, dot size 7 gives 6 normally, 5 on CT,
		// rLT or rRT, and 4 on rCT.
		if (loc == CT || loc == rRT || loc == rLT) --modSize; // Small adjustment for the torso images
		else if (loc == rCT) modSize -= 2; // Bigger adjustment for rear CT
			
		g.draw(new Ellipse2D.Double(armour[loc][num].x, armour[loc][num].y, armourDotSize + modSize, armourDotSize + modSize));
		
		
		g.dispose();	
	}
	
	/**
	 * Heat dots are not compacted: the first dot read sits at index 29 and later dots fill
	 * downward.
	 */
	public void fillHeatCircle(int num){
		if (num >= 30) return;
		
		Graphics2D g = img.createGraphics();
		
		g.setColor(Color.black);
		g.draw(new Ellipse2D.Double(heat[num].x, heat[num].y, heatSinkDotSize - 1, heatSinkDotSize - 1));
		
		
		g.dispose();		
	}
	

	
	
	public void fillStructureCircle(int loc, int num){
		if (num >= 31) return;
		
		Graphics2D g = img.createGraphics();
		
		g.setColor(Color.black);
		// The circle is one pixel smaller than the grid step, so neighbouring dots do not touch.
		g.draw(new Ellipse2D.Double(structure[loc][num].x, structure[loc][num].y, internStructDotSize - 1, internStructDotSize - 1));
		
		
		g.dispose();	
		
		
	}
	
	public void writeAmrPoints(int loc, int number){
		this.addTextToImg("" + number, armourPoints[loc], writeCol);
	}
	public void writeStructPoints(int loc, int number){
		this.addTextToImg("" + number, structPoints[loc], writeCol);
	}
	/**
	 * Each slot is drawn critHeight pixels below the previous one, matching the slot picked by
	 * getSelectedMount when the head order is not remapped.
	 */
	public void writeCrit(int loc, int crit,  String text, Color col){
		
		addTextToImg(text, new CoordNode(locations[loc].x,  locations[loc].y +  (crit * critHeight)), col, new Font("SansSerif", Font.BOLD, 11));
	}
	
	public void writeEquipment(int line, String equip){
	
		addTextToImg(equip, new CoordNode(equipmentList.x,  equipmentList.y + (line * equipHeight)), Color.black, new Font("Lucida Sans TypeWriter", Font.PLAIN, 10));
		
	}
	
	
	/**
	 * Cancelling or a failed read returns without any change. ImageIO.read returns null when no
	 * reader fits the file, and that case is thrown so it is reported like any other failure.
	 */
	public void loadFluff(){
		try {
			JFileChooser jc = new JFileChooser(loadPath);
	    	
			
	    	// Directories are accepted so the user can move between folders.
	    	jc.setFileFilter(new FileFilter(){
				@Override
				public boolean accept(File file) {
					String name = file.getName().toLowerCase();
					
					if(name.endsWith(".gif") || name.endsWith(".jpg") || name.endsWith(".png") || 
						name.endsWith(".bmp") || name.endsWith(".jpeg") || file.isDirectory() ) return true;
					
					return false;
				}
				@Override
				public String getDescription() {
					return "Image files";
				}
	    	});
	    	
	    	int returnVal = jc.showOpenDialog(this);
            if (returnVal != JFileChooser.APPROVE_OPTION) return;
            File f = jc.getSelectedFile();
            loadPath = f.getParentFile();
	        fluffImg = ImageIO.read(f);
	        if (fluffImg == null) throw new IOException("no reader for " + f.getName());
	    } catch (Exception e) {
	    	System.out.println("File load failed: " + e.getMessage());
	    	return;
	    }
		
		
		// Width and height are scaled separately, so the aspect ratio is not kept. For example, a
		// 334x350 picture is scaled by about 0.5 and 0.5, but a 167x350 picture is scaled by 1.0
		// and 0.5.
		double xRatio = (double)customImgSizeX / fluffImg.getWidth();
		double yRatio = (double)customImgSizeY / fluffImg.getHeight();
		
		AffineTransform at = new AffineTransform();
		at.scale(xRatio, yRatio);
		AffineTransformOp bo = new AffineTransformOp(at, AffineTransformOp.TYPE_BILINEAR);
		fluffImg = bo.filter(fluffImg, null);
		
		for (int x = 0; x < customImgSizeX; ++x)
			for (int y = 0; y < customImgSizeY; ++y){
				cleanImg.setRGB(customImage.x + x, customImage.y + y, Color.white.getRGB());
				img.setRGB(customImage.x + x, customImage.y + y, Color.white.getRGB());
			}
		
		
		// The picture is written into cleanImg as well as img, so refreshImage keeps it.
		for (int x = 0; x < customImgSizeX; ++x)
			for (int y = 0; y < customImgSizeY; ++y){
				cleanImg.setRGB(customImage.x + x, customImage.y + y, fluffImg.getRGB(x, y));
				img.setRGB(customImage.x + x, customImage.y + y, fluffImg.getRGB(x, y));
			}
		repaint();
	}
	
	
	
	/**
	 * Copies the pixel data into a new raster that shares the colour model, so drawing on img
	 * never touches cleanImg.
	 */
	static BufferedImage deepCopy(BufferedImage bi) {
		 ColorModel cm = bi.getColorModel();
		 boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
		 WritableRaster raster = bi.copyData(null);
		 return new BufferedImage(cm, raster, isAlphaPremultiplied, null);
		}
	
	
	/**
	 * The image is loaded before the layout, and the layout replaces every position read from the
	 * file.
	 */
	public void changeImage(String formImageName, String formLocsName){
		this.formImageName = formImageName;
		this.formLocsName = formLocsName;
		loadImg();
		loadFormLocations();
		repaint();
		
	}
	
	public int getPixel(int x, int y){
		if (img == null) return Color.black.getRGB();
		return img.getRGB(x, y);
		
	}
	
	/**
	 * Reads the layout file line by line in a fixed order: single anchors, equipment and crit
	 * spacing, location origins, point-label origins, then the structure grids, the armour grids
	 * and the heat grid. Each line supplies one or two ints.
	 */
	private void loadFormLocations(){
		
		// Each right-side entry comes just before its left twin, so its origin line is read into
		// oppositeGridLoc before the left grid that is mirrored onto it.
		int[] locRotate = {3,1,2,5,4,7,6,0,9,10,8};
			// left and right sides flipped
		int thisLoc, mirrorLoc;
		
		MyTextLine s;
		MyTextReader reader = new MyTextReader(formLocsName);
		
		s = reader.nextLine(); // Type
		type = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine(); // Omni
		omni = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine(); // Walking
		walking = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine(); // Running
		running = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine(); // Jumping
		jumping = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine(); // MASC
		masc = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine(); // TSM
		tsm = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine(); // Cost
		cost = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine();
		bv = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine();
		tonnage  = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine();
		clan  = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine();
		innerSphere  = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine();
		heatSinks  = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine();
		singleHS  = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine();
		doubleHS  = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine();
		customImage  = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine();
		heatCapacity  = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine();
		maxDamage  = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine(); // Third Gyro hit space
		thirdGyroHit  = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine();
		equipHeight  = s.nextInt();
		
		s = reader.nextLine();
		equipmentList = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine();
		critHeight  = s.nextInt();
		
		for (int loc = 0; loc < 8; ++loc){
			s = reader.nextLine();
			locations[loc] = new CoordNode(s.nextInt(), s.nextInt());
		}
		
		for (int loc = 0; loc < 8; ++loc){
			s = reader.nextLine();
			structPoints[loc] = new CoordNode(s.nextInt(), s.nextInt());
		}
		
		for (int loc = 0; loc < 11; ++loc){
			s = reader.nextLine();
			armourPoints[loc] = new CoordNode(s.nextInt(), s.nextInt());
		}
	
		
		// Internal Structure Points
		for (int nLoc = 0; nLoc < 8; ++nLoc){
			mirrorLoc = -1;
			// A left location mirrors into the entry processed just before it; for example, LT at
			// nLoc 1 mirrors into RT from nLoc 0.
			thisLoc = locRotate[nLoc];
			
			if (thisLoc == LT || thisLoc == LA || thisLoc == LL) 
				mirrorLoc = locRotate[nLoc - 1];
			
			
			if (thisLoc == RT || thisLoc == RA || thisLoc == RL){ // right side: only read the mirror grid location
				s = reader.nextLine();
				oppositeGridLoc = new CoordNode(s.nextInt(), s.nextInt());
				continue;
			}
			
			
			s = reader.nextLine(); // Grid Loc
			gridLoc = new CoordNode(s.nextInt(), s.nextInt());
			
			s = reader.nextLine(); // Grid Size
			gridSize = new CoordNode(s.nextInt(), s.nextInt());
			
			s = reader.nextLine();
			resolution = s.nextInt();
		
			// Set on every grid, so the last one processed (the head) decides the structure dot
			// size.
			internStructDotSize = resolution;
			int max = 31;
			
			// Read the file
			for (int y = 0; y < gridSize.y; ++y){
				s = reader.nextLine();
				for (int x = 0; x < gridSize.x; ++x){
					
					if (s.getCharInt(x) == 1 ){
						--max;
						structure[thisLoc][max] = new CoordNode(gridLoc.x + (x * resolution), gridLoc.y + (y * resolution));
						
						// Mirrored point, with the column inverted
						if (mirrorLoc > -1){
							// The column is counted from the right edge: with a grid 5 wide and
							// resolution 7, column 0 lands at oppositeGridLoc.x + 28. Rows use the
							// left grid's y.
							structure[mirrorLoc][max] = new CoordNode(oppositeGridLoc.x + ((gridSize.x - 1 - x) * resolution), gridLoc.y + (y * resolution));
						}
						
					}
				}
			}
			
			// shift the filled points down to start at index 0
			for (int i = max; i < 31; ++i){
				structure[thisLoc][i - max] = structure[thisLoc][i];
			}
			if (mirrorLoc > -1){
				for (int i = max; i < 31; ++i){
					structure[mirrorLoc][i - max] = structure[mirrorLoc][i];
				}
				
			}
		}
		
		// Armour space
		for (int nLoc = 0; nLoc < 11; ++nLoc){
			mirrorLoc = -1;
			thisLoc = locRotate[nLoc];
			
			if (thisLoc == LT || thisLoc == LA || thisLoc == LL || thisLoc == rLT) 
				mirrorLoc = locRotate[nLoc - 1];
			
			
			if (thisLoc == RT || thisLoc == RA || thisLoc == RL || thisLoc == rRT){ // right side: only read the mirror grid location
				s = reader.nextLine();
				oppositeGridLoc = new CoordNode(s.nextInt(), s.nextInt());
				continue;
			}
			
			
			s = reader.nextLine(); // Grid Loc
			gridLoc = new CoordNode(s.nextInt(), s.nextInt());
			
			s = reader.nextLine(); // Grid Size
			gridSize = new CoordNode(s.nextInt(), s.nextInt());
			
			s = reader.nextLine();
			resolution = s.nextInt();
			
			// Left arm by default
			if (thisLoc == LA)
				armourDotSize = resolution;
			
			int max = 62;
			
			// Read the file
			for (int y = 0; y < gridSize.y; ++y){
				s = reader.nextLine();
				for (int x = 0; x < gridSize.x; ++x){
					
					if (s.getCharInt(x) == 1 ){
						--max;
						armour[thisLoc][max] = new CoordNode(gridLoc.x + (x * resolution), gridLoc.y + (y * resolution));
						
						// Mirrored point, with the column inverted
						if (mirrorLoc > -1){
							armour[mirrorLoc][max] = new CoordNode(oppositeGridLoc.x + ((gridSize.x - 1 - x) * resolution), gridLoc.y + (y * resolution));
						}
						
					}
				}
			}
			
			for (int i = max; i < 62; ++i){
				armour[thisLoc][i - max] = armour[thisLoc][i];
			}
	
			if (mirrorLoc > -1){
				for (int i = max; i < 62; ++i){
					armour[mirrorLoc][i - max] = armour[mirrorLoc][i];
				}
				
			}
		}	
		
		// Heat Sink Points
		s = reader.nextLine(); // Grid Loc
		gridLoc = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine(); // Grid Size
		gridSize = new CoordNode(s.nextInt(), s.nextInt());
		
		s = reader.nextLine();
		resolution = s.nextInt();
		heatSinkDotSize = resolution;
		
		int heatSinkDots = 30;
		
		
		// Read the file
		for (int y = 0; y < gridSize.y; ++y){
			s = reader.nextLine();
			for (int x = 0; x < gridSize.x; ++x){
				
				if (s.getCharInt(x) == 1 ){
					--heatSinkDots;
					heat[heatSinkDots] = new CoordNode(gridLoc.x + (x * resolution), gridLoc.y + (y * resolution));
					
					
				}
			}
		}	
		
		
	}
	
	/**
	 * Clears all marks by copying cleanImg back, then lets diagPan reload.
	 */
	public void refreshImage(){
		img = deepCopy(cleanImg);
		diagPan.loadImg();
		repaint();
	}
	
	public void loadImg(){
		
		try {
	        // If the path cannot be read as a file, the same name is tried as a classpath
	        // resource.
	        img = ImageIO.read(new File(formImageName));
	    } 
	    catch (Exception e) {
	    	try {
	    		try (InputStream in = this.getClass().getClassLoader().getResourceAsStream(formImageName)) {
	    			img = ImageIO.read(in); //exported jar
	    		}
	    	}
	    	catch(Exception e1){
	    	}
	    }
		// The clean copy is taken before any marks are drawn, and diagPan reloads only after img
		// is set.
		cleanImg = deepCopy(img);
		diagPan.loadImg();
		repaint();
	
	}
	
	/**
	 * Writes img with all marks to the given name plus .png; a failure is printed and then
	 * rethrown to the caller.
	 */
	public void saveImg(String tempName) throws IOException{
		try {
			File saveFile = new File(tempName + ".png");
			
			ImageIO.write(img, "png", saveFile);
		}
		catch (Exception e){
			System.out.println("oh shit, save failed!");
			throw e;
		}
		
	}

	
	public void addTextToImg(String text, CoordNode coord){
		addTextToImg(text, coord.x, coord.y, writeCol, writeFont);
	}
	
	public void addTextToImg(String text, CoordNode coord, Font font){
		addTextToImg(text, coord.x, coord.y, writeCol, font);
	}
	public void addTextToImg(String text, CoordNode coord, Color col){
		addTextToImg(text, coord.x, coord.y, col, writeFont);
	}
	public void addTextToImg(String text, CoordNode coord, Color col, Font font){
		addTextToImg(text, coord.x, coord.y, col, font);
	}
	/**
	 * Every overload ends here. y is the text baseline, and text whose baseline is below 963 is
	 * skipped.
	 */
	public void addTextToImg(String text, int x, int y, Color col, Font font){
		if (y > 963) return;
		
		Graphics g = img.createGraphics();
		g.setFont(font);
		g.setColor(col);
		g.drawString(text, x, y);
		g.dispose();
	}
	
	
	
	
	// Flood fill, must know start point and desired color
	private void floodFill(CoordNode startPoint, Color desiredCol){
		floodFill(startPoint.x, startPoint.y, desiredCol.getRGB(), getPixel(startPoint.x, startPoint.y));
	}
	/**
	 * Breadth-first fill over a linked queue, checking the left, right, lower and upper neighbours
	 * in that order. If the two colours are equal, oldColor is bumped so filled pixels cannot
	 * match again and be queued endlessly.
	 */
	private void floodFill(int x, int y, int desiredColor, int oldColor){
		
		if (desiredColor == oldColor) oldColor++;
		
		queHead = new CoordNode(x, y);
		queTail = queHead;
		if (img.getRGB(queHead.x, queHead.y) !=  oldColor) return;
		
		while (queHead != null){
			// A pixel may be queued more than once, so it is tested again when it is taken off the
			// queue.
			if (img.getRGB(queHead.x, queHead.y) ==  oldColor){
				
				img.setRGB(queHead.x, queHead.y, desiredColor);
				
				// Check all four surrounding pixels
				if (queHead.x-1 >= 0){
					if (img.getRGB(queHead.x-1, queHead.y) ==  oldColor) {
						queTail.next = new CoordNode(queHead.x - 1, queHead.y);
						queTail = queTail.next;
					}
				}
				if (queHead.x + 1 < img.getWidth()){
					if (img.getRGB(queHead.x+1, queHead.y) ==  oldColor){
						queTail.next = new CoordNode(queHead.x + 1, queHead.y);
						queTail = queTail.next;
					}
				}
				if (queHead.y + 1 < img.getHeight()){
					if (img.getRGB(queHead.x, queHead.y + 1) ==  oldColor) {
						queTail.next = new CoordNode(queHead.x, queHead.y + 1);
						queTail = queTail.next;
					}
				}
				if (queHead.y - 1 >= 0){
					if (img.getRGB(queHead.x, queHead.y - 1) ==  oldColor) {
						queTail.next = new CoordNode(queHead.x, queHead.y - 1);
						queTail = queTail.next;
					}
				}
			}
			queHead = queHead.next;
		}
		
		repaint();
	}

	
	/**
	 * Draws img at the origin after the normal panel painting, then repaints diagPan so both
	 * panels refresh together.
	 */
	public void paint(Graphics g){
		super.paint(g);
		
		((Graphics2D)g).drawImage(img, 0, 0, null);
		diagPan.repaint();
		
	}
	
}
