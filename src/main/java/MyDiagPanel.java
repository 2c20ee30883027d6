import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class MyDiagPanel extends JPanel{
	
	String path;
	double sin32;
	double cos32;
	public BufferedImage img;
	
	CoordNode queHead, queTail;
	
	public MyDiagPanel(String path){
		this.path = path;
		//32 degrees in radians
		this.sin32 = Math.sin(0.5585053606381855);
		this.cos32 = Math.cos(0.5585053606381855);
		loadImg();
	}
	
	public void loadImg(){
		// Tries the path as a file first, then as a classpath resource; on failure img stays null.
		try{
			img = ImageIO.read(new File(path));
		}catch(Exception e){
			try(InputStream in = this.getClass().getClassLoader().getResourceAsStream(path)){
				img = ImageIO.read(in);
			}catch(Exception e2){
				System.out.println("$$$ failed to load "+path);
			}
		}
		this.repaint();
	}
	
	//when you paint, draw the image
	@Override
	public void paint(Graphics g){
		super.paint(g);
		Graphics2D g2 = (Graphics2D)g;
		g2.drawImage(img, 0, 0, null);
	}
	
	//allows you to read the image
	public int getPixel(int x, int y){
		// Without an image every pixel reads as black.
		if(img==null) return Color.black.getRGB();
		return img.getRGB(x,y);
	}
	
	//given a coord node, direction, and color and a depth
	public void floodRadar(CoordNode in, int direction, Color col, int depth){
		CoordNode coord = new CoordNode(in.x, in.y);
		switch(direction){
		case 0:
			coord.x = in.x + (int)(cos32*(2+depth*4));
			coord.y = in.y + (int)(-1*sin32*(2+depth*4));
			// Direction 0 fills the angled point only beyond depth 1, then always the point
			// straight above.
			if(depth>1) floodFill(coord, col);
			coord.y = in.y - 2 - depth*4;
			coord.x = in.x ;
			break;
		case 1:
			coord.y = in.y;
			coord.x = in.x-2-depth*4;
			break;
		case 2:
			coord.y = in.y;
			coord.x = in.x+1+depth*4;
			break;
		}
		floodFill(coord, col);
	}
	
	private void floodFill(CoordNode in, Color col){
		floodFill(in.x, in.y, col.getRGB(), getPixel(in.x, in.y));
	}
	
	//if you find a pixel of the right color, make it yours
	private void floodFill(int x, int y, int newColor, int oldColor){
		// Shifting oldColor keeps an already-matching region from being refilled endlessly.
		if(newColor == oldColor) oldColor++;
		CoordNode temp = new CoordNode(x,y);
		queHead = temp;
		queTail = queHead;
		// Only the start pixel is tested without bounds checks, so it must lie inside the image.
		// Without an image there is nothing to fill.
		if(img==null || img.getRGB(temp.x, temp.y)!=oldColor) return;
		
		//loop through the queue to take pixels
		while(queHead!=null){
			int oldHeadColor = img.getRGB(queHead.x, queHead.y);
			// A pixel may be queued twice; the colour check here stops it being processed again.
			if(oldHeadColor==oldColor){
				img.setRGB(queHead.x, queHead.y, newColor);
				//reaching west
				if(queHead.x-1>=0){
					if(img.getRGB(queHead.x-1, queHead.y)==oldColor){
						queTail.next = new CoordNode(queHead.x-1, queHead.y);
						queTail = queTail.next;
					}
				}
				//reaching east
				if(queHead.x+1<img.getWidth()){
					if(img.getRGB(queHead.x+1, queHead.y)==oldColor){
						queTail.next = new CoordNode(queHead.x+1, queHead.y);
						queTail = queTail.next;
					}
				}
				//pulling south
				if(queHead.y+1<img.getHeight()){
					if(img.getRGB(queHead.x, queHead.y+1)==oldColor){
						queTail.next = new CoordNode(queHead.x, queHead.y+1);
						queTail = queTail.next;
					}
				}
				//climbing north
				if(queHead.y-1>=0){
					if(img.getRGB(queHead.x, queHead.y-1)==oldColor){
						queTail.next = new CoordNode(queHead.x, queHead.y-1);
						queTail = queTail.next;
					}
				}
			}
			queHead = queHead.next;
		}
		this.repaint();
	}
	
	
}
